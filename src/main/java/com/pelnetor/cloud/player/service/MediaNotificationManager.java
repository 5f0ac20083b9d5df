/*
 * Shows a media session as a notification with previous, play/pause and next buttons, and turns
 * presses on those buttons back into transport commands. The owning service's session token is
 * turned into a controller. startNotification reads the controller's metadata and playback state,
 * builds the notification, registers the controller callback and this receiver for the five button
 * actions, then moves the service to the foreground. After that the callback rebuilds and reposts
 * the notification on each state or metadata change, and removes it on stop. Album art arrives
 * later through ArtworkTarget, which reposts under the same notification id, 412.
 */
package com.pelnetor.cloud.player.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.Glide;
import com.pelnetor.cloud.player.ui2.SdkVersionUtils;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.melocloud.free.R;

import timber.log.Timber;

/**
 * Keeps track of a notification and updates it automatically for a given
 * MediaSession.
 */
public final class MediaNotificationManager extends BroadcastReceiver {
    final MusicService service;
    /**
     * Package-visible so ArtworkTarget can repost the notification when its art arrives.
     */
    final NotificationManagerCompat notificationManager;
    /**
     * Registered only while the notification is in the foreground: startNotification adds it,
     * stopNotification removes it, and updateSessionToken moves it to a new controller only when
     * isForeground is set.
     */
    final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(PlaybackStateCompat state) {
                    // Stored before building because buildNotification reads the fields, not this
                    // argument.
                    playbackState = state;

                    Timber.d("Received new playback state" + state);

                    // A stopped or empty session removes the notification and leaves the
                    // foreground. Any other state, including paused, reposts it.
                    if (state.getState() == PlaybackStateCompat.STATE_STOPPED ||
                            state.getState() == PlaybackStateCompat.STATE_NONE) {
                        stopNotification();
                    } else {
                        Notification notification = buildNotification();
                        // Null means metadata or playback state is still missing, so nothing is
                        // posted yet.
                        if (notification != null) {
                            notificationManager.notify(412, notification);
                        }
                    }
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    // Also read by ArtworkTarget to decide whether a finished download still
                    // matches the current track.
                    MediaNotificationManager.this.metadata = metadata;

                    Timber.d("Received new metadata " + metadata);

                    Notification notification = buildNotification();
                    if (notification != null) {
                        notificationManager.notify(412, notification);
                    }
                }

                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    Timber.d("Session was destroyed, resetting to the new session token");
                    try {
                        // The service may now hand out a different token. Rebinding to it keeps
                        // this callback attached to a live session.
                        updateSessionToken();
                    } catch (RemoteException ex) {
                        Timber.e(ex + "could not connect media controller");
                    }
                }
            };
    /**
     * Latest values seen from the controller. Both must be non-null for buildNotification to
     * produce a notification.
     */
    MediaMetadataCompat metadata;
    PlaybackStateCompat playbackState;
    MediaControllerCompat controller;
    /**
     * True from a successful startNotification until the next stopNotification. It keeps the
     * callback and the receiver from being registered twice.
     */
    boolean isForeground = false;
    private MediaControllerCompat.TransportControls transportControls;
    private MediaSessionCompat.Token sessionToken;
    /**
     * Each broadcast carries one of five actions and is limited to this package, and onReceive
     * maps the actions back to transport calls. All five share request code 100, but their
     * different actions keep them separate PendingIntents.
     */
    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;
    private final PendingIntent prevIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent stopCastIntent;

    public MediaNotificationManager(MusicService service) throws RemoteException {

        this.service = service;
        // Runs before the other fields are set. isForeground is still false here, so only the
        // controller and transport controls are created and no callback is registered.
        updateSessionToken();

        notificationManager = NotificationManagerCompat.from(service);

        String pkg = this.service.getPackageName();
        pauseIntent = PendingIntent.getBroadcast(
                this.service, 100,
                new Intent("com.pelnetor.android.melocloud.pause")
                        .setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT
        );
        playIntent = PendingIntent.getBroadcast(
                this.service, 100,
                new Intent("com.pelnetor.android.melocloud.play")
                        .setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT
        );
        prevIntent = PendingIntent.getBroadcast(
                this.service, 100,
                new Intent("com.pelnetor.android.melocloud.prev")
                        .setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT
        );
        nextIntent = PendingIntent.getBroadcast(
                this.service, 100,
                new Intent("com.pelnetor.android.melocloud.next")
                        .setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT
        );
        stopCastIntent = PendingIntent.getBroadcast(
                this.service, 100,
                new Intent("com.pelnetor.android.melocloud.stop_cast")
                        .setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT
        );

        // Removes any notification of this app that is already showing, so the manager starts with
        // none posted.
        notificationManager.cancelAll();

    }

    public void startNotification() {
        // A second call while already in the foreground does nothing.
        if (!isForeground) {
            // Fresh values are pulled because no callback was registered before this point. If
            // either value is missing, buildNotification returns null and nothing is registered or
            // started, so a later call can try again.
            metadata = controller.getMetadata();
            playbackState = controller.getPlaybackState();

            Notification notification = buildNotification();
            if (notification != null) {
                controller.registerCallback(controllerCallback);

                IntentFilter filter = new IntentFilter();
                filter.addAction("com.pelnetor.android.melocloud.next");
                filter.addAction("com.pelnetor.android.melocloud.pause");
                filter.addAction("com.pelnetor.android.melocloud.play");
                filter.addAction("com.pelnetor.android.melocloud.prev");
                filter.addAction("com.pelnetor.android.melocloud.stop_cast");
                // Button broadcasts are handled only between this call and the unregisterReceiver
                // in stopNotification.
                service.registerReceiver(this, filter);

                // Every notify call and ArtworkTarget use the same id 412, so later updates
                // replace this notification instead of adding new ones.
                service.startForeground(412, notification);
                isForeground = true;
            }
        }
    }

    public void stopNotification() {
        if (isForeground) {
            isForeground = false;
            controller.unregisterCallback(controllerCallback);
            try {
                notificationManager.cancel(412);
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ignored) {
                // Ignore if the receiver is not registered.
            }
            // Runs after the try block either way, dropping foreground status and removing the
            // notification.
            service.stopForeground(true);
        }
    }

    private void updateSessionToken() throws RemoteException {
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        // Acts only when the token changed: from null to non-null, or from a non-null token to a
        // different or null one. Getting the same token twice does nothing, so the callback is not
        // registered twice.
        if ((sessionToken == null && freshToken != null) || (sessionToken != null && !sessionToken.equals(freshToken))) {
            // Detaches from the old session before switching to the new one.
            if (controller != null) {
                controller.unregisterCallback(controllerCallback);
            }

            sessionToken = freshToken;
            if (sessionToken != null) {
                controller = new MediaControllerCompat(service, sessionToken);
                transportControls = controller.getTransportControls();
                // Before startNotification runs, registration is left to startNotification itself.
                if (isForeground) {
                    controller.registerCallback(controllerCallback);
                }
            }
        }
    }

    /**
     * Update the state based on a change on the session metadata.
     */
    Notification buildNotification() {
        Timber.d("updateNotificationMetadata. mMetadata=" + metadata);

        // Without both values there is nothing to show, and every caller treats null as "do not
        // post".
        if (metadata == null || playbackState == null) {
            return null;
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service);

        // Previous action
        if (SdkVersionUtils.isLollipopOrLater()) {
            notificationBuilder.addAction(R.drawable.ic_skip_previous_white_24dp, service.getString(R.string.label_previous), prevIntent);

        } else {
            notificationBuilder.addAction(R.drawable.ic_skip_previous, service.getString(R.string.label_previous), prevIntent);

        }

        // Updates the play pause button depending on what the state is
        Timber.d("updatePlayPauseAction");

        String label;
        int icon;
        PendingIntent playPauseIntent;
        // Only STATE_PLAYING shows the pause button. Every other state shows play.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            label = service.getString(R.string.label_pause);
            icon = SdkVersionUtils.isLollipopOrLater() ? R.drawable.ic_pause_black_24dp : R.drawable.ic_pause_arrow;
            playPauseIntent = pauseIntent;

        } else {

            label = service.getString(R.string.label_play);
            icon = SdkVersionUtils.isLollipopOrLater() ? R.drawable.ic_play_arrow_black_24dp : R.drawable.ic_play_arrow;
            playPauseIntent = playIntent;
        }

        // Actions are added in the order previous, play/pause, next, so they sit at indices 0, 1
        // and 2, which setShowActionsInCompactView(0, 1, 2) relies on.
        notificationBuilder.addAction(new NotificationCompat.Action(icon, label, playPauseIntent));

        if (SdkVersionUtils.isLollipopOrLater()) {
            notificationBuilder.addAction(R.drawable.ic_skip_next_white_24dp, service.getString(R.string.label_next), nextIntent);

        } else {
            notificationBuilder.addAction(R.drawable.ic_skip_next, service.getString(R.string.label_next), nextIntent);

        }

        MediaDescriptionCompat description = metadata.getDescription();

        String fetchArtUrl = null;
        Bitmap art = null;

        // When there is an icon URI, a bundled placeholder is shown now and the real art is
        // fetched after building. Without one, the large icon stays null.
        if (description.getIconUri() != null) {
            String artUrl = description.getIconUri().toString();
            fetchArtUrl = artUrl;

            // use a placeholder art while the remote art is being downloaded
            art = BitmapFactory.decodeResource(service.getResources(), R.drawable.img_artwork_place_holder_album);
        }

        // Setup the media style for the notification
        android.support.v4.media.app.NotificationCompat.MediaStyle mediaStyle =
                new android.support.v4.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(sessionToken);

        // Linking the style to the session token lets the system bind the media controls to this
        // session.
        notificationBuilder
                .setStyle(mediaStyle)
                .setSmallIcon(R.drawable.ic_notification);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // A default that the playback-state branch below may overwrite.
        notificationBuilder.setUsesChronometer(true);

        Intent intent = new Intent(service, MusicLibraryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tapping the notification opens the library activity. SINGLE_TOP reuses the activity if
        // it is already on top.
        notificationBuilder.setContentIntent(PendingIntent.getActivity(service, 100, intent, PendingIntent.FLAG_CANCEL_CURRENT));
        notificationBuilder
                .setContentTitle(description.getTitle())
                .setContentText(description.getSubtitle())
                .setLargeIcon(art);

        Timber.d("updateNotificationPlaybackState. mPlaybackState=" + playbackState);

        // During the first build from startNotification, isForeground is still false. That build
        // takes the else branch, so stopForeground runs before startForeground and the chronometer
        // keeps its default.
        if (playbackState != null && isForeground) {
            if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING
                    && playbackState.getPosition() >= 0) {

                Timber.d("updateNotificationPlaybackState. updating playback position to "
                        + (System.currentTimeMillis() - playbackState.getPosition()) / 1000 + " seconds");

                // Setting "when" to now minus the position makes the chronometer count from the
                // start of the track. At position 90,000 ms and current time T, when = T − 90,000,
                // so it shows 1:30.
                notificationBuilder.setWhen(System.currentTimeMillis() - playbackState.getPosition());
                notificationBuilder.setShowWhen(true);
                notificationBuilder.setUsesChronometer(true);

            } else {
                Timber.d("updateNotificationPlaybackState. hiding playback position");
                // Any state other than playing, or a negative position, hides the elapsed time.
                notificationBuilder.setWhen(0L);
                notificationBuilder.setShowWhen(false);
                notificationBuilder.setUsesChronometer(false);
            }

            final boolean isPlaying = playbackState.getState() == PlaybackStateCompat.STATE_PLAYING ? true : false;
            // Only a playing notification is ongoing, which means the user cannot swipe it away.
            notificationBuilder.setOngoing(isPlaying);
        } else {
            Timber.d("updateNotificationPlaybackState. cancelling notification!");
            // Outside the foreground this drops foreground status and removes the notification.
            // The built notification is still returned for the caller to post.
            service.stopForeground(true);
        }

        // The builder itself goes to ArtworkTarget, which later sets the real bitmap and builds
        // again.
        if (fetchArtUrl != null) {
            // async fetch the album art icon
            Glide.with(service).load(fetchArtUrl).asBitmap()
                    .into(new ArtworkTarget(this, fetchArtUrl, notificationBuilder));
        }

        return notificationBuilder.build();
    }

    /**
     * Receiver for media action intents coming from the notification.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Timber.d("Received intent with action " + action);
        // The String switch compares with equals. Any action not listed falls through to default
        // and is only logged.
        switch (action) {
            case "com.pelnetor.android.melocloud.pause":
                // transportControls comes from the controller created in updateSessionToken.
                transportControls.pause();
                break;
            case "com.pelnetor.android.melocloud.play":
                transportControls.play();
                break;
            case "com.pelnetor.android.melocloud.next":
                transportControls.skipToNext();
                break;
            case "com.pelnetor.android.melocloud.prev":
                transportControls.skipToPrevious();
                break;
            case "com.pelnetor.android.melocloud.stop_cast":
                // stop_cast starts the service with the ACTION_CMD action and no CMD_NAME extra.
                Intent i = new Intent(context, MusicService.class);
                i.setAction("com.pelnetor.android.melocloud.ACTION_CMD");
                service.startService(i);
                break;
            default:
                Timber.w("Unknown intent ignored. Action=" + action);
        }
    }


}
