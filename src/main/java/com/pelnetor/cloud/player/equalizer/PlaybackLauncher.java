/*
 * Bridges the media session's transport commands to a two-player Playback and the PlaybackManager
 * queue, and publishes PlaybackStateCompat snapshots back through the PlaybackCallback. Session
 * commands from SessionCallback and completion or error events from Playback all lead into
 * handlePlayRequest, handleStopRequest, handlePauseRequest and updatePlaybackState. While
 * crossfade is enabled, a task on a single background scheduler thread polls the current player
 * every second and fades the prepared next player in over the last ten seconds, reading the shared
 * queue and players from that thread. The static helpers load a list into the PlaybackManager
 * singleton and then start playback through the activity's media controller.
 */
package com.pelnetor.cloud.player.equalizer;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.hwangjr.rxbus.RxBus;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.service.MusicService;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;
import com.pelnetor.melocloud.free.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

/**
 * Connects the playing queue and the {@link Playback} with the media session.
 */
public final class PlaybackLauncher implements Playback.Callback {
    /**
     * Receiver of playback lifecycle events; the object passed to the constructor must also be a
     * MusicService, since it is cast to one.
     */
    public interface PlaybackCallback {

        void onPlaybackStarted();

        void onPlaybackStateChanged(PlaybackStateCompat state);

        void onPlaybackStopped();

        void onPrepare();

    }
	/**
	 * Queue whose current and next tracks are loaded into the players; the crossfade thread reads
	 * it too.
	 */
	PlaybackManager queue;

	public SessionCallback sessionCallback;

	/**
	 * One thread runs every crossfade tick, so ticks never overlap.
	 */
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

	/**
	 * The most recently scheduled crossfade task; a running task compares its own future with this
	 * to learn that it has been replaced.
	 */
	volatile ScheduledFuture<?> crossfadeTask;

	/**
	 * Set when a cancel arrives while the next player is mid-fade; the current task clears it and
	 * cancels itself on a later tick.
	 */
	volatile boolean cancelPending = false;

	PlaybackCallback callback;

	MusicService service;

	private Resources resources;

	public Playback playback;

	public EqualizerHelper audioSessions;

	/**
	 * Loads the queue's current track and prepares the following one, then builds an
	 * EqualizerHelper from both players' audio session ids and publishes it as the static
	 * EqualizerHelper.instance. Both players must already exist, because their session ids are
	 * read even when the queue is empty.
	 */
	public PlaybackLauncher(PlaybackCallback callback, Resources resources, PlaybackManager q, Playback playback) {
		this.callback = callback;
        this.service = (MusicService) callback;
		this.resources = resources;
		queue = q;
		sessionCallback = new SessionCallback();
		this.playback = playback;

		playback.setCallback(this);

		if (queue.getCurrentTrack() != null) {
			playback.playTrack(queue.getCurrentTrack());
			playback.queueTrack(queue.getNextTrack());
		}
		int session1 = playback.getCurrentPlayer().getAudioSessionId();
		int session2 = playback.getNextPlayer().getAudioSessionId();

		audioSessions = new EqualizerHelper(session1,session2);
		EqualizerHelper.instance = audioSessions;
	}

	// Handle a request to play music
	public final void handlePlayRequest() {
		Timber.d("handlePlayRequest: mState=" + playback.getState());
		// The next track goes into the same call, so the second player is prepared before a
		// crossfade needs it; onPrepare fires before loading and listeners hear the track after
		// it.
		MediaMetadataCompat currentMusic = queue.getCurrentTrack();
		MediaMetadataCompat nextTrack = queue.getNextTrack();
		if (currentMusic != null) {
			callback.onPrepare();
			playback.playWithNext(currentMusic, nextTrack);
			queue.notifyCurrentTrack();
		}
		// The preference defaults to on, and the fade task is scheduled even when there was no
		// current track to play.
		boolean crossfade_enabled = PreferenceStore.getBoolean2("crossfade_enabled", true);
		if (crossfade_enabled) {
			scheduleCrossfade();
		}
	}

