/*
 * Shows the full player screen and mirrors media session state into it. PlaybackManager's
 * singleton supplies the current track, queue and repeat mode through listeners registered in
 * connectMediaController. onPlaybackStateChanged and onMetadataChanged update the play/pause
 * animation, rotating artwork, equalizer bars, titles and seek slider. Button taps go back as
 * transport-control commands on the activity's MediaControllerCompat. While playing, a
 * single-thread scheduler ticks once a second and posts positionUpdater to a Handler, which
 * extrapolates the position from the last cached PlaybackStateCompat. onDestroy removes the
 * listeners and stops the ticker.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.design.widget.FloatingActionButton;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.ui.customview.MusicPlayerView;
import com.pelnetor.cloud.player.ui.customview.PlayPauseDrawable;
import com.pelnetor.cloud.player.ui.customview.Slider;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.melocloud.free.R;

import es.claucookie.miniequalizerlibrary.EqualizerView;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 */
public class MusicPlaybackControlsFragment extends BaseMediaFragment implements BaseMediaFragment.MediaListener {

    /**
     * Ticker timing in milliseconds: the first position refresh comes 100 ms after scheduling,
     * then one every 1000 ms.
     */
    private static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100L;
    private static final long PROGRESS_UPDATE_INTERVAL = 1000L;
    /**
     * Upper bound, in ms, of the position range where the previous button rewinds instead of
     * skipping back; see onClickPrevButton.
     */
    private static final long PREVIOUS_PLAYBACK_WINDOW = 10000L;

    /**
     * Created without a looper argument, so it posts to the thread that builds the fragment.
     * positionUpdater touches views, so it runs there rather than on the scheduler thread.
     */
    private final Handler handler = new Handler();
    /**
     * One background thread that only triggers the ticks. It is shut down in onDestroy, after
     * which schedulePositionUpdates no longer schedules anything.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    @BindView(R.id.background)
    PercentRelativeLayout background;
    @BindView(R.id.background_slider)
    RelativeLayout backgroundSlider;
    @BindView(R.id.btn_play_pause)
    FloatingActionButton fabPlayPause;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_subtitle)
    TextView tvSubtitle;
    @BindView(R.id.circle_artwork)
    MusicPlayerView vCircleArtwork;
    @BindView(R.id.slider_time)
    Slider seekBar;
    @BindView(R.id.tv_current_time)
    TextView tvStartTime;
    @BindView(R.id.tv_max_time)
    TextView tvEndTime;
    @BindView(R.id.equalizer_view)
    EqualizerView mEqualizerView;
    @BindView(R.id.btn_shuffle)
    ImageButton btnShuffle;
    @BindView(R.id.btn_repeat)
    ImageButton btnRepeatMode;
    @BindView(R.id.progressWheel)
    ProgressWheel progressWheel;
    @BindView(R.id.btn_lyric_toggle)
    ImageButton btnToggleLyric;
    /**
     * Set from outside this class. When it is null, the lyric button does nothing.
     */
    LyricToggleListener lyricToggleListener;
    /**
     * Last state received in onPlaybackStateChanged. It stays null until the first state arrives,
     * and until then positionUpdater and the previous button do nothing.
     */
    private PlaybackStateCompat playbackState;
    /**
     * Handle of the running ticker, kept so it can be cancelled. It is not cleared after
     * cancelling, and cancelling an already cancelled task has no effect.
     */
    private ScheduledFuture<?> positionTask;
    private final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            if (playbackState != null) {

                long position = playbackState.getPosition();

                // The stored position is only accurate at getLastPositionUpdateTime. While
                // playing, the time elapsed since then, scaled by playback speed, is added.
                // Example: position 30000 ms, updated 2500 ms ago, speed 1.0 gives 32500 ms, shown
                // as 00:32.
                if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
                    int timeDelta = (int) (SystemClock.elapsedRealtime() -
                            playbackState.getLastPositionUpdateTime());
                    position += (timeDelta * playbackState.getPlaybackSpeed());
                }

