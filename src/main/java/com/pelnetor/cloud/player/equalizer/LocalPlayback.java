package com.pelnetor.cloud.player.equalizer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.pelnetor.cloud.player.common.AppConstants;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.di.module.BaseUrl;
import com.pelnetor.cloud.player.service.MusicService;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

/**
 * A class that implements local media playback using {@link android.media.MediaPlayer}
 */
public final class LocalPlayback implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, Playback {

    private final Context context;
    private Callback callback;
    private final AudioManager audioManager;
    private MediaPlayer mediaPlayer, nextMediaPlayer;
    // The players' audio sessions, which the equalizer's effects are on; players made again after
    // stop() join them
    private final int audioSessionId, nextAudioSessionId;
    private final WifiManager.WifiLock wifiLock;
    private Subscription nextMediaPlayerSubscription;
    private Subscription mediaPlayerSubscription;

    /**
     * Which player is active: 0 means mediaPlayer, 1 means nextMediaPlayer, and no other value is
     * ever assigned. The other player holds the queued track.
     */
    private int currentPlayerIndex;
    /**
     * Set whenever either player is prepared, and null when no track follows. On hand-over,
     * onCompletion copies it into currentMediaId.
     */
    private volatile String nextMediaId;
    private volatile String currentMediaId;
    /**
     * Last known position of the active player. It is returned once the players are released.
     * configMediaPlayerState starts right away only when the player already sits at this position;
     * otherwise it seeks here first.
     */
    private volatile int pausedPosition;

    // do we have audio focus?
    // we don't have audio focus, and can't duck
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    // we don't have focus, but can play at a low volume ("ducking")
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    // we have full audio focus
    private static final int AUDIO_FOCUSED = 2;

    // Type of audio focus we have:
    private int audioFocus = AUDIO_NO_FOCUS_NO_DUCK;

    private boolean wasFocusLost = false;

    // Indicates whether we should start playing immediately after we gain focus.
    private boolean playWhenReady;

    // Indicates whether the broadcast receiver is registered. This receiver is registered before
    // we start playing (or after we acquire audio focus) and unregistered after we stop playing
    // (or when we lose audio focus).
    private volatile boolean receiverRegistered;

    // Current playback state, one of the PlaybackStateCompat state values.
    private int state;

