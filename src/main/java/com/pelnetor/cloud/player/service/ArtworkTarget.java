/*
 * Receives a bitmap that Glide decoded for notification album art, puts it on the saved builder as
 * the large icon and reposts the notification under id 412, replacing the one the manager posted.
 */
package com.pelnetor.cloud.player.service;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import timber.log.Timber;

final class ArtworkTarget extends SimpleTarget {
    final MediaNotificationManager manager;
    final String artUri;
    final NotificationCompat.Builder builder;

    ArtworkTarget(MediaNotificationManager manager, String artUri, NotificationCompat.Builder builder) {
        this.manager = manager;
        this.artUri = artUri;
        this.builder = builder;
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        Bitmap bitmap = (Bitmap) resource;
        // The bitmap is used only if the manager's current icon URI still equals the URI this
        // download was made for, so art that arrives after a track change never lands on the newer
        // track's notification.
        if (manager.metadata != null && manager.metadata.getDescription().getIconUri() != null &&
                manager.metadata.getDescription().getIconUri().toString().equals(artUri)) {
            // If the media is still the same, update the notification:
            Timber.d("fetchBitmapFromURLAsync: set bitmap to " + artUri);
            builder.setLargeIcon(bitmap);
            manager.notificationManager.notify(412, builder.build());
        }
    }
}
