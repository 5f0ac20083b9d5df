/*
 * Runs the app's media browser service. It owns the media session, links the shared
 * PlaybackManager queue to a PlaybackLauncher that drives local playback, and shows the
 * notification through MediaNotificationManager. Queue events are pushed into the session as
 * metadata and queue items, with album art added later by Glide, and are also broadcast to other
 * apps. The notification starts when playback starts. When playback stops, or when a start command
 * arrives, a 30-second delayed stop is armed. onDestroy stops playback, frees the equalizer
 * effects and releases the session.
 */
package com.pelnetor.cloud.player.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserServiceCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.equalizer.EqualizerHelper;
import com.pelnetor.cloud.player.equalizer.LocalPlayback;
import com.pelnetor.cloud.player.equalizer.PlaybackLauncher;
import com.pelnetor.cloud.player.equalizer.PlaybackManager;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.melocloud.free.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class MusicService extends MediaBrowserServiceCompat implements PlaybackLauncher.PlaybackCallback {

    /**
     * Holds only a weak reference, so a pending stop message does not keep a destroyed service
     * reachable.
     */
    private final DelayedStopHandler delayedStopHandler = new DelayedStopHandler(this);
    private MediaSessionCompat mediaSession;
    /**
     * Holds the PlaybackLauncher. The shared queue object is PlaybackManager.getInstance().
     */
    private PlaybackLauncher playbackManager;
    private MediaNotificationManager notificationManager;

    /**
     * Added to the shared PlaybackManager in onCreate and removed in onDestroy. It turns queue
     * events into session updates and broadcasts.
     */
    private PlaybackManager.Callback queueListener = new PlaybackManager.Callback() {

        @Override
        public void onMetadataChanged(final MediaMetadataCompat metadata) {
            if (mediaSession != null) {
                // Text metadata is published at once, so clients update before the art download
                // finishes.
                mediaSession.setMetadata(metadata);
            }

            Glide.with(MusicService.this).load(metadata.getDescription().getIconUri()).asBitmap().into(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                    Bitmap bitmap = (Bitmap) resource;
                    MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder(metadata);

                    // copyBitmap gives a separate immutable bitmap. On OutOfMemoryError it returns
                    // null, and null is then stored under the album-art key.
                    builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, copyBitmap(bitmap));
                    // A later track's announcement may have come in meanwhile: only the current
                    // track's art is published.
                    MediaMetadataCompat current = PlaybackManager.getInstance().getCurrentTrack();
                    if (mediaSession != null && current != null
                            && TextUtils.equals(current.getDescription().getMediaId(), metadata.getDescription().getMediaId())) {
                        mediaSession.setMetadata(builder.build());
                    }
                }
            });

            broadcastPlaybackChange(true);
        }

        @Override
        public void onQueueUpdated(String queueTitle, List<MediaMetadataCompat> newQueue) {
            if (mediaSession == null) {
                return;
            }

            // Each track becomes a queue item whose id is its position
            List<MediaSessionCompat.QueueItem> queue = new ArrayList<>();
            // Ids count from 0 in queue order: a three-track queue gets ids 0, 1 and 2.
            int id = 0;
            for (MediaMetadataCompat track : newQueue) {
                MediaMetadataCompat copy = new MediaMetadataCompat.Builder(track).build();
                queue.add(new MediaSessionCompat.QueueItem(copy.getDescription(), id));
                id++;
            }
            mediaSession.setQueue(queue);
            mediaSession.setQueueTitle(queueTitle);

            // An empty queue stops playback after the session has been given the empty list.
            if (newQueue == null || newQueue.size() == 0) {
                playbackManager.handleStopRequest(null);
            }
        }

        @Override
        public void onIndexChanged(int index) {
        }

        @Override
        public void onQueueEmpty() {
            // An empty queue reaches clients as an error playback state carrying this message.
            playbackManager.updatePlaybackState(getString(R.string.error_no_metadata));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        Resources resources = getResources();
        PlaybackManager.Callback callback = queueListener;

        // The first service instance creates the singleton and restores the saved state. Later
        // instances only add their listener to the existing one.
        if (PlaybackManager.instance == null) {
            PlaybackManager playbackManager = new PlaybackManager(resources, callback);
            PlaybackManager.instance = playbackManager;

            // Restore the saved queues and positions
            List<MusicMetadata> items = MusicMetadataPlaylist.getPlayingQueuePlaylist().getItems();
            if (items != null) {
                // The playing queue is restored whenever items exist. The temporary queue is
                // restored only when it holds at least one item.
                playbackManager.queue = MediaMetadataConverter.musicMetadataToMediaMetadata(items);
            }
            List<MusicMetadata> tempItems = MusicMetadataPlaylist.getTempPlayingQueuePlaylist().getItems();
            if (tempItems != null && tempItems.size() > 0) {
                playbackManager.tempQueue = MediaMetadataConverter.musicMetadataToMediaMetadata(tempItems);
            }
            // -1, no repeat and "" are the values used when nothing was saved.
            playbackManager.currentIndex = PreferenceStore.getInt2("mCurrentIndex", -1);
            playbackManager.nextIndex = PreferenceStore.getInt2("mNextIndex", -1);
            playbackManager.repeatMode = PreferenceStore.getInt2("mRepeatMode", PlaybackManager.REPEAT_MODE_NONE);
            playbackManager.playingFromTitle = PreferenceStore.getString2("playingFromTitle", "");
            playbackManager.playingFromType = PreferenceStore.getString2("playingFromType", "");
            // mediaSession is still null at this point, so queueListener's null checks skip any
            // session update this call triggers.
            playbackManager.setCurrentIndex(playbackManager.currentIndex, true);
        } else {
            PlaybackManager.instance.addListener(callback);
        }

        PlaybackManager manager = PlaybackManager.getInstance();
        // Each service makes a new launcher that wraps the shared queue and a fresh LocalPlayback.
        // Its sessionCallback handles the session's transport commands.
        playbackManager = new PlaybackLauncher(this, getResources(), manager, new LocalPlayback(this));

        // Start a new MediaSession
        mediaSession = new MediaSessionCompat(this, "MusicService");
        // Publishing the token lets browser clients connect, and lets MediaNotificationManager
        // fetch it through getSessionToken.
        setSessionToken(mediaSession.getSessionToken());
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(playbackManager.sessionCallback);

        // Intent that opens the library activity
        Context context = getApplicationContext();
        Intent intent = new Intent(context, MusicLibraryActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 99, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Lets system UI open the library activity from the session.
        mediaSession.setSessionActivity(pi);

        // Publishes an initial playback state with no error text, unlike onQueueEmpty, which
        // passes an error message.
        playbackManager.updatePlaybackState(null);
        // The restored track was announced before the session existed
        mediaSession.setMetadata(manager.getCurrentTrack());

        try {
            // Created last, after setSessionToken, because its constructor reads the token to
            // build its controller.
            notificationManager = new MediaNotificationManager(this);
        } catch (RemoteException e) {
            // A RemoteException is rethrown as an unchecked exception, which aborts service
            // creation.
            throw new IllegalStateException("Could not buildFromMusicMetadata a MediaNotificationManager", e);
        }
    }

    @Override
    public void onDestroy() {
        Timber.e("onDestroyed");

        // Sends -1 when there is no playback or no current player.
        int audioSessionId = playbackManager.playback != null && playbackManager.playback.getCurrentPlayer() != null
                ? playbackManager.playback.getCurrentPlayer().getAudioSessionId() : -1;

        // Tells audio effect apps to release their control of this audio session.
        Intent audioEffectsIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(audioEffectsIntent);

        // Playback is stopped before the primary and secondary equalizer effects are released.
        playbackManager.handleStopRequest(null);
        EqualizerHelper equalizerHelper = playbackManager.audioSessions;
        if (equalizerHelper.primary != null) {
            equalizerHelper.primary.release();
        }
        if (equalizerHelper.secondary != null) {
            equalizerHelper.secondary.release();
        }
        notificationManager.stopNotification();

        // Free everything up and release the service
        PlaybackManager.getInstance().removeListener(queueListener);
        mediaSession.release();
    }

    @Override
    public int onStartCommand(Intent startIntent, int flags, int startId) {
        if (startIntent != null) {
            String action = startIntent.getAction();
            String command = startIntent.getStringExtra("CMD_NAME");

            // CMD_PAUSE is the only ACTION_CMD command acted on.
            if ("com.pelnetor.android.melocloud.ACTION_CMD".equals(action)) {
                if ("CMD_PAUSE".equals(command)) {
                    playbackManager.handlePauseRequest();
                }
            } else {
                // Try to handle the intent as a media button event wrapped by MediaButtonReceiver
                MediaButtonReceiver.handleIntent(mediaSession, startIntent);
            }
        }

        // Reset the delay handler to enqueue a message to stop the service if nothing is playing
        delayedStopHandler.removeCallbacksAndMessages(null);
        // Message 0 is the stop request. Removing earlier messages first means only the latest
        // timer counts, and 30,000 ms later DelayedStopHandler stops the service unless playback
        // is running.
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);
        // START_STICKY asks the system to recreate the service after it is killed, with a null
        // intent, which the null check above handles.
        return START_STICKY;
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        Timber.d("OnGetRoot: clientPackageName=" + clientPackageName, "; clientUid=" + clientUid + " ; rootHints=", rootHints);

        // Every client gets a root named after the app, with no extras.
        return new BrowserRoot(getString(R.string.app_name), null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowserCompat.MediaItem>> result) {
        // Any parent id gets an empty list.
        result.sendResult(new ArrayList<MediaBrowserCompat.MediaItem>());
    }

    @Override
    public void onPrepare() {
        // The session is activated before playback so it can receive media buttons and transport
        // commands.
        if (!mediaSession.isActive()) {
            mediaSession.setActive(true);
        }

        delayedStopHandler.removeCallbacksAndMessages(null);
        // Cancels any pending stop and starts the service, so it keeps running when clients
        // unbind.
        startService(new Intent(getApplicationContext(), MusicService.class));
    }

    @Override
    public void onPlaybackStarted() {
        notificationManager.startNotification();
    }

    @Override
    public void onPlaybackStopped() {
        // Reset the delay handler to enqueue a message to stop the service if nothing is playing
        delayedStopHandler.removeCallbacksAndMessages(null);
        delayedStopHandler.sendEmptyMessageDelayed(0, 30000L);
        // Drops foreground status and removes the notification. The service itself stays until the
        // delayed stop fires.
        stopForeground(true);
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat newState) {
        mediaSession.setPlaybackState(newState);
        // false marks a change in play state rather than a new track.
        broadcastPlaybackChange(false);
    }

    /**
     * Returns an immutable copy of the bitmap, or null when there is not enough memory.
     */
    private static Bitmap copyBitmap(Bitmap src) {
        Bitmap.Config config = src.getConfig();

        if (config == null) {
            // getConfig can return null, and RGB_565 is used in that case. That config has no
            // alpha channel.
            config = Bitmap.Config.RGB_565;
        }

        try {
            return src.copy(config, false);
        } catch (OutOfMemoryError ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Broadcasts the current track and play state to other apps.
     */
    public void broadcastPlaybackChange(boolean updateTrack) {
        // Nothing is broadcast unless there is a current track, a launcher, and a track loaded in
        // playback.
        if (PlaybackManager.getInstance().getCurrentTrack() == null
                || playbackManager == null
                || !playbackManager.playback.hasCurrentTrack()) {
            return;
        }

        Intent intent = new Intent();
        if (updateTrack) {
            // metachanged is used for a new track and playstatechanged for a play/pause change.
            // Both carry the same extras.
            intent.setAction("com.android.music.metachanged");
        } else {
            intent.setAction("com.android.music.playstatechanged");
        }

        Bundle bundle = new Bundle();
        MediaMetadataCompat description = PlaybackManager.getInstance().getCurrentTrack();
        bundle.putString("track", description.getDescription().getTitle().toString());
        bundle.putString("artist", description.getDescription().getSubtitle().toString());
        bundle.putString("album", description.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        bundle.putLong("duration", description.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // Position and playing flag are read live from playback when the broadcast is sent.
        bundle.putLong("position", playbackManager.playback.getCurrentStreamPosition());
        bundle.putBoolean("playing", playbackManager.playback.isPlaying());
        bundle.putString("scrobbling_source", "com.pelnetor.melocloud.free");
        intent.putExtras(bundle);

        sendBroadcast(intent);
    }

    /**
     * A simple handler that stops the service if playback is not active (playing)
     */
    private static final class DelayedStopHandler extends Handler {
        private final WeakReference<MusicService> serviceRef;

        private DelayedStopHandler(MusicService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {

            MusicService service = serviceRef.get();

            // Does nothing if the service is gone or has no playback. If a track is playing the
            // stop is skipped, and no new stop message is queued.
            if (service != null && service.playbackManager.playback != null) {

                if (service.playbackManager.playback.isPlaying()) {
                    Timber.d("Ignoring delayed stop since the media player is in use.");

                    return;
                }

                Timber.d("Stopping service with delay handler.");

                service.stopSelf();
            }
        }
    }

}
