/*
 * Lists playlists from two sources in one adapter: MediaStore playlists, and app-database
 * playlists (most played, recently played, favorites, then stored ones). onViewCreated sets up the
 * recycler with progress and empty views, starts the first load, watches both audio content URIs
 * and registers on RxBus. loadPlaylists rebuilds the adapter and runs both queries on new threads,
 * with results delivered on the main thread. Each result also sets a count on the sticky header
 * adapter. A MediaStore change or a "local_database_changed" event reruns loadPlaylists, and
 * onDestroy undoes the registrations. Taps and menu taps are routed by playlist type.
 */
package com.pelnetor.cloud.player.ui.fragment.library;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.DbPlaylistDetailActivity;
import com.pelnetor.cloud.player.ui.activity.playlists.PlaylistDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.PlaylistsAdapter;
import com.pelnetor.cloud.player.ui.adapter.library.StickyHeaderAdapter;
import com.pelnetor.cloud.player.ui.popup.PlaylistBottomSheet;
import com.pelnetor.cloud.player.ui.popup.PlaylistPopupMenu;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PlaylistsFragment extends BaseFragment implements MediaStoreObserver
      .ChangeListener, BaseLibraryAdapter.ItemActionListener {
  @BindView(R.id.recycler_view) EasyRecyclerView recyclerView;

  PlaylistsAdapter adapter;
  StickyHeaderAdapter playlistsAdapterHeader;
  com.jude.easyrecyclerview.b.b_2 headerAdapter;
  rx.subscriptions.CompositeSubscription subscriptions;
  protected MediaStoreObserver mediaObserver;

  public static PlaylistsFragment newInstance() {
    return new PlaylistsFragment();
  }

  @Override protected final int getLayoutId() {
    return R.layout.layout_easy_recycler_view;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Must exist before loadPlaylists, which clears it and adds to it.
    subscriptions = new rx.subscriptions.CompositeSubscription();

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
          LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);

    adapter = new PlaylistsAdapter(getActivity());
    adapter.listener = this;
    recyclerView.setAdapterWithProgress(adapter);
    com.jude.easyrecyclerview.b.a_2 itemDecoration = new com.jude.easyrecyclerview.b.a_2(
          DimenUtils.dpToPx(1), DimenUtils.dpToPx(72));
    itemDecoration.a = false;
    recyclerView.a(itemDecoration);

    View progress =
          LayoutInflater.from(getActivity()).inflate(R.layout.view_loading, recyclerView, false);
    View empty = LayoutInflater.from(getActivity())
          .inflate(R.layout.view_empty_library, recyclerView, false);
    ImageView imageView = ButterKnife.findById(empty, R.id.iv_image);
    TextView message = ButterKnife.findById(empty, R.id.tv_empty_msg);
    message.setText(getString(R.string.empty_playlist_view));
    // The empty view uses the library layout with the playlist message and a queue icon tinted
    // with a color from the theme engine.
    Drawable drawable =
          ResourcesCompat.getDrawable(getResources(), R.drawable.ic_queue_music_black_24dp, null);
    android.support.v4.graphics.drawable.DrawableCompat.setTint(drawable, com.afollestad.appthemeengine.e_2.g(getActivity()));
    imageView.setImageDrawable(drawable);
    recyclerView.setProgressView(progress);
    recyclerView.setEmptyView(empty);

    playlistsAdapterHeader = new StickyHeaderAdapter(getActivity());
    headerAdapter = new com.jude.easyrecyclerview.b.b_2(playlistsAdapterHeader);
    headerAdapter.b = false;
    recyclerView.a(headerAdapter);
    recyclerView.a();

    loadPlaylists();
    com.afollestad.appthemeengine.a_2.a(this);

    // One observer watches both external and internal audio content, including descendant URIs. On
    // a change it calls back into onContentChanged.
    mediaObserver = new MediaStoreObserver(new Handler(), this);
    getActivity().getContentResolver()
          .registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
                mediaObserver);
    getActivity().getContentResolver()
          .registerContentObserver(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true,
                mediaObserver);

    // Registers for the tagged event handled by onEventDatabaseChanged; onDestroy undoes this.
    RxBus.get().register(this);
  }

  /**
   * Rebuilds the list from scratch: it installs a fresh adapter and header wrapper, then queries
   * both sources. The two results arrive independently and in either order, each through its own
   * adapter setter and header count.
   */
  private void loadPlaylists() {
    adapter.e();
    recyclerView.b(headerAdapter);
    adapter = new PlaylistsAdapter(getActivity());
    adapter.listener = this;
    recyclerView.setAdapterWithProgress(adapter);
    playlistsAdapterHeader = new StickyHeaderAdapter(getActivity());
    headerAdapter = new com.jude.easyrecyclerview.b.b_2(playlistsAdapterHeader);
    headerAdapter.b = false;
    recyclerView.a(headerAdapter);

    // Cancels loads still running from an earlier call so their results can't reach the new
    // adapter. clear keeps the container usable, while unsubscribe would not.
    subscriptions.clear();

    // Playlists from the MediaStore
    Observable localPlaylists = Observable.create(new Observable.OnSubscribe() {

      @Override public final void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        // Runs PlaylistsQuery off the main thread; the list is emitted once, then the stream
        // completes.
        subscriber.onNext(PlaylistsQuery.getPlaylists(getActivity()));
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    subscriptions.add(localPlaylists.subscribe(new Subscriber() {

      @Override public void onNext(Object o) {
        List<MLocalPlaylist> items = (List<MLocalPlaylist>) o;
        adapter.setLocalPlaylists(items);
        // publicCount becomes the number of MediaStore playlists.
        playlistsAdapterHeader.publicCount = items.size();
      }

      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable throwable) {

      }
    }));

    // Playlists kept in the app database, each with up to four artwork URLs
    Observable databasePlaylists = Observable.create(new Observable.OnSubscribe() {

      @Override public final void call(Object o) {
        Subscriber subscriber = (Subscriber) o;
        List<MusicMetadataPlaylist> items = new ArrayList<>();
        // The three built-in playlists come first and the stored ones follow, so the list holds at
        // least three entries.
        items.add(MusicMetadataPlaylist.getMostPlayedPlaylist());
        items.add(MusicMetadataPlaylist.getRecentlyPlayedPlaylist());
        items.add(MusicMetadataPlaylist.getFavoritePlaylist());
        items.addAll(MusicMetadataPlaylist.getPlaylists());
        // Sets each playlist's track count and the artwork URLs of its first tracks, capped at
        // four. For example, 10 tracks give 4 URLs, 2 tracks give 2, and an empty playlist gets an
        // empty list.
        for (MusicMetadataPlaylist playlist : items) {
          List<MusicMetadata> metadatas = playlist.getItems();
          playlist.tracksCount = metadatas.size();
          playlist.imageUrls = new ArrayList<>();
          if (playlist.tracksCount > 0) {
            for (MusicMetadata metadata : metadatas) {
              playlist.imageUrls.add(metadata.artworkUrl);
              if (playlist.imageUrls.size() == 4) {
                break;
              }
            }
          }
        }
        subscriber.onNext(items);
        subscriber.onCompleted();
      }
    }).subscribeOn(Schedulers.newThread()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    subscriptions.add(databasePlaylists.subscribe(new Subscriber() {

      @Override public void onNext(Object o) {
        List<MusicMetadataPlaylist> items = (List<MusicMetadataPlaylist>) o;
        adapter.setMetadataPlaylists(items);
        // privateCount includes the three built-in playlists, so two stored playlists give 5.
        playlistsAdapterHeader.privateCount = items.size();
      }

      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable throwable) {

      }
    }));
  }

  /**
   * The home button opens the navigation drawer from the start edge and consumes the event. Any
   * other item goes to the base class.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      ((BaseActivity) getActivity()).navigationDrawer.getDrawerLayout().openDrawer(android.support.v4.view.GravityCompat.START);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Releases what onViewCreated set up: the bus registration, any pending loads, and the observer
   * registered for both audio URIs. After unsubscribe the container cancels anything added later.
   */
  @Override public void onDestroy() {
    timber.log.Timber.e("onDestroy");
    RxBus.get().unregister(this);
    subscriptions.unsubscribe();

    getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
    super.onDestroy();
  }

  /**
   * A MediaStore playlist opens with the object itself and a database playlist by its id. Any
   * other item type does nothing.
   */
  @Override public final void onItemClick(View view, int position, int type) {
    IImageDescription item = adapter.getItem(position);
    if (item instanceof MLocalPlaylist) {
      PlaylistDetailActivity.start(getActivity(), (MLocalPlaylist) item);
    } else if (item instanceof MusicMetadataPlaylist) {
      MusicMetadataPlaylist playlist = (MusicMetadataPlaylist) item;
      DbPlaylistDetailActivity.start(getActivity(), playlist.getId());
    }
  }

  /**
   * Selection changes are not used on this screen.
   */
  @Override public final void onSelectionChanged(int selectionCount, int itemViewType) {
  }

  /**
   * MediaStore playlists get a bottom sheet and database playlists a popup menu. The host must be
   * a BaseActivity.
   */
  @Override public final void onMenuClick(int position) {
    IImageDescription item = adapter.getItem(position);
    BaseActivity activity = (BaseActivity) getActivity();
    if (item instanceof MLocalPlaylist) {
      PlaylistBottomSheet.showPlaylistBottomSheet(getActivity(), activity.k(),
            (MLocalPlaylist) item);
    } else if (item instanceof MusicMetadataPlaylist) {
      PlaylistPopupMenu.showPlaylistMenu(getActivity(), activity.k(),
            (MusicMetadataPlaylist) item);
    }
  }

  /**
   * Called through the listener passed to MediaStoreObserver; any audio change triggers a full
   * reload.
   */
  @Override public final void onContentChanged() {
    loadPlaylists();
  }

  /**
   * Delivered on the main thread for the tagged event. The payload is not read; the whole list
   * reloads.
   */
  @Subscribe(
        thread = EventThread.MAIN_THREAD,
        tags = { @Tag("local_database_changed") }
  ) public void onEventDatabaseChanged(MusicMetadataPlaylist event) {
    loadPlaylists();
  }
}
