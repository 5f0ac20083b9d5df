/*
 * Searches the device's own music library for tracks, albums and artists that match a query, and
 * shows them in one sectioned list. onQuery resets the section counts and the adapter, then runs
 * three lookups on a new thread, one each for tracks, albums and artists. Each lookup emits its
 * result list only if it is non-empty. The main-thread subscriber tells the lists apart by the
 * type of their first element and fills the matching adapter list and section count. A content
 * observer registered in onCreate reruns the stored query when audio media changes. Clicks either
 * queue the track results for playback or open album and artist details.
 */
package com.pelnetor.cloud.player.ui.fragment.search;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.appthemeengine.e_2;
import com.google.android.gms.ads.NativeExpressAdView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.a.d_2;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.cloud.player.db.model.DBSettings;
import com.pelnetor.cloud.player.domain.model.MBase;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalAlbum;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalArtist;
import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.loader.AlbumQuery;
import com.pelnetor.cloud.player.loader.ArtistQuery;
import com.pelnetor.cloud.player.loader.LocalTrackLoader;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.service.MediaStoreObserver;
import com.pelnetor.cloud.player.settings.Settings;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.activity.details.AlbumDetailActivity;
import com.pelnetor.cloud.player.ui.activity.details.ArtistDetailActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.search.SearchLocalItemsAdapter;
import com.pelnetor.cloud.player.ui.adapter.search.SearchSectionHeaderAdapter;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui.popup.AlbumPopupMenu;
import com.pelnetor.cloud.player.ui.popup.ArtistPopupMenu;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class LibrarySearchFragment extends BaseMediaFragment implements SwipeRefreshLayout.OnRefreshListener,
    d_2.b_2, d_2.d_3,
    MediaStoreObserver.ChangeListener, BaseLibraryAdapter.ItemActionListener, SearchListener {

  /**
   * Registered for both the external and the internal audio URIs in onCreate and unregistered in
   * onDestroy, so these two calls must stay paired.
   */
  private MediaStoreObserver mediaObserver;

  @BindView(R.id.recycler_view) EasyRecyclerView recyclerView;

  /**
   * onQuery dereferences adapter, sectionCounts and loadMoreAdapter, so it relies on onViewCreated
   * having run first.
   */
  SearchLocalItemsAdapter adapter;
  /**
   * Holds one count per section. onQuery zeroes all three before each search, and the subscriber
   * sets each count from the size of its list.
   */
  SearchSectionHeaderAdapter sectionCounts;
  com.jude.easyrecyclerview.b.b_2 loadMoreAdapter;
  NativeExpressAdView adView;

  /**
   * The search in flight. It is unsubscribed before a newer search starts and in onDestroy, so an
   * older query's lists are not delivered once it is replaced.
   */
  private rx.Subscription searchSubscription;

  /**
   * Starts empty, so a refresh before any query searches for "". The track and album patterns then
   * become "%%" and match every non-null title or album.
   */
  private String query = "";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mediaObserver = new MediaStoreObserver(new Handler(), this);
    // Passing true also reports changes under descendant URIs, such as a single media row.
    getActivity().getContentResolver().registerContentObserver(
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaObserver
    );
    getActivity().getContentResolver().registerContentObserver(
        MediaStore.Audio.Media.INTERNAL_CONTENT_URI, true, mediaObserver
    );
  }

  @SuppressWarnings("ResourceAsColor")
  @Override
  public void onViewCreated(View view, Bundle savedState) {
    super.onViewCreated(view, savedState);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    adapter = new SearchLocalItemsAdapter(getActivity());
    adapter.menuListener = this;
    recyclerView.setAdapterWithProgress(adapter);
    com.jude.easyrecyclerview.b.a_2 dividerItemDecoration =
        new com.jude.easyrecyclerview.b.a_2(DimenUtils.dpToPx(1), DimenUtils.dpToPx(72));
    dividerItemDecoration.a = false;

    recyclerView.a(dividerItemDecoration);
    View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading,
        recyclerView, false);
    View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loadmore,
        recyclerView, false);
    View emptyView;
    emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_library,
        recyclerView, false);
    // This view is shown when there are no results. It carries a grey-tinted search icon and a
    // native ad view.
    ImageView image = ButterKnife.findById(emptyView, R.id.iv_image);
    Drawable libraryIcon = ResourcesCompat.getDrawable(getResources(),
        R.drawable.ic_search_black_24dp, null);
    android.support.v4.graphics.drawable.DrawableCompat.setTint(libraryIcon, android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey));
    image.setImageDrawable(libraryIcon);

    adView = ButterKnife.findById(emptyView, R.id.native_ad);

    DBSettings.getSettingsByName("purchaseToken");

    com.google.android.gms.ads.c_2 adRequest = new com.google.android.gms.ads.c_2.a_2()
        .a("B3EEABB8EE11C2BE770B684D95219ECB")
        .a();
    adView.a(adRequest);

    ProgressWheel loadMore = ButterKnife.findById(loadingView, R.id.progress_loading);
    ProgressWheel progressLoadMore = ButterKnife.findById(loadMoreView, R.id.progress_load_more);
    loadMore.setBarColor(e_2.d(getActivity()));
    progressLoadMore.setBarColor(e_2.d(getActivity()));
    recyclerView.setProgressView(loadingView);
    recyclerView.setEmptyView(emptyView);
    // sectionCounts is wrapped by loadMoreAdapter, which is added to the list view. onQuery later
    // resets the counts and clears the wrapper's list.
    sectionCounts = new SearchSectionHeaderAdapter(getActivity());
    loadMoreAdapter = new com.jude.easyrecyclerview.b.b_2(sectionCounts);
    loadMoreAdapter.b = false;
    recyclerView.a(loadMoreAdapter);
    adapter.a(loadMoreView, this);
    adapter.a(this);
    recyclerView.a();
  }

  @Override
  public void onDestroy() {
    // The search is cancelled before the observer is unregistered, so a pending result cannot
    // arrive while the fragment is being torn down.
    if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
      searchSubscription.unsubscribe();
    }
    getActivity().getContentResolver().unregisterContentObserver(mediaObserver);
    super.onDestroy();
  }

  @Override
  public void onQuery(final String query) {
    // The comparison ignores case, so "Rock" after "rock" keeps the stored text. The search below
    // always uses the argument, not the stored field.
    if (!query.equalsIgnoreCase(this.query)) {
      this.query = query;
    }

    // The counts are reset because empty lists are never emitted. Without the reset, a section
    // with no new matches would keep its old number.
    sectionCounts.songCount = 0;
    sectionCounts.albumCount = 0;
    sectionCounts.artistCount = 0;
    loadMoreAdapter.a.clear();

    adapter.e();

    // Tracks, albums and artists are emitted as separate lists, off the main thread
    rx.Observable searchObservable = rx.Observable.create(new rx.Observable.OnSubscribe() {
      @Override
      public void call(Object o) {
        // The raw OnSubscribe receives its subscriber as Object, so it is cast here.
        Subscriber subscriber = (Subscriber) o;

        // Track search
        FragmentActivity activity = getActivity();
        List<MLocalTrack> trackList = new ArrayList<>();
        // The query goes into a bound argument wrapped in percent signs, so "love" becomes
        // "%love%" and matches anywhere in the title. Only music rows with a non-empty title
        // qualify, and any % or _ the user types also acts as a wildcard.
        Cursor c = LocalTrackLoader.queryTracks(activity,
            "is_music=1 AND title !='' AND title like ?",
            new String[]{"%" + query + "%"},
            Settings.getInstance().getTitleKey());

        // Both branches close a non-null cursor. A null or empty cursor yields no tracks, and rows
        // that read as null are skipped.
        if (c != null && c.moveToFirst()) {
          do {
            MLocalTrack track = LocalTrackLoader.readTrack(activity, c);
            if (track != null) {
              trackList.add(track);
            }
          } while (c.moveToNext());
          c.close();
        } else if (c != null) {
          c.close();
        }
        // Only non-empty lists are emitted, because the subscriber reads element 0 to decide which
        // section a list belongs to.
        if (trackList.size() > 0) {
          subscriber.onNext(trackList);
        }

        // Album search
        FragmentActivity albumActivity = getActivity();
        List<MLocalAlbum> albums = new ArrayList<>();
        // Same pattern as the track search, matched on the album name and sorted by the album key
        // from the settings.
        Cursor cursor = AlbumQuery.queryAlbums(albumActivity,
            "album like ?",
            new String[]{"%" + query + "%"},
            Settings.getInstance().getAlbumKey());

        if (cursor != null && cursor.moveToFirst()) {
          do {
            MLocalAlbum album = AlbumQuery.readAlbum(albumActivity, cursor);
            if (album != null) {
              albums.add(album);
            }
          } while (cursor.moveToNext());
          cursor.close();
        } else if (cursor != null) {
          cursor.close();
        }

        if (albums.size() > 0) {
          subscriber.onNext(albums);
        }

        // Artist search
        List<MLocalArtist> artists = ArtistQuery.searchArtists(getActivity(), query);
        if (artists.size() > 0) {
          subscriber.onNext(artists);
        }

        // The three lookups run one after another on the same thread, so lists arrive in the order
        // tracks, albums, artists, followed by completion.
        subscriber.onCompleted();
      }
    })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread());

    // The previous search is cancelled before the new one subscribes.
    if (searchSubscription != null && !searchSubscription.isUnsubscribed()) {
      searchSubscription.unsubscribe();
    }

    searchSubscription = searchObservable.subscribe(new Subscriber() {
      @Override
      public void onNext(Object o) {
        List mLocalTracks = (List) o;
        Timber.e("Found: " + String.valueOf(mLocalTracks.size()));
        // Example: a query that matches 3 tracks and 1 album emits the track list first, setting
        // songCount to 3, and then the album list, setting albumCount to 1.
        if (mLocalTracks.get(0) instanceof MLocalTrack) {
          // Each section's list is replaced rather than appended to, so a rerun of the query does
          // not duplicate entries.
          adapter.tracks.clear();
          adapter.tracks.addAll(mLocalTracks);
          adapter.a(adapter.tracks);
          sectionCounts.songCount = mLocalTracks.size();
          adapter.b();
        } else if (mLocalTracks.get(0) instanceof MLocalAlbum) {
          adapter.albums.clear();
          adapter.albums.addAll(mLocalTracks);
          adapter.a(adapter.albums);
          sectionCounts.albumCount = mLocalTracks.size();
          adapter.b();
        } else if (mLocalTracks.get(0) instanceof MLocalArtist) {
          adapter.artists.clear();
          adapter.artists.addAll(mLocalTracks);
          adapter.a(adapter.artists);
          sectionCounts.artistCount = mLocalTracks.size();
          adapter.a();
        }
      }

      @Override
      public void onCompleted() {
        adapter.a();
      }

      @Override
      public void onError(Throwable throwable) {
      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search;
  }

  @Override
  public void b() {
  }

  /**
   * Any media change reruns the last stored query through onRefresh.
   */
  @Override
  public void onContentChanged() {
    onRefresh();
  }

  @Override
  public void onRefresh() {
    onQuery(query);
  }

  @Override
  public void onItemClick(View view, int position, int id) {
  }

  // Click on an adapter item
  @Override
  public void a(int position) {
    MBase model = (MBase) adapter.a(position);
    // A track click queues every current track result, starting at the clicked track's id. Album
    // and artist clicks open their detail screens.
    if (model instanceof MLocalTrack) {
      String sourceId = String.valueOf(model.getId());
      // The queue is built from adapter.tracks only, so album and artist results never enter it.
      // Its title embeds the stored query.
      List<MediaMetadataCompat> mediaMetadataList =
          MediaMetadataConverter.toMediaMetadataList(adapter.tracks);
      PlaybackLauncher.playQueueFromMediaId(getActivity(), sourceId, mediaMetadataList, "",
          getString(R.string.search_results_of, query));
    } else if (model instanceof MLocalAlbum) {
      AlbumDetailActivity.start(getActivity(), ((MLocalAlbum) model));
    } else if (model instanceof MLocalArtist) {
      ArtistDetailActivity.start(getActivity(), ((MLocalArtist) model));
    }
  }

  @Override
  public void onMenuClick(int position) {
    MBase model = (MBase) adapter.a(position);
    // The cast requires the host activity to be a BaseActivity, whose bottom sheet layout hosts
    // the menus below.
    BaseActivity activity = ((BaseActivity) getActivity());
    if (model instanceof MLocalTrack) {
      // Each result type gets its own menu, chosen by the same instanceof checks as the click
      // handler.
      TrackBottomSheet.showTrackBottomSheet(getActivity(), activity.getBottomSheetLayout(),
          R.menu.local_track_popup_menu, (MLocalTrack) model);
    } else if (model instanceof MLocalAlbum) {
      AlbumPopupMenu.showAlbumMenu(getActivity(), activity.getBottomSheetLayout(), (MLocalAlbum) model);
    } else if (model instanceof MLocalArtist) {
      ArtistPopupMenu.showArtistMenu(getActivity(), activity.getBottomSheetLayout(), (MLocalArtist) model);
    }
  }

  @Override
  public void onSelectionChanged(int selectedCount, int totalCount) {
  }
}
