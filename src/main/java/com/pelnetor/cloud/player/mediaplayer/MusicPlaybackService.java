/*
 * Runs music playback as an Android service. Commands arrive as intents in onStartCommand:
 * media-button key events are turned into actions through the HeadsetHandler, and every other
 * action goes to handleIntentAsync, which leads to the static handleIntent dispatcher that calls
 * play, pause, next, playPrevious, seekTo and the mode toggles. Those methods move the shared
 * PlaybackManager queue index, drive the PlaybackEngine's MediaPlayerHolder, and copy the private
 * playing flag into PlaybackManager. State changes fan out through notifyChange to the widget
 * receiver, the media session, the notification and local listeners, and optionally to a scrobble
 * broadcast. An alarm delivers SHUTDOWN_ACTION after six idle minutes, and stopIfIdle then stops
 * the service unless something is playing or kept alive.
 */
package com.pelnetor.cloud.player.mediaplayer;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.pelnetor.cloud.player.common.BusProvider;
import com.pelnetor.cloud.player.config.ConnectivityHelper;
import com.pelnetor.cloud.player.util.DeviceUtils;
import com.pelnetor.cloud.player.util.Preferences;
import com.pelnetor.cloud.player.db.model.RecentlyPlayedTrack;
import com.pelnetor.cloud.player.db.model.TopLocalTrack;
import com.pelnetor.cloud.player.domain.model.MTrack;
import com.pelnetor.cloud.player.domain.model.bus.DataBaseChangedEvent;
import com.pelnetor.cloud.player.service.HeadsetHandler;
import com.pelnetor.cloud.player.service.MediaButtonIntentReceiver;
import com.pelnetor.cloud.player.service.MediaSessionNotifier;
import com.pelnetor.cloud.player.service.NotificationHelper;
import com.pelnetor.cloud.player.service.PlaybackManager;
import com.pelnetor.cloud.player.service.PlaybackSettings;
import com.pelnetor.cloud.player.ui.appwidgets.ServiceBroadcastReceiver;
import com.pelnetor.melocloud.free.R;

import rx.m;

/**
 * Service that controls playback of queued tracks. See {@link PlaybackManager}
 * about the play queue and {@link MediaPlayer} for the internal implementation
 * of playback.
 */
public class MusicPlaybackService extends Service implements MediaPlayer.OnPreparedListener {
    /**
     * Intent actions that serve both as commands sent to this service and as change notices sent
     * by notifyChange; for example, TOGGLEPAUSE_ACTION is produced from media keys, while
     * PLAYSTATE_CHANGED_ACTION is sent out when the playing flag flips.
     */
    public static final String TOGGLEPAUSE_ACTION = "com.pelnetor.melocloud.free.togglepause";
    public static final String REPEATMODE_CHANGED_ACTION = "com.pelnetor.melocloud.free.repeatmodechanged";
    public static final String SHUFFLEMODE_CHANGED_ACTION = "com.pelnetor.melocloud.free.shufflemodechanged";
    public static final String TOGGLE_REPEATMODE_CHANGED_ACTION = "com.pelnetor.melocloud.free.toggle_repeatmodechanged";
    public static final String METACHANGED_ACTION = "com.pelnetor.melocloud.free.metachanged";
    public static final String PLAYSTATE_CHANGED_ACTION = "com.pelnetor.melocloud.free.playstatechanged";
    public static final String POSITION_CHANGED_ACTION = "com.pelnetor.melocloud.free.positionchanged";
    public static final String PLAY_ACTION = "com.pelnetor.melocloud.free.play";
    public static final String STOP_ACTION = "com.pelnetor.melocloud.free.stop";
    public static final String CLEAR_NOTIFICATION_ACTION = "com.pelnetor.melocloud.free.clear_notificaiton";
    public static final String PAUSE_ACTION = "com.pelnetor.melocloud.free.pause";
    public static final String NEXT_ACTION = "com.pelnetor.melocloud.free.next";
    public static final String PREVIOUS_ACTION = "com.pelnetor.melocloud.free.previous";
    public static final String SEEK_TO_ACTION = "com.pelnetor.melocloud.free.seek_to";
    public static final String UPDATE_NOTIFICATION_ACTION = "com.pelnetor.melocloud.free.update_notification_view";
    public static final String SHUTDOWN_ACTION = "com.pelnetor.melocloud.free.shutdown";

