/*
 * Shows the playback queue as a swipeable carousel of album-art pages and keeps it in step with
 * playback in both directions. PlaybackManager queue, metadata and index callbacks rebuild the
 * pager adapter or move the current page. A user swipe reaches onPageSelected, which asks the
 * media controller to play that index 300 ms later when it differs from PlaybackManager's current
 * index. The same swipe handler applies a time-throttled rule that starts AdHideTimer, which
 * empties the ad container after 25 seconds.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.ui.adapter.CachedFragmentAdapter;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.cloud.player.ui.transformer.CarouselPageTransformer;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;

import logging.log.Logger;

public class AlbumCoversCarouselFragment extends BaseMediaFragment implements ViewPager.OnPageChangeListener {
    @BindView(R.id.viewpager_covers) public ViewPager mViewPager;
    @BindView(R.id.ad_container) FrameLayout adContainer;

    public AlbumCoversPagerAdapter pagerAdapter;

    /**
     * Created in onViewCreated; onPageSelected calls start on it without a null check, so pages
     * are selected only after the view exists.
     */
    private AdHideTimer adTimer;
    /**
     * Last page index seen from a swipe or from onIndexChanged; it is -1 until one arrives.
     */
    private int currentPosition = -1;

    /**
     * Registered in connectMediaController and removed in onDestroy.
     */
    private PlaybackManager.Callback queueListener = new PlaybackManager.Callback() {
        @Override
        public final void onQueueUpdated(String title, List<MediaMetadataCompat> newQueue) {
            Logger.debug("onQueueUpdated");
            // Each new queue gets a fresh adapter, because an adapter's item list is fixed when it
            // is constructed.
            pagerAdapter = createPagerAdapter(newQueue);
            mViewPager.setAdapter(pagerAdapter);
        }

        @Override
        public final void onQueueEmpty() {

        }

        @Override
        public final void onMetadataChanged(MediaMetadataCompat metadata) {
            if (pagerAdapter != null && pagerAdapter.items != null) {
                // Looks up the new track's media id in the adapter's list and moves the pager to
                // that index.
                int index = MediaMetadataConverter.indexOfMediaId(pagerAdapter.items, metadata.getDescription().getMediaId());
                mViewPager.setCurrentItem(index);
            }
        }

        @Override
        public final void onIndexChanged(int newIndex) {
            // Skips an index equal to the last known position, so repeated notices for one index
            // do not move the pager again.
            if (currentPosition == newIndex) return;
            currentPosition = newIndex;
            mViewPager.setCurrentItem(currentPosition);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with an empty adapter so the pager is usable before connectMediaController
        // supplies the real queue.
        pagerAdapter = createPagerAdapter(new ArrayList<MediaMetadataCompat>());
        mViewPager.setPageTransformer(false, new CarouselPageTransformer(getActivity()));
        mViewPager.setAdapter(pagerAdapter);
        adTimer = new AdHideTimer();
    }

    @Override
    public void onDestroy() {
        // Unregisters the queue callback so PlaybackManager stops calling into this fragment once
        // it is destroyed.
        PlaybackManager.getInstance().removeListener(queueListener);
        super.onDestroy();
    }

    private AlbumCoversPagerAdapter createPagerAdapter(List<MediaMetadataCompat> metadatas) {
        return new AlbumCoversPagerAdapter(getActivity(), getChildFragmentManager(), metadatas);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_album_covers_carousel;
    }

    @Override
    public final void connectMediaController() {
        super.connectMediaController();

        //add listener to controller
        PlaybackManager.getInstance().addListener(queueListener);

        // The page listener is detached while the adapter and current item are replaced. This
        // keeps these programmatic changes from firing onPageSelected and sending a play request,
        // and detaching first stops the listener being added twice on a repeated connect.
        mViewPager.removeOnPageChangeListener(this);
        pagerAdapter = createPagerAdapter(PlaybackManager.getInstance().queue);
        mViewPager.setAdapter(pagerAdapter);
        // A currentIndex of -1 means there is no current track, and the pager is left where the
        // new adapter starts.
        if (PlaybackManager.getInstance().currentIndex != -1) {
            mViewPager.setCurrentItem(PlaybackManager.getInstance().currentIndex);
        }
        mViewPager.addOnPageChangeListener(this);


    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        // Every selection clears any shown ad and cancels the pending hide timer before deciding
        // whether to start a new one.
        adContainer.removeAllViews();
        if (adTimer != null) adTimer.cancel();

        long lastAdTime = PreferenceStore.getLong2("last-time-show-ad-on-album-cover");
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastAdTime;
        // Integer division truncates: 185000 ms since the stored time gives 185 s and then 3
        // minutes.
        long minutes = (elapsedTime / 1000) / 60;
        //check duration time from last ad
        if (com.google.firebase.d.a_2.a().b("show_native_ad_at_album_cover", "configns:firebase")
                && minutes >= com.google.firebase.d.a_2.a().a("time_minute_to_show_ad_on_album_cover", "configns:firebase")) {
            // Reached only when the boolean flag read through com.google.firebase.d.a_2 is on and
            // the elapsed minutes reach its minute threshold. Storing the current time restarts
            // the interval.
            adTimer.start();
            PreferenceStore.putLong("last-time-show-ad-on-album-cover", System.currentTimeMillis());
        }

        // Recorded before the check below, so a later onIndexChanged compares against the page the
        // user chose.
        this.currentPosition = position;
        //not update if the same pos
        if (currentPosition == PlaybackManager.getInstance().currentIndex) return;

        //update after a short delay
        final Handler handler = new Handler();
        final int delay = 300; // milliseconds
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                // The target index travels as the selected_index extra of the
                // play_track_at_index_action custom action.
                bundle.putInt("selected_index", position);
                // The fragment may be detached during the 300 ms delay; without an activity there
                // is no media controller to reach.
                if (getActivity() == null) return;
                MediaControllerCompat.getMediaController(getActivity()).getTransportControls().sendCustomAction("play_track_at_index_action", bundle);
            }
        }, delay);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        // Cancels the countdown so that its finish does not run after the view is torn down;
        // onFinish also null-checks adContainer.
        if (adTimer != null) adTimer.cancel();
        super.onDestroyView();
    }

    /**
     * Counts down 25000 ms in 1000 ms ticks, ignores the ticks, and on finish empties the ad
     * container if it is still bound.
     */
    public final class AdHideTimer extends CountDownTimer {

        public AdHideTimer() {
            super(25000, 1000);
        }

        @Override
        public final void onFinish() {
            if (adContainer != null)
                adContainer.removeAllViews();
        }

        @Override
        public final void onTick(long l) {

        }
    }

    /**
     * Builds one ArtworkFragment per queue entry and passes it the album art URI and the
     * square_card_view preference (default false) as arguments. The page count is the list size.
     */
    public final class AlbumCoversPagerAdapter extends CachedFragmentAdapter {
        List<MediaMetadataCompat> items;

        public AlbumCoversPagerAdapter(Context context, FragmentManager fm, List<MediaMetadataCompat> items) {
            super(context, fm);
            this.items = items;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final BaseMediaFragment createFragment(int position) {
            MediaMetadataCompat metadata = items.get(position);

            String imageUrl = metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI);

            Bundle bundle = new Bundle();
            bundle.putBoolean("is_cardview_mode", PreferenceStore.getBoolean2("square_card_view", false));
            bundle.putString("image_url_key", imageUrl);

            ArtworkFragment fragment = ArtworkFragment.newInstance();
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
