/*
 * Runs a track search screen. Text typed into the search field filters saved search history into a
 * second list. A query can be submitted from the keyboard search action, from a picked history
 * entry or from a SearchForEvent on the event bus; each clears the results, builds a fresh
 * SearchPresenter and starts the search. The presenter answers through the TracksView callbacks:
 * showTracks appends only streamable tracks to the fragment's tracks list and refreshes the
 * ad-wrapping adapter, while a null or empty page cancels the presenter. A tap normally plays a
 * track, and a long press opens batch selection whose positions index that same tracks list for
 * the playlist and queue actions. Bus handlers are registered in onAttach and unregistered in
 * onDetach.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.cloud.player.common.EventBus;
import com.pelnetor.cloud.player.common.ThemeManager;
import com.pelnetor.cloud.player.db.model.SearchHistory;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.domain.model.bus.SearchForEvent;
import com.pelnetor.cloud.player.domain.model.bus.UpdateCurrentPlayingTrackEvent;
import com.pelnetor.cloud.player.service.PlaybackManager;
import com.pelnetor.cloud.player.ui.activity.AnalyticsTracker;
import com.pelnetor.cloud.player.ui.adapter.NativeAdAdapter;
import com.pelnetor.cloud.player.ui.adapter.SearchHistoryAdapter;
import com.pelnetor.cloud.player.ui.adapter.SearchHistoryListener;
import com.pelnetor.cloud.player.ui.adapter.TrackActionListener;
import com.pelnetor.cloud.player.ui.adapter.TrackLongClickListener;
import com.pelnetor.cloud.player.ui.adapter.TracksAdapter;
import com.pelnetor.cloud.player.ui.customview.LoadMoreScrollListener;
import com.pelnetor.cloud.player.ui.presenter.Presenter;
import com.pelnetor.cloud.player.ui.presenter.SearchPresenter;
import com.pelnetor.cloud.player.ui.presenter.TrackPresenter;
import com.pelnetor.cloud.player.ui.view.TracksView;
import com.pelnetor.cloud.player.util.ColorUtils;
import com.pelnetor.cloud.player.util.DialogUtils;
import com.pelnetor.cloud.player.util.DrawableUtils;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.parceler.Parcels;

import retrofit.RetrofitError;

/**
 * Search Fragment for searching on SoundCloud.
 */
