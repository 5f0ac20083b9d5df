/*
 * Receives a list of local tracks and asks the media session to play them next. It converts them
 * to media-metadata bundles and sends the "play_next_action" custom action. Completion and errors
 * are ignored.
 */
package com.pelnetor.cloud.player.ui.popup;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.media.session.MediaControllerCompat;

import com.pelnetor.cloud.player.domain.model.localstore.MLocalTrack;
import com.pelnetor.cloud.player.ui2.MediaMetadataConverter;
import com.pelnetor.cloud.player.ui2.MediaMetadataUtils;

import java.util.List;

import rx.Subscriber;

/**
 * PlaylistBottomSheet pairs this subscriber with PlayNextTracksOnSubscribe and observes on the
 * main thread, so onNext runs there.
 */
final class PlayNextSubscriber extends Subscriber<Object> {

    final FragmentActivity activity;

    PlayNextSubscriber(FragmentActivity context) {
        activity = context;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onNext(Object o) {
        Bundle args = new Bundle();
        // The cast is unchecked: the emitted object must be a List of MLocalTrack, and the bundles
        // go under the "tracks" key.
        args.putParcelableArrayList("tracks", MediaMetadataUtils.toBundles(MediaMetadataConverter.toMediaMetadataList((List<MLocalTrack>) o)));
        // This relies on a media controller already being set on the activity.
        MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("play_next_action", args);
    }

    @Override
    public void onError(Throwable error) {
    }
}
