/*
 * Shows local tracks in a list topped by a shuffle-all header, with section headers chosen by the
 * sort order and an empty view when there are no tracks. onViewCreated builds the adapter chain
 * LocalTrackAdapter inside NativeAdAdapter inside HeaderWrapperAdapter around the shared tracks
 * list, then starts a load. Database events later refill that same list in place and re-highlight
 * the playing track. Sort menu picks go through applySortOrder, which updates the adapter and
 * section headers and, when the order really changes, saves it and reloads. A tap plays through
 * the host's listener, or in selection mode toggles rows whose batch actions add to a playlist or
 * the queue, or delete.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import butterknife.Bind;

import com.pelnetor.cloud.player.data.LocalTrackLoader;
import com.pelnetor.cloud.player.preference.ConnectivityHelper;
import com.pelnetor.cloud.player.common.EventBus;
import com.pelnetor.cloud.player.common.MeloCloudApplication;
import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.domain.enums.MediaType;
import com.pelnetor.cloud.player.domain.model.MLocalTrack;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.domain.model.bus.DataBaseChangedEvent;
import com.pelnetor.cloud.player.domain.model.bus.UpdateCurrentPlayingTrackEvent;
import com.pelnetor.cloud.player.service.PlaybackManager;
import com.pelnetor.cloud.player.service.PlaybackSettings;
import com.pelnetor.cloud.player.ui.activity.MainActivity;
import com.pelnetor.cloud.player.ui.adapter.HeaderWrapperAdapter;
import com.pelnetor.cloud.player.ui.adapter.LocalTrackAdapter;
import com.pelnetor.cloud.player.ui.adapter.LocalTrackClickListener;
import com.pelnetor.cloud.player.ui.adapter.LocalTrackLongClickListener;
import com.pelnetor.cloud.player.ui.adapter.NativeAdAdapter;
import com.pelnetor.cloud.player.ui.widget.GroupSectionProvider;
import com.pelnetor.cloud.player.ui.widget.SectionHeaderDecoration;
import com.pelnetor.cloud.player.ui.widget.TitleSectionProvider;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.ConfirmDialogs;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

/**
 * A {@link Fragment} that will display local tracks
 */
