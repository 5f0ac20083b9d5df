/*
 * Lists every local track from LocalTrackLoader under a header with a shuffle-all button. The sort
 * order lives in Settings.titleKey: onOptionsItemSelected passes a sort string to setFilterText,
 * and onPrepareOptionsMenu maps the stored key back to a checked menu item, so both switches must
 * use identical strings. A tap plays the whole list starting at the tapped track, or toggles
 * selection while actionMode is set and its d flag is true. A long press starts selection, and the
 * menu button opens the shared track bottom sheet.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.afollestad.appthemeengine.e_2;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.LocalTrackAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.TitledLibraryAdapter;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class LocalTrackFragment extends BaseLibraryFragment<MLocalTrack> implements BaseLibraryAdapter.ItemActionListener {

    /**
     * Assigned only in getHeaderView; it stays null until the header has been built.
     */
    Button shuffleAllButton;

    public static LocalTrackFragment setupAdapter() {
        return new LocalTrackFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void reloadData() {
        FragmentActivity activity = getActivity();
        // The loader's observable runs on a new thread, and results arrive on the main thread,
        // where headerAdapter may be updated.
        Observable<List<MLocalTrack>> obs = new LocalTrackLoader(activity).asObservable();
        subscription = obs.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MLocalTrack>>() {
            @Override
            public void onNext(List<MLocalTrack> localTracks) {
                // A null result is skipped, so the adapter keeps whatever it showed before.
                if (localTracks != null) {
                    headerAdapter.setItems(localTracks);
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public View getHeaderView() {
        // Inflated against recyclerView for layout parameters without attaching it; the returned
        // view is the header.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_header_local_tracks, recyclerView, false);
        shuffleAllButton = (Button) headerView.findViewById(R.id.btn_shuffle_all);
        shuffleAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAllShuffled();
            }
        });
        // The icon is wrapped first so that setTint acts on the wrapped drawable, and it gets the
        // same color as the button text.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getActivity(), R.drawable
                .ic_shuffle_white_24dp));
        DrawableCompat.setTint(drawable, e_2.d(getActivity()));
        shuffleAllButton.setTextColor(e_2.d(getActivity()));
        shuffleAllButton.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return headerView;
    }

    @Override
    public int getItemLayout() {
        return R.layout.layout_local_track_item;
    }

    @Override
    public int getDefaultGridSize() {
        return 1;
    }

    @Override
    public boolean shouldShowGridMenu() {
        return false;
    }

    @Override
    public TitledLibraryAdapter createAdapter() {
        return new LocalTrackAdapter(getActivity(), new ArrayList<MLocalTrack>());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The sort-by items are added after whatever the superclass puts in the menu.
        inflater.inflate(R.menu.menu_songs_sort_by, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The stored key is also passed to setFilterText, so the current sort is reapplied each
        // time the menu is prepared.
        String titleKey = Settings.getInstance().getTitleKey();
        setFilterText(titleKey);
        // Each case must equal a string written in onOptionsItemSelected; for example, "title_key
        // DESC" checks the Z–A item. A key that matches no case leaves every sort item unchecked.
        switch (titleKey) {
            case "title_key":
                menu.findItem(R.id.menu_sort_by_az).setChecked(true);
                break;
            case "title_key DESC":
                menu.findItem(R.id.menu_sort_by_za).setChecked(true);
                break;
            case MediaStore.Audio.AudioColumns.YEAR + " DESC":
                menu.findItem(R.id.menu_sort_by_year).setChecked(true);
                break;
            case MediaStore.Audio.AudioColumns.ARTIST:
                menu.findItem(R.id.menu_sort_by_artist).setChecked(true);
                break;
            case "album_key, track, title_key":
                menu.findItem(R.id.menu_sort_by_album).setChecked(true);
                break;
            case MediaStore.Audio.AudioColumns.DURATION + " DESC":
                menu.findItem(R.id.menu_sort_by_duration).setChecked(true);
                break;
            case MediaStore.Audio.AudioColumns.DATA:
                menu.findItem(R.id.menu_sort_by_filename).setChecked(true);
                break;
            case MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC":
                menu.findItem(R.id.menu_sort_by_date_added).setChecked(true);
                break;
        }
    }

    @Override
    public void onFilterChanged(String filterMode) {
        // The new mode is written to the settings singleton and saved at once, which
        // onPrepareOptionsMenu later reads through getTitleKey.
        Settings.getInstance().titleKey = filterMode;
        Settings.save();
    }

    @Override
    public String getEmptyMessage() {
        return getString(R.string.empty_song_view);
    }

    @Override
    public Drawable getEmptyIcon() {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_music_note_black_24dp, null);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(getActivity(), R.color.grey));
        return drawable;
    }

    @Override
    public boolean a(MenuItem menuItem) {
        // Works on the adapter's selected tracks directly; unlike the genre list, this returns
        // true without calling super.a.
        TrackBottomSheet.handleTracksMenuItem(getActivity(), menuItem, adapter.getSelectedItems());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item is marked checked, including ones that are not sort options.
        item.setChecked(true);
        // Each sort case passes its sort string to setFilterText; any other item goes straight to
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case R.id.menu_sort_by_az:
                setFilterText("title_key");
                break;
            case R.id.menu_sort_by_artist:
                setFilterText(MediaStore.Audio.AudioColumns.ARTIST);
                break;
            case R.id.menu_sort_by_album:
                setFilterText("album_key, track, title_key");
                break;
            case R.id.menu_sort_by_za:
                setFilterText("title_key DESC");
                break;
            case R.id.menu_sort_by_year:
                setFilterText(MediaStore.Audio.AudioColumns.YEAR + " DESC");
                break;
            case R.id.menu_sort_by_duration:
                setFilterText(MediaStore.Audio.AudioColumns.DURATION + " DESC");
                break;
            case R.id.menu_sort_by_filename:
                setFilterText(MediaStore.Audio.AudioColumns.DATA);
                break;
            case R.id.menu_sort_by_date_added:
                setFilterText(MediaStore.Audio.AudioColumns.DATE_ADDED + " DESC");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(View itemView, int position, int actualPosition) {
        if (actionMode != null && actionMode.d) {
            toggleItemSelection(position, actualPosition);
        } else {
            // position indexes adapter.items directly, and the same list becomes the queue, so
            // the started media id is always in it. For example, tapping row 2 starts at track.id
            // of item 2.
            MLocalTrack track = adapter.items.get(position);
            // The queue is the whole adapter list in its current sort order, labelled with the
            // playlist and all-tracks strings.
            PlaybackLauncher.playQueueFromMediaId(
                    getActivity(),
                    String.valueOf(track.id),
                    MediaMetadataConverter.toMediaMetadataList(adapter.items),
                    getString(R.string.playlist),
                    getString(R.string.all_tracks)
            );
        }
    }

    @Override
    public void onSelectionChanged(int fromPosition, int toPosition) {
        // A long press starts selection mode; no reordering takes place.
        showActionMode();
        toggleItemSelection(fromPosition, toPosition);
    }

    @Override
    public void onMenuClick(int position) {
        // position indexes adapter.items directly, so it must be a valid row of that list.
        MLocalTrack track = adapter.items.get(position);
        BaseActivity activity = (BaseActivity) getActivity();
        TrackBottomSheet.showTrackBottomSheet(getActivity(), activity.getBottomSheetLayout(), R.menu
                .local_track_popup_menu, track);
    }

    public void playAllShuffled() {
        // An empty list returns early, so nothing starts playing.
        if (adapter.items.size() <= 0) return;
        // The full list is handed over to be shuffled and played, with the same labels that a tap
        // uses.
        PlaybackLauncher.shuffleAndPlay(
                getActivity(),
                MediaMetadataConverter.toMediaMetadataList(adapter.items),
                getString(R.string.playlist),
                getString(R.string.all_tracks)
        );
    }
}