                // The null checks cover a tick arriving after the views have been unbound.
                if (seekBar != null) {
                    seekBar.setValue(position);
                }
                if (tvStartTime != null) {
                    // formatElapsedTime takes seconds, hence the division by 1000.
                    tvStartTime.setText(DateUtils.formatElapsedTime(position / 1000));
                }
            }
        }
    };
    private PlayPauseDrawable playPauseDrawable;
    private AnimatorSet fabAnimator;
    /**
     * Receives PlaybackManager events. Metadata changes refresh the track display and queue
     * changes re-evaluate the shuffle icon; index and empty-queue events are ignored.
     */
    private final PlaybackManager.Callback playbackCallback = new PlaybackManager.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            MusicPlaybackControlsFragment.this.onMetadataChanged(metadata);
        }

        @Override
        public void onIndexChanged(int index) {

        }

        @Override
        public void onQueueEmpty() {
        }

        @Override
        public void onQueueUpdated(String queueTitle, List<MediaMetadataCompat> newQueue) {
            MusicPlaybackControlsFragment.this.updateShuffleIcon();
        }
    };
    /**
     * Repaints the repeat button whenever PlaybackManager reports a new repeat mode.
     */
    private PlaybackManager.RepeatModeListener repeatModeCallback = new PlaybackManager.RepeatModeListener() {
        @Override
        public void onRepeatModeChanged(int repeatMode) {
            MusicPlaybackControlsFragment.this.updateRepeatIcon(repeatMode);
        }
    };

    public MusicPlaybackControlsFragment() {
        // Required empty public constructor
    }

    /**
     * Gets the resource id of layout for this fragment.
     *
     * @return the resource id of layout
     */
    @Override
    protected int getLayoutId() {
        return R.layout.layout_music_playback_controls;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The FAB shows one PlayPauseDrawable whose own animator morphs between play and pause.
        // onPlaybackStateChanged compares its isPlaying with the session state to decide whether
        // to animate.
        playPauseDrawable = new PlayPauseDrawable(getContext());
        fabPlayPause.setImageDrawable(playPauseDrawable);
        tvSubtitle.setTextColor(com.afollestad.appthemeengine.d_2.a(Color.WHITE, 0.9f));

        progressWheel.setBarColor(Color.WHITE);
        progressWheel.setVisibility(View.GONE);

        // The slider reports a position in milliseconds, the same unit as seekTo and as the
        // duration set in onMetadataChanged.
        seekBar.setSliderListener(new Slider.SliderListener() {
            @Override
            public void onStartTrackingTouch(int hue) {
                tvStartTime.setText(DateUtils.formatElapsedTime(hue / 1000));
                // Ticks stop during the drag so the ticker does not move the thumb away from the
                // finger.
                cancelPositionUpdates();
            }

            @Override
            public void onStopTrackingTouch(int hue) {
                tvStartTime.setText(DateUtils.formatElapsedTime(hue / 1000));
                // The seek is sent only on release, and ticking then resumes from the new
                // position.
                MediaControllerCompat.getMediaController(getActivity()).getTransportControls().seekTo(hue);
                schedulePositionUpdates();
            }

        });

        // Selecting the title is what lets a TextView with marquee ellipsizing scroll.
        tvTitle.setSelected(true);
    }

    @Override
    protected MediaListener createListener() {
        // The base class receives this fragment as its MediaListener, so the state and metadata
        // callbacks here get session changes.
        return this;
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in connectMediaController. Without this, the
        // PlaybackManager singleton would keep calling into a destroyed fragment.
        PlaybackManager.getInstance().removeListener(playbackCallback);
        PlaybackManager.getInstance().repeatListeners.remove(repeatModeCallback);
        cancelPositionUpdates();
        // The task is cancelled before the scheduler shuts down, so no tick stays scheduled.
        // removeCallbacks then drops any positionUpdater already posted but not yet run.
        scheduler.shutdown();
        handler.removeCallbacks(positionUpdater);
        super.onDestroy();
    }

    @Override
    public void connectMediaController() {
        super.connectMediaController();

        // Registers the listeners that onDestroy removes. It then paints the shuffle and repeat
        // buttons and the titles from PlaybackManager's current values, because the listeners only
        // report later changes.
        PlaybackManager.getInstance().addListener(playbackCallback);
        PlaybackManager.getInstance().repeatListeners.add(repeatModeCallback);
        updateShuffleIcon();
        updateRepeatIcon(PlaybackManager.getInstance().repeatMode);

        MediaMetadataCompat metadata = PlaybackManager.getInstance().getCurrentTrack();
        if (metadata != null) {
            tvTitle.setText(metadata.getDescription().getTitle());
            tvSubtitle.setText(metadata.getDescription().getSubtitle());
        }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
        Timber.e("onPlaybackStateChanged " + state.getState());

        // Cached for positionUpdater and onClickPrevButton.
        this.playbackState = state;

        // Every state first resets to a visible FAB and a hidden wheel; only the buffering and
        // error case below reverses that.
        progressWheel.setVisibility(View.GONE);
        fabPlayPause.show();

        switch (state.getState()) {
            // Buffering and error both show the spinner in place of the FAB and freeze the
            // position. The early return skips any play/pause animation.
            case PlaybackStateCompat.STATE_BUFFERING:
            case PlaybackStateCompat.STATE_ERROR:
                progressWheel.setVisibility(View.VISIBLE);
                mEqualizerView.stopBars();
                fabPlayPause.hide();
                cancelPositionUpdates();
                return;
            case PlaybackStateCompat.STATE_PLAYING:
                schedulePositionUpdates();
                vCircleArtwork.startRotation();
                mEqualizerView.animateBars();

                // The drawable animates only when it disagrees with the new state, so repeated
                // PLAYING updates do not flip it back and forth.
                if (!playPauseDrawable.isPlaying()) {
                    startPlayPauseAnimation();
                }
                break;
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                cancelPositionUpdates();
                mEqualizerView.stopBars();
                vCircleArtwork.stopRotation();

                if (playPauseDrawable.isPlaying()) {
                    startPlayPauseAnimation();
                }
                break;
            default:
                // Other states change nothing beyond the reset above.
                Timber.d("Unhandled state " + state.getState());
        }
    }

    private void startPlayPauseAnimation() {
        // A running animation is left to finish and this call is dropped. A finished one is
        // cancelled and replaced with a fresh set wrapping the drawable's current animator.
        if (fabAnimator != null) {
            if (fabAnimator.isRunning()) return;

            fabAnimator.cancel();
        }

        fabAnimator = new AnimatorSet();

        Animator animator = playPauseDrawable.getAnimator();

        fabAnimator.setInterpolator(new DecelerateInterpolator());
        fabAnimator.setDuration(200);
        fabAnimator.playTogether(animator);
        fabAnimator.start();
    }

    private void schedulePositionUpdates() {
        // Cancelling first keeps at most one ticker alive when play is pressed or reported several
        // times.
        cancelPositionUpdates();
        // After onDestroy has shut the scheduler down, scheduling would throw
        // RejectedExecutionException, so nothing is scheduled.
        if (!scheduler.isShutdown()) {
            positionTask = scheduler.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            // The scheduler thread only forwards to the handler; the updater
                            // itself runs on the handler's thread.
                            handler.post(positionUpdater);
                        }
                    }, PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    private void cancelPositionUpdates() {
        if (positionTask != null) {
            // Passing false lets a tick that is already running finish. That tick only posts to
            // the handler, and onDestroy clears the handler separately.
            positionTask.cancel(false);
        }
    }

    @OnClick(R.id.btn_play_pause)
    public void onClickFabPlayPause() {
        // Reads the state from the controller rather than the cached playbackState. If there is no
        // state yet, the tap is ignored.
        PlaybackStateCompat state = MediaControllerCompat.getMediaController(getActivity()).getPlaybackState();
        if (state == null) {
            return;
        }

        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(getActivity()).getTransportControls();

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_PLAYING:
            // A tap while buffering also pauses.
            case PlaybackStateCompat.STATE_BUFFERING:
                controls.pause();
                cancelPositionUpdates();
                break;
            case PlaybackStateCompat.STATE_PAUSED:
                controls.play();
                schedulePositionUpdates();
                break;
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
                // From a stopped or idle session, the current PlaybackManager track is restarted
                // by its media id. With no current track the tap does nothing.
                MediaMetadataCompat currentTrack = PlaybackManager.getInstance().getCurrentTrack();
                if (currentTrack != null) {
                    controls.playFromMediaId(currentTrack.getDescription().getMediaId(), null);
                    schedulePositionUpdates();
                }
                break;
            default:
                Timber.d("onClick playPauseButton with state " + state.getState());
        }
    }

    @OnClick(R.id.btn_prev)
    public void onClickPrevButton() {
        if (playbackState == null) {
            return;
        }
        long currentPosition = playbackState.getPosition();

        // Same extrapolation as positionUpdater, but applied in every state except paused.
        if (playbackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
            int timeDelta = (int) (SystemClock.elapsedRealtime() -
                    playbackState.getLastPositionUpdateTime());
            currentPosition += (timeDelta * playbackState.getPlaybackSpeed());
        }

        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(getActivity()).getTransportControls();

        // Pick the control based on the current playback position.
        if (currentPosition <= PREVIOUS_PLAYBACK_WINDOW && currentPosition > 1000L) {
            // Within (1000 ms, 10000 ms] the track is rewound rather than left. Example: at 5000
            // ms this rewinds; at 500 ms or 15000 ms it skips to the previous track.
            controls.rewind();
        } else {
            controls.skipToPrevious();
        }
    }

    @OnClick(R.id.btn_next)
    public void onClickNextButton() {
        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(getActivity()).getTransportControls();
        controls.skipToNext();
    }

    @OnClick(R.id.btn_shuffle)
    public void onClickShuffleButton() {
        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(getActivity()).getTransportControls();
        // Shuffle and repeat are toggled in the session by custom action name. The icons update
        // only when PlaybackManager reports the resulting queue or repeat-mode change.
        controls.sendCustomAction("toogle_shuffle_mode_action", null);
    }

    @OnClick(R.id.btn_repeat)
    public void onClickRepeatButton() {
        MediaControllerCompat.TransportControls controls = MediaControllerCompat.getMediaController(getActivity()).getTransportControls();
        controls.sendCustomAction("toogle_repeat_mode_action", null);
    }

    @OnClick(R.id.btn_lyric_toggle)
    public void onClickedToggleLyricButton() {
        if (lyricToggleListener != null) {
            lyricToggleListener.onLyricToggle();
        }
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
        // A null metadata leaves the current display unchanged.
        if (metadata == null) {
            return;
        }
        // These keys are the string values of MediaMetadataCompat's ALBUM_ART_URI and DURATION
        // constants.
        String artUrl = metadata.getString("android.media.metadata.ALBUM_ART_URI");
        vCircleArtwork.setCoverURL(artUrl);
        tvTitle.setText(metadata.getDescription().getTitle());
        tvSubtitle.setText(metadata.getDescription().getSubtitle());

        // Duration is in milliseconds. For example, 215000 sets the slider max to 215000 and shows
        // 03:35. getLong returns 0 when the key is absent.
        long duration = metadata.getLong("android.media.metadata.DURATION");
        seekBar.setMaxValue((int) duration);
        tvEndTime.setText(DateUtils.formatElapsedTime(duration / 1000));
    }

    private void updateShuffleIcon() {
        Drawable shuffleIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_shuffle_white_24dp, null);
        // Shuffle counts as on whenever PlaybackManager holds a tempQueue. In that case the same
        // icon is tinted from the theme helper instead of white.
        boolean isShuffle = PlaybackManager.getInstance().tempQueue != null;
        if (isShuffle) {
            Drawable drawable = shuffleIcon;
            DrawableCompat.setTint(drawable, com.afollestad.appthemeengine.e_2.d(getActivity()));
            btnShuffle.setImageDrawable(drawable);
        } else {
            Drawable drawable = shuffleIcon;
            DrawableCompat.setTint(drawable, Color.WHITE);
            btnShuffle.setImageDrawable(drawable);
        }
    }

    private void updateRepeatIcon(int repeatMode) {
        Drawable repeatIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_repeat_white_24dp, null);
        Drawable drawable;
        // Mode 0 shows the white repeat icon and mode 1 the same icon tinted. Mode 2 shows the
        // tinted repeat-one icon, and any other value the untinted repeat icon.
        switch (repeatMode) {
            case 0:
                drawable = repeatIcon;
                DrawableCompat.setTint(drawable, Color.WHITE);
                btnRepeatMode.setImageDrawable(drawable);
                break;
            case 1:
                drawable = repeatIcon;
                DrawableCompat.setTint(drawable, com.afollestad.appthemeengine.e_2.d(getActivity()));
                btnRepeatMode.setImageDrawable(drawable);
                break;
            case 2:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_repeat_one_black_24dp, null);
                DrawableCompat.setTint(drawable, com.afollestad.appthemeengine.e_2.d(getActivity()));
                btnRepeatMode.setImageDrawable(drawable);
                break;
            default:
                btnRepeatMode.setImageDrawable(repeatIcon);
                break;
        }
    }

    /**
     * Callback for the lyric button; the fragment only forwards the tap to it.
     */
    interface LyricToggleListener {
        void onLyricToggle();
    }
}