    /**
     * Set in onCreate and nulled in onDestroy after its players are released, which is why most
     * callers copy it to a local and check it for null.
     */
    public PlaybackEngine engine;
    private boolean playing = false; // whether playback is supposed to be running
    private boolean playWhenPrepared = false; // start playback once the player is prepared
    /**
     * When true, stopIfIdle will not stop the service even if nothing plays; pause-type commands
     * clear it through setKeepAlive(false).
     */
    boolean keepAlive = false;
    /**
     * Runs progressUpdater on the thread that created the service; onDestroy sets it to null and
     * scheduleProgressUpdate recreates it if needed.
     */
    Handler handler = new Handler();
    private MediaSessionNotifier mediaNotifier;
    private PowerManager.WakeLock wakeLock;
    private AlarmManager alarmManager;
    private PendingIntent shutdownIntent;
    /**
     * Tracks whether the idle alarm is pending so cancelScheduledShutdown only cancels a real
     * alarm; it is cleared when SHUTDOWN_ACTION arrives.
     */
    private boolean shutdownScheduled;
    /**
     * Runs on the MusicPlayerHandler background thread created in onCreate; a pending message 1 on
     * it keeps stopIfIdle from stopping the service.
     */
    PlaybackHandler playbackHandler;
    NotificationHelper notificationHelper;
    m subscription;
    /**
     * Reused for every seekbar update; only its MEDIA_POSITION extra changes between sends.
     */
    Intent progressIntent;
    android.support.v4.b.j localBroadcastManager;
    HeadsetHandler headsetHandler;
    /**
     * The same listener object is passed when requesting and abandoning audio focus, and
     * AudioManager matches it by identity, so it must stay this one instance.
     */
    private final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(this);
    private AudioManager audioManager;
    /**
     * Carries only the delayed metaUpdater posted from notifyChange.
     */
    private Handler delayHandler = new Handler();
    private Runnable progressUpdater = new ProgressUpdateRunnable(this);
    private Runnable metaUpdater = new MetaChangedRunnable(this);

    /**
     * Broadcasts the current playback position to update the seekbar
     */
    static void sendProgressUpdate(MusicPlaybackService service) {
        // Sends nothing while paused, so the seekbar keeps its last value; the position is -1 if
        // no engine is initialized.
        if (service.isPlaying()) {
            int position = service.getPosition();
            service.progressIntent.putExtra("MEDIA_POSITION", position);
            service.localBroadcastManager.a(service.progressIntent);
        }
    }

    /**
     * Routes the shuffle change through startService so onStartCommand passes it to handleIntent
     * like any other command intent.
     */
    public static void notifyShuffleModeChanged(Context context) {
        Intent intent = new Intent(context, MusicPlaybackService.class);
        intent.setAction(MusicPlaybackService.SHUFFLEMODE_CHANGED_ACTION);
        context.startService(intent);
    }

    public MusicPlaybackService() {
    }

    private ServiceBinder binder = new ServiceBinder(this, this);

