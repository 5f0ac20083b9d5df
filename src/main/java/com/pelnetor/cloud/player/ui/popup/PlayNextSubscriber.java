package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.MediaControllerCompat;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;

import java.util.List;

import rx.l;

/**
 * Receives the playlist's tracks on the main thread and inserts them to play after the current
 * track.
 */
final class PlayNextSubscriber extends l<Object> {

    final FragmentActivity activity;

    PlayNextSubscriber(FragmentActivity context) {
        activity = context;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Object o) {
        Bundle args = new Bundle();
        // The item must be a list of local tracks, otherwise the cast fails.
        args.putParcelableArrayList("tracks", MediaMetadataUtils.bundlesToMediaMetadata(MediaMetadataConverter.toMediaMetadataList((List<MLocalTrack>) o)));
        MediaControllerCompat.a(activity).a().a("play_next_action", args);
    }

    /**
     * Errors are ignored, so a failed query leaves the queue untouched.
     */
    @Override
    public void a(Throwable error) {
    }
}