public class SearchFragment extends BaseFragment implements
        TextWatcher,
        View.OnFocusChangeListener,
        TextView.OnEditorActionListener,
        com.facebook.ads.s,
        SearchHistoryListener,
        TrackActionListener,
        TrackLongClickListener,
        TracksView {

    //Variables
    private int pendingIndex = -1;

    /**
     * Every loadInterstitialAd call replaces this with a new instance; c_ acts on whichever
     * instance the field holds at that moment.
     */
    private com.facebook.ads.l interstitialAd;

    //Fragment Callbacks
    SearchFragmentListener listener;

    /**
     * Assigned by the generated view binder and set back to null by its unbind, which is why some
     * view callbacks below null-check these fields.
     */
    @Bind(R.id.tf_search)
    EditText tfSearch;

    @Bind(R.id.btn_clear)
    ImageButton btnClear;

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.recycler_view_histories)
    RecyclerView recyclerViewHistories;

    //Progress
    @Bind(R.id.layout_progress_background)
    RelativeLayout layoutProgress;

    @Bind(R.id.layout_progress_load_more)
    RelativeLayout layoutProgressLoadMoreWheel;

    @Bind(R.id.tv_empty_search_hint)
    TextView tvSearchHint;

    @Bind(R.id.search_layout)
    RelativeLayout searchLayout;

    @Bind(R.id.progress_wheel)
    ProgressWheel progressLoading;

    @Bind(R.id.progress_load_more)
    ProgressWheel progressLoadMore;

    /**
     * This is the manager left installed on recyclerView at the end of onViewCreated; scrollToTop
     * and the scroll listener both use this instance.
     */
    LinearLayoutManager layoutManager;
    /**
     * Kept so that resetScrollListener can rewind its paging counters whenever a new query starts.
     */
    private LoadMoreScrollListener scrollListener;

    //Presenter
    SearchPresenter searchPresenter;

    //Keep track of tracks
    private ArrayList<MTrack> tracks;

    /**
     * Updated in place by onTextChanged, which clears and refills this list and then calls
     * notifyDataSetChanged on historyAdapter without passing it a new list.
     */
    private ArrayList<SearchHistory> searchHistories;

    /**
     * Holds the trimmed text of the last submitted query, which is what gets passed to the
     * presenter's search.
     */
    String query = "";
    public TracksAdapter adapter;
    /**
     * This is the adapter actually set on recyclerView. It receives the TracksAdapter as its inner
     * adapter, and its own items list is cleared separately when a bus search arrives.
     */
    private NativeAdAdapter adWrapperAdapter;
    public SearchHistoryAdapter historyAdapter;

    //------------------------------ Search view callbacks - START ------------------------------//

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(TextUtils.isEmpty(s)) {
            btnClear.setVisibility(View.GONE);
        } else {
            btnClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text shows the results list and hides history. Otherwise history is refilled with
        // the SearchHistory.findByTerm matches, and the history list replaces the results only
        // when there is at least one match and the field has focus. For example, two matches while
        // the field is unfocused keep the results list visible.
        if(TextUtils.isEmpty(s)) {
            searchHistories.clear();
            historyAdapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            recyclerViewHistories.setVisibility(View.GONE);
        } else {
            searchHistories.clear();
            searchHistories.addAll(SearchHistory.findByTerm(String.valueOf(s)));
            if (searchHistories.size() > 0 && tfSearch.hasFocus()) {
                recyclerView.setVisibility(View.GONE);
                recyclerViewHistories.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewHistories.setVisibility(View.GONE);
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * When user clicked on a history item.
     * @param term History text.
     */
    @Override
    public final void onSearchHistorySelected(String term) {
        TextFormatter.hideKeyboard(getActivity());

        // setText fires this fragment's TextWatcher, so onTextChanged refreshes the history list
        // for the chosen term before the lines below hide the results.
        tfSearch.setText(term);
        // The results list stays hidden until showTracks runs for this query and makes it visible.
        recyclerView.setVisibility(View.GONE);

        //Call webservice
        query = tfSearch.getText().toString().trim();
        adapter.clearTracks();
        adapter.setSelectedPosition(-1);
        // A new presenter replaces the field for each query, so the cancel calls in showError and
        // showTracks reach this query's presenter.
        searchPresenter = createPresenter();
        searchPresenter.search(query);
        scrollToTop();
        // The counters go back to page 1, so load-more paging starts over for the new query
        // instead of continuing from the previous one.
        resetScrollListener();

        //Try to show InterstitialAd
        if (TextFormatter.isFlagEnabled("SHOW_ADS_SEARCH_ACTION")) {
            loadInterstitialAd();
        }
    }

    //------------------------------ Search view callbacks - END ------------------------------//

    //------------------------------ Focus Change Event - START ------------------------------//
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        b.a.a_2.d(String.valueOf(hasFocus));
    }

    //------------------------------ Focus Change Event - END ------------------------------//

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Both lists are created here, before any view exists, so the text callbacks and adapters
        // built in onViewCreated have lists to work on; onViewCreated may still replace tracks
        // with restored state.
        super.onCreate(bundle);

        //Init variables
        tracks = new ArrayList<>();
        searchHistories = new ArrayList<>();
    }

    @OnClick(R.id.btn_clear)
    public void onClickClearButton() {
        // Clearing the text triggers the empty branch of onTextChanged, which empties the history
        // list and shows the results list.
        tfSearch.setText("");
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores tracks from the "tracks" key via Parceler; if that yields null, the check below
        // falls back to an empty list before the adapter is built.
        if (savedInstanceState != null) {
            //Restore from savedInstanceState
            tracks = Parcels.unwrap(savedInstanceState.getParcelable("tracks"));

            recyclerView.setVisibility(View.VISIBLE);
        }

        if (tracks == null) {
            tracks = new ArrayList<>();
        }

        searchPresenter = createPresenter();

        //Init search view
        tfSearch.setOnEditorActionListener(this);
        tfSearch.setOnFocusChangeListener(this);
        // These listeners are added only after tracks is settled; the text watcher is what keeps
        // the history list and the clear button in step with the field.
        tfSearch.addTextChangedListener(this);

        applyTheme();

        //Improve performance
        recyclerView.setHasFixedSize(false);
        recyclerViewHistories.setHasFixedSize(true);

        //Divider
        com.f.a.p dividerBuilder = new com.f.a.p(getActivity());
        int color = ContextCompat.getColor(getActivity(), R.color.silver);
        dividerBuilder.d = new com.f.a.g(dividerBuilder, color);  //Set color for the divider
        com.f.a.o horizontalDivider = dividerBuilder.a().b().c();

        //Recycler view
        recyclerView.addItemDecoration(horizontalDivider);
        recyclerViewHistories.addItemDecoration(horizontalDivider);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerViewHistories.setLayoutManager(historyLayoutManager);

        //Init adapter
        adapter = new TracksAdapter(getActivity(), tracks);
        adapter.actionListener = this;
        adapter.longClickListener = this;

        adWrapperAdapter = new NativeAdAdapter<>(getActivity(), adapter, "YOUR_NATIVE_AD_PLACEMENT_ID");
        recyclerView.setAdapter(adWrapperAdapter);

        historyAdapter = new SearchHistoryAdapter(getActivity(), searchHistories);
        historyAdapter.listener = this;
        recyclerViewHistories.setAdapter(historyAdapter);

        // This manager replaces the one set a few lines up and is the one stored in the field, so
        // scrollToTop and the scroll listener work on the manager actually in use.
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        //Add scroll listener
        scrollListener = new EndlessScrollListener(this, layoutManager);
        recyclerView.addOnScrollListener(scrollListener);

        //Setup placeholder texts
        String text = getString(R.string.empty_search_view_hint_soundcloud);
        tvSearchHint.setText(text);

        //Keep tfSearch unfocused initially
        tfSearch.clearFocus();

        //Apply themes to progress wheel
        progressLoading.setBarColor(ThemeManager.getInstance().accentColor);
        progressLoadMore.setBarColor(ThemeManager.getInstance().accentColor);
    }

    /**
     * Apply themes to the view.
     */
    public final void applyTheme() {
        // Both branches give the field white text, a hint color that ColorUtils derives from
        // white, and a white-tinted clear icon. The dark theme uses a fixed background color and
        // the search icon as loaded. The light theme uses Color.GRAY and wraps the search icon,
        // then tints it white.
        if(ThemeManager.getInstance().darkTheme) {
            searchLayout.setBackgroundColor(Color.parseColor("#5a5a5a"));
            //Apply compound drawable to tfSearch
            Drawable idc = ContextCompat.getDrawable(getActivity(), R.drawable.ic_search_white_24dp);
            tfSearch.setCompoundDrawablesWithIntrinsicBounds(idc, null, null, null);

            tfSearch.setTextColor(Color.WHITE);
            tfSearch.setHintTextColor(ColorUtils.toHintColor(Color.WHITE));
            btnClear.setImageDrawable(DrawableUtils.getTintedDrawable(getActivity(), R.drawable.ic_clear_white_24dp, Color.WHITE));
        }
        else {
            Drawable baseIDC = ContextCompat.getDrawable(getActivity(), R.drawable.ic_search_white_24dp);
            searchLayout.setBackgroundColor(Color.GRAY);
            //Apply compound drawable to tfSearch
            Drawable idc = DrawableCompat.wrap(baseIDC);
            DrawableCompat.setTint(idc, Color.WHITE);
            tfSearch.setCompoundDrawablesWithIntrinsicBounds(idc, null, null, null);

            tfSearch.setTextColor(Color.WHITE);
            tfSearch.setHintTextColor(ColorUtils.toHintColor(Color.WHITE));
            btnClear.setImageDrawable(DrawableUtils.getTintedDrawable(getActivity(), R.drawable.ic_clear_white_24dp, Color.WHITE));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        //Register bus
        EventBus.getInstance().register(this);

        l();

        try {
            // A host activity that does not implement SearchFragmentListener fails here, at attach
            // time, with a message naming the activity.
            listener = (SearchFragmentListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString() + " must implement SearchFragmentListener");
        }
    }

    @Override
    public final void onDetach() {
        //Unregister bus
        EventBus.getInstance().unregister(this);
        super.onDetach();
        listener = null;
    }

    /**
     * Each call builds a separate SearchPresenter with its own new child list. The TrackPresenter
     * is attached to whatever view presenter.view holds after attachView(this).
     */
    private SearchPresenter createPresenter() {
        SearchPresenter presenter = new SearchPresenter();
        presenter.presenters = new LinkedList<>();
        presenter.attachView(this);

        //Add the track presenter, attached to the same view
        Presenter<TracksView> searchPresenter = new TrackPresenter();
        searchPresenter.attachView(presenter.view);
        presenter.presenters.add(searchPresenter);
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Subscribe
    public void onSearchEvent(SearchForEvent event) {
        //Track the search in analytics
        String searchQuery = event.query;
        AnalyticsTracker.getTracker().a(new com.google.android.gms.analytics.p()
                .a("Function")
                .b("Search track name within SoundCloud")
                .a());

        tfSearch.setText(searchQuery);
        // Moves the cursor to the end of the inserted text; setText has already fired
        // onTextChanged for the new query.
        tfSearch.setSelection(searchQuery.length());
        query = searchQuery.trim();

        //Clear the list
        adapter.clearTracks();
        // Both the track adapter and the ad wrapper's own item list are emptied, and the wrapper
        // is redrawn, before the new search starts.
        adWrapperAdapter.items.clear();
        adWrapperAdapter.notifyDataSetChanged();

        searchPresenter = createPresenter();
        searchPresenter.search(query);

        scrollToTop();
        resetScrollListener();

        //Try to show InterstitialAd
        if (TextFormatter.isFlagEnabled("SHOW_ADS_SEARCH_ACTION")) {
            loadInterstitialAd();
        }
    }

    /**
     * Listen-in on an event indicating which track is currently
     * being played. Set selected position in Adapter.
     * @param event The update event.
     */
    @Subscribe
    public void onUpdateCurrentPlayingTrack(UpdateCurrentPlayingTrackEvent event) {
        MTrack currentPlayingTrack = PlaybackManager.getInstance().getCurrentTrack();
        // If the playing track was converted from a local one, no row is selected. Otherwise
        // tracks is scanned by id and the first match becomes the selected position; for example,
        // a playing id equal to tracks.get(4).id selects 4. If nothing matches, the previous
        // selection is left as it was.
        if (currentPlayingTrack != null && currentPlayingTrack.isConvertedFromMLocalTrack) {
            //Local track is playing - set selected position to -1
            if (adapter != null) {
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();
            }
        } else {
            //Check if this playing track from PlaybackManager is same as an item in the adapter's data set
            if (currentPlayingTrack != null && tracks != null) {
                for (int i = 0; i < tracks.size(); i++) {
                    if (tracks.get(i).id.equals(currentPlayingTrack.id)) {
                        adapter.setSelectedPosition(i);
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    private void resetScrollListener() {
        // Rewinds the existing listener's paging counters to their starting values, page 1 with a
        // threshold of 3, instead of creating a new listener.
        if (this.scrollListener != null) {
            //START fresh
            LoadMoreScrollListener scrollListener = this.scrollListener;
            scrollListener.previousTotal = 0;
            scrollListener.loading = true;
            scrollListener.visibleThreshold = 3;
            scrollListener.totalItemCount = 0;
            scrollListener.visibleItemCount = 0;
            scrollListener.firstVisibleItem = 0;
            scrollListener.currentPage = 1;
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_search;
    }

    //------------------------------ Callbacks - START ------------------------------//

    @Override
    public final void showLoading() {
        // While the load-more wheel is visible, a request does not also raise the full-screen
        // overlay.
        if (layoutProgressLoadMoreWheel.getVisibility() == View.GONE) {
            layoutProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideLoading() {
        // Both checks turn this into a no-op for any field that unbind has already set to null.
        if (layoutProgress != null) {
            layoutProgress.setVisibility(View.GONE);
        }

        if (layoutProgressLoadMoreWheel != null) {
            layoutProgressLoadMoreWheel.setVisibility(View.GONE);
        }
    }

    @Override
    public final void showError(RetrofitError error) {
        FragmentActivity activity = getActivity();
        RetrofitError.Kind kind = error.getKind();

        // A 401 HTTP response shows the access-denied message and a network failure shows the
        // cannot-connect message. Conversion errors, unexpected errors and any other HTTP status
        // show the generic message.
        if (kind == RetrofitError.Kind.CONVERSION) {
            DialogUtils.showDialog(activity, R.string.error, R.string.something_went_wrong,
                    R.string.try_again);
        } else if (kind == RetrofitError.Kind.HTTP) {
            if (error.getResponse().getStatus() == 401) {
                DialogUtils.showDialog(activity, R.string.error, R.string.access_denied,
                        R.string.try_again);
            } else {
                DialogUtils.showDialog(activity, R.string.error, R.string.something_went_wrong,
                        R.string.try_again);
            }
        } else if (kind == RetrofitError.Kind.NETWORK) {
            DialogUtils.showDialog(activity, R.string.error, R.string.cannot_connect_to_server,
                    R.string.try_again);
        } else if (kind == RetrofitError.Kind.UNEXPECTED) {
            DialogUtils.showDialog(activity, R.string.error, R.string.something_went_wrong,
                    R.string.try_again);
        }

        // The presenter is cancelled after the dialog for every error kind.
        searchPresenter.cancel();
    }

    //------------------------------ Callbacks - END ------------------------------//

    //------------------------------ Search Callbacks - START ------------------------------//

    @Override
    public final void showTracks(List<MTrack> tracks) {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);

            // Only streamable tracks are appended, so a page of 10 with 3 non-streamable tracks
            // adds 7 rows. The wrapper is then refreshed so that it picks up the additions.
            if (tracks != null && tracks.size() != 0) {
                for (MTrack track : tracks) {
                    if (track.streamable) {  //Stream only accessible tracks
                        this.tracks.add(track);
                    }
                }

                adWrapperAdapter.refresh();
                adWrapperAdapter.notifyDataSetChanged();

                //Show recyclerview
                recyclerView.setVisibility(View.VISIBLE);
                recyclerViewHistories.setVisibility(View.GONE);
            } else {
                // An empty or null page stops further requests for this query.
                searchPresenter.cancel();
                hideLoading();
            }
        }
    }

    @Override
    public final void onLoadingFinished() {
        hideLoading();
    }

    //------------------------------ Search Callbacks - END ------------------------------//

    //------------------------------ EditText Enter Callback - START ------------------------------//

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean consumed = false;
        // Only the keyboard search action is handled and reported as consumed; any other action
        // returns false and is left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            TextFormatter.hideKeyboard(getActivity());

            //Track the search in analytics
            AnalyticsTracker.getTracker().a(new com.google.android.gms.analytics.p()
                    .a("Function")
                    .b("Search keywords within SoundCloud")
                    .a());

            recyclerView.setVisibility(View.GONE);

            query = tfSearch.getText().toString().trim();
            adapter.clearTracks();
            adapter.setSelectedPosition(-1);
            searchPresenter = createPresenter();
            searchPresenter.search(query);

            //Try to show InterstitialAd
            if (TextFormatter.isFlagEnabled("SHOW_ADS_SEARCH_ACTION")) {
                loadInterstitialAd();
            }

            scrollToTop();
            resetScrollListener();
            consumed = true;
        }
        return consumed;
    }

    //------------------------------ EditText Enter Callback - END ------------------------------//

    @Override
    public final void onTrackClick(MTrack track, int position) {
        // While cab exists and its b flag is set, a tap toggles selection instead of playing.
        // Otherwise the host plays the track, with the full tracks list passed alongside it.
        if (cab != null && cab.b) {
            toggleSelection(position);
        } else {
            listener.playTrack(track, tracks);
        }
    }

    @Override
    public final boolean onTrackLongClick(int position) {
        //Open batch mode
        openCab();
        // Opens the contextual bar before the first selection is toggled, and reports the long
        // press as handled.
        toggleSelection(position);
        return true;
    }

    /**
     * Toggle the selection status of the item at
     * a given position
     *
     * @param position Position of the item to toggle the selection state
     */
    private void toggleSelection(int position) {
        //Keep track of which items states to change
        adapter.toggleSelection(position);
        //Update the item view
        adapter.notifyItemChanged(position);

        //Set the title to reflect the number of selected tracks
        int size = adapter.selectedItems.size();
        // The title follows the selection count. With 0 selected, cabHost.q() is called. With 1
        // selected, the title is that track's title. With 3 selected, the title is "3" followed by
        // getString(R.string.selected).
        if (size == 0) {
            //Auto finish
            cabHost.q();
        } else if (size == 1) {
            // The first selected position indexes tracks directly, the same list the adapter was
            // built over.
            MTrack firstSelectedTrack = tracks.get(adapter.getSelectedPositions().get(0));
            cab.a(firstSelectedTrack.title);
        } else {
            cab.a(adapter.selectedItems.size() + getString(R.string.selected));
        }
    }

    @Override
    public final void onTrackMenuClick(View anchor, MTrack track) {
        //Setup popup-menu
        PopupMenu popup = new PopupMenu(getActivity(), anchor);

        // The purchase variant of the menu is chosen only when the track has a purchaseUrl.
        if (track.purchaseUrl == null) {
            popup.getMenuInflater().inflate(R.menu.track_popup_menu_none_purchase,
                    popup.getMenu());
        } else {
            popup.getMenuInflater().inflate(R.menu.track_popup_menu_purchase,
                    popup.getMenu());
        }

        popup.setOnMenuItemClickListener(new TrackMenuItemClickListener(this, track));

        popup.show();
    }

    /**
     * Scroll back to top.
     */
    private void scrollToTop() {
        // An offset of 0 puts the first row flush with the top of the list.
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    /*------------------------------------ Contextual action bar callbacks - START ------------------------------------*/

    @Override
    public final boolean b(MenuItem item) {
        // Maps the adapter's selected positions onto this.tracks, so positions [2, 5] give a list
        // holding tracks 2 and 5. Both handled actions call cabHost.q() afterwards and return
        // true; any unknown item id returns false.
        if (adapter.selectedItems.size() == 0) {
            return false;  //Leave early - no items were selected
        }

        List<Integer> positions = adapter.getSelectedPositions();
        List<MTrack> tracks = new ArrayList<>();
        for (Integer position : positions) {
            tracks.add(this.tracks.get(position));
        }

        //Handle item click
        switch (item.getItemId()) {
            case R.id.multi_selection_add_to_playlist:
                if (listener != null) {
                    listener.addToPlaylist(tracks);
                }

                //Auto finish
                cabHost.q();
                return true;
            case R.id.multi_selection_add_to_playing_queue:
                if (listener != null) {

                    // The queue message is shown only when a listener exists. With 2 selected
                    // tracks, the plural resource is asked for quantity 2 and the resulting text
                    // is formatted into added_to_playing_queue.
                    TextFormatter.showMessage(recyclerView,
                            String.format(getString(R.string.added_to_playing_queue),
                            getResources().getQuantityString(R.plurals.numberOfSongs,
                            tracks.size(),
                            tracks.size())));

                    listener.addToPlayingQueue(tracks);
                }

                //Auto finish
                cabHost.q();
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean a(com.afollestad.a.a_2 dialog) {
        //Reset adapter
        adapter.clearSelections();
        return super.a(dialog);
    }

    /**
     * Interstitial ads
     */
    private void loadInterstitialAd() {
        // Each call replaces the field with a new instance and assigns this fragment to it before
        // calling a().
        interstitialAd = new com.facebook.ads.l(getContext(), "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.a = this;
        interstitialAd.a();
    }

    @Override
    public final void c_() {
        //Show the interstitial ad
        interstitialAd.b();
    }

    /*------------------------------------ Contextual action bar callbacks - END ------------------------------------*/
}
