/*
 * Base for screens that use the playback service and show the shared playing bar. onStart binds
 * and starts the service and registers local broadcast receivers that refresh the bar and call
 * subclass hooks. onStop unregisters them, and onDestroy unbinds. playbackService is non-null only
 * between the connection callbacks, so each use checks it first. The play helpers load the shared
 * PlaybackManager queue and then either commit it or jump to an index.
 */
package com.pelnetor.cloud.player.ui.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import butterknife.Bind;

import com.pelnetor.cloud.player.domain.model.MLocalTrack;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.mediaplayer.MusicPlaybackService;
import com.pelnetor.cloud.player.service.PlaybackManager;
import com.pelnetor.cloud.player.service.PlaybackSettings;
import com.pelnetor.cloud.player.ui.customview.PlayingBarLayout;
import com.pelnetor.cloud.player.util.TextFormatter;
import com.pelnetor.melocloud.free.R;

import java.util.List;

abstract public class BaseMusicServiceConnectionActivity extends AnalyticsTracker {

    private Intent serviceIntent;
    private boolean serviceBound;

    protected MusicPlaybackService playbackService;

    @Bind(R.id.playing_bar) @Nullable PlayingBarLayout playingBarLayout;

    /**
     * On each track update, the subclass refresh runs first. The bar is then hidden when nothing
     * is current, or shown with track info, progress and play state. The loading state is set only
     * while the service is connected, and only for tracks not converted from a local track.
     */
    private BroadcastReceiver playingTrackReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlayingInfo();

            if (playingBarLayout == null) {
                return;
            }