public class SongsFragment extends BaseFragment implements View.OnClickListener, LocalTrackClickListener,
        LocalTrackLongClickListener {

    /**
     * Filled by the view binder's bind and set back to null by its unbind; every use below expects
     * the layout to be bound.
     */
    @Bind(R.id.songs_recycler_view) RecyclerView recyclerView;
    @Bind(R.id.empty_view) View emptyView;
    /**
     * Outermost adapter set on the RecyclerView; it wraps adAdapter, which wraps trackAdapter, so
     * full refreshes are sent here rather than to trackAdapter.
     */
    public HeaderWrapperAdapter<NativeAdAdapter> headerAdapter;
    NativeAdAdapter adAdapter;
    public LocalTrackAdapter trackAdapter;
    /**
     * The same list instance is handed to trackAdapter in onViewCreated; the event handlers refill
     * it with clear and addAll instead of reassigning, so the adapter keeps seeing the current
     * contents.
     */
    List<MLocalTrack> tracks = new ArrayList<>();
    SectionHeaderDecoration sectionDecoration;
    SongsFragmentListener listener;
    /**
     * Kept so onDestroyView can call b() on it; each reloadTracks call overwrites this field.
     */
    Subscription loadSubscription;
    Subscription refreshSubscription;
    Button shuffleButton;

    public SongsFragment() {
        // Required empty public constructor
    }

    public static SongsFragment newInstance() {
        return new SongsFragment();
    }

    @Override
    protected final int getLayoutResId() {
        return R.layout.fragment_songs;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation gets a fresh empty list before onViewCreated hands it to the adapter, so
        // the first updateEmptyState call shows the empty view.
        tracks = new ArrayList<>();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A single-column LinearLayoutManager list; setHasFixedSize tells RecyclerView that item
        // changes never alter its own size.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // set shuffle button
        View shuffleAllHeaderView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_header_local_tracks, recyclerView, false);
        // The header is inflated against recyclerView without being attached, so it takes the
        // list's layout params; headerAdapter adds it further down.
        shuffleButton = (Button) shuffleAllHeaderView.findViewById(R.id.btn_shuffle_all);
        shuffleButton.setOnClickListener(this);
        // Must come after shuffleButton is assigned, since it sets that button's text color and
        // icon.
        updateShuffleButton();

        // Both click listeners route back to this fragment, and the adapter receives this.tracks
        // itself rather than a copy made here.
        trackAdapter = new LocalTrackAdapter(getActivity(), this.tracks);
        trackAdapter.clickListener = this;
        trackAdapter.longClickListener = this;
        trackAdapter.showSelectionMode = true;

        // Sits between trackAdapter and headerAdapter; ad loading starts as soon as the adapter is
        // built.
        adAdapter = new NativeAdAdapter<>(getActivity(), trackAdapter, "YOUR_FACEBOOK_PLACEMENT_ID");
        adAdapter.adTag = "NATIVE_AD_IN_LIST";
        adAdapter.loadAds();

        headerAdapter = new HeaderWrapperAdapter<>(adAdapter);
        headerAdapter.addHeaderView(shuffleAllHeaderView);
        recyclerView.setAdapter(headerAdapter);

        // The value 5 with TimeUnit.MINUTES is passed to Observable.a, and RefreshAction receives
        // this fragment; the subscription is kept for onDestroyView.
        refreshSubscription = rx.d.a.i.a(Observable.a(5L /*5 min*/, TimeUnit.MINUTES))
                .b(rx.g.i.d())
                .a(rx.a.b.a_2.a())
                .b(new RefreshAction(this));

        // Must exist before updateEmptyState, which sets its visibility; the title provider is the
        // starting choice until onPrepareOptionsMenu applies the stored order.
        sectionDecoration = new SectionHeaderDecoration(getActivity(), recyclerView);

        sectionDecoration.setSectionProvider(new TitleSectionProvider(getActivity()));
        updateEmptyState();
        reloadTracks();
    }

    /**
     * Starts a new load through observeTracks, with DataLoadAction handling the result for this
     * fragment. Runs on view creation and again whenever applySortOrder stores a different order.
     */
    private void reloadTracks() {
        loadSubscription = new LocalTrackLoader(getActivity())
                .observeTracks()
                .a(new DataLoadAction(this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Pairs with unregister in onDetach, so the @Subscribe handlers get events between attach
        // and detach.
        EventBus.getInstance().register(this);

        enableOptionsMenu();

        // The host activity must implement SongsFragmentListener; otherwise attaching fails with a
        // ClassCastException naming the activity.
        try {
            listener = (SongsFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement SongsFragmentListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        EventBus.getInstance().unregister(this);

        // Once cleared, the batch actions in onActionItemClicked skip the listener.
        listener = null;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Both subscriptions exist by this point because onViewCreated assigns them.
        loadSubscription.b();
        refreshSubscription.b();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Only inflates the sort items; onPrepareOptionsMenu picks the checked one each time.
        inflater.inflate(R.menu.menu_songs_sort_by, menu);
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Reapplies the stored order so the adapter and headers follow it; because the value was
        // just read, the check at the end of applySortOrder finds it equal when getSortOrder
        // returns the same string, and nothing is saved or reloaded.
        String sortOrder = ConnectivityHelper.getInstance().getSortOrder();
        applySortOrder(sortOrder);

        // The cases are the strings onOptionsItemSelected passes to applySortOrder, e.g. ARTIST
        // checks menu_sort_by_artist; a stored string matching none of them checks no item here.
        switch (sortOrder) {
            case MediaStore.Audio.Media.DEFAULT_SORT_ORDER:
                menu.findItem(R.id.menu_sort_by_az).setChecked(true);
                break;
            case MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " DESC":
                menu.findItem(R.id.menu_sort_by_za).setChecked(true);
                break;
            case MediaStore.Audio.Media.YEAR + " DESC":
                menu.findItem(R.id.menu_sort_by_year).setChecked(true);
                break;
            case MediaStore.Audio.Media.ARTIST:
                menu.findItem(R.id.menu_sort_by_artist).setChecked(true);
                break;
            case MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK + ", "
                    + MediaStore.Audio.Media.DEFAULT_SORT_ORDER:
                menu.findItem(R.id.menu_sort_by_album).setChecked(true);
                break;
            case MediaStore.Audio.Media.DURATION + " DESC":
                menu.findItem(R.id.menu_sort_by_duration).setChecked(true);
                break;
            case MediaStore.Audio.Media.DATA:
                menu.findItem(R.id.menu_sort_by_filename).setChecked(true);
                break;
            case MediaStore.Audio.Media.DATE_ADDED + " DESC":
                menu.findItem(R.id.menu_sort_by_date_added).setChecked(true);
                break;
        }
    }

    /**
     * Example: choosing Z-A while A-Z is stored sets the adapter's order, keeps a
     * TitleSectionProvider, recolors the headers, then saves the new order and reloads the tracks.
     */
    private void applySortOrder(String sortOrder) {
        trackAdapter.sortOrder = sortOrder;
        // Cleared so the decoration drops the section it held under the previous order.
        sectionDecoration.currentSection = null;

        // Title orders get TitleSectionProvider and year, album and artist get
        // GroupSectionProvider; duration, filename and date-added match no case, so the earlier
        // provider stays.
        switch (sortOrder) {
            case MediaStore.Audio.Media.DEFAULT_SORT_ORDER:
                sectionDecoration.setSectionProvider(new TitleSectionProvider(getActivity()));
                break;
            case MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " DESC":
                sectionDecoration.setSectionProvider(new TitleSectionProvider(getActivity()));
                break;
            case MediaStore.Audio.Media.YEAR + " DESC":
                sectionDecoration.setSectionProvider(new GroupSectionProvider(getActivity()));
                break;
            case MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK + ", "
                    + MediaStore.Audio.Media.DEFAULT_SORT_ORDER:
                sectionDecoration.setSectionProvider(new GroupSectionProvider(getActivity()));
                break;
            case MediaStore.Audio.Media.ARTIST:
                sectionDecoration.setSectionProvider(new GroupSectionProvider(getActivity()));
                break;
        }

        // Dark header text is used only when the primary color counts as light.
        sectionDecoration.setAccentColor(ThemeManager.getInstance().primaryColor);
        if (ColorUtils.isLightColor(ThemeManager.getInstance().primaryColor)) sectionDecoration.useDarkText();

        // The comparison ignores case; picking the order already stored refreshes the adapter and
        // headers but does not save or reload.
        if (!ConnectivityHelper.getInstance().getSortOrder().equalsIgnoreCase(sortOrder)) {
            ConnectivityHelper.getInstance().sortOrder = sortOrder;
            ConnectivityHelper.save();
            reloadTracks();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The item is checked before dispatch, and true is returned for every id, including ones
        // not listed.
        item.setChecked(true);

        switch (item.getItemId()) {
            case R.id.menu_sort_by_az:
                applySortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
                break;
            case R.id.menu_sort_by_za:
                applySortOrder(MediaStore.Audio.Media.DEFAULT_SORT_ORDER + " DESC");
                break;
            case R.id.menu_sort_by_year:
                applySortOrder(MediaStore.Audio.Media.YEAR + " DESC");
                break;
            case R.id.menu_sort_by_artist:
                applySortOrder(MediaStore.Audio.Media.ARTIST);
                break;
            case R.id.menu_sort_by_album:
                applySortOrder(MediaStore.Audio.Media.ALBUM_KEY + ", " + MediaStore.Audio.Media.TRACK + ", "
                        + MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
                break;
            case R.id.menu_sort_by_duration:
                applySortOrder(MediaStore.Audio.Media.DURATION + " DESC");
                break;
            case R.id.menu_sort_by_filename:
                applySortOrder(MediaStore.Audio.Media.DATA);
                break;
            case R.id.menu_sort_by_date_added:
                applySortOrder(MediaStore.Audio.Media.DATE_ADDED + " DESC");
                break;
        }

        return true;
    }

    @Subscribe
    public void onDataBaseEvent(DataBaseChangedEvent event) {
        // Action 3 always refills tracks from loadTracks, and action 4 is handled below; any other
        // action returns without touching the list or the empty state.
        switch (event.mAction) {
            case 3:
                // Refilling in place keeps the list shared with trackAdapter, and the highlight is
                // restored before the full refresh.
                tracks.clear();
                tracks.addAll(LocalTrackLoader.loadTracks(getActivity()));
                highlightTrack(PlaybackManager.getInstance().getCurrentTrack());
                headerAdapter.notifyDataSetChanged();
                break;
            case 4:
                // An event raised by this fragment itself only moves the highlight. mFrom must
                // equal SongsFragment.class.toString(), e.g. "class
                // com.pelnetor.cloud.player.ui.fragment.SongsFragment". Any other source
                // reloads the list.
                if (!TextUtils.isEmpty(event.mFrom) && event.mFrom.equals(SongsFragment.class.toString())) {
                    highlightTrack(PlaybackManager.getInstance().getCurrentTrack());
                } else {
                    tracks.clear();
                    tracks.addAll(LocalTrackLoader.loadTracks(getActivity()));
                    highlightTrack(PlaybackManager.getInstance().getCurrentTrack());
                    headerAdapter.notifyDataSetChanged();
                }
                break;
            default:
                return;
        }
        // Reached only for actions 3 and 4.
        updateEmptyState();
    }

    /**
     * An empty list shows emptyView and hides the list and its section headers; any track reverses
     * this. It needs the bound views and sectionDecoration, so it cannot run before onViewCreated
     * sets them.
     */
    public final void updateEmptyState() {
        if (tracks.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            sectionDecoration.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            sectionDecoration.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe
    public void onUpdateCurrentPlayingTrack(UpdateCurrentPlayingTrackEvent event) {
        MTrack currentTrack = PlaybackManager.getInstance().getCurrentTrack();
        // Only a track converted from a local track can have a row here; for any other track
        // selectedPosition is set to -1 without searching.
        if (currentTrack.isConvertedFromMLocalTrack) {
            highlightTrack(currentTrack);
        } else {
            trackAdapter.selectedPosition = -1;
            headerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Converts each local track with TextFormatter.toTrack and compares ids. The first match, e.g.
     * index 2, becomes the selected position and the list refreshes; with no match, or a null
     * track, the previous selection stays.
     */
    private void highlightTrack(MTrack track) {
        if (track == null || tracks == null) return;
        for (int i = 0; i < tracks.size(); i++) {
            MTrack t = TextFormatter.toTrack(tracks.get(i));
            if (t.id.equals(track.id)) {
                trackAdapter.setSelectedPosition(i);
                headerAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public final void updateShuffleButton() {
        // Examples: a light theme with a light primary uses getTextColor(..., true); a light theme
        // with a dark primary, or any dark theme, uses the primary color itself.
        boolean isLightColor = ColorUtils.isLightColor(ThemeManager.getInstance().primaryColor);
        if (ThemeManager.getInstance().darkTheme) isLightColor = false;
        int primaryTextColor = ColorUtils.getTextColor(MeloCloudApplication.getInstance(), isLightColor);

        if (!isLightColor)
            primaryTextColor = ThemeManager.getInstance().primaryColor;

        shuffleButton.setTextColor(primaryTextColor);
        // The ic_shuffle_white_24dp drawable and primaryTextColor pass through these helpers, and
        // the result becomes the button's left compound drawable.
        Drawable shuffleIcon = android.support.v4.b.a_2.a(getActivity(), R.drawable.ic_shuffle_white_24dp);
        shuffleIcon = android.support.v4.c.a.a_2.c(shuffleIcon);
        android.support.v4.c.a.a_2.a(shuffleIcon, primaryTextColor);
        shuffleButton.setCompoundDrawablesWithIntrinsicBounds(shuffleIcon, null, null, null);
    }

    @Override
    public final void onItemClick(MLocalTrack track, int position, int offset) {
        // When cab exists and its b flag is set, a tap toggles that row. Otherwise it goes to the
        // host listener with the whole tracks list and the current shuffleEnabled value.
        if (cab != null && cab.b) toggleSelection(position, offset);
        else listener.onLocalTrackSelected(track, tracks, PlaybackSettings.getInstance().shuffleEnabled);
    }

    @Override
    public final boolean onItemLongClick(int position, int offset) {
        // Every long press starts selection mode, toggles the pressed row and consumes the event.
        startSelectionMode();
        toggleSelection(position, offset);
        return true;
    }

    /**
     * position indexes tracks and the adapter's selection, while offset is the row in
     * headerAdapter, so only that row is redrawn. Example with cab.b set: 0 selected calls
     * finishCab, 1 passes that track's title to cab.a, and 3 passes "3" followed by
     * R.string.selected.
     */
    private void toggleSelection(int position, int offset) {
        trackAdapter.toggleSelection(position, offset);
        headerAdapter.notifyItemChanged(offset);

        int selectedCount = trackAdapter.selectedItems.size();
        if (cab == null || !cab.b) {
            return;
        }
        if (selectedCount == 0) {
            cabController.finishCab();
        } else if (selectedCount == 1) {
            cab.a(tracks.get(trackAdapter.getSelectedPositions().get(0)).title);
        } else {
            cab.a(trackAdapter.selectedItems.size() + getString(R.string.selected));
        }
    }


    @Override
    public final boolean onActionItemClicked(MenuItem item) {
        // Returns false when nothing is selected; otherwise the selected positions are turned into
        // tracks from the list before any action runs.
        if (trackAdapter.selectedItems.size() == 0) return false;

        List<Integer> positions = trackAdapter.getSelectedPositions();
        List<MLocalTrack> selectedMusic = new ArrayList<>();
        for (Integer position : positions) {
            selectedMusic.add(tracks.get(position));
        }

        switch (item.getItemId()) {
            case R.id.multi_selection_add_to_playlist:
                if (listener != null) {
                    listener.onAddToPlaylist(selectedMusic);
                }
                // The bar is finished whether or not a listener was present.
                cabController.finishCab();
                return true;

            case R.id.multi_selection_add_to_playing_queue:
                if (listener != null) {
                    // Uses the numberOfSongs plural with the count, e.g. 2, filled into
                    // added_to_playing_queue.
                    TextFormatter.showMessage(recyclerView, String.format(getString(R.string.added_to_playing_queue),
                            getResources().getQuantityString(R.plurals.numberOfSongs, selectedMusic.size(), selectedMusic.size())));
                    listener.onAddToPlayingQueue(selectedMusic);
                }
                cabController.finishCab();
                return true;

            case R.id.multi_selection_delete:
                // Delete leaves selection mode open and passes the chosen tracks and their titles
                // to a confirmation dialog; the callback holds this fragment and the list.
                DeleteConfirmCallback callback = new DeleteConfirmCallback(this, selectedMusic);

                List<String> trackNames = new ArrayList<>();
                for (MLocalTrack track : selectedMusic) {
                    trackNames.add(track.title);
                }

                ConfirmDialogs.showDeleteConfirmation(getActivity(), MediaType.SONG, trackNames, callback);
                return true;

            default:
                return false;
        }
    }

    @Override
    public final boolean onDestroyActionMode(com.afollestad.a.a_2 mode) {
        // Clears the selection and redraws every row before the base class handles the end of the
        // mode.
        trackAdapter.clearSelection();
        headerAdapter.notifyDataSetChanged();
        return super.onDestroyActionMode(mode);
    }

    @Override
    public final void onShowTrackMenu(View v, final View parent, final MLocalTrack localTrack, final int position) {
        // The popup is anchored to the tapped view v; the listener gets this fragment, the track,
        // its position and parent.
        PopupMenu popupMenu = new PopupMenu(getActivity(), v);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.local_track_popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new TrackPopupMenuListener(this, localTrack, position, parent));
        popupMenu.show();
    }

    @Override
    public void onClick(View v) {
        // Only the shuffle header is handled, and an empty list does nothing.
        if (v == shuffleButton) {
            if (tracks.size() > 0) {
                int startIndex = 0;
                // Replaces the queue with all tracks, shuffles it and sets index 0, saves shuffle
                // as enabled, then has the host, which must be a MainActivity, play index 0, the
                // first track of the shuffled queue.
                PlaybackManager.getInstance().clearQueue();
                PlaybackManager.getInstance().addTracks(TextFormatter.toTracks(tracks));
                PlaybackManager.getInstance().shuffleQueue();
                PlaybackManager.getInstance().currentIndex = startIndex;
                PlaybackSettings.getInstance().shuffleEnabled = true;
                PlaybackSettings.save();
                ((MainActivity) getActivity()).playTrackAt(startIndex);
            }
        }
    }
}
