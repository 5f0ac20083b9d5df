/*
 * A compact playback bar that shows the current track's title, artist, artwork and progress, and
 * turns play/pause taps into media controller commands. Metadata and playback-state callbacks
 * arrive through the MediaListener this fragment supplies. The state callback swaps the play
 * button for a spinner while buffering, animates the play/pause icon and starts progress polling.
 * Polling runs every second on a single background thread, which only posts updateProgressRunnable
 * to the handler; that runnable extrapolates the position from lastPlaybackState. onDestroy
 * cancels the task and shuts the executor down.
 */
package com.pelnetor.cloud.player.ui.fragment.player;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.appthemeengine.d_2;
import com.afollestad.appthemeengine.e_2;
import com.bumptech.glide.Glide;
import com.pnikosis.materialishprogress.ProgressWheel;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.ui.activity.EqualizerActivity;
import com.pelnetor.cloud.player.ui.customview.FocusedTextView;
import com.pelnetor.cloud.player.ui.customview.PlayPauseDrawable;
import com.pelnetor.cloud.player.ui.customview.SquaredImageView;
import com.pelnetor.cloud.player.ui.fragment.BaseMediaFragment;
import com.pelnetor.melocloud.free.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import logging.log.Logger;
import me.zhanghai.android.materialprogressbar.HorizontalProgressDrawable;

public class MiniPlaybackControlFragment extends BaseMediaFragment implements BaseMediaFragment.MediaListener {

    @BindView(R.id.btn_play_pause) ImageButton btnPlayPause;
    @BindView(R.id.tv_track_name) public FocusedTextView tvTrackName;
    @BindView(R.id.tv_artist_name) TextView tvArtistName;
    @BindView(R.id.iv_arrow_up) ImageView ivArrowUp;
    @BindView(R.id.iv_artwork) SquaredImageView ivArtwork;
    @BindView(R.id.layout_mini_music_playback) public FrameLayout rootView;
    @BindView(R.id.horizontal_progress) ProgressBar progressBar;
    @BindView(R.id.btn_equalizer) ImageButton btnEqualizer;
    @BindView(R.id.progress_wheel) ProgressWheel progressWheel;

    /**
     * Kept so that a new icon animation can cancel one that is still running.
     */
    private AnimatorSet animatorSet;
    private PlayPauseDrawable playPauseDrawable;
    /**
     * The latest state from onPlaybackStateChanged. The progress runnable reads it and does
     * nothing while it is null.
     */
    private PlaybackStateCompat lastPlaybackState;

    /**
     * Created with the fragment, so posted progress updates run on that thread and can touch
     * views, unlike work on the executor thread.
     */
    private final Handler handler = new Handler();
    private final Runnable updateProgressRunnable = new Runnable() {
        @Override
        public final void run() {
            if (lastPlaybackState != null) {
                long currentPosition = lastPlaybackState.getPosition();
                // Only STATE_PAUSED keeps the reported position as is; every other state is
                // projected forward. For example, a state at 30000 ms that was updated 2000 ms ago
                // at speed 1.0 gives 32000.
                if (lastPlaybackState.getState() != PlaybackStateCompat.STATE_PAUSED) {
                    // Calculate the elapsed time between the last position update and now and ensure
                    // that the progress is kept in sync.
                    long timeDelta = SystemClock.elapsedRealtime() -
                            lastPlaybackState.getLastPositionUpdateTime();
                    currentPosition += (int) timeDelta * lastPlaybackState.getPlaybackSpeed();
                }
                // The bar is null-checked because polling lasts until onDestroy and a tick may run
                // when no bound view is set.
                if (progressBar != null) progressBar.setProgress((int) currentPosition);
            }
        }
    };

    private final ScheduledExecutorService scheduledExecutor = Executors
            .newSingleThreadScheduledExecutor();

