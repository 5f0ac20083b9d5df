/*
 * Holds the play queue with its current and next positions, the unshuffled order kept while
 * shuffle is on, and the repeat mode, and tells registered listeners when these change. Index
 * updates go through setCurrentIndex, moveBy or swapItems, which derive nextIndex from
 * currentIndex with wrapIndex; callers that edit queue directly call setCurrentIndex afterwards to
 * refresh it. Structural changes call saveQueue, which rewrites the stored playing-queue playlists
 * on one background thread and writes the positions and repeat mode to preferences. The
 * constructor does not set the static instance, so whoever creates the manager must assign it
 * before getInstance is used.
 */
package com.pelnetor.cloud.player.equalizer;

import android.content.res.Resources;
import android.support.v4.media.MediaMetadataCompat;

import com.activeandroid.query.Delete;
import com.pelnetor.cloud.player.db.model.MusicMetadata;
import com.pelnetor.cloud.player.db.model.MusicMetadataPlaylist;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import timber.log.Timber;

public final class PlaybackManager {

    public interface Callback{
        void onMetadataChanged(MediaMetadataCompat current);
        void onIndexChanged(int index);
        void onQueueEmpty();
        void onQueueUpdated(String title, List<MediaMetadataCompat> queue);
    }

    public interface RepeatModeListener{
        void onRepeatModeChanged(int mode);
    }

	public int currentIndex;

	/**
	 * Position of the track to prepare after the current one; -1 until an index has been derived,
	 * or when wrapIndex finds no valid one.
	 */
	public int nextIndex;

	/**
	 * Starts as a synchronized list, but replaceQueue stores the caller's list itself, so later
	 * edits here change that list too.
	 */
	public List<MediaMetadataCompat> queue;

	/**
	 * Copy of the order from before shuffling; non-null while shuffle is on, and restored into
	 * queue when it is turned off.
	 */
	public List<MediaMetadataCompat> tempQueue = null;

	/**
	 * Holds one of the REPEAT_MODE constants; assigning it directly notifies nobody until
	 * notifyRepeatModeChanged is called.
	 */
	public int repeatMode = 0;

	public String playingFromTitle,playingFromType;

	public List<RepeatModeListener> repeatListeners;

	private List<Callback> queueListeners = new ArrayList<>();

	private Resources resources;

	public static PlaybackManager instance;

	/**
	 * One thread, so queued saves run one after another in call order.
	 */
	private static final Scheduler SAVE_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

