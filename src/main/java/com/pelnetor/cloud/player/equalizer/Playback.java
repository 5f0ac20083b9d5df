/*
 * Defines the playback contract that LocalPlayback fulfils with two MediaPlayers, one playing and
 * one preparing the queued track; status changes, completions and errors reach the caller through
 * the Callback given to setCallback.
 */
package com.pelnetor.cloud.player.equalizer;

import android.media.MediaPlayer;
import android.support.v4.media.MediaMetadataCompat;

/**
 * Interface representing a playback implementation.
 */
public interface Playback {

    void play();

    void stop();

    int getState();

    boolean isPlaying();

    int getCurrentStreamPosition();

    /**
     * Prepares whichever player is not current, so the queued track is ready when the current one
     * completes.
     */
    void queueTrack(MediaMetadataCompat metadata);

    void playTrack(MediaMetadataCompat metadata);

    void playWithNext(MediaMetadataCompat metadata, MediaMetadataCompat nextMetadata);

    void pause();

    void seekTo(int pos);

    String getCurrentMediaId();

    void setCallback(Callback callback);

    /**
     * The current and next roles swap between the two players as tracks complete.
     */
    MediaPlayer getCurrentPlayer();

    MediaPlayer getNextPlayer();

    boolean hasCurrentTrack();

    interface Callback {
        /**
         * On current music completed.
         */
        void onCompletion();

        /**
         * On Playback status changed.
         */
        void onPlaybackStatusChanged();

        /**
         * @param error the error message
         */
        void onError(String error);
    }
}
