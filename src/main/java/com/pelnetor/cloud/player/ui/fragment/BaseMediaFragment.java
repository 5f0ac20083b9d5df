/*
 * Base fragment that inflates a layout chosen by the subclass, binds its views with ButterKnife
 * and forwards media session changes to an optional MediaListener. In onStart, if the activity has
 * a MediaControllerCompat, the listener first gets the controller's current metadata and playback
 * state, and then mediaCallback is registered. onStop unregisters the callback, so changes arrive
 * only between start and stop. The listener comes from the createListener hook on each new view
 * and is dropped in onDestroyView, while the ButterKnife binding is released in onDestroy.
 */
package com.pelnetor.cloud.player.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.pelnetor.cloud.player.di.component.NetworkComponent;
import com.pelnetor.cloud.player.common.App;
import util.log.Logger;

public abstract class BaseMediaFragment extends Fragment {

    /**
     * Layout resource inflated as this fragment's view.
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutId(), container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // The listener is created with each view and cleared in onDestroyView, so a view rebuilt
        // from the back stack gets callbacks again.
        listener = createListener();
    }

    /**
     * Xử lý các sự kiện Media thay đổi
     */
    private final MediaControllerCompat.Callback mediaCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            super.onMetadataChanged(metadata);
            if (metadata == null) return;

            // In some cases we will receive an update with null metadata. We can ignore this.
            if (listener != null) {
                listener.onMetadataChanged(metadata);
            }

            Logger.log("Received metadata change to media " + metadata.getDescription().getMediaId());
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            super.onPlaybackStateChanged(state);
            if (listener != null) {
                listener.onPlaybackStateChanged(state);
            }

            Logger.log("Received state change: " + state);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics instance is fetched once per fragment instance and exposed to subclasses
        // through the protected field.
        analytics = FirebaseAnalytics.getInstance(getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
        MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(getActivity());
        if (controllerCompat != null) {
            connectMediaController();
        }
    }

    /**
     * Pushes the current state to the listener before registering, so the view shows the session
     * as it is now rather than waiting for the next change; with no controller on the activity
     * nothing happens.
     */
    public void connectMediaController() {
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController != null) {
            if (listener != null) {
                listener.onMetadataChanged(mediaController.getMetadata());
                listener.onPlaybackStateChanged(mediaController.getPlaybackState());
            }
            // The unregister in onStop removes this registration.
            mediaController.registerCallback(mediaCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        MediaControllerCompat mediaController = MediaControllerCompat.getMediaController(getActivity());
        if (mediaController != null) {
            mediaController.unregisterCallback(mediaCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            // Bound views stay referenced in subclass fields until here, after the view itself is
            // gone.
            unbinder.unbind();
        }
    }

    private Unbinder unbinder;
    private MediaListener listener;
    protected FirebaseAnalytics analytics;

    /**
     * The default returns null, so media changes are only logged unless a subclass supplies a
     * listener.
     */
    protected MediaListener createListener() {
        return null;
    }

    public interface MediaListener {
        void onMetadataChanged(MediaMetadataCompat metadata);
        void onPlaybackStateChanged(PlaybackStateCompat state);
    }

    /**
     * Reads the component from the App application; getActivity() must be non-null, so call this
     * only while the fragment is attached.
     */
    public final NetworkComponent getAppComponent() {
        return ((App) getActivity().getApplication()).appComponent;
    }
}
