/*
 * Searches a remote track service page by page through Retrofit and shows the results in a list
 * with load-more and pull-to-refresh. onViewCreated injects the service and builds the list.
 * onQuery requests the page for the current offset and passes the returned collection to the
 * adapter. offset counts pages: loading more advances it, a new query or a refresh resets it to 0,
 * and a failed request steps it back. Clicking a track queues every loaded result for playback,
 * starting from that track.
 */
package com.pelnetor.cloud.player.ui.fragment.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.pelnetor.cloud.player.di.component.AppComponent;
import com.pelnetor.cloud.player.di.module.ContextModule;
import com.pelnetor.cloud.player.di.module.SoundcloudModule;
import com.pelnetor.cloud.player.domain.model.soundcloud.MTrack;
import com.pelnetor.cloud.player.domain.model.soundcloud.v2.MSearchTrackResponse;
import com.pelnetor.cloud.player.domain.service.SoundcloudV2Service;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.ui.activity.base.BaseActivity;
import com.pelnetor.cloud.player.ui.adapter.library.BaseLibraryAdapter;
import com.pelnetor.cloud.player.ui.adapter.search.SearchTracksAdapter;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui.popup.TrackBottomSheet2;
import com.pelnetor.cloud.player.ui2.DimenUtils;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class ScdSearchFragment extends BaseMediaFragment implements SwipeRefreshLayout.OnRefreshListener,
    d_2.b_2, d_2.d_3,
    BaseLibraryAdapter.ItemActionListener, SearchListener {

  @BindView(R.id.recycler_view) EasyRecyclerView recyclerView;

  SearchTracksAdapter trackAdapter;
  /**
   * Injected in onViewCreated, so onQuery relies on the view having been created first.
   */
  @Inject SoundcloudV2Service soundcloudService;

  /**
   * This is a page index, not an item offset. The request starts at offset times 20.
   */
  private int offset = 0;
  private String query = "";

  @SuppressWarnings("ResourceAsColor")
  @Override
  public void onViewCreated(View view, Bundle savedState) {
    super.onViewCreated(view, savedState);

    // Injection runs before the list is set up, so the service is assigned before any query can
    // run.
    AppComponent.builder()
        .appComponent(getAppComponent())
        .contextModule(new ContextModule(getActivity()))
        .soundcloudModule(new SoundcloudModule())
        .build()
        .inject(this);

    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    trackAdapter = new SearchTracksAdapter(getActivity());
    trackAdapter.menuListener = this;
    recyclerView.setAdapterWithProgress(trackAdapter);
    com.jude.easyrecyclerview.b.a_2 dividerItemDecoration =
        new com.jude.easyrecyclerview.b.a_2(1, DimenUtils.dpToPx(84));
    dividerItemDecoration.a = false;

    recyclerView.a(dividerItemDecoration);
    View loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading,
        recyclerView, false);
    View loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.view_loadmore,
        recyclerView, false);
    View emptyView;
    emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_empty_library,
        recyclerView, false);

    NativeExpressAdView adView = ButterKnife.findById(emptyView, R.id.native_ad);

    DBSettings.getSettingsByName("purchaseToken");

    adView.a(new com.google.android.gms.ads.c_2.a_2()
        .a("B3EEABB8EE11C2BE770B684D95219ECB")
        .a());

    ImageView image = ButterKnife.findById(emptyView, R.id.iv_image);
    Drawable libraryIcon = ResourcesCompat.getDrawable(getResources(),
        R.drawable.ic_search_black_24dp, null);
    android.support.v4.graphics.drawable.DrawableCompat.setTint(libraryIcon, android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.grey));
    image.setImageDrawable(libraryIcon);

    ProgressWheel loadMore = ButterKnife.findById(loadingView, R.id.progress_loading);
    ProgressWheel progressLoadMore = ButterKnife.findById(loadMoreView, R.id.progress_load_more);
    loadMore.setBarColor(e_2.d(getActivity()));
    progressLoadMore.setBarColor(e_2.d(getActivity()));
    recyclerView.setProgressView(loadingView);
    // Pull-to-refresh is wired to onRefresh, which restarts from the first page.
    recyclerView.setRefreshListener(this);
    recyclerView.setEmptyView(emptyView);
    trackAdapter.a(loadMoreView, this);
    trackAdapter.a(this);
    recyclerView.a();
  }

  @Override
  public void onQuery(String query) {
    // A new query, compared without regard to case, restarts paging. The request itself always
    // uses the argument.
    if (!query.equalsIgnoreCase(this.query)) {
      this.query = query;
      offset = 0;
    }

    // Only a first-page load clears the adapter and logs the analytics event, refreshes included.
    // Later pages keep the items already loaded.
    if (offset == 0) {
      trackAdapter.e();
      recyclerView.b();

      Bundle bundle = new Bundle();
      bundle.putString("content_type", "soundcloud");
      analytics.logEvent("play_music", bundle);
    }

    // The offset counts pages of 20, so successive calls send 0, 20, 40.
    soundcloudService.search(query, "genre", offset * 20, 20).enqueue(
        new retrofit2.Callback<MSearchTrackResponse>() {
          @Override
          public void onResponse(Call<MSearchTrackResponse> call,
                                 Response<MSearchTrackResponse> response) {
            // A non-successful response is handled as a failure.
            if (response.isSuccessful()) {
              MSearchTrackResponse searchResponse = response.body();
              // The body is used without a null check.
              trackAdapter.a(searchResponse.collection);
            } else {
              // Passing a null throwable reuses the failure path, which steps the offset back.
              onFailure(call, null);
            }
          }

          @Override
          public void onFailure(Call<MSearchTrackResponse> call, Throwable t) {
            // The page was not loaded, so the offset steps back to it; loading stops and the list
            // stays as it was.
            if (offset > 0) offset--;
            trackAdapter.b();
          }
        }
    );
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_search;
  }

  // Load the next page of results
  @Override
  public void b() {
    // The offset is incremented before the request. For example, going from 2 to 3 asks for start
    // 60. If that fails, onFailure returns it to 2, so the next load-more asks for start 60 again.
    offset++;
    onQuery(query);
  }

  // Reload from the first page
  @Override
  public void onRefresh() {
    // Resetting first makes onQuery clear the list and fetch from start 0, even when the query
    // text is unchanged.
    offset = 0;
    onQuery(query);
  }

  @Override
  public void onItemClick(View view, int position, int id) {

  }

  // Click on an adapter item
  @Override
  public void a(int position) {
    MTrack item = (MTrack) trackAdapter.a(position);
    FragmentActivity activity = getActivity();
    String sourceId = String.valueOf(item.id);
    // Each element iterated from the adapter is converted to media metadata in order, so the queue
    // matches the list order. Playback then starts at the clicked track's id.
    Iterator<MTrack> iterator = trackAdapter.g().iterator();
    List<MediaMetadataCompat> mediaMetadataList = new ArrayList<>();
    while (iterator.hasNext()) {
      mediaMetadataList.add(MediaMetadataUtils.toMediaMetadata(iterator.next()));
    }
    PlaybackLauncher.playQueueFromMediaId(activity, sourceId,
        mediaMetadataList,
        "",
        getString(R.string.search_results_of, query)
    );
  }

  @Override
  public void onMenuClick(int position) {
    BaseActivity activity = ((BaseActivity) getActivity());

    // The menu receives the track in the same metadata form that playback uses.
    TrackBottomSheet2.showTrackMenu(getActivity(), activity.getBottomSheetLayout(),
        MediaMetadataUtils.toMediaMetadata((MTrack) trackAdapter.a(position)));
  }

  @Override
  public void onSelectionChanged(int selectedCount, int totalCount) {
  }
}
