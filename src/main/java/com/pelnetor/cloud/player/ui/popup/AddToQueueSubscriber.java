/*
 * Receives a list of local tracks and asks the media session to add them to the playing queue. It
 * converts the tracks to media-metadata bundles and sends the "add_to_queue_action" custom action.
 * Completion and errors are ignored.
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
 * PlaylistBottomSheet pairs this subscriber with AddToQueueTracksOnSubscribe and observes on the
 * main thread, so onNext runs there with the result of the playlist track query.
 */
final class AddToQueueSubscriber extends Subscriber<Object> {

    final FragmentActivity activity;

    AddToQueueSubscriber(FragmentActivity context) {
        activity = context;
    }

    @Override
    public void onNext(Object o) {
        Bundle args = new Bundle();
        // The cast is unchecked: the emitted object must be a List of MLocalTrack. The converted
        // bundles go under the "tracks" key of the action arguments.
        args.putParcelableArrayList("tracks", MediaMetadataUtils.toBundles(MediaMetadataConverter.toMediaMetadataList((List<MLocalTrack>) o)));
        // This relies on a media controller already being set on the activity.
        MediaControllerCompat.getMediaController(activity).getTransportControls().sendCustomAction("add_to_queue_action", args);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable error) {
    }
}