    @Override
    public IBinder onBind(Intent intent) {
        // A bound client means the service is in use, so the idle alarm is cancelled.
        cancelScheduledShutdown();
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent skips all commands and just schedules the idle shutdown; this is what
        // arrives when the system restarts this sticky service.
        if (intent != null) {
            // An intent with no action returns early, so it neither runs a command nor rearms the
            // idle alarm.
            if (TextUtils.isEmpty(intent.getAction())) {
                return START_STICKY;
            }

            final String action = intent.getAction();

            // Media button intents are decoded here from their KeyEvent instead of going through
            // handleIntentAsync.
            if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
                HeadsetHandler headsetHandler = this.headsetHandler;
                if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                    KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                    if (event != null) {
                        int keyCode = event.getKeyCode();
                        int keyAction = event.getAction();
                        long eventTime = event.getEventTime();
                        String command = null;
                        // Maps each supported key code to a command action; MEDIA_STOP maps to
                        // pause rather than STOP_ACTION, and unknown keys leave command null so
                        // nothing runs.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_HEADSETHOOK:
                            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                b.a.a_2.a("Keycode=" + (keyCode == KeyEvent.KEYCODE_HEADSETHOOK ? "HEADSETHOOK" : "PLAY_PAUSE"), new Object[0]);
                                command = TOGGLEPAUSE_ACTION;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_STOP:
                                b.a.a_2.a("Keycode=MEDIA_STOP", new Object[0]);
                                command = PAUSE_ACTION;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_NEXT:
                                b.a.a_2.a("Keycode=MEDIA_NEXT", new Object[0]);
                                command = NEXT_ACTION;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                b.a.a_2.a("Keycode=MEDIA_PREVIOUS", new Object[0]);
                                command = PREVIOUS_ACTION;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PLAY:
                                b.a.a_2.a("Keycode=MEDIA_PLAY", new Object[0]);
                                command = PLAY_ACTION;
                                break;
                            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                b.a.a_2.a("Keycode=MEDIA_PAUSE", new Object[0]);
                                command = PAUSE_ACTION;
                                break;
                            default:
                                break;
                        }
                        // Only the first key-down of a press counts, so key-up events and
                        // auto-repeats of a held key do not fire the command twice.
                        if (command != null && keyAction == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
                                // Count headset clicks that follow each other within 300 ms
                                if (eventTime - headsetHandler.lastClickTime >= 300L) {
                                    headsetHandler.clickCount = 0;
                                }
                                headsetHandler.clickCount++;
                                b.a.a_2.a("Got headset click, count = " + headsetHandler.clickCount, new Object[0]);
                                // Worked example: clicks at 0 ms and 200 ms give counts 1 and 2;
                                // the second click removes the pending message 2 and posts a new
                                // one with arg1 set to 2, delayed by 300 ms. A third click within
                                // 300 ms posts with arg1 set to 3 and no delay, and resets the
                                // count to 0.
                                headsetHandler.removeMessages(2);
                                Message message = headsetHandler.obtainMessage(2, headsetHandler.clickCount, 0);
                                long delay = headsetHandler.clickCount < 3 ? 300L : 0L;
                                if (headsetHandler.clickCount >= 3) {
                                    headsetHandler.clickCount = 0;
                                }
                                headsetHandler.lastClickTime = eventTime;
                                b.a.a_2.a("Acquiring wake lock and sending " + message.what, new Object[0]);
                                MusicPlaybackService service = headsetHandler.serviceRef.get();
                                if (service != null) {
                                    // Holds the CPU for up to 10 seconds so the delayed click
                                    // message can run with the screen off; the message is sent
                                    // only if the service reference is still alive.
                                    service.acquireWakeLock(10000L);
                                    headsetHandler.sendMessageDelayed(message, delay);
                                }
                            } else {
                                // Any other media key runs its command at once, with no click
                                // counting.
                                headsetHandler.dispatchAction(command);
                            }
                        }
                    }
                }
            } else {
                handleIntentAsync(intent);
            }

            // SHUTDOWN_ACTION also passes through handleIntentAsync above, where no branch matches
            // it. Here the alarm flag is cleared and the service stops only if idle, returning
            // NOT_STICKY so the system does not restart it.
            if (action.equals(SHUTDOWN_ACTION)) {
                shutdownScheduled = false;
                stopIfIdle();
                return START_NOT_STICKY;
            }

            if (intent.getBooleanExtra("frommediabutton", false)) {
                MediaButtonIntentReceiver.completeWakefulIntent(intent);
            }
        }

        // Every handled command rearms the idle alarm for six minutes from now; play cancels it
        // again while music runs.
        scheduleShutdown();
        return START_STICKY;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Announces readiness locally first, then starts playback only when the last
        // openCurrentTrack call asked to play; otherwise the track stays prepared but silent.
        b.a.a_2.d("onPrepared");
        Intent intent = new Intent("BROADCAST_MUSIC_PLAYER_PREPARED");
        android.support.v4.b.j.a(this).a(intent);
        if (playWhenPrepared) {
            play();
        }
    }

    final void stopIfIdle() {
        // Stops only when nothing plays, keepAlive is off and playbackHandler has no pending
        // message 1; any one of these keeps the service alive, which is why STOP_ACTION clears
        // keepAlive before calling this.
        if (!isPlaying() && !keepAlive && !playbackHandler.hasMessages(1)) {
            b.a.a_2.d("Nothing is playing anymore, releasing notification");
            notificationHelper.clear();

            // Focus is given up before stopSelf, so other apps regain audio focus as the service
            // goes away.
            audioManager.abandonAudioFocus(audioFocusListener);
            stopSelf();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        localBroadcastManager = android.support.v4.b.j.a(getApplicationContext());
        // Background thread for the playback handler
        HandlerThread thread = new HandlerThread(
                "MusicPlayerHandler",
                Process.THREAD_PRIORITY_BACKGROUND
        );
        // The thread must be started before getLooper can return a looper for the PlaybackHandler.
        thread.start();
        playbackHandler = new PlaybackHandler(this, thread.getLooper());

        subscription = rx.g.i.b().a();

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        engine = new PlaybackEngine(this, this);
        // The player is given playbackHandler, which runs on the background thread above, so that
        // handler has to exist before the engine is wired up.
        engine.player.handler = playbackHandler;
        progressIntent = new Intent("EVENT_UPDATE_SEEKBAR");

        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName()
        );
        // Not reference counted, so a single release frees the lock however many times
        // acquireWakeLock was called.
        wakeLock.setReferenceCounted(false);

        Intent i = new Intent(this, MusicPlaybackService.class);
        i.setAction(SHUTDOWN_ACTION);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // Request code 0 and no flags give one fixed PendingIntent, so each scheduleShutdown call
        // replaces the same alarm instead of adding another.
        shutdownIntent = PendingIntent.getService(this, 0, i, 0);
        // Armed at creation so a service that is started but never plays still stops after the
        // idle delay.
        scheduleShutdown();

        mediaNotifier = new MediaSessionNotifier(this);
        mediaNotifier.session.activate();

        notificationHelper = new NotificationHelper(this);
        // The notification helper shares the MediaSessionNotifier built just above, so that
        // notifier must be created first.
        notificationHelper.mediaSessionNotifier = mediaNotifier;

        headsetHandler = new HeadsetHandler(this);
    }

    @Override
    public void onDestroy() {
        // Close the audio effect session
        Intent audioEffectsIntent = new Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION);
        // The session id is read while engine is still set; after engine is nulled below,
        // getAudioSessionId would return -1.
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getAudioSessionId());
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, getPackageName());
        sendBroadcast(audioEffectsIntent);

        // Remove any callbacks from the handlers
        handler.removeCallbacks(progressUpdater);
        handler.removeCallbacksAndMessages(null);

        // Release references and resources
        handler = null;
        // The idle alarm is cancelled so a pending SHUTDOWN_ACTION cannot start the service again
        // after it is destroyed.
        alarmManager.cancel(shutdownIntent);
        mediaNotifier.session.deactivate();
        headsetHandler.removeCallbacksAndMessages(null);

        // Pauses through the engine directly rather than pause(), so no state change is broadcast
        // during teardown.
        if (isPlaying()) {
            engine.pause();
        }
        MediaPlayerHolder player = engine.player;
        player.stop();
        player.mediaPlayer.release();
        // nextMediaPlayer may be null and is released only when present; the current player is
        // stopped before its MediaPlayer is released.
        if (player.nextMediaPlayer != null) {
            player.nextMediaPlayer.release();
        }
        // With engine null, isPlaying falls back to the playing flag and getAudioSessionId returns
        // -1.
        engine = null;
        // Abandon the audio focus
        audioManager.abandonAudioFocus(audioFocusListener);

        // Remove all callbacks from the handler
        playbackHandler.removeCallbacksAndMessages(null);
        // Quitting the looper ends the MusicPlayerHandler thread started in onCreate; its queued
        // messages were removed first.
        playbackHandler.getLooper().quit();

        // Release the wake lock
        releaseWakeLock();
        super.onDestroy();
    }

    /**
     * Returns the audio session ID or -1 if there is no engine
     *
     * @return the audio session ID
     */
    public final int getAudioSessionId() {
        // Synchronized so engine is read under the same lock as pause, next and the other locked
        // methods.
        synchronized (this) {
            return engine != null ? engine.player.getAudioSessionId() : -1;
        }
    }

    /**
     * Immediately pauses playback
     */
    public final void pause() {
        synchronized (this) {
            b.a.a_2.b("Pausing playback");
            // play posts message 7 after starting, so removing it here keeps a queued one from
            // running after the pause.
            playbackHandler.removeMessages(7);
            // When already paused, only the scrobble broadcast below goes out; the flags, the
            // alarm and the PLAYSTATE notice change only on a real transition.
            if (playing) {
                if (engine != null) {
                    engine.pause();
                }

                scheduleShutdown();

                playing = false;

                // PlaybackManager.playing mirrors the private flag; each method here that changes
                // one also changes the other.
                PlaybackManager.getInstance().playing = false;

                notifyChange(PLAYSTATE_CHANGED_ACTION);

            }
            notifyPlaybackBroadcast(false, false);
        }
    }

    /**
     * Seeks to millis
     *
     * @param millis the position to seek to
     * @return the result of the seek, or -1 if there's no engine
     */
    public final long seekTo(long millis) {
        long result = -1;
        BasePlayer e = engine;
        // The progress callback is removed before seeking and scheduled again afterwards, so the
        // next seekbar update comes one second after the seek rather than from the old timer.
        handler.removeCallbacks(progressUpdater);
        if (e != null) {
            result = e.seekTo(millis);
        }
        scheduleProgressUpdate();
        notifyPlaybackBroadcast(false, true);
        return result;
    }

    public final boolean isPlayerReady() {
        return engine.player.isReady();
    }

    public final void next(boolean forcePlay) {
        synchronized (this) {
            b.a.a_2.b("Going to next track");
            // An empty queue only arms the idle alarm and leaves the playing state as it is.
            if (PlaybackManager.getInstance().isQueueEmpty()) {
                b.a.a_2.b("No play queue");
                scheduleShutdown();
                return;
            }

            // forcePlay is passed through to PlaybackManager, which picks the index; a negative
            // value means there is no next track.
            int position = PlaybackManager.getInstance().getNextIndex(forcePlay);

            b.a.a_2.d("Next to index: " + position);

            // At the end of the queue the playing state is switched off and announced, but the
            // player itself is not stopped here.
            if (position < 0) {
                scheduleShutdown();
                if (playing) {
                    playing = false;

                    PlaybackManager.getInstance().playing = false;

                    notifyChange(PLAYSTATE_CHANGED_ACTION);
                }
                return;
            }
            // The index moves first so notifyChange and openCurrentTrack both see the new current
            // track, and stopPlayback runs before the new source is loaded.
            PlaybackManager.getInstance().currentIndex = position;
            stopPlayback();
            notifyChange(METACHANGED_ACTION);
            openCurrentTrack(true, true);
            notifyPlaybackBroadcast(true, true);
        }
    }

    /**
     * Starts playback of a previously opened file
     */
    public final void play() {

        // Focus is requested on every play call; if it is not granted, nothing else happens, not
        // even a state broadcast.
        int status = audioManager.requestAudioFocus(
                audioFocusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request permanent focus.
                AudioManager.AUDIOFOCUS_GAIN
        );

        b.a.a_2.b("Starting playback: audio focus request status = " + status);

        if (status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mediaNotifier.session.onPlay();
            BasePlayer engine = this.engine;
            // An uninitialized player has no source loaded, so the else branch opens the current
            // track with play set and playback starts later from onPrepared.
            if (engine != null && engine.isInitialized()) {
                engine.start();

                // Any pending message 6 is dropped and message 7 is posted on the background
                // handler; pause removes message 7 again.
                playbackHandler.removeMessages(6);
                playbackHandler.sendEmptyMessage(7);

                synchronized (this) {
                    if (!playing) {
                        playing = true;

                        PlaybackManager.getInstance().playing = true;

                        notifyChange(PLAYSTATE_CHANGED_ACTION);
                        notifyChange(METACHANGED_ACTION);
                    }
                    // Music is running, so the idle alarm must not stop the service.
                    cancelScheduledShutdown();
                }
                notifyPlaybackBroadcast(false, true);
            } else {
                b.a.a_2.d("play() Player not initialized");
                synchronized (this) {
                    if (playing) {
                        playing = false;

                        PlaybackManager.getInstance().playing = false;

                        notifyChange(PLAYSTATE_CHANGED_ACTION);
                    }
                }
                openCurrentTrack(true, true);
                notifyPlaybackBroadcast(true, true);
            }
        }
    }

    public final void openCurrentTrack(boolean force, boolean play) {
        MTrack currentTrack = PlaybackManager.getInstance().getCurrentTrack();
        synchronized (this) {
            // Stored before the source is loaded so onPrepared, which may run later, knows whether
            // to start playing.
            playWhenPrepared = play;
        }
        // With no current track, the service arms the idle alarm and clears the playing state
        // instead of loading anything.
        if (currentTrack == null) {
            scheduleShutdown();
            if (playing) {
                playing = false;
                PlaybackManager.getInstance().playing = false;
                notifyChange(PLAYSTATE_CHANGED_ACTION);
            }
            return;
        }
        try {
            // Ids of the form localN name a device track: "local42" gives 42, which is recorded as
            // recently played and as a top track. Any exception is swallowed and loading
            // continues.
            if (currentTrack.id.startsWith("local")) {
                long trackId = Long.parseLong(currentTrack.id.replace("local", ""));
                RecentlyPlayedTrack.addTrackInBackground(trackId);
                TopLocalTrack.addTrackInBackground(trackId);
                BusProvider.getInstance().post(new DataBaseChangedEvent(5));
            }
        } catch (Exception e) {
        }
        notifyChange(METACHANGED_ACTION);
        PlaybackEngine engine = this.engine;
        String streamingUrl = currentTrack.generateStreamingUrl();
        MediaPlayerHolder player = engine.player;
        // Locked on the player so its initialized, prepared and preparing flags change together; a
        // failed setDataSource leaves initialized false and the queued next source untouched.
        synchronized (player) {
            player.initialized = player.setDataSource(player.mediaPlayer, streamingUrl);
            player.prepared = false;
            player.preparing = true;
            if (player.initialized) {
                player.setNextDataSource(null);
            }
        }
        // force also refreshes the next track through setNextTrack.
        if (force) {
            setNextTrack();
        }
    }

    private void cancelScheduledShutdown() {
        b.a.a_2.b("Cancelling delayed shutdown, scheduled = " + shutdownScheduled);
        // Cancel any pending shutdown
        if (shutdownScheduled) {
            // Cancels only when the flag says an alarm is pending; clearing the flag lets a later
            // scheduleShutdown rearm it.
            alarmManager.cancel(shutdownIntent);
            shutdownScheduled = false;
        }
    }

    /**
     * Sets the next track
     */
    public final void setNextTrack() {
        synchronized (this) {
            // getNextIndex(false) asks for the natural next track, and the result is stored as
            // PlaybackManager.nextIndex even when it is negative.
            int nextPosition = PlaybackManager.getInstance().getNextIndex(false);

            b.a.a_2.b("setNextTrack: next play position = " + nextPosition);

            PlaybackManager.getInstance().nextIndex = nextPosition;

            BasePlayer engine = this.engine;
            if (nextPosition >= 0 && !PlaybackManager.getInstance().isQueueEmpty()) {
                MTrack nextTrack = PlaybackManager.getInstance().getQueue().get(nextPosition);
                // A next data source is set only for tracks with isConvertedFromMLocalTrack; any
                // other next track gets null, leaving nothing queued, so next() opens it through
                // openCurrentTrack.
                if (engine != null && nextTrack != null && nextTrack.isConvertedFromMLocalTrack) {
                    engine.setNextDataSource(nextTrack.generateStreamingUrl());
                } else {
                    engine.setNextDataSource(null);
                }
            } else if (engine != null) {
                engine.setNextDataSource(null);
            }
        }
    }

    private void stopPlayback() {
        b.a.a_2.b("Stopping playback, goToIdle = false");
        BasePlayer e = engine;
        // stop is skipped on an uninitialized player; stopForeground(false) leaves foreground
        // state but keeps the notification shown.
        if (e != null && e.isInitialized()) {
            e.stop();
        }
        synchronized (this) {
            stopForeground(false);
        }
    }


    /**
     * Notify the change-receivers that something has changed
     */
    final void notifyChange(String what) {

        // The media session is updated first for every kind of change, then the widget receiver
        // gets an explicit broadcast of the same action.
        mediaNotifier.update(what, PlaybackManager.getInstance().getCurrentTrack(), null);

        // Broadcast changes to the world
        Intent intent = new Intent(what);
        intent.setComponent(new ComponentName(this, ServiceBroadcastReceiver.class));
        sendBroadcast(intent);

        // Position changes stop after those two steps; the other actions also touch the
        // notification, the progress timer or local listeners.
        if (what.equals(POSITION_CHANGED_ACTION)) {
            return;

        } else if (what.equals(PLAYSTATE_CHANGED_ACTION)) {
            NotificationHelper helper = this.notificationHelper;
            boolean nowPlaying = isPlaying();
            // The notification is redrawn only once it has been built: the normal layout and,
            // where supported, the expanded layout swap the play/pause icon before notify(1, ...)
            // reposts it.
            if (helper.notification != null && helper.notificationManager != null) {
                if (helper.contentView != null) {
                    helper.contentView.setImageViewResource(R.id.simple_sound_cloud_notification_play, helper.getPlayPauseIcon(nowPlaying));
                }
                if (DeviceUtils.supportsExpandedNotification() && helper.bigContentView != null) {
                    helper.bigContentView.setImageViewResource(R.id.simple_sound_cloud_notification_play, helper.getPlayPauseIcon(nowPlaying));
                }
                helper.notificationManager.notify(1, helper.notification);
            }
            // While playing, the one-second progress timer starts; when paused, it stops and local
            // listeners are told the player paused.
            if (isPlaying()) {
                scheduleProgressUpdate();
            } else {
                handler.removeCallbacks(progressUpdater);
                Intent intent1 = new Intent("BROADCAST_ACTION_ON_PLAYER_PAUSED");
                localBroadcastManager.a(intent1);
            }

        }

        if (what.equals(METACHANGED_ACTION)) {

            // metaUpdater is debounced: each METACHANGED pushes it back 500 ms, so skipping at 0
            // ms and again at 200 ms runs it once, at 700 ms.
            if (PlaybackManager.getInstance().currentIndex != -1 && !PlaybackManager.getInstance().isQueueEmpty()) {
                delayHandler.removeCallbacks(metaUpdater);
                delayHandler.postDelayed(metaUpdater, 500);
            }

            Intent intent1 = new Intent("EVENT_UPDATE_PLAYING_TRACK_INFO");
            localBroadcastManager.a(intent1);
            // The current index is saved on every metadata change, including -1 when nothing is
            // selected.
            Preferences.putInt("KEY_CURRENT_PLAYING_INDEX", PlaybackManager.getInstance().currentIndex);
        }

        if (what.equals(MusicPlaybackService.SHUFFLEMODE_CHANGED_ACTION)) {
            Intent intent1 = new Intent("EVENT_UPDATE_SHUFFLE_MODE");
            localBroadcastManager.a(intent1);
        }

    }

    /**
     * Schedules a shutdown after {@link MusicPlaybackService#IDLE_DELAY} of
     * inactivity
     */
    private void scheduleShutdown() {
        // IDLE_DELAY is 360000 ms, six minutes; ELAPSED_REALTIME_WAKEUP wakes the device to
        // deliver it, and setting the same PendingIntent again replaces the earlier alarm.
        b.a.a_2.a("Scheduling shutdown in " + IDLE_DELAY + " ms", new Object[0]);
        alarmManager.set(
                AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + IDLE_DELAY,
                shutdownIntent
        );
        shutdownScheduled = true;
    }


    final void setKeepAlive(boolean keepAlive) {
        synchronized (this) {
            this.keepAlive = keepAlive;
        }
    }

    final void releaseWakeLock() {
        // The lock may already have lapsed on its acquire timeout, so release is attempted only
        // while it is still held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public final void acquireWakeLock(long millis) {
        // The lock times out after millis on its own; onStartCommand uses 10000 ms for headset
        // clicks.
        wakeLock.acquire(millis);
    }

    public final boolean isPlaying() {
        synchronized (this) {
            // True when the player reports playing or the playing flag is set; without an engine
            // only the flag counts.
            return (engine != null ? engine.player.isPlaying() || playing : playing);
        }
    }

    public final long seekPosition(long position) {
        BasePlayer engine = this.engine;
        if (engine != null && engine.isInitialized()) {
            // Clamps into range: -50 becomes 0, and with a 200000 ms duration, 250000 becomes
            // 200000; a duration of 0 or less leaves large values as they are.
            if (position < 0) {
                position = 0;
            } else if (engine != null && engine.isInitialized()) {
                long duration = engine.getDuration();

                if (duration > 0 && position > duration) {
                    position = duration;
                }
            }

            // POSITION_CHANGED is announced only when seekAndReport returns a non-negative result.
            if (engine.seekAndReport(position) >= 0) {
                notifyChange(MusicPlaybackService.POSITION_CHANGED_ACTION);
            }
        }
        return -1;
    }

    public final int getPosition() {
        BasePlayer engine = this.engine;
        // -1 signals that no track is loaded; the PREVIOUS handler treats it as under three
        // seconds.
        if (engine != null && engine.isInitialized()) {
            return engine.getCurrentPosition();
        } else {
            return -1;
        }
    }

    public final void playPrevious() {
        synchronized (this) {
            b.a.a_2.b("Going to previous track");
            // Steps back one index and clamps at 0, so pressing previous on the first track
            // reopens it from the start.
            PlaybackManager.getInstance().currentIndex--;

            if (PlaybackManager.getInstance().currentIndex >= 0) {
                PlaybackManager.getInstance().currentIndex = PlaybackManager.getInstance().currentIndex;
            } else {
                PlaybackManager.getInstance().currentIndex = 0;
            }
            stopPlayback();
            // Opens before announcing METACHANGED, the reverse of next(), and reports a play-state
            // change rather than a metadata change to the scrobble broadcast.
            openCurrentTrack(true, true);
            notifyChange(METACHANGED_ACTION);
            notifyPlaybackBroadcast(false, true);
        }
    }

    public final void handleIntentAsync(Intent intent) {
        // Wraps the intent in HandleIntentAction and passes it to subscription; the dispatch
        // itself happens in handleIntent.
        subscription.a(new HandleIntentAction(this, intent));
    }

    /**
     * Each branch matches one action and returns, so at most one command runs per intent;
     * unmatched actions such as SHUTDOWN_ACTION do nothing here.
     */
    static void handleIntent(MusicPlaybackService service, Intent intent) {

        // Toggle pause
        if (TOGGLEPAUSE_ACTION.equals(intent.getAction())) {
            // Pausing clears keepAlive so a later stopIfIdle can stop the service; playing leaves
            // keepAlive unchanged.
            if (service.isPlaying()) {
                service.pause();
                service.setKeepAlive(false);
            } else {
                service.play();
            }
            return;
        }

        // Pause
        if (PAUSE_ACTION.equals(intent.getAction())) {
            if (service.isPlaying()) {
                service.pause();
                service.setKeepAlive(false);
            }
            return;
        }

        // Play
        if (PLAY_ACTION.equals(intent.getAction())) {
            if (!service.isPlaying()) {
                service.play();
            }
            return;
        }

        // Next
        if (NEXT_ACTION.equals(intent.getAction())) {
            service.next(true);
            return;
        }

        // Previous, or rewind when more than 3 seconds have been played
        if (PREVIOUS_ACTION.equals(intent.getAction())) {
            // The threshold is 3000 ms: at 2500 ms the previous track opens, while at 45000 ms the
            // current track restarts from 0.
            if (service.getPosition() < 3000L) {
                service.playPrevious();
            } else {
                service.seekTo(0);
            }
            return;
        }

        // Clear notification
        if (CLEAR_NOTIFICATION_ACTION.equals(intent.getAction())) {
            service.pause();
            service.setKeepAlive(false);
            service.notificationHelper.clear();
            return;
        }


        if (SEEK_TO_ACTION.equals(intent.getAction())) {
            // Without a MEDIA_POSITION extra the current position is used, so the seek lands where
            // playback already is.
            service.seekTo(intent.getIntExtra("MEDIA_POSITION", service.getPosition()));
            return;
        }

        if (SHUFFLEMODE_CHANGED_ACTION.equals(intent.getAction())) {
            // When the shuffle setting is on, the queue is shuffled. When it is off, shuffle is
            // saved as off, the shuffle queue emptied, and the current track located in
            // originalQueue; indexOf gives -1 if it is absent.
            if (PlaybackSettings.getInstance().shuffle) {
                PlaybackManager.getInstance().shuffleQueue();
            } else {
                PlaybackManager manager = PlaybackManager.getInstance();
                MTrack currentTrack = manager.getCurrentTrack();
                PlaybackSettings.getInstance().shuffle = false;
                PlaybackSettings.save();
                manager.shuffleQueue.clear();
                manager.currentIndex = manager.originalQueue.indexOf(currentTrack);
            }
            // After either branch the next track is recomputed, because the queue order changed.
            service.setNextTrack();
            service.notifyChange(SHUFFLEMODE_CHANGED_ACTION);
            return;
        }

        if (REPEATMODE_CHANGED_ACTION.equals(intent.getAction())) {
            service.setNextTrack();
            service.notifyChange(REPEATMODE_CHANGED_ACTION);
            return;
        }

        if (TOGGLE_REPEATMODE_CHANGED_ACTION.equals(intent.getAction())) {
            // Cycles repeat mode from 0 to 1 to 2 and back to 0; any other stored value also
            // resets to 0. The setting is saved before the next track is recomputed.
            if (PlaybackSettings.getInstance().repeatMode == 0) {
                PlaybackSettings.getInstance().repeatMode = 1;
            } else if (PlaybackSettings.getInstance().repeatMode == 1) {
                PlaybackSettings.getInstance().repeatMode = 2;
            } else {
                PlaybackSettings.getInstance().repeatMode = 0;
            }
            PlaybackSettings.save();
            service.setNextTrack();
            service.notifyChange(TOGGLE_REPEATMODE_CHANGED_ACTION);
            return;
        }




        // Stop is a pause plus a rewind to 0, after which the service stops if idle, since
        // keepAlive has just been cleared.
        if (STOP_ACTION.equals(intent.getAction())) {
            service.pause();
            service.seekPosition(0);
            service.setKeepAlive(false);
            service.stopIfIdle();
            return;
        }

        if (UPDATE_NOTIFICATION_ACTION.equals(intent.getAction())) {
            String newUrl = intent.getStringExtra("ARTWORK_URL");
            // Only a non-empty ARTWORK_URL triggers an artwork load; otherwise the notification is
            // left as it is.
            if (!TextUtils.isEmpty(newUrl)) {
                service.notificationHelper.loadArtwork(service, Uri.parse(newUrl));
            }
        }

    }

    /**
     * Six minutes of idle time before the SHUTDOWN_ACTION alarm fires.
     */
    private static final long IDLE_DELAY = 360000L;

    private void scheduleProgressUpdate() {
        // handler is null after onDestroy; a new one is made so a late call does not fail.
        if (handler == null) {
            handler = new Handler();
        }
        handler.removeCallbacks(progressUpdater);
        // Any pending update is dropped first, so only one progressUpdater is queued at a time,
        // one second out.
        handler.postDelayed(progressUpdater, 1000);
    }

    public final void notifyPlaybackBroadcast(boolean metaChanged, boolean playing) {
        // Sent only with scrobbling enabled and a current track; metaChanged picks the metachanged
        // or playstatechanged action, and the playing argument, not isPlaying(), fills the playing
        // extra.
        if (ConnectivityHelper.getInstance().scrobblingEnabled) {
            if (PlaybackManager.getInstance().getCurrentTrack() == null) {
                return;
            }
            Intent scrobbleIntent = new Intent();
            if (metaChanged) {
                scrobbleIntent.setAction("com.android.music.metachanged");
            } else {
                scrobbleIntent.setAction("com.android.music.playstatechanged");
            }
            Bundle bundle = new Bundle();
            // Tracks converted from local ones report their originalTitle; others report title.
            if (PlaybackManager.getInstance().getCurrentTrack().isConvertedFromMLocalTrack) {
                bundle.putString("track", PlaybackManager.getInstance().getCurrentTrack().originalTitle);
            } else {
                bundle.putString("track", PlaybackManager.getInstance().getCurrentTrack().title);
            }

            bundle.putString("artist", PlaybackManager.getInstance().getCurrentTrack().artist);
            bundle.putString("album", PlaybackManager.getInstance().getCurrentTrack().albumName);
            bundle.putLong("duration", PlaybackManager.getInstance().getCurrentTrack().duration);
            bundle.putLong("position", scrobbleIntent.getIntExtra("MEDIA_POSITION", getPosition()));
            bundle.putBoolean("playing", playing);
            bundle.putString("scrobbling_source", "com.pelnetor.melocloud.free");
            scrobbleIntent.putExtras(bundle);
            sendBroadcast(scrobbleIntent);
        }
    }

}