    private final IntentFilter noisyIntentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {

                Timber.d("Headphones disconnected.");
                if (isPlaying()) {
                    // Send the pause command to Service.
                    Intent i = new Intent(context, MusicService.class);
                    // The pause goes through MusicService as a command instead of calling pause()
                    // directly, so it takes the same path as any other pause request.
                    i.setAction("com.pelnetor.android.melocloud.ACTION_CMD");
                    i.putExtra("CMD_NAME", "CMD_PAUSE");
                    LocalPlayback.this.context.startService(i);
                }
            }
        }
    };

    /**
     * Both players are built up front so a track can be queued at once. The Wi-Fi lock is only
     * created here; it is held from preparePlayer until relaxResources.
     */
    public LocalPlayback(Context context) {
        this.context = context;

        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioSessionId = audioManager.generateAudioSessionId();
        nextAudioSessionId = audioManager.generateAudioSessionId();
        wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "MeloCloud_lock");
        state = PlaybackStateCompat.STATE_NONE;
        createMediaPlayerIfNeeded();
        createNextMediaPlayerIfNeeded();
    }

    @Override
    public void play() {
        // Resuming needs the active player to still exist. After stop() both players are null, and
        // this call does nothing. It also does nothing in every state other than the two handled
        // here.
        if (state == PlaybackStateCompat.STATE_PAUSED && (
                (currentPlayerIndex == 0 && mediaPlayer != null)
                        || (currentPlayerIndex == 1 && nextMediaPlayer != null))) {

            // If we're paused, just continue playback and return.
            tryToGetAudioFocus();
            registerNoisyReceiver();
            // Must be set before configMediaPlayerState, which only starts a player while this
            // flag is true.
            playWhenReady = true;
            configMediaPlayerState();
            return;
        } else if (state == PlaybackStateCompat.STATE_PLAYING && getCurrentPlayer() != null) {
            getCurrentPlayer().start();
            state = PlaybackStateCompat.STATE_PLAYING;
            if (callback != null) {
                callback.onPlaybackStatusChanged();
            }
            return;
        }
    }

    @Override
    public void stop() {
        // The position is saved below, before relaxResources(true) nulls both players, so
        // getCurrentStreamPosition keeps reporting it afterwards.
        state = PlaybackStateCompat.STATE_STOPPED;
        if (callback != null) {
            callback.onPlaybackStatusChanged();
        }

        // Give up Audio focus
        pausedPosition = getCurrentStreamPosition();
        playWhenReady = false;
        giveUpAudioFocus();
        unregisterNoisyReceiver();
        // Relax all resources
        relaxResources(true);
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isPlaying() {
        // Only the active player counts; the queued one is ignored even if it is playing.
        return (currentPlayerIndex == 0 && mediaPlayer != null && mediaPlayer.isPlaying()) || (currentPlayerIndex == 1 && nextMediaPlayer != null && nextMediaPlayer.isPlaying());
    }

    @Override
    public int getCurrentStreamPosition() {
        if (currentPlayerIndex == 0) {
            // Falls back to the saved position once the player has been released.
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : pausedPosition;
        } else {
            return nextMediaPlayer != null ? nextMediaPlayer.getCurrentPosition() : pausedPosition;
        }
    }

    @Override
    public void queueTrack(MediaMetadataCompat metadata) {
        // The track goes to the player that is not active. With index 1, that is mediaPlayer.
        if (currentPlayerIndex == 0) {
            prepareNextPlayer(metadata);
        } else {
            preparePlayer(metadata);
        }
    }

    @Override
    public void playTrack(MediaMetadataCompat metadata) {
        // Always restarts on the first player, dropping any earlier hand-over to the second.
        currentPlayerIndex = 0;
        preparePlayer(metadata);
    }

    private void prepareNextPlayer(final MediaMetadataCompat metadata) {
        // A null track clears nextMediaId. On completion the current player is then not handed
        // over, and the state becomes STOPPED.
        if (metadata == null) {
            nextMediaId = null;
            return;
        }
        // Puts an existing player back into the idle state, which setDataSource needs before it
        // can be called again.
        createNextMediaPlayerIfNeeded();
        nextMediaId = metadata.getDescription().getMediaId();
        if (nextMediaPlayerSubscription != null && !nextMediaPlayerSubscription.isUnsubscribed()) {
            nextMediaPlayerSubscription.unsubscribe();
        }
        // getTrackSource may block on network requests, so it runs on Schedulers.io().
        Observable<String> observableTrackSource = Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        Timber.e("Getting track source for the first second player");
                        subscriber.onNext(LocalPlayback.getTrackSource(metadata));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        nextMediaPlayerSubscription = observableTrackSource.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String trackSource) {
                Timber.e("Track source resolved for the next player");
                try {
                    nextMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    nextMediaPlayer.setDataSource(trackSource);
                    nextMediaPlayer.prepareAsync();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean hasCurrentTrack() {
        return !TextUtils.isEmpty(currentMediaId);
    }

    /**
     * Always prepares the first player, whichever index is active, and also overwrites
     * nextMediaId.
     */
    private void preparePlayer(final MediaMetadataCompat metadata) {
        if (metadata == null) {
            nextMediaId = null;
            return;
        }
        // Same reset as for the second player, so setDataSource can be called again.
        createMediaPlayerIfNeeded();
        nextMediaId = metadata.getDescription().getMediaId();
        if (mediaPlayerSubscription != null && !mediaPlayerSubscription.isUnsubscribed()) {
            mediaPlayerSubscription.unsubscribe();
        }
        Observable<String> observableTrackSource = Observable
                .create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        Timber.e("Getting track source for the first media player");
                        subscriber.onNext(LocalPlayback.getTrackSource(metadata));
                        subscriber.onCompleted();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        mediaPlayerSubscription = observableTrackSource.subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Timber.e(e, "Exception getting track source");
                if (callback != null) {
                    callback.onError(e.getMessage());
                }
            }

            @Override
            public void onNext(String trackSource) {
                Timber.e("Track source resolved for the media player");
                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(trackSource);
                    mediaPlayer.prepareAsync();
                    // Keeps the Wi-Fi connection up while streaming. relaxResources releases it on
                    // pause, stop and a new playWithNext.
                    if (!wifiLock.isHeld()) {
                        wifiLock.acquire();
                    }
                } catch (IOException ex) {
                    Timber.e(ex, "Exception playing song");
                    if (callback != null) {
                        callback.onError(ex.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Returns the URL to stream; sources other than "soundcloud" (in any case) come back
     * unchanged. The metadata must carry "resource_from", or the comparison below throws a
     * NullPointerException.
     */
    private static String getTrackSource(MediaMetadataCompat metadata) {
        String trackSource = metadata.getString("track_source");
        String resourceFrom = metadata.getString("resource_from");
        String accessedTrackSource;
        if (resourceFrom.equalsIgnoreCase("soundcloud")) {
            trackSource = BaseUrl.of(trackSource);
            OkHttpClient client = new OkHttpClient();
            // Try each client id until one of them gives a successful response
            for (String apiKey : AppConstants.apiKeys) {
                // Keeps everything up to and including the first "client_id=", appends the key and
                // drops whatever followed. Example: "…/stream?client_id=old&x=1" with key "k2"
                // becomes "…/stream?client_id=k2". The URL is expected to contain "client_id=".
                int lastIndex = trackSource.indexOf("client_id=") + "client_id=".length();
                accessedTrackSource = trackSource.substring(0, lastIndex) + apiKey;
                Request request = new Request.Builder()
                        .url(accessedTrackSource)
                        .build();
                Response response = null;
                try {
                    // A blocking call, which is why the method runs off the calling thread.
                    response = client.newCall(request).execute();
                    // The first key that gets a 2xx answer wins; any other answer moves on to the
                    // next key.
                    if (response.isSuccessful()) {
                        return accessedTrackSource;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } finally {
                    if (response != null) {
                        // The body is closed in every case so the connection goes back to the
                        // client.
                        response.body().close();
                    }
                }
            }
            // No key worked, or the list is empty: fall back to the URL as stored.
            return trackSource;
        }
        return trackSource;
    }

    /**
     * Starts a new track on the first player and queues the following one on the second.
     * nextMetadata may be null, in which case nothing is queued.
     */
    @Override
    public void playWithNext(MediaMetadataCompat metadata, MediaMetadataCompat nextMetadata) {
        // Set first so that onPrepared, through configMediaPlayerState, starts playback once the
        // first player is ready.
        playWhenReady = true;
        tryToGetAudioFocus();
        registerNoisyReceiver();

        currentMediaId = metadata.getDescription().getMediaId();
        // A new track starts at 0. A just-prepared player also reports 0, so
        // configMediaPlayerState starts it without a seek.
        pausedPosition = 0;

        state = PlaybackStateCompat.STATE_STOPPED;
        // Keeps the players, since the prepare calls reset them, but drops the Wi-Fi lock;
        // preparePlayer takes it again.
        relaxResources(false);
        currentPlayerIndex = 0;

        state = PlaybackStateCompat.STATE_BUFFERING;
        preparePlayer(metadata);
        // Runs after preparePlayer, so nextMediaId ends up as the following track's id, or null
        // when nextMetadata is null.
        prepareNextPlayer(nextMetadata);

        state = PlaybackStateCompat.STATE_BUFFERING;
        if (callback != null) {
            callback.onPlaybackStatusChanged();
        }
    }

    @Override
    public void pause() {
        // Only a playing track has a player position to save. The state still
        // becomes PAUSED, and the receiver is removed, in every case.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            // Pause the active media player.
            if (currentPlayerIndex == 0 && mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                // Read after pause() so a later resume starts exactly where playback stopped.
                pausedPosition = mediaPlayer.getCurrentPosition();
            }

            if (currentPlayerIndex == 1 && nextMediaPlayer != null && nextMediaPlayer.isPlaying()) {
                nextMediaPlayer.pause();
                pausedPosition = nextMediaPlayer.getCurrentPosition();
            }
            // while paused, retain the MediaPlayer but give up audio focus
            relaxResources(false);
            // The players are kept so play() can resume them; relaxResources(false) above released
            // only the Wi-Fi lock.
            giveUpAudioFocus();
        } else {
            // Not started yet, e.g. still preparing: keep onPrepared from starting it.
            playWhenReady = false;
            giveUpAudioFocus();
        }
        state = PlaybackStateCompat.STATE_PAUSED;
        if (callback != null) {
            callback.onPlaybackStatusChanged();
        }
        unregisterNoisyReceiver();
    }

    @Override
    public void seekTo(final int position) {
        Timber.d("seekTo called with " + position);
        if (currentPlayerIndex == 0) {
            seekMediaPlayer(mediaPlayer, position);
        } else if (currentPlayerIndex == 1) {
            seekMediaPlayer(nextMediaPlayer, position);
        }
    }

    private void seekMediaPlayer(final MediaPlayer player, final int position) {
        // Without a player the position is only remembered, and a later resume seeks to it.
        if (player == null) {
            pausedPosition = position;
            return;
        }

        // While playing, BUFFERING makes onSeekComplete restart the player. A seek while paused
        // leaves the state alone and only updates pausedPosition.
        if (player.isPlaying()) {
            state = PlaybackStateCompat.STATE_BUFFERING;
        }
        player.seekTo(position);
        if (callback != null) {
            callback.onPlaybackStatusChanged();
        }
    }

    @Override
    public String getCurrentMediaId() {
        return currentMediaId;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Try to get the system audio focus.
     */
    private void tryToGetAudioFocus() {
        Timber.d("tryToGetAudioFocus");
        // The focus state changes only on a granted request; a denied one leaves it as it was.
        if (audioFocus != AUDIO_FOCUSED) {
            int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocus = AUDIO_FOCUSED;
            }
        }
    }

    /**
     * Give up the audio focus.
     */
    private void giveUpAudioFocus() {
        Timber.d("giveUpAudioFocus");
        // Focus is marked as lost only if the system accepts the release.
        if ((audioFocus != AUDIO_NO_FOCUS_NO_DUCK || !playWhenReady) && audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocus = AUDIO_NO_FOCUS_NO_DUCK;
        }
    }

    /**
     * Reconfigures MediaPlayer according to audio focus settings and starts/restarts it. This
     * method starts/restarts the MediaPlayer respecting the current audio focus state. So if
     * we have focus, it will play normally; if we don't have focus, it will either leave the
     * MediaPlayer paused or set it to a low volume, depending on what is allowed by the
     * current focus settings. This method assumes the media players != null, so make sure that
     * it is only called after createMediaPlayerIfNeeded() is called.
     */
    private void configMediaPlayerState() {
        Timber.d("configMediaPlayerState. mAudioFocus=" + audioFocus);
        // Pausing here leaves playWhenReady as onAudioFocusChange set it, so regaining focus
        // resumes playback.
        if (audioFocus == AUDIO_NO_FOCUS_NO_DUCK) {
            if (state == PlaybackStateCompat.STATE_PLAYING) {
                pause();
            }
        } else {  // we have audio focus:
            if (audioFocus == AUDIO_NO_FOCUS_CAN_DUCK) {
                // While ducking, both players play at 20% volume.
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(0.2f, 0.2f);
                }
                if (nextMediaPlayer != null) {
                    nextMediaPlayer.setVolume(0.2f, 0.2f);
                }
            } else {
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(1.0f, 1.0f);
                }
                if (nextMediaPlayer != null) {
                    nextMediaPlayer.setVolume(1.0f, 1.0f);
                }
            }
            // If we were playing when we lost focus, we need to resume playing.
            if (playWhenReady) {
                if (currentPlayerIndex == 0 && mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    Timber.d("configMediaPlayerState startMediaPlayer. seeking to " + pausedPosition);
                    // If the player is already at the saved position, it starts now. Otherwise it
                    // seeks there, and onSeekComplete starts it because the state is BUFFERING.
                    if (pausedPosition == mediaPlayer.getCurrentPosition()) {
                        mediaPlayer.start();

                        // Play counts are recorded only on an immediate start, not on the start
                        // that follows a seek.
                        MusicMetadataPlaylist.saveToRecentlyPlayedTrack(PlaybackManager.getInstance().getCurrentTrack());
                        MusicMetadataPlaylist.saveToMostPlayedTrack(PlaybackManager.getInstance().getCurrentTrack());

                        state = PlaybackStateCompat.STATE_PLAYING;
                    } else {
                        mediaPlayer.seekTo(pausedPosition);
                        state = PlaybackStateCompat.STATE_BUFFERING;
                    }
                }
                if (currentPlayerIndex == 1 && nextMediaPlayer != null && !nextMediaPlayer.isPlaying()) {
                    Timber.d("configMediaPlayerState startNextMediaPlayer. seeking to " + pausedPosition);
                    if (pausedPosition == nextMediaPlayer.getCurrentPosition()) {
                        nextMediaPlayer.start();

                        MusicMetadataPlaylist.saveToRecentlyPlayedTrack(PlaybackManager.getInstance().getCurrentTrack());
                        MusicMetadataPlaylist.saveToMostPlayedTrack(PlaybackManager.getInstance().getCurrentTrack());

                        state = PlaybackStateCompat.STATE_PLAYING;
                    } else {
                        nextMediaPlayer.seekTo(pausedPosition);
                        state = PlaybackStateCompat.STATE_BUFFERING;
                    }
                }
                // Cleared after one attempt, so later focus or prepare events do not start
                // playback on their own.
                playWhenReady = false;
            }
        }

        if (callback != null) {
            callback.onPlaybackStatusChanged();
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every focus change, including unsupported ones, ends by reapplying the player state.
        Timber.d("onAudioFocusChange. focusChange=" + focusChange);
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                audioFocus = AUDIO_FOCUSED;
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                audioFocus = (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) ?
                        AUDIO_NO_FOCUS_CAN_DUCK : AUDIO_NO_FOCUS_NO_DUCK;

                // Only a full or transient loss while playing marks playback to resume. When
                // ducking is allowed, playback continues at low volume.
                if (state == PlaybackStateCompat.STATE_PLAYING && audioFocus == AUDIO_NO_FOCUS_NO_DUCK) {
                    playWhenReady = true;
                }
                break;

            default:
                Timber.e("onAudioFocusChange: Ignoring unsupported focusChange: " + focusChange);
                break;
        }
        configMediaPlayerState();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Timber.d("onSeekComplete from MediaPlayer: " + mp.getCurrentPosition());
        // Keeps pausedPosition in step with the player, so a later resume from here starts without
        // another seek.
        pausedPosition = mp.getCurrentPosition();

        // BUFFERING here means playback should continue after the seek, as set by seekMediaPlayer
        // or configMediaPlayerState.
        if (state == PlaybackStateCompat.STATE_BUFFERING) {
            if (currentPlayerIndex == 0) {
                mediaPlayer.start();
            } else {
                nextMediaPlayer.start();
            }
            state = PlaybackStateCompat.STATE_PLAYING;
        }
        if (callback != null) {
            callback.onPlaybackStatusChanged();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Timber.d("onCompletion from MediaPlayer");
        // The media player finished playing the current song.
        if (!PlaybackManager.getInstance().isRepeatOne()) {
            // Hand-over: the finished player is muted and the other is set to full volume. The
            // other player becomes active, and its track id becomes current; it is not started
            // here.
            if (mp == mediaPlayer && !TextUtils.isEmpty(nextMediaId)) {
                mediaPlayer.setVolume(0.0f, 0.0f);
                nextMediaPlayer.setVolume(1.0f, 1.0f);
                currentPlayerIndex = 1;
                currentMediaId = nextMediaId;
            }
            if (mp == nextMediaPlayer && !TextUtils.isEmpty(nextMediaId)) {
                mediaPlayer.setVolume(1.0f, 1.0f);
                nextMediaPlayer.setVolume(0.0f, 0.0f);
                currentPlayerIndex = 0;
                currentMediaId = nextMediaId;
            }
            // Nothing queued, so playback ends.
            if (TextUtils.isEmpty(nextMediaId)) {
                state = PlaybackStateCompat.STATE_STOPPED;
            }
        } else {
            // Repeat-one: if the other player is already playing, it takes over. Otherwise the
            // finished player is rewound to 0 and restarted.
            if (mp == mediaPlayer && (nextMediaPlayer != null && nextMediaPlayer.isPlaying())) {
                mediaPlayer.setVolume(0.0f, 0.0f);
                nextMediaPlayer.setVolume(1.0f, 1.0f);
                currentPlayerIndex = 1;
                currentMediaId = nextMediaId;
            } else if (mp == nextMediaPlayer && (mediaPlayer != null && mediaPlayer.isPlaying())) {
                mediaPlayer.setVolume(1.0f, 1.0f);
                nextMediaPlayer.setVolume(0.0f, 0.0f);
                currentPlayerIndex = 0;
                currentMediaId = nextMediaId;
            } else if (mp == mediaPlayer && (nextMediaPlayer != null && !nextMediaPlayer.isPlaying())) {
                mediaPlayer.setVolume(1.0f, 1.0f);
                nextMediaPlayer.setVolume(0.0f, 0.0f);
                this.seekTo(0);
                play();
                currentPlayerIndex = 0;
            } else if (mp == nextMediaPlayer && (mediaPlayer != null && !mediaPlayer.isPlaying())) {
                nextMediaPlayer.setVolume(1.0f, 1.0f);
                mediaPlayer.setVolume(0.0f, 0.0f);
                this.seekTo(0);
                play();
                currentPlayerIndex = 1;
            }
        }
        if (callback != null) {
            // Called in every branch, after the index and media id have been updated.
            callback.onCompletion();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Only the active player's preparation leads to playback. A prepared queued player waits
        // for the hand-over.
        Timber.d("onPrepared from MediaPlayer");
        // The media player is done preparing. That means we can start playing if we
        // have audio focus.
        if (currentPlayerIndex == 0 && mp == mediaPlayer) {
            configMediaPlayerState();
        } else if (currentPlayerIndex == 1 && mp == nextMediaPlayer) {
            configMediaPlayerState();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Timber.e("Media player error: what=" + what + ", extra=" + extra);
        if (callback != null) {
            callback.onError("MediaPlayer error " + what + " (" + extra + ")");
        }
        // Returning true also keeps MediaPlayer from calling onCompletion for this error.
        return true; // true indicates we handled the error
    }

    /**
     * Makes sure the media player exists and has been reset. This will create the media player
     * if needed, or reset the existing media player if one already exists.
     */
    private void createMediaPlayerIfNeeded() {
        Timber.d("createMediaPlayerIfNeeded. needed? " + (mediaPlayer == null));
        if (mediaPlayer == null) {
            // Listeners are attached only here, when the player is first created.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioSessionId(audioSessionId);
            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while the song is playing,
            // causing playback to stop.
            mediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            // We want the media player to notify us when it's ready preparing,
            // and when it's done playing:
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
        } else {
            mediaPlayer.reset();
        }
    }

    /**
     * Same as createMediaPlayerIfNeeded, for the second player.
     */
    private void createNextMediaPlayerIfNeeded() {
        Timber.d("createNextMediaPlayerIfNeeded. needed? " + (nextMediaPlayer == null));
        if (nextMediaPlayer == null) {
            nextMediaPlayer = new MediaPlayer();
            nextMediaPlayer.setAudioSessionId(nextAudioSessionId);
            // Make sure the media player will acquire a wake-lock while
            // playing. If we don't do that, the CPU might go to sleep while the song is playing,
            // causing playback to stop.
            nextMediaPlayer.setWakeMode(context.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            // We want the media player to notify us when it's ready preparing,
            // and when it's done playing:
            nextMediaPlayer.setOnPreparedListener(this);
            nextMediaPlayer.setOnCompletionListener(this);
            nextMediaPlayer.setOnErrorListener(this);
            nextMediaPlayer.setOnSeekCompleteListener(this);
        } else {
            nextMediaPlayer.reset();
        }
    }

    /**
     * Releases resources used for playback. This includes the Wifi lock and possibly
     * the media players.
     *
     * @param releaseMediaPlayer Indicates whether the Media Player should also be released or not
     */
    private void relaxResources(boolean releaseMediaPlayer) {
        Timber.e("relaxResources. releaseMediaPlayer=" + releaseMediaPlayer);

        // stop and release the Media Player, if it's available
        if (releaseMediaPlayer && mediaPlayer != null) {
            // Reset before release. Nulling the fields makes the next prepare build fresh players
            // and getCurrentStreamPosition fall back to pausedPosition.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // stop and release the next player
        if (releaseMediaPlayer && nextMediaPlayer != null) {
            nextMediaPlayer.reset();
            nextMediaPlayer.release();
            nextMediaPlayer = null;
        }

        // we can also release the Wifi lock, if we're holding it
        if (wifiLock.isHeld()) {
            // The Wi-Fi lock is released even when the players are kept.
            wifiLock.release();
        }
    }

    private void registerNoisyReceiver() {
        // The flag prevents a second registration, and an unregister of a receiver that is not
        // registered, which Context rejects with an IllegalArgumentException.
        if (!receiverRegistered) {
            context.registerReceiver(noisyReceiver, noisyIntentFilter);
            receiverRegistered = true;
        }
    }

    private void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * May return null after stop() has released the players.
     */
    @Override
    public MediaPlayer getCurrentPlayer() {
        if (currentPlayerIndex == 0) {
            return mediaPlayer;
        } else {
            return nextMediaPlayer;
        }
    }

    @Override
    public MediaPlayer getNextPlayer() {
        if (currentPlayerIndex == 0) {
            return nextMediaPlayer;
        } else {
            return mediaPlayer;
        }
    }
}