	final void scheduleCrossfade() {
		// Retires any earlier task before the new one is stored in crossfadeTask.
		cancelCrossfade();
		// A replaced task stops itself on its next tick.
		cancelPending = false;
		// After shutdown the executor would reject the task, so none is created.
		if (!executor.isShutdown()) {
			// Lets the task reach its own future, which exists only after scheduleAtFixedRate
			// returns; until self is set, the cancel check below is skipped.
			final AtomicReference<ScheduledFuture<?>> self = new AtomicReference<>();
			// Fades the next track in during the last 10 seconds of the current one
			final Runnable r = new Runnable() {
				public final void run() {
					// No fade under repeat-one; returning here also skips the cancel check below,
					// so the task keeps ticking.
					if (queue.isRepeatOne()) {
						return;
					}
					// Nothing to fade into when there is no next track, or when the current one is
					// last and the queue does not wrap.
					if (queue.getNextTrack() == null || (queue.repeatMode != PlaybackManager.REPEAT_MODE_ALL && queue.currentIndex == queue.queue.size() - 1)) {
						return;
					}
					if (playback.isPlaying()) {
						long duration = playback.getCurrentPlayer().getDuration();
						if (playback.getCurrentStreamPosition() >= duration - 10000) {
							Timber.e("POSITION = DUARION - 10000");
							if (!playback.getNextPlayer().isPlaying()) {
								playback.getNextPlayer().start();
							}
							// Current volume falls linearly from 1 to 0 across the window and the
							// next player gets the rest: on a 200000 ms track, position 195000
							// gives 5000/10000 = 0.5 for both, and 199000 gives 0.1 for the
							// current and 0.9 for the next.
							float volume = (float) (duration - playback.getCurrentStreamPosition())
									/ 10000;
							playback.getNextPlayer().setVolume(1f - volume, 1f - volume);
							playback.getCurrentPlayer().setVolume(volume, volume);

						}
					} else if (playback.getNextPlayer().isPlaying()) {
						// When playback is paused mid-fade, the next player is paused too, so it
						// does not keep sounding on its own.
						playback.getNextPlayer().pause();
					}
					ScheduledFuture<?> own = self.get();
					// Cancels itself when a cancel is pending or a newer task has replaced it;
					// only the task still stored in crossfadeTask clears the flag, so a replaced
					// task cannot absorb a cancel meant for the current one.
					if (own != null && (cancelPending || own != crossfadeTask)) {
						if (own == crossfadeTask) {
							cancelPending = false;
						}
						own.cancel(false);
					}
				}
			};
			// First tick after 100 ms, then every 1000 ms at a fixed rate.
			crossfadeTask = executor.scheduleAtFixedRate(r, 100, 1000, TimeUnit.MILLISECONDS);
			self.set(crossfadeTask);
		}
	}

	final void cancelCrossfade() {
		// While the next player is audible mid-fade, the task is only flagged and cancels itself
		// on its next tick; otherwise it is cancelled at once without interrupting a tick already
		// running.
		if (crossfadeTask != null) {
			if (playback.getNextPlayer() != null && playback.getNextPlayer().isPlaying()) {
				cancelPending = true;
			} else {
				crossfadeTask.cancel(false);
			}
		}

	}

	public final void handleStopRequest(String withError) {
		Timber.d("handleStopRequest: mState=" + playback.getState() + " error=", withError);

		// The state is published after the stop, with a non-null message turned into STATE_ERROR,
		// and the crossfade is retired last.
		playback.stop();
		callback.onPlaybackStopped();

		updatePlaybackState(withError);
		cancelCrossfade();
	}

	// Handle a request to pause music
	public final void handlePauseRequest() {
		Timber.d("handlePauseRequest: mState=" + playback.getState());
		// A track still loading counts as playing, so the pause keeps it from starting.
		if (playback.isPlaying() || playback.getState() == PlaybackStateCompat.STATE_BUFFERING) {
			// Players that are neither playing nor buffering get no call, and listeners hear
			// nothing.
			playback.pause();
			callback.onPlaybackStopped();
		}
	}

