/*
 * Runs background music playback as an Android service: one MediaPlayer streams the current track
 * of the shared PlaylistManager, driven by start intents queued on a dedicated audio-priority
 * thread and by local broadcasts caught by the registered receivers. playTrack selects a track,
 * sets the data source and calls prepareAsync; onPrepared then starts the player only if
 * playWhenPrepared was set, and onCompletion picks the next track from PlaybackOptions. The flags
 * preparing, prepared and playWhenPrepared are shared between these callbacks and togglePlayback.
 * Playback changes refresh the foreground notification, and a ProgressRunnable posted on the
 * main-thread handler drives the seek-bar broadcasts.
 */
package com.pelnetor.cloud.player.ui.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelnetor.cloud.player.util.StringUtils;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.domain.model.MTrack.ArtworkSize;
import com.pelnetor.cloud.player.ui.activity.MusicPlayerActivity;
import com.pelnetor.melocloud.free.R;

import java.io.IOException;
import java.util.Random;

public class MusicService
        extends Service
        implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener {
    private static final String TAG = MusicService.class.getSimpleName();
    private static final String WIFI_LOCK_TAG = TAG + "wifi_lock";
    private static final String PLAYER_THREAD_NAME = TAG + "player_thread";
    /**
     * Returned from each onBind call, so all bound clients share this one binder instance.
     */
    private ServiceBinder binder = new ServiceBinder(this);
    /**
     * Created along with the service object, so progress runnables run on the main thread's
     * looper; onDestroy sets it to null.
     */
    Handler handler = new Handler();
    /**
     * preparing is true from prepareAsync until onPrepared; prepared becomes true only in
     * onPrepared and is cleared by each playTrack; playWhenPrepared asks onPrepared to start
     * playback and is consumed there.
     */
    public boolean preparing = false;
    private boolean playWhenPrepared = false;
    private boolean prepared = false;

    /**
     * Each receiver holds the service, is registered in onCreate against one local broadcast
     * action, and is unregistered in onDestroy.
     */
    private BroadcastReceiver seekReceiver  = new SeekReceiver(this);
    private BroadcastReceiver updateReceiver = new UpdateReceiver(this);
    private BroadcastReceiver deletedReceiver = new DeletedReceiver(this);
    private BroadcastReceiver toggleReceiver = new ToggleReceiver(this);
    private BroadcastReceiver prevReceiver = new PrevReceiver(this);
    private BroadcastReceiver nextReceiver = new NextReceiver(this);
    NotificationHelper notificationHelper;
    private NotificationConfig notificationConfig;

    public PlaylistManager playlist;

    public MediaPlayer mediaPlayer;

    private WifiManager.WifiLock wifiLock;

    LocalBroadcastManager localBroadcastManager;

    Runnable progressRunnable = new ProgressRunnable(this);

    /**
     * One intent reused for every seek-bar broadcast; each send overwrites its MEDIA_POSITION
     * extra.
     */
    Intent seekBarUpdateIntent;

    private AudioManager audioManager;
    /**
     * playerHandler and commandHandler both use handlerThread's looper, so commands and the idle
     * timeout are handled one at a time on that thread.
     */
    private HandlerThread handlerThread;
    private Handler playerHandler;
    private Handler commandHandler;

    /**
     * Seeks only while playing, so a paused player ignores the request; the pending progress
     * update is dropped and rescheduled so the next one comes a second after the seek.
     */
    static void seekTo(MusicService service, int position) {
        if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
            service.handler.removeCallbacks(service.progressRunnable);
            service.mediaPlayer.seekTo(position);
            service.scheduleSeekBarUpdate();
        }
    }

    /**
     * Sends the position in milliseconds; nothing is sent while paused, while preparing, or after
     * the player has been released.
     */
    static void broadcastSeekBarPosition(MusicService service) {
        if (service.mediaPlayer != null && service.mediaPlayer.isPlaying()) {
            int currentPosition = service.mediaPlayer.getCurrentPosition();
            service.seekBarUpdateIntent.putExtra("MEDIA_POSITION", currentPosition);
            service.localBroadcastManager.sendBroadcast(service.seekBarUpdateIntent);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override public void onSeekComplete(MediaPlayer mp) {}

    /**
     * Listeners learn preparation has ended, then playback starts only if requested; playTrack
     * with smooth false leaves the track prepared and paused, so a later togglePlayback resumes it
     * in place.
     */
    @Override public void onPrepared(MediaPlayer mp) {
        Intent preparingStateIntent = new Intent("BROADCAST_PREPARING_STATE");
        preparingStateIntent.putExtra("BUNDLE_PREPARING_STATE", false);
        localBroadcastManager.sendBroadcast(preparingStateIntent);

        preparing = false;
        prepared = true;

        if (playWhenPrepared) {
            playWhenPrepared = false;
            mp.start();
        }
        updateNotification();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Releasing here is undone by the next playTrack, which acquires the lock again.
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        scheduleStopTimeout();
        // Branch order sets priority: repeatMode 2 replays the same position before shuffle is
        // checked, shuffle wins over repeatMode 1, and only without any of them does playback stop
        // after the last track.
        if (PlaybackOptions.get().repeatMode == 2) {
            playTrack(playlist.position, true);
        } else if (PlaybackOptions.get().shuffle) {
            // The remainder keeps the sign of nextInt, so abs maps it into 0..count-1; for nextInt
            // -7 and 5 tracks, -7 % 5 is -2, giving index 2.
            int random = new Random().nextInt() % playlist.getTrackCount();
            random = Math.abs(random);
            playlist.select(random);
            playTrack(playlist.position, true);
        } else if (PlaybackOptions.get().repeatMode == 1) {
            playlist.next();
            playTrack(playlist.position, true);
        } else if (!playlist.isLastTrack()) {
            playlist.next();
            playTrack(playlist.position, true);
        } else {
            // At the end of the list the player is paused, not stopped, and seek-bar updates stop.
            if(mediaPlayer != null)
                mediaPlayer.pause();
            handler.removeCallbacks(progressRunnable);
            Intent onPlayerPausedIntent = new Intent("BROADCAST_ACTION_ON_PLAYER_PAUSED");
            localBroadcastManager.sendBroadcast(onPlayerPausedIntent);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent){}

    /**
     * Only shows a toast; returning false makes MediaPlayer call onCompletion next, so an error
     * moves on as if the track had ended.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_UNKNOWN: {
                String error = "MEDIA ERROR UNKNOWN";
                Toast.makeText(this, error + " " + extra, Toast.LENGTH_SHORT).show();
                break;
            }
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED: {
                String error = "MEDIA ERROR SERVER DIED";
                Toast.makeText(this, error + " " + extra, Toast.LENGTH_SHORT).show();
                break;
            }
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK: {
                String error = "MEDIA ERROR NOT VALID FOR PROGRESSIVE PLAYBACK";
                Toast.makeText(this, error + " " + extra, Toast.LENGTH_SHORT).show();
                break;
            }
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return false;
    }

    /**
     * Both kinds of focus loss pause through togglePlayback, ducking drops the volume to 10
     * percent, and any other change restores full volume if still playing; regaining focus does
     * not resume a track paused by a loss.
     */
    @Override public void onAudioFocusChange(int focusChange) {
        d.a.a_2.b("OnAudioFocuschange:" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                if (isPlaying())
                    togglePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (isPlaying())
                    togglePlayback();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying())
                    mediaPlayer.setVolume(0.1f, 0.1f);
                break;
            default:
                if (isPlaying())
                    mediaPlayer.setVolume(1.0f, 1.0f);
                break;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // The intent extras ride along as message data; an action outside the cases leaves
            // what at 0, yet the message is still sent.
            Message message = commandHandler.obtainMessage();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                message.setData(bundle);
            }
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "sound_cloud_toggle_playback": {
                        // The toggle is resolved here from the current state: what 1 when playing,
                        // 2 otherwise.
                        if (isPlaying()) {
                            message.what = 1;
                        } else {
                            message.what = 2;
                        }
                        break;
                    }
                    case "sound_cloud_player_next": {
                        message.what = 3;
                        break;
                    }
                    case "sound_cloud_player_previous": {
                        message.what = 4;
                        break;
                    }
                    case "sound_cloud_player_clear": {
                        message.what = 9;
                        break;
                    }
                }
                scheduleStopTimeout();
                // Dropping queued commands first means actions arriving within 100 ms collapse to
                // the last one.
                commandHandler.removeCallbacksAndMessages(null);
                commandHandler.sendMessageDelayed(message, 100);
            }
        }
        // After the system kills and recreates the service it may call this with a null intent,
        // which the check above skips.
        return START_STICKY;
    }

    // Restarts the one-minute idle timeout on the player thread
    private void scheduleStopTimeout() {
        // Clears every pending message and callback on playerHandler, not just an earlier timeout,
        // before queuing what 7.
        playerHandler.removeCallbacksAndMessages(null);
        playerHandler.sendEmptyMessageDelayed(7, 60000);
    }

    @Override public void onCreate() {
        super.onCreate();

        localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

        // Each registration here is matched by an unregister in onDestroy.
        localBroadcastManager.registerReceiver(seekReceiver, new IntentFilter("BROADCAST_SEEK_TO"));
        localBroadcastManager.registerReceiver(nextReceiver, new IntentFilter("BROADCAST_SKIP_NEXT"));
        localBroadcastManager.registerReceiver(prevReceiver, new IntentFilter("BROADCAST_SKIP_PREV"));
        localBroadcastManager.registerReceiver(toggleReceiver, new IntentFilter("BROADCAST_TOGGLE_PLAYING_STATE"));
        localBroadcastManager.registerReceiver(deletedReceiver, new IntentFilter("BROADCAST_CURRENT_PLAYING_DELETED"));
        localBroadcastManager.registerReceiver(updateReceiver, new IntentFilter("BROADCAST_UPDATE_NOTIFICATION"));

        notificationConfig = new NotificationConfig();
        notificationConfig.smallIconResId = R.drawable.simple_sound_cloud_notification_icon;
        notificationConfig.backgroundResId = R.drawable.notification_icon_background;
        notificationConfig.smallIconResId = R.drawable.ic_notification;
        notificationConfig.activityClass = MusicPlayerActivity.class;

        // The helper lives in a static field, so a recreated service reuses it with its cached
        // builder and artwork id, only replacing its config.
        if (NotificationHelper.instance == null) {
            NotificationHelper.instance = new NotificationHelper(this);
        }
        notificationHelper = NotificationHelper.instance;
        notificationHelper.config = notificationConfig;

        seekBarUpdateIntent = new Intent("EVENT_UPDATE_SEEKBAR");


        WifiManager wifiManager = (WifiManager) getBaseContext().getSystemService(Context.WIFI_SERVICE);
        // Not reference counted, so repeated acquires in playTrack do not stack and a single
        // release frees the lock.
        wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, WIFI_LOCK_TAG);
        wifiLock.setReferenceCounted(false);

        mediaPlayer = new MediaPlayer();

        configurePlayer();

        // getLooper needs a started thread, so start must come before both handlers are built.
        handlerThread = new HandlerThread(PLAYER_THREAD_NAME, Process.THREAD_PRIORITY_AUDIO);
        handlerThread.start();

        playerHandler = new PlayerHandler(this, handlerThread.getLooper());

        commandHandler = new CommandHandler(this, handlerThread.getLooper());

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        playlist = PlaylistManager.getInstance();
    }
    /**
     * Routes every MediaPlayer callback to this service; it must run on each new player, as
     * playTrack does when it recreates one.
     */
    private void configurePlayer(){
        mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    @Override public void onDestroy() {


        audioManager.abandonAudioFocus(this);
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacksAndMessages(null);
        handler = null;

        localBroadcastManager.unregisterReceiver(seekReceiver);
        localBroadcastManager.unregisterReceiver(nextReceiver);
        localBroadcastManager.unregisterReceiver(prevReceiver);
        localBroadcastManager.unregisterReceiver(toggleReceiver);
        localBroadcastManager.unregisterReceiver(deletedReceiver);
        localBroadcastManager.unregisterReceiver(updateReceiver);

        commandHandler.removeCallbacksAndMessages(null);
        commandHandler = null;

        stopForeground(true);
        if (wifiLock.isHeld()) {
            wifiLock.release();
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Quitting the looper discards messages still queued on it, including the idle timeout.
        handlerThread.quit();
        super.onDestroy();
    }

    private void updateNotification() {
        int position = playlist.position;
        // Needs a valid position and a non-empty track list; otherwise the notification is left
        // unchanged.
        boolean canShowNotification = position != -1
                && playlist.tracks != null && playlist.tracks.size() != 0;
        if (canShowNotification) {
            MTrack model = playlist.getCurrentTrack();
            if (model != null) {
                NotificationHelper notificationHelper = this.notificationHelper;
                boolean playbackPaused = !isPlaying();
                if (notificationHelper.builder == null) {
                    notificationHelper.init(this);
                }
                String artist;
                if(model.user == null){
                    artist = getString(R.string.unknown);
                }else{
                    artist = StringUtils.sanitize(model.user.username);
                }
                // Local tracks show the album name instead of the artist.
                if(model.isConvertedFromMLocalTrack){
                    artist = model.albumName;
                }

                notificationHelper.collapsedView.setTextViewText(R.id.simple_sound_cloud_notification_title, StringUtils.sanitize(artist));
                notificationHelper.collapsedView.setTextViewText(R.id.simple_sound_cloud_notification_subtitle, StringUtils.sanitize(model.title));

                notificationHelper.expandedView.setTextViewText(R.id.simple_sound_cloud_notification_title, StringUtils.sanitize(artist));
                notificationHelper.expandedView.setTextViewText(R.id.simple_sound_cloud_notification_subtitle, StringUtils.sanitize(model.title));

                if(playbackPaused){
                    notificationHelper.collapsedView.setImageViewResource(R.id.simple_sound_cloud_notification_play, R.drawable.simple_sound_cloud_notification_play);
                    notificationHelper.expandedView.setImageViewResource(R.id.simple_sound_cloud_notification_play, R.drawable.simple_sound_cloud_notification_play);
                }else{
                    notificationHelper.collapsedView.setImageViewResource(R.id.simple_sound_cloud_notification_play, R.drawable.simple_sound_cloud_notification_pause);
                    notificationHelper.expandedView.setImageViewResource(R.id.simple_sound_cloud_notification_play, R.drawable.simple_sound_cloud_notification_pause);
                }


                Notification notification = notificationHelper.build();
                // Called on every update with the same id, so the notification is replaced in
                // place and the service stays in the foreground.
                startForeground(66, notification);

                String trackId = model.id;
                // Artwork is fetched only when the track id differs, ignoring case, from the last
                // one loaded, so play/pause updates reuse the image.
                boolean artworkChanged = TextUtils.isEmpty(notificationHelper.artworkTrackId) || !notificationHelper.artworkTrackId.equalsIgnoreCase(trackId);
                if (artworkChanged) {
                    if(model.isConvertedFromMLocalTrack){
                        // Local artwork comes from the media store album-art URI with the album id
                        // appended.
                        Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                        Uri trackArtworkUri = ContentUris.withAppendedId(artworkUri, model.albumId);
                        notificationHelper.loadArtwork(this, trackArtworkUri);
                    }else{
                        notificationHelper.loadArtwork(this, Uri.parse(StringUtils.sanitize(model.getArtworkUrl(ArtworkSize.T500x500))));
                    }

                    notificationHelper.artworkTrackId = trackId;
                }
            }
        }
    }

    public final void playTrack(int position, boolean smooth) {
        // A player released after an earlier failure is rebuilt here and its listeners attached
        // again.
        if(mediaPlayer == null) {

            mediaPlayer = new MediaPlayer();

            configurePlayer();
        }
        boolean selected = playlist.select(position);
        wifiLock.acquire();
        prepared = false;
        // reset returns the player to idle, which setDataSource requires whatever state it was in
        // before.
        mediaPlayer.reset();
        if(selected && playlist.getCurrentTrack() != null){
            MTrack track = playlist.getCurrentTrack();
            try {
                String trackUrl = track.generateStreamingUrl();
                String trackUrlSanitized= StringUtils.sanitize(trackUrl);
                mediaPlayer.setDataSource(trackUrlSanitized);
                Intent songChangedIntent = new Intent("EVENT_UPDATE_PLAYING_TRACK_INFO");
                localBroadcastManager.sendBroadcast(songChangedIntent);
                Intent preparingStateIntent = new Intent("BROADCAST_PREPARING_STATE");
                preparingStateIntent.putExtra("BUNDLE_PREPARING_STATE", true);
                localBroadcastManager.sendBroadcast(preparingStateIntent);

                updateNotification();
                // Progress updates start before preparation ends; the seek-bar broadcast sends
                // nothing until the player is actually playing.
                scheduleSeekBarUpdate();

                boolean audioFocusGranted = audioManager.requestAudioFocus(this,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                        == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;

                // Without audio focus the data source stays set but prepareAsync is never called,
                // so nothing plays and preparing keeps its old value.
                if (audioFocusGranted) {
                    // smooth decides whether onPrepared starts playback or leaves the track
                    // prepared and paused.
                    playWhenPrepared = smooth;
                    try {
                        mediaPlayer.prepareAsync();
                    } catch (IllegalStateException e) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }

                    preparing = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any failure releases and nulls the player; the next playTrack creates a fresh
                // one.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (IllegalStateException e) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }else{
            // When the position cannot be selected, only the progress updates are stopped.
            handler.removeCallbacks(progressRunnable);
        }
    }

    public final int getAudioSessionId() {
        // -1 marks that no player exists.
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : -1;
    }
    /**
     * Replaces any pending progress runnable with one a second later, so repeated calls never
     * stack.
     */
    final void scheduleSeekBarUpdate() {
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 1000L);
    }

    public final boolean isPlaying() {
        return mediaPlayer == null ? false : mediaPlayer.isPlaying();
    }

    final void togglePlayback() {
        // Pausing stops the seek-bar updates and notifies listeners.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressRunnable);

            Intent onPlayerPausedIntent = new Intent("BROADCAST_ACTION_ON_PLAYER_PAUSED");
            localBroadcastManager.sendBroadcast(onPlayerPausedIntent);
        } else if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            MTrack model = playlist.getCurrentTrack();
            // Resume in place only while the position is still before the track's duration.
            // Otherwise, unless it is still preparing, the track is prepared again from the start.
            boolean canResume = prepared && model != null && mediaPlayer.getCurrentPosition() < model.duration;
            // A track still preparing is not restarted; setting the flag makes onPrepared start
            // it. For a position of 5000 and a duration of 5000, canResume is false and the track
            // is prepared again.
            if (preparing) {
                playWhenPrepared = true;
            } else if(canResume){
                mediaPlayer.start();
                scheduleSeekBarUpdate();
            }else {
                playTrack(playlist.position, true);
            }
        }
        // Runs on both paths, so the play/pause icon follows the new state.
        updateNotification();
    }
}