	/**
	 * When instance is unset, a stack trace is printed and null is returned.
	 */
	public static PlaybackManager getInstance() {
        if (instance == null)
            try {
                throw new IllegalAccessException("You have to call createInstance before get the instance of QueueManager");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        return instance;
	}

	public PlaybackManager(Resources resources, Callback callback) {
        queueListeners.add(callback);
        repeatListeners = new ArrayList<>();
		this.resources = resources;
        queue =  Collections.synchronizedList(new ArrayList<MediaMetadataCompat>());
		currentIndex = 0;
        nextIndex = -1;
	}

	/**
	 * Out-of-range values, including the -1 from a failed lookup, are ignored and leave both
	 * indices and listeners untouched.
	 */
	public final void setCurrentIndex(int index, boolean notify) {
		if ((index >= 0) && (index < queue.size())) {
			currentIndex = index;
			nextIndex = wrapIndex(currentIndex,1);
			if (notify) {
				notifyCurrentTrack();
				notifyIndexChanged();
			}
		}
	}

	public final void swapItems(int from, int to) {
		// Collections.swap throws IndexOutOfBoundsException for a position outside the queue.
		Collections.swap(queue, from, to);
		// currentIndex follows its track: with current 2, swap(2, 5) makes current 5 and next 6,
		// or 0 in a six-track queue. Listeners get only an index change, because the track itself
		// is the same.
		if (from == currentIndex) {
			currentIndex = to;
			nextIndex = wrapIndex(currentIndex, 1);
			notifyIndexChanged();
		} else if (to == currentIndex) {
			currentIndex = from;
			nextIndex = wrapIndex(currentIndex, 1);
			notifyIndexChanged();
		}
		Timber.e("mCurrentIndex: " + currentIndex);
		return;
	}

	/**
	 * Returns whether the id was found; listeners are notified only in that case.
	 */
	public final boolean setCurrentById(String mediaId) {
		int index = MediaMetadataConverter.indexOfMediaId(queue, mediaId);
		setCurrentIndex(index, true);
		return index >= 0;
	}

	public final MediaMetadataCompat getCurrentTrack() {
		if (!MediaMetadataConverter.isValidIndex(currentIndex, queue)) {
			return null;
		}
		return queue.get(currentIndex);
	}

	public final MediaMetadataCompat getNextTrack() {
		if (!MediaMetadataConverter.isValidIndex(nextIndex, queue)) {
			return null;
		}
		return queue.get(nextIndex);
	}

	/**
	 * Null or empty input is ignored; otherwise the new queue starts at position 0.
	 */
	public final void setQueue(String title, List<MediaMetadataCompat> queue) {
		if (queue == null || queue.size() ==0) {
			return;
		}
		replaceQueue(title, queue, null);
	}

	/**
	 * Returns (index+amount) modulo the size, or -1 if that is not a valid index. With 5 tracks,
	 * index 4 plus 1 gives 0. Any negative sum is clamped to 0, so stepping back from 0 stays at
	 * 0. An empty queue gives -1.
	 */
	final int wrapIndex(int index, int amount) {
		// Calculate index=(index+amount), wrapping if needed.
		int newIndex;
		if ((index + amount) < 0 || queue.size() == 0) {
			newIndex = 0; // protect list.size()
		} else {
			newIndex = (index + amount) % queue.size();
        }

		if (!MediaMetadataConverter.isValidIndex(newIndex, queue)) {
            Timber.e("Cannot increment queue index by "
                    + amount + ". Current=" + index + " queue length=" + queue.size());
                    return -1;
		}
		return newIndex;
	}


	/**
	 * Leaves both indices unchanged on failure. Only an index change is sent, so callers notify
	 * the track themselves; with 5 tracks and current 4, moveBy(1) gives 0.
	 */
	public final boolean moveBy(int amount) {
        int x = wrapIndex(currentIndex, amount);
        if (!MediaMetadataConverter.isValidIndex(x,queue)) {
            Timber.e("Cannot increment queue index by "
                            + amount + ". Current=" + currentIndex + " queue length=" + queue.size()
            );
            return false;
        }
        currentIndex = x;
        nextIndex = wrapIndex(currentIndex, 1);
        notifyIndexChanged();
        return true;
	}

	/**
	 * Any shuffle backup is dropped. An id that is not found gives -1, which Math.max raises to 0,
	 * so the queue starts at its first track.
	 */
	public final void replaceQueue(String title, List<MediaMetadataCompat> source, String mediaId) {
		this.queue = source;
		if (tempQueue != null) {
			tempQueue.clear();
		}
		this.tempQueue = null;
		int startIndex = 0;
		if (mediaId != null) {
			startIndex = MediaMetadataConverter.indexOfMediaId(queue, mediaId);
		}

		this.currentIndex = Math.max(startIndex, 0);
        this.nextIndex = wrapIndex(currentIndex,1);
		saveQueue(title, source);
		notifyCurrentTrack();
	}

	/**
	 * Turning shuffle on copies the current order into tempQueue and shuffles queue in place;
	 * turning it off restores that copy. The current track is then found again by media id, so the
	 * same track stays current at its new position.
	 */
	public final void setShuffle(boolean mShuffledMode) {
		final MediaMetadataCompat current = getCurrentTrack();
		if (!mShuffledMode) {
			if (tempQueue != null) {
				queue.clear();
				queue.addAll(tempQueue);
				tempQueue.clear();
			}
			tempQueue = null;
		} else {
			tempQueue = new ArrayList<MediaMetadataCompat>();
			tempQueue.addAll(queue);
			Collections.shuffle(queue);
		}
		if (current != null) {
			setCurrentById(current.getDescription().getMediaId());
		}
		saveQueue("", queue);
		notifyCurrentTrack();

	}

	public final void removeItem(int index) {
		// The current track and the removed id are captured before removal, so restoreCurrent can
		// find the current track again.
		final MediaMetadataCompat currentTrack = getCurrentTrack();
		final String removedId = queue.get(index).getDescription().getMediaId();
		if (queue.size() > 0) {
			queue.remove(index);
		}
		if ((tempQueue != null) && (tempQueue.size() > 0)) {
			// tempQueue has a different order, so the removed track is looked up there by id.
			tempQueue.remove(MediaMetadataConverter.indexOfMediaId(tempQueue, removedId));
		}
		saveQueue("", queue);
		restoreCurrent(currentTrack);
	}

	public final void removeById(String mediaId) {
		final MediaMetadataCompat currentTrack = getCurrentTrack();
		if (queue.size() > 0) {
            for (Iterator<MediaMetadataCompat> iter = queue.iterator(); iter.hasNext(); ) {
                MediaMetadataCompat m= iter.next();
                // Case-insensitive match; every duplicate of the id is removed.
                if (m.getDescription().getMediaId().equalsIgnoreCase(mediaId)) {
                    iter.remove();
                }
            }
			saveQueue("", queue);
		}
		if ((tempQueue != null)) {
            for (Iterator<MediaMetadataCompat> iter = tempQueue.iterator(); iter.hasNext(); ) {
                MediaMetadataCompat m= iter.next();
                if (m.getDescription().getMediaId().equalsIgnoreCase(mediaId)) {
                    iter.remove();
                }
            }
		}
		restoreCurrent(currentTrack);
	}

	/**
	 * Keeps the same track current; if it was removed, the old position is kept but clamped to the
	 * last index: with 4 tracks and current 3 removed, min(3, 2) gives 2. An emptied queue gives
	 * -1, which setCurrentIndex ignores.
	 */
	private void restoreCurrent(MediaMetadataCompat currentTrack) {
		if (currentTrack == null) {
			return;
		}
		int index = MediaMetadataConverter.indexOfMediaId(queue, currentTrack.getDescription().getMediaId());
		setCurrentIndex(index >= 0 ? index : Math.min(currentIndex, queue.size() - 1), true);
	}

	public final void notifyCurrentTrack() {
        MediaMetadataCompat current = getCurrentTrack();
		for (Callback c : queueListeners) {
            if(current==null){
                c.onQueueEmpty();
                return;
            }
            c.onMetadataChanged(current);
		}
	}

	public final void addListener(Callback listener) {
		// A listener already registered is not added twice.
		if (queueListeners.contains(listener)) {
			return;
		}
		queueListeners.add(listener);
	}

	public final void removeListener(Callback listener) {
		queueListeners.remove(listener);
	}

    private void notifyIndexChanged() {
        // The position is persisted before listeners hear of it.
        PreferenceStore.putInt("mCurrentIndex",currentIndex);
        for (Callback callback : queueListeners) {
            if (callback != null) {
                callback.onIndexChanged(currentIndex);
            }
        }
    }

    /**
     * The database rewrite uses copies of the fields taken when this is called, not the list
     * passed in. The argument only reaches the listeners. Each stored playlist is deleted and then
     * rewritten in full, one save after another.
     */
    public final void saveQueue(String title, final List<MediaMetadataCompat> queue) {
		final List<MediaMetadataCompat> queueCopy = this.queue != null ? new ArrayList<MediaMetadataCompat>(this.queue) : null;
		final List<MediaMetadataCompat> tempQueueCopy = tempQueue != null ? new ArrayList<MediaMetadataCompat>(tempQueue) : null;
		Observable observable = Observable.create(new Observable.OnSubscribe() {
            @Override
            public final void call(Object subscriber) {
                MusicMetadataPlaylist playingQueue = MusicMetadataPlaylist.getPlayingQueuePlaylist();
                new Delete().from(MusicMetadata.class).where("playlist = ?",playingQueue.getId()).execute();

                if(queueCopy != null) {
                    for (MediaMetadataCompat media : queueCopy) {
                        MusicMetadata musicMetadata = MusicMetadata.create(media);
                        musicMetadata.playlist = playingQueue;
                        musicMetadata.save();
                    }
                }

                MusicMetadataPlaylist tempPlayingQueue = MusicMetadataPlaylist.getTempPlayingQueuePlaylist();
                new Delete().from(MusicMetadata.class).where("playlist = ?",tempPlayingQueue.getId()).execute();
                if(tempQueueCopy != null) {
                    for (MediaMetadataCompat media : tempQueueCopy) {
                        MusicMetadata musicMetadata = MusicMetadata.create(media);
                        musicMetadata.playlist = tempPlayingQueue;
                        musicMetadata.save();
                    }
                }

                // These writes read the fields when the background job runs, not when saveQueue
                // was called, so they can reflect later changes.
                PreferenceStore.putInt("mCurrentIndex", currentIndex);
                PreferenceStore.putInt("mNextIndex", nextIndex);
                PreferenceStore.putString("playingFromTitle",playingFromTitle);
                PreferenceStore.putString("playingFromType",playingFromType);
                PreferenceStore.putInt("mRepeatMode",repeatMode);
            }
        })
        .subscribeOn(SAVE_SCHEDULER)
        .observeOn(AndroidSchedulers.mainThread());
        // Subscribing starts the job on SAVE_SCHEDULER, and this method returns without waiting
        // for it.
        observable.subscribe(new Subscriber<Object>() {

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(Object playlist) {
            }

        });

        // Listeners are told of the update without waiting for the background write.
        for (Callback callback : queueListeners) {
            if(callback != null) {
                callback.onQueueUpdated(title, queue);
            }
        }
	}

    public static final int REPEAT_MODE_ALL = 1;

    public static final int REPEAT_MODE_ONE = 2;

    public static final int REPEAT_MODE_NONE = 0; // Default

    /**
     * Persists the mode before notifying the repeat listeners.
     */
    public final void notifyRepeatModeChanged() {
        PreferenceStore.putInt("mRepeatMode", repeatMode);

        for (RepeatModeListener callback : repeatListeners) {
            if(callback != null) {
                callback.onRepeatModeChanged(repeatMode);
            }
        }
    }
    
    public final boolean isRepeatOne() {
    	return this.repeatMode == REPEAT_MODE_ONE;
    }
}