	public final void updatePlaybackState(String error) {
		Timber.d("updatePlaybackState, playback state=" + playback.getState());
		// Position stays unknown when no track is loaded.
		long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
		if (playback != null && playback.hasCurrentTrack()) {
			position = playback.getCurrentStreamPosition();
		}
		PlaybackStateCompat.Builder playbackStateBuilder = new PlaybackStateCompat.Builder();
		playbackStateBuilder.setActions(getAvailableActions());
		int state = playback.getState();

		// If there is an error message, send it to the playback state:
		if (error != null) {
			playbackStateBuilder.setErrorMessage(error);
			state = PlaybackStateCompat.STATE_ERROR;
		}
		// Speed 1 and the elapsed-realtime stamp let session clients extrapolate the position from
		// this snapshot.
		playbackStateBuilder.setState(state, position, 1f, SystemClock.elapsedRealtime());

		Bundle audiosessionBundle = new Bundle();
		// The current player's audio session id travels in the extras under audio_session_id,
		// where session clients can read it.
		if (playback.getCurrentPlayer() != null) {
			Timber.e("audio_session_id: " + playback.getCurrentPlayer().getAudioSessionId());
			audiosessionBundle.putInt("audio_session_id", playback.getCurrentPlayer()
					.getAudioSessionId());
			playbackStateBuilder.setExtras(audiosessionBundle);
		}

		// Set the activeQueueItemId if there is a current track.
		if (queue.getCurrentTrack() != null) {
			// The active item id is the queue position, not a media id.
			playbackStateBuilder.setActiveQueueItemId(queue.currentIndex);
		}

		callback.onPlaybackStateChanged(playbackStateBuilder.build());
		// A paused state counts too, so onPlaybackStarted fires for both playing and paused.
		if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
			callback.onPlaybackStarted();
		}
	}

	private long getAvailableActions() {
		// PLAY is always in the set; PAUSE is added only while playing, so a paused session offers
		// play but not pause.
		long actions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS | PlaybackStateCompat.ACTION_SKIP_TO_NEXT | PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH;
		if (playback.isPlaying()) {
			actions |= PlaybackStateCompat.ACTION_PAUSE;
		} else {
			actions = (actions | PlaybackStateCompat.ACTION_PLAY);
		}

		return actions;

	}

	/**
	 * Implementation of the {@link MediaSessionCompat.Callback}.
	 **/
	public final class SessionCallback extends MediaSessionCompat.Callback {
		/**
		 * Headset-hook presses counted in the current 500 ms window; the window's runnable resets
		 * it to 0.
		 */
		int clickCount = 0;

		public SessionCallback() {

		}

		@Override
		public final void onPlay() {
			Timber.d("play");
			// Does nothing without a current track. A player with no media id, or a stopped one,
			// needs the full prepare path; otherwise the loaded track simply resumes.
			if (queue.getCurrentTrack() == null) {
				return;
			}
			if (TextUtils.isEmpty(playback.getCurrentMediaId()) || playback.getState() == PlaybackStateCompat.STATE_STOPPED) {
				handlePlayRequest();
				return;
			} else {
				callback.onPrepare();
				playback.play();
				queue.notifyCurrentTrack();
			}
		}

        @Override
        public final void onPlayFromMediaId(String mediaId, Bundle extras) {
            // An unknown id leaves the current index as it was, because setCurrentIndex ignores
            // the -1 from the failed lookup, so the play request then plays whatever was current.
            queue.setCurrentById(mediaId);
            MediaMetadataCompat item = queue.getCurrentTrack();
            if (item != null) {
                // Logs an analytics SEARCH event whose content type is the track's resource_from
                // value.
                String source = item.getString("resource_from");
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, source);
                FirebaseAnalytics.getInstance(service).logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
            }
            handlePlayRequest();
        }

		@Override
		public final void onPause() {
			Timber.d("pause. current state=" + playback.getState());
			handlePauseRequest();
		}

		@Override
		public final void onStop() {
			Timber.d("stop. current state=" + playback.getState());
			handleStopRequest(null);
		}

		@Override
		public final void onSkipToNext() {
			Timber.d("skipToNext");
			// moveBy wraps, so skipping forward from the last track goes to the first.
			if (queue.moveBy(1)) {
				handlePlayRequest();
			} else {
				// If skipping was not possible, we stop and release the
				// resources:
				handleStopRequest("Cannot skip");
			}
			// Listeners hear the current track again in both branches, including after a stop.
			queue.notifyCurrentTrack();
		}

		@Override
		public final void onSkipToPrevious() {
			Timber.d("skipToPrevious");
			// Stepping back from index 0 is clamped to 0 in wrapIndex, so the first track restarts
			// instead of wrapping to the last.
			if (queue.moveBy(-1)) {
				handlePlayRequest();
			} else {
				// If skipping was not possible, we stop and release the
				// resources:
				handleStopRequest("Cannot skip");
			}
			queue.notifyCurrentTrack();
		}

		@Override
		public final void onRewind() {
			Timber.d("onRewind");
			playback.seekTo(0);
		}

		@Override
		public final void onSeekTo(long pos) {
			Timber.d("onSeekTo:" + pos);
			// The position is narrowed to int milliseconds for the player.
			playback.seekTo((int) pos);
		}

        @Override
		public final void onCustomAction(String action, Bundle extras) {
			super.onCustomAction(action, extras);
			Timber.d("onCustomAction:" + action);
			// Optional tracks payload; when it is present but nothing converts, a toast is shown
			// and no action runs.
			ArrayList<Bundle> bundles = extras != null ? extras.<Bundle>getParcelableArrayList("tracks") : null;
			// This local list shadows the queue field, which the branches below reach as
			// PlaybackLauncher.this.queue.
			List<MediaMetadataCompat> queue = new ArrayList<>();
			if (bundles != null) {
				queue.addAll(MediaMetadataConverter.bundlesToMediaMetadata(bundles));
				if (queue.size() == 0) {
					Toast.makeText(service, service.getString(R.string.no_tracks_added), Toast.LENGTH_SHORT).show();
					return;
				}
			}

			int index = 0;
			String mediaId;
			switch (action) {
			case "play_next_action":
				// With an empty queue, the incoming tracks become the queue and the first one
				// starts; this path reads element 0, so it expects a non-empty tracks list.
				if (PlaybackLauncher.this.queue.queue.size() == 0) {
					// If no queue is started, then we start right a way
					mediaId = queue.get(index).getDescription().getMediaId() + "";
					PlaybackLauncher.this.queue.replaceQueue("", queue, mediaId);
					PlaybackLauncher.this.queue.setCurrentById(mediaId);
					handlePlayRequest();
				} else {
					// Insert the tracks right after the current one
					PlaybackManager manager = PlaybackLauncher.this.queue;
					if (manager.queue.size() == 0) {
						manager.queue.addAll(queue);
					} else {
						// Inserted after the current position: with 5 tracks and current 2, two
						// new tracks land at 3 and 4, and the old track 3 moves to 5.
						manager.queue.addAll(manager.currentIndex + 1, queue);
					}
					// tempQueue holds the unshuffled order while shuffle is on, so the new tracks
					// are appended there as well.
					if (manager.tempQueue != null) {
						manager.tempQueue.addAll(queue);
					}
					// The next index and the prepared next track follow the new order.
					manager.setCurrentIndex(manager.currentIndex, false);
					playback.queueTrack(manager.getNextTrack());
					// Persists the new order and notifies queue listeners.
					manager.saveQueue("", manager.queue);
				}
				return;
			case "add_to_queue_action":
				if (PlaybackLauncher.this.queue.queue.size() == 0) {
					// If no queue is started, then we start right a way
					mediaId = queue.get(index).getDescription().getMediaId() + "";
					PlaybackLauncher.this.queue.replaceQueue("", queue, mediaId);
					PlaybackLauncher.this.queue.setCurrentById(mediaId);
					handlePlayRequest();
				} else {
					// Append the tracks to the end of the queue
					PlaybackManager manager = PlaybackLauncher.this.queue;
					manager.queue.addAll(queue);
					if (manager.tempQueue != null) {
						manager.tempQueue.addAll(queue);
					}
					manager.setCurrentIndex(manager.currentIndex, false);
					playback.queueTrack(manager.getNextTrack());
					manager.saveQueue("", manager.queue);
				}
				return;
			case "shuffle_all_action":
				// Plays queue position 0; shuffleAndPlay has already shuffled the queue before
				// sending this action.
				if (PlaybackLauncher.this.queue.queue != null && PlaybackLauncher.this.queue.queue.size() > 0) {
					mediaId = PlaybackLauncher.this.queue.queue.get(0).getDescription().getMediaId() + "";
					PlaybackLauncher.this.queue.setCurrentById(mediaId);
					handlePlayRequest();
				}
				return;
			case "play_track_at_index_action":
				int selectedIndex = extras.getInt("selected_index");
				// setCurrentIndex ignores an out-of-range index, so the current track is played
				// again.
				PlaybackLauncher.this.queue.setCurrentIndex(selectedIndex, true);
				handlePlayRequest();
				return;
			case "update_queue_after_drag":
				int from_index = extras.getInt("from_index");
				int change_to_index = extras.getInt("change_to_index");
				// When neither end of the drag is the current track, the current position does not
				// move, and the prepared track changes only if one end was nextIndex: with current
				// 2 and next 3, swapping 3 and 5 puts a different track at position 3, which is
				// queued again.
				if (from_index != PlaybackLauncher.this.queue.currentIndex && change_to_index != PlaybackLauncher.this.queue.currentIndex) {
					PlaybackLauncher.this.queue.swapItems(from_index, change_to_index);
					if (from_index == PlaybackLauncher.this.queue.nextIndex || change_to_index == PlaybackLauncher.this.queue.nextIndex) {
						PlaybackLauncher.this.playback.queueTrack(PlaybackLauncher.this.queue.getNextTrack());
					}
				} else {
					// Otherwise swapItems moves currentIndex with its track and recomputes
					// nextIndex, so the next track is always prepared again.
					PlaybackLauncher.this.queue.swapItems(from_index, change_to_index);
					PlaybackLauncher.this.playback.queueTrack(PlaybackLauncher.this.queue.getNextTrack());
				}
				return;
			case "toogle_shuffle_mode_action":
				// A non-null tempQueue means shuffle is on, so this toggles it.
				if (PlaybackLauncher.this.queue.tempQueue == null) {
					PlaybackLauncher.this.queue.setShuffle(true);
				} else {
					PlaybackLauncher.this.queue.setShuffle(false);
				}
				PlaybackLauncher.this.playback.queueTrack(PlaybackLauncher.this.queue.getNextTrack());

				return;
			case "toogle_repeat_mode_action":
				// Cycles NONE, ALL, ONE and back to NONE.
				if (PlaybackLauncher.this.queue.repeatMode == PlaybackManager.REPEAT_MODE_NONE) {
					PlaybackLauncher.this.queue.repeatMode = PlaybackManager.REPEAT_MODE_ALL;
				} else if (PlaybackLauncher.this.queue.repeatMode == PlaybackManager.REPEAT_MODE_ALL) {
					PlaybackLauncher.this.queue.repeatMode = PlaybackManager.REPEAT_MODE_ONE;
				} else {
					PlaybackLauncher.this.queue.repeatMode = PlaybackManager.REPEAT_MODE_NONE;
				}
				PlaybackLauncher.this.queue.notifyRepeatModeChanged();
				// Leaving repeat-one with crossfade enabled recomputes the next track, prepares it
				// and restarts the fade task; entering repeat-one falls out of the switch to
				// cancelCrossfade.
				if (!PlaybackLauncher.this.queue.isRepeatOne()) {
					if (PreferenceStore.getBoolean2("crossfade_enabled", true)) {
						PlaybackLauncher.this.queue.setCurrentIndex(PlaybackLauncher.this.queue.currentIndex, false);
						PlaybackLauncher.this.playback.queueTrack(PlaybackLauncher.this.queue.getNextTrack());
						scheduleCrossfade();
						return;
					}
					return;
				}
				break;
			case "prepare_another_next_track_action":
				PlaybackManager pm = PlaybackManager.getInstance();
				// Uses the singleton rather than the field, sets the next position to current plus
				// one with wrapping, and prepares it only when that index is valid.
				pm.nextIndex = pm.wrapIndex(pm.currentIndex, 1);
				if (MediaMetadataConverter.isValidIndex(pm.nextIndex, pm.queue)) {
					playback.queueTrack(PlaybackLauncher.this.queue.getNextTrack());
				}
				return;
			case "add_current_track_to_favorite":
				if (PlaybackLauncher.this.queue.getCurrentTrack() == null) {
					return;
				}
				MediaMetadataCompat cur = PlaybackLauncher.this.queue.getCurrentTrack();
				// Toggles the favorite: an existing record in the favorite playlist is deleted,
				// otherwise a new one is saved into it; either way, subscribers of
				// local_database_changed are told.
				if (MusicMetadata.isFavorited(cur.getDescription().getMediaId())) {
					MusicMetadata
							.getById(cur.getDescription().getMediaId(), MusicMetadataPlaylist.getFavoritePlaylist().getId() + "")
							.delete();
				} else {
					MusicMetadata musicMetadata = MusicMetadata.create(cur);

					musicMetadata.playlist = MusicMetadataPlaylist.getFavoritePlaylist();
					musicMetadata.save();
				}
				RxBus.get().post("local_database_changed", MusicMetadataPlaylist.getFavoritePlaylist());
				return;
			case "crossfade_enabled_action":
				// Enabled reschedules the fade; disabled falls out of the switch to
				// cancelCrossfade.
				if (PreferenceStore.getBoolean2("crossfade_enabled", true)) {
					scheduleCrossfade();
					return;
				}
				break;
			default:
				// Unknown actions change nothing, the crossfade included.
				return;
			}
			// Reached only from the repeat and crossfade toggles, when the fade should stop.
			cancelCrossfade();
		}

		@Override
		public final boolean onMediaButtonEvent(Intent mediaButtonEvent) {
			if (Intent.ACTION_MEDIA_BUTTON.equals(mediaButtonEvent.getAction())) {
				KeyEvent event = mediaButtonEvent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
				int keycode = event.getKeyCode();
				int action = event.getAction();
				// Every headset-hook event is consumed, but only ACTION_DOWN presses are counted.
				if (keycode == KeyEvent.KEYCODE_HEADSETHOOK) {
					if (action == KeyEvent.ACTION_DOWN) {
						clickCount++;
					}

					// Handler for making sure only one single, double or triple
					// tap.
					Handler handler = new Handler();

					// When the window closes, one press toggles play and pause, two skip forward
					// and three skip back; other counts do nothing, and the count resets.
					Runnable r = new Runnable() {
						public final void run() {
							// Single tap
							if (clickCount == 1) {
								Timber.e("Media button event: Single Click");
								if (PlaybackLauncher.this.playback.isPlaying()) {
									SessionCallback.this.onPause();

								} else {
									SessionCallback.this.onPlay();
								}

							}
							// Double tap
							if (clickCount == 2) {
								Timber.e("Media button event: Double Click");
								SessionCallback.this.onSkipToNext();
							}
							// Triple tap
							if (clickCount == 3) {
								Timber.e("Media button event: Trible Click");
								SessionCallback.this.onSkipToPrevious();
							}
							clickCount = 0;
						}
					};

					// Only the first press opens the 500 ms window; later presses inside it only
					// raise the count that the runnable reads.
					if (clickCount == 1 && action == KeyEvent.ACTION_DOWN) {
						handler.postDelayed(r, 500);
					}

					return true;
				} else {
					return super.onMediaButtonEvent(mediaButtonEvent);
				}
			} else {
				return super.onMediaButtonEvent(mediaButtonEvent);
			}
		}

	}

	/**
	 * Callback method called from Playback when the current track has finished; moves on to the next track.
	 */
	@Override
	public final void onCompletion() {
		// Repeat-one leaves the queue position unchanged and prepares nothing here.
		if (queue.isRepeatOne()) {
			return;
		}
		boolean repeatAll = queue.repeatMode == PlaybackManager.REPEAT_MODE_ALL;
		boolean isLastTrack = queue.currentIndex == (queue.queue.size() - 1);

		// At the end of a non-repeating queue, the player is rewound and stopped; the second
		// update then publishes the plain player state after the error state.
		if (!repeatAll && isLastTrack) {
			playback.seekTo(0);
			handleStopRequest("Cannot skip");
			updatePlaybackState(null);
			return;
		}
		boolean crossfade_enabled = PreferenceStore.getBoolean2("crossfade_enabled", true);
		// With crossfade off, the current player is started unless the next player is already
		// playing, and its volume is set back to full.
		if (!crossfade_enabled) {
			if (playback.getNextPlayer() != null && queue.getNextTrack() != null) {
				if (!playback.getNextPlayer().isPlaying()) {
					playback.getCurrentPlayer().start();
				}
			}
			playback.getCurrentPlayer().setVolume(1f, 1f);
		}

		// Advances to the prepared next position with listeners notified, and records the new
		// track in the recently and most played playlists before the state is published and the
		// following track is prepared.
		queue.setCurrentIndex(queue.nextIndex, true);
		MusicMetadataPlaylist.saveToRecentlyPlayedTrack(queue.getCurrentTrack());
		MusicMetadataPlaylist.saveToMostPlayedTrack(queue.getCurrentTrack());
		updatePlaybackState(null);

		playback.queueTrack(queue.getNextTrack());
	}

	/**
	 * Callback method called from Playback to refresh the playback state.
	 */

	@Override
	public final void onPlaybackStatusChanged() {
		updatePlaybackState(null);
	}

	/**
	 * Callback method called from Playback on any error.
	 */
	@Override
	public final void onError(String error) {
		updatePlaybackState(error);
	}

	/**
	 * Loads medias into the singleton queue, shuffles it, then asks the session to play position 0
	 * through shuffle_all_action. The activity must already have a MediaControllerCompat attached;
	 * a null or empty list only shows a toast.
	 */
	public static void shuffleAndPlay(FragmentActivity mActivity, List<MediaMetadataCompat> medias, String playingFromType, String playingFromTitle) {
		if (medias == null || medias.size() == 0) {
			Toast.makeText(mActivity, mActivity.getString(R.string.playing_queue_is_empty), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		PlaybackManager.getInstance().playingFromTitle  = playingFromTitle;
		PlaybackManager.getInstance().playingFromType = playingFromType;
		PlaybackManager.getInstance().setQueue("", medias);
		PlaybackManager.getInstance().setShuffle(true);
		MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(mActivity);
		mediaController.getTransportControls().sendCustomAction("shuffle_all_action", null);

	}

	/**
	 * Loads the queue, then asks the session to play mediaId, which onPlayFromMediaId looks up in
	 * that queue.
	 */
	public static void playQueueFromMediaId(FragmentActivity mActivity, String mediaId, List<MediaMetadataCompat> medias, String playingFromType, String playingFromTitle) {
		if (medias == null || medias.size() == 0) {
			Toast.makeText(mActivity, mActivity.getString(R.string.playing_queue_is_empty), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		PlaybackManager.getInstance().playingFromTitle  = playingFromTitle;
		PlaybackManager.getInstance().playingFromType = playingFromType;
		PlaybackManager.getInstance().setQueue("", medias);
		MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(mActivity);
		mediaController.getTransportControls().playFromMediaId(mediaId, null);

	}

}
