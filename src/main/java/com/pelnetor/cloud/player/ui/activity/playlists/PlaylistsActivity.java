/*
 * Lists two kinds of playlists in one scrolling view: MediaStore playlists from PlaylistsQuery,
 * and database playlists with the favorites playlist first. loadPlaylists rebuilds the adapter and
 * section decoration and starts two background queries whose results fill the adapter and the
 * public and private counts of the sticky header adapter. The list reloads on refresh and on each
 * "local_database_changed" bus event, and a MediaStore observer is registered for the audio
 * stores. Taps open a detail screen chosen by the playlist's class, and menu taps open the
 * matching menu.
 */
package com.pelnetor.cloud.player.ui.activity.playlists;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.domain.IImageDescription;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalPlaylist;
import com.pelnetor.cloud.player.loader.PlaylistsQuery;
import com.pelnetor.cloud.player.service.MediaStoreObserver;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.PlaylistsAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.StickyHeaderAdapter;
import com.pelnetor.cloud.player.ui.popup.PlaylistBottomSheet;
import com.pelnetor.cloud.player.ui.popup.PlaylistPopupMenu;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PlaylistsActivity extends BaseActivity implements MediaStoreObserver.ChangeListener, BaseLibraryAdapter.ItemActionListener {

    @BindView(R.id.recycler_view) EasyRecyclerView recyclerView;
    @BindView(R.id.toolbar) Toolbar toolBar;

    /**
     * Holds the public and private counts set by the two loads; it and the section decoration
     * built from it are replaced together on every reload.
     */
    StickyHeaderAdapter countAdapter;
    PlaylistsAdapter adapter;
    com.jude.easyrecyclerview.b.b_2 sectionDecoration;

    /**
     * Owns the loads in flight; it is cleared at each reload and unsubscribed in onDestroy.
     */
    CompositeSubscription subscriptions;
    protected MediaStoreObserver mediaObserver;

    @Override
    public final Integer getLayoutId() {
        return R.layout.activity_playlists;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        ButterKnife.bind(this);

        setSupportActionBar(toolBar);
        PreferenceStore.putInt("last_page", 4);
        toolBar.setNavigationIcon(R.drawable.ic_menu_black_24dp);

        subscriptions = new CompositeSubscription();

        // RecycleView
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(llm);

        // Adapter
        adapter = new PlaylistsAdapter(this);
        adapter.listener = this;
        recyclerView.setAdapterWithProgress(adapter);

        com.jude.easyrecyclerview.b.a_2 divider
                = new com.jude.easyrecyclerview.b.a_2(DimenUtils.dpToPx(1), DimenUtils.dpToPx(72));
        divider.a = false;
        recyclerView.addItemDecoration(divider);

        // ui
        View progress = LayoutInflater.from(this).inflate(R.layout.view_loading, recyclerView, false);
        View empty = LayoutInflater.from(this).inflate(R.layout.view_empty_library, recyclerView, false);

        ImageView emptyImage = ButterKnife.findById(empty, R.id.iv_image);
        TextView emptyMessage = ButterKnife.findById(empty, R.id.tv_empty_msg);
        emptyMessage.setText(getString(R.string.empty_playlist_view));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_queue_music_black_24dp, null);
        DrawableCompat.setTint(drawable, e_2.g(this));
        emptyImage.setImageDrawable(drawable);

        recyclerView.setProgressView(progress);
        recyclerView.setEmptyView(empty);

        // sticky header
        countAdapter = new StickyHeaderAdapter(this);
        sectionDecoration = new com.jude.easyrecyclerview.b.b_2(countAdapter);
        sectionDecoration.b = false;
        recyclerView.addItemDecoration(sectionDecoration);

        recyclerView.a();
        loadPlaylists();

        com.afollestad.appthemeengine.a_2.b(this);

        mediaObserver = new MediaStoreObserver(new Handler(), this);
        // Both external and internal audio stores are watched, including descendant URIs; the
        // observer is unregistered in onDestroy.
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver);
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mediaObserver);

        // Registration lets onEventDatabaseChanged receive bus events; it is undone first thing in
        // onDestroy.
        RxBus.get().register(this);
    }

    /**
     * Rebuilds the list from nothing: clears the old adapter, swaps in a new adapter and section
     * decoration, cancels any loads still running and starts both queries again.
     */
    private void loadPlaylists()
    {
        adapter.clear();
        // The old decoration must come off before the new one is added, or each reload would stack
        // another section decoration on the list.
        recyclerView.removeItemDecoration(sectionDecoration);
        adapter = new PlaylistsAdapter(this);
        adapter.listener = this;
        recyclerView.setAdapterWithProgress(adapter);

        countAdapter = new StickyHeaderAdapter(this);
        sectionDecoration = new com.jude.easyrecyclerview.b.b_2(countAdapter);
        sectionDecoration.b = false;
        recyclerView.addItemDecoration(sectionDecoration);

        // clear unsubscribes earlier loads but keeps the composite usable for the adds below;
        // after unsubscribe, any newly added subscription would be unsubscribed at once.
        subscriptions.clear();
        subscriptions.add(Observable.create(new Observable.OnSubscribe<List<MLocalPlaylist>>() {
            @Override
            public final void call(Subscriber<? super List<MLocalPlaylist>> subscriber) {
                // Runs on a new thread; the result reaches onNext on the main thread.
                subscriber.onNext(PlaylistsQuery.getPlaylists(PlaylistsActivity.this));
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MLocalPlaylist>>() {

                    @Override
                    public final void onCompleted() {

                    }

                    @Override
                    public final void onError(Throwable e) {

                    }

                    @Override
                    public final void onNext(List<MLocalPlaylist> value) {
                        // Reads the adapter and countAdapter fields at delivery time, so results
                        // land in the ones built by this reload.
                        adapter.setLocalPlaylists(value);
                        countAdapter.publicCount = value.size();
                    }
                }));


        subscriptions.add(Observable.create(new Observable.OnSubscribe<List<MusicMetadataPlaylist>>() {
            @Override
            public final void call(Subscriber<? super List<MusicMetadataPlaylist>> subscriber) {
                // The favorites playlist always comes first, followed by every other stored
                // playlist.
                List<MusicMetadataPlaylist> playlists = new ArrayList<>();
                playlists.add(MusicMetadataPlaylist.getFavoritePlaylist());
                playlists.addAll(MusicMetadataPlaylist.getPlaylists());
                for (MusicMetadataPlaylist playlist : playlists)
                {
                    List<MusicMetadata> tracks = playlist.getItems();
                    // Track count and up to four artwork URLs are filled in here, off the main
                    // thread. Example: 10 tracks give the first four tracks' URLs, 2 tracks give
                    // two, 0 tracks an empty list; a null artworkUrl is added as well and counts
                    // toward the four.
                    playlist.tracksCount = tracks.size();

                    playlist.imageUrls = new ArrayList<>();
                    if (playlist.tracksCount > 0)
                    {
                        for (MusicMetadata track : tracks)
                        {
                            playlist.imageUrls.add(track.artworkUrl);
                            if (playlist.imageUrls.size() == 4)
                            {
                                break;
                            }
                        }
                    }
                }
                subscriber.onNext(playlists);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<MusicMetadataPlaylist>>() {

                    @Override
                    public final void onCompleted() {

                    }

                    // Errors from either query are dropped, leaving that half of the list
                    // unfilled.
                    @Override
                    public final void onError(Throwable e) {

                    }

                    @Override
                    public final void onNext(List<MusicMetadataPlaylist> value) {
                        // The two queries can finish in either order; each sets only its own
                        // playlists and its own count.
                        adapter.setMetadataPlaylists(value);
                        countAdapter.privateCount = value.size();
                    }
                }));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home button opens the drawer from the start edge, matching the menu icon set in
            // onCreate.
            navigationDrawer.getDrawerLayout().openDrawer(android.support.v4.view.GravityCompat.START);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy: the bus first so no reload starts, then the
        // pending loads, then the content observer.
        RxBus.get().unregister(this);
        subscriptions.unsubscribe();
        getContentResolver().unregisterContentObserver(mediaObserver);
        super.onDestroy();
    }

    @Override
    public final void onRefresh() {
        // A refresh rebuilds the whole list rather than updating it in place.
        loadPlaylists();
    }

    @Override
    public final void onSelectionChanged(int count, int itemCount) {

    }

    @Override
    public final void onItemClick(View view, int position, int resourceId) {
        // position indexes the combined adapter; the item's class decides which detail screen
        // opens, and any other type is ignored.
        IImageDescription selection = adapter.getItem(position);
        if (selection instanceof MLocalPlaylist)
            PlaylistDetailActivity.start(this, (MLocalPlaylist) selection);
        else if (selection instanceof MusicMetadataPlaylist)
        {
            // Database playlists are opened by id only, while MediaStore playlists travel whole in
            // the intent.
            Long id = ((MusicMetadataPlaylist) selection).getId();
            DbPlaylistDetailActivity.start(this, id);
        }
    }

    @Override
    public final void onMenuClick(int position) {
        // MediaStore playlists get a bottom sheet, database playlists a popup menu; other types
        // are ignored.
        IImageDescription playlist = adapter.getItem(position);
        if (playlist instanceof MLocalPlaylist)
            PlaylistBottomSheet.showPlaylistBottomSheet(this, k(),
                    (MLocalPlaylist)playlist);
        else if (playlist instanceof MusicMetadataPlaylist)
            PlaylistPopupMenu.showPlaylistMenu(this, k(),
                    (MusicMetadataPlaylist)playlist);
    }

    /**
     * Delivered on the main thread; the event's playlist argument is not used, and the whole list
     * is reloaded.
     */
    @Subscribe(
            tags = {
                    @Tag("local_database_changed")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void onEventDatabaseChanged(MusicMetadataPlaylist playlist) {
        loadPlaylists();
    }
}