    /**
     * Handle of the current polling schedule, kept so that a restart or onDestroy can cancel it.
     */
    private ScheduledFuture<?> progressTask;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //tint progress drawable
        HorizontalProgressDrawable indeterminateDrawable = new HorizontalProgressDrawable(getContext());
        // Tints the progress drawable with the colour from e_2.d and drops its background and
        // intrinsic padding.
        indeterminateDrawable.setTint(e_2.d(getContext()));
        indeterminateDrawable.setShowBackground(false);
        indeterminateDrawable.setUseIntrinsicPadding(false);
        progressBar.setProgressDrawable(indeterminateDrawable);

        // The spinner stays hidden until a buffering state arrives.
        progressWheel.setVisibility(View.GONE);

        rootView.setBackgroundColor(Color.TRANSPARENT);

        Drawable arrowUpDrawable =
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_keyboard_arrow_up_black_24dp, null);

        Drawable equalizerDrawable =
                ResourcesCompat.getDrawable(getResources(), R.drawable.ic_tune_black_24dp, null);

        // Both branches set the same six items; only the colour differs.
        if (d_2.a(e_2.a((Context) getActivity()))) {
            // Black is used when d_2.a is true for the value from e_2.a; white is used otherwise.
            playPauseDrawable = new PlayPauseDrawable(getContext(), Color.BLACK);
            DrawableCompat.setTint(arrowUpDrawable, Color.BLACK);
            DrawableCompat.setTint(equalizerDrawable, Color.BLACK);
            progressWheel.setBarColor(Color.BLACK);
            tvTrackName.setTextColor(Color.BLACK);
            tvArtistName.setTextColor(Color.BLACK);
        } else {
            playPauseDrawable = new PlayPauseDrawable(getContext(), Color.WHITE);
            DrawableCompat.setTint(arrowUpDrawable, Color.WHITE);
            DrawableCompat.setTint(equalizerDrawable, Color.WHITE);
            progressWheel.setBarColor(Color.WHITE);
            tvTrackName.setTextColor(Color.WHITE);
            tvArtistName.setTextColor(Color.WHITE);
        }

        ivArrowUp.setImageDrawable(arrowUpDrawable);
        btnPlayPause.setImageDrawable(playPauseDrawable);
        btnEqualizer.setImageDrawable(equalizerDrawable);

        // Marquee scrolling of the title runs only while the view is selected, hence
        // setSelected(true) alongside the marquee ellipsize.
        tvTrackName.setSelected(true);
        tvTrackName.setEllipsize(TextUtils.TruncateAt.MARQUEE);

    }

    /**
     * Fills the text, the progress range and the artwork from metadata, which must not be null.
     */
    public final void updateMetadata(MediaMetadataCompat metadata) {

        tvTrackName.setText(metadata.getDescription().getTitle());
        tvArtistName.setText(metadata.getDescription().getSubtitle());

        long duration = metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);

        // The duration in ms, narrowed to int, is both the maximum and the secondary progress, so
        // for a 215000 ms track the secondary layer spans the whole bar.
        progressBar.setMax((int) duration);
        progressBar.setSecondaryProgress((int) duration);

        Glide.with(this)
                .load(metadata.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI))
                .centerCrop()
                .crossFade()
                .placeholder(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .error(R.drawable.img_artwork_place_holder_album_song_dark_theme)
                .into(ivArtwork);
    }

    @OnClick(R.id.btn_equalizer)
    public void onClickEqualizer() {
        startActivity(new Intent(getContext(), EqualizerActivity.class));
    }

    @Override
    public final void onMetadataChanged(MediaMetadataCompat metadata) {
        if (metadata == null) return;

        updateMetadata(metadata);
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackStateCompat state) {
        // Stored before the switch so the next progress tick uses the new position, update time
        // and speed.
        lastPlaybackState = state;

        Logger.info("onPlaybackStateChanged" + state.getState());

        switch (state.getState()) {
            case PlaybackStateCompat.STATE_BUFFERING:
                // Buffering swaps the play/pause button for the spinner.
                btnPlayPause.setVisibility(View.GONE);
                progressWheel.setVisibility(View.VISIBLE);
                break;
            case PlaybackStateCompat.STATE_PAUSED:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_ERROR:
                progressWheel.setVisibility(View.GONE);
                // The paused and playing cases test isPlay in opposite ways, so the icon animates
                // only when that flag disagrees with the new kind of state. animatePlayPauseIcon
                // also shows the button again.
                if (!playPauseDrawable.isPlay) {
                    animatePlayPauseIcon();
                }
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                // Polling starts on every PLAYING state; startProgressPolling replaces any running
                // schedule, so repeated states do not stack tasks.
                startProgressPolling();
                btnPlayPause.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
                if (playPauseDrawable.isPlay) {
                    animatePlayPauseIcon();
                }
                break;
            default:
                btnPlayPause.setVisibility(View.VISIBLE);
                progressWheel.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the button, hides the spinner and runs the drawable's animator over 200 ms with
     * deceleration, after cancelling any earlier set.
     */
    private void animatePlayPauseIcon() {
        btnPlayPause.setVisibility(View.VISIBLE);
        progressWheel.setVisibility(View.GONE);
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        Animator drawableAnim = playPauseDrawable.createAnimator();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.playTogether(drawableAnim);
        animatorSet.start();
    }

    @OnClick(R.id.btn_play_pause)
    public void onClickButtonPlayPause() {

        // When there is no playback state, the tap does nothing.
        PlaybackStateCompat stateCompat = MediaControllerCompat.getMediaController(getActivity()).getPlaybackState();
        if (stateCompat != null) {

            final MediaControllerCompat.TransportControls controller =
                    MediaControllerCompat.getMediaController(getActivity()).getTransportControls();

            switch (stateCompat.getState()) {
                case PlaybackStateCompat.STATE_NONE:
                    // With nothing loaded, playback starts from PlaybackManager's current track by
                    // media id; if there is no current track, the tap is ignored.
                    MediaMetadataCompat currentTrack = PlaybackManager.getInstance().getCurrentTrack();
                    if (currentTrack != null) {
                        startProgressPolling();
                        controller.playFromMediaId(currentTrack.getDescription().getMediaId(), null);
                    }
                    break;
                case PlaybackStateCompat.STATE_STOPPED:
                case PlaybackStateCompat.STATE_PAUSED:
                    // Polling starts here as well as on the later PLAYING callback, so the bar
                    // begins moving from the tap.
                    startProgressPolling();
                    controller.play();
                    break;
                case PlaybackStateCompat.STATE_PLAYING:
                // Buffering counts as playing for this toggle, so a tap while loading pauses.
                case PlaybackStateCompat.STATE_BUFFERING:
                    controller.pause();
                    break;
                default:
                    Logger.info("onClick playPauseButton with state " + stateCompat.getState());
                    break;
            }
        }

    }

    private void startProgressPolling() {
        // Trigger a handler to update the progress every second...
        if (progressTask != null) {
            // cancel(false) lets a tick that is already running finish; only later ticks are
            // stopped.
            progressTask.cancel(false);
        }

        // After onDestroy has shut the executor down, scheduling would throw
        // RejectedExecutionException, so polling is skipped.
        if (!scheduledExecutor.isShutdown()) {
            // The first tick comes after 100 ms and then one every 1000 ms. The background thread
            // only posts the runnable and never touches views.
            progressTask = scheduledExecutor.scheduleAtFixedRate(new Runnable() {
                @Override
                public final void run() {
                    handler.post(updateProgressRunnable);
                }
            }, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Only the play/pause button's visibility changes; the rest of the bar stays as it is.
     */
    public final void setMiniPlayerVisible(boolean visible) {
        if (visible) {
            btnPlayPause.setVisibility(View.VISIBLE);
        } else {
            btnPlayPause.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Stops future ticks and shuts the executor so startProgressPolling schedules nothing
        // more, then removes any progress update already posted to the handler.
        if (progressTask != null) {
            progressTask.cancel(false);
        }
        scheduledExecutor.shutdown();
        handler.removeCallbacks(updateProgressRunnable);
        super.onDestroy();
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.layout_mini_music_playback;
    }

    @Override
    protected final MediaListener createListener() {
        return this;
    }
}