            if (PlaybackManager.getInstance().getCurrentTrack() == null) {
                playingBarLayout.setVisibility(View.GONE);
            } else {
                playingBarLayout.setVisibility(View.VISIBLE);
                playingBarLayout.setCurrentPlayingInfo(PlaybackManager.getInstance().getCurrentTrack());

                if (playbackService != null) {
                    playingBarLayout.setValueProgressBar(playbackService.getCurrentProgress());
                    playingBarLayout.setIsPlaying(playbackService.isPlaying());
                    if (PlaybackManager.getInstance().getCurrentTrack() != null && !PlaybackManager.getInstance().getCurrentTrack().isConvertedFromMLocalTrack) {
                        if (playbackService.isPreparing()) {
                            playingBarLayout.setLoading(true);
                        } else {
                            playingBarLayout.setLoading(false);
                        }
                    }
                }
            }
        }
    };

    private BroadcastReceiver playerPausedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlayingInfo();
        }
    };

    private BroadcastReceiver playerPreparedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlayingInfo();
        }
    };

    /**
     * Progress ticks are applied only while the bar is visible and the service is connected.
     */
    private BroadcastReceiver seekbarReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (playbackService == null) {
                return;
            }
            if (playingBarLayout != null && playingBarLayout.getVisibility() == View.VISIBLE) {
                int progress = playbackService.getCurrentProgress();
                playingBarLayout.setValueProgressBar(progress);
            }
        }
    };

    /**
     * A shuffle change refreshes the info and also reports a play-state change to the subclass.
     */
    private BroadcastReceiver shuffleModeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updatePlayingInfo();
            onPlayStateChanged();
        }
    };

    /**
     * Takes the service from the local binder before notifying the subclass; on disconnect the
     * field is cleared before the subclass hook runs.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name,
                IBinder iBinder) {
            playbackService = ((MusicPlaybackService.LocalBinder)iBinder).getService();
            BaseMusicServiceConnectionActivity.this.onServiceConnected(playbackService);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            playbackService = null;
            BaseMusicServiceConnectionActivity.this.onServiceDisconnected();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once here so that each onStart can reuse it.
        serviceIntent = new Intent(this, MusicPlaybackService.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Binding alone would stop the service when its last client unbinds; starting it as well
        // keeps it running past this screen.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        startService(serviceIntent);
        // Set on every start but cleared only in onDestroy, where the unbind happens.
        serviceBound = true;

        // Each receiver registered here is unregistered in onStop, so broadcasts reach this screen
        // only while it is started.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(playingTrackReceiver, new IntentFilter("EVENT_UPDATE_PLAYING_TRACK_INFO"));

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(seekbarReceiver, new IntentFilter("EVENT_UPDATE_SEEKBAR"));

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(shuffleModeReceiver, new IntentFilter("EVENT_UPDATE_SHUFFLE_MODE"));

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(playerPausedReceiver, new IntentFilter("BROADCAST_ACTION_ON_PLAYER_PAUSED"));

        LocalBroadcastManager.getInstance(this)
                .registerReceiver(playerPreparedReceiver, new IntentFilter("BROADCAST_MUSIC_PLAYER_PREPARED"));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeats the track receiver's refresh so the bar is correct on return even if broadcasts
        // arrived while the receivers were unregistered.
        updatePlayingInfo();

        if (PlaybackManager.getInstance().getCurrentTrack() == null) {
            if (playingBarLayout != null) {
                playingBarLayout.setVisibility(View.GONE);
            }
        } else if (playingBarLayout != null) {
            playingBarLayout.setVisibility(View.VISIBLE);
            playingBarLayout.setCurrentPlayingInfo(PlaybackManager.getInstance().getCurrentTrack());

            if (playbackService != null) {
                playingBarLayout.setValueProgressBar(playbackService.getCurrentProgress());
                playingBarLayout.setIsPlaying(playbackService.isPlaying());
                if (PlaybackManager.getInstance().getCurrentTrack() != null && !PlaybackManager.getInstance().getCurrentTrack().isConvertedFromMLocalTrack) {
                    if (playbackService.isPreparing()) {
                        playingBarLayout.setLoading(true);
                    } else {
                        playingBarLayout.setLoading(false);
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {

        LocalBroadcastManager.getInstance(this).unregisterReceiver(playingTrackReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(seekbarReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(shuffleModeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerPausedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(playerPreparedReceiver);

        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The flag keeps unbindService from running without a matching bind.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    abstract public void onServiceConnected(MusicPlaybackService service);

    abstract public void onServiceDisconnected();

    abstract public void onDataEmpty();

    abstract public void updatePlayingInfo();

    abstract public void onTrackChanged();

    abstract public void onPlayStateChanged();

    public final void playLocalTracks(List<MLocalTrack> allTracks, boolean playImmediate) {
        // Converts the local tracks to MTrack before playing them.
        playTracks(TextFormatter.toTracks(allTracks), playImmediate);
    }

    /**
     * Replaces the queue by clearing it, setting the tracks and setting the title. playImmediate
     * both shuffles the queue and is saved as the shuffle setting, so playLocalTracks(tracks,
     * false) keeps the given order and stores shuffle as off. The queue is committed only after
     * the setting is saved.
     */
    public final void playTracks(List<MTrack> allTracks, boolean playImmediate) {
        PlaybackManager.getInstance().clearQueue();
        PlaybackManager.getInstance().setQueue(allTracks);
        PlaybackManager.getInstance().queueTitle = getPlayingQueueTitle();
        if (playImmediate) {
            PlaybackManager.getInstance().shuffleQueue();
        }
        PlaybackSettings.getInstance().shuffleEnabled = playImmediate;
        PlaybackSettings.save();
        PlaybackManager.getInstance().commitQueue();
    }

    public String getPlayingQueueTitle() {
        return getString(R.string.playing_queue);
    }

    /**
     * Returns without acting when position has no track, when the service is not connected, or
     * when that track is already playing. A paused current track is played again. Otherwise this
     * moves the index, plays, and shows the bar with the chosen track.
     */
    public final void playTrackAt(int position) {
        MTrack selectedTrack = PlaybackManager.getInstance().getTrackAt(position);
        if (selectedTrack == null) {
            return;
        }
        if (playbackService == null) {
            return;
        }
        // Nothing to do when the selected track is already the one playing
        if (PlaybackManager.getInstance().getCurrentTrack() != null && PlaybackManager.getInstance().getCurrentTrack().id.equalsIgnoreCase(selectedTrack.id) && playbackService.isPlaying()) {
            return;
        }
        PlaybackManager.getInstance().currentIndex = position;
        playbackService.playCurrentTrack(false, true);
        updatePlayingInfo();
        if (playingBarLayout == null) {
            return;
        }
        playingBarLayout.setCurrentPlayingInfo(selectedTrack);
        playingBarLayout.setVisibility(View.VISIBLE);
    }
}
