/*
 * Posts a reminder notification each time the job runs. The title comes from a string resource and
 * the text is a quote chosen at random from messages. Tapping opens ListenNowActivity and
 * dismisses the notification. onRunJob always reports SUCCESS.
 */
package com.pelnetor.cloud.player.job;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.afollestad.appthemeengine.e_2;
import com.evernote.android.job.Job;
import com.pelnetor.cloud.player.ui.activity.ListenNowActivity;
import com.pelnetor.cloud.player.ui.activity.MusicLibraryActivity;
import com.pelnetor.melocloud.free.R;

import java.util.Random;

/**
 * A job that posts a notification with a randomly chosen music quote.
 */

public final class SyncJob extends Job {

	/**
	 * Public and mutable. The index is worked out from messages.length, so entries can be added
	 * without changing the random pick.
	 */
	public String[] messages = new String[]{
			"Bring music to life",
			"Dance to the rhythm of your heart",
			"Hear it. See it. Live it",
			"Life is a song, love is the music",
			"Like music to my ears",
			"Music brings harmony to the world",
			"Music is an outburst of the soul",
			"Music is my life",
			"The sweetest music this side of heave",
			"We put the mental in instrumental and the cool in musicool",
			"When words fail, music speaks",

			"Modern music is as dangerous as cocaine",
			"Love is my weapon, music is my religion, peace is in my soul",
			"Let music flow in your heart and enrich your soul",
			"If you can’t teach me to fly than teach me music"
	};

	@Override
	protected final Job.Result onRunJob(Job.Params params) {
		Intent mainActivityIntent = new Intent(getContext(), MusicLibraryActivity.class);

		PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, mainActivityIntent, 0);

		Intent viewIntent = new Intent(getContext(), ListenNowActivity.class);

		// Opens the listen-now screen when the notification is tapped.
		PendingIntent viewPendingIntent = PendingIntent.getActivity(getContext(), 0, viewIntent, 0);

		// nextInt() can be negative and % keeps the sign, so this falls between -14 and 14 for 15
		// entries; Math.abs below folds it into range. For example -37 % 15 = -7, and abs gives 7,
		// "Music is my life".
		int randomIndex = new Random().nextInt() % messages.length;

		// A fixed id means each run replaces the notification it posted before instead of adding
		// another.
		int notificationId = 2412;
		NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext())
				.setContentTitle(getContext().getString(R.string.notification_use_app_title))
				.setContentText(messages[Math.abs(randomIndex)])
				.setAutoCancel(true);
		builder.setContentIntent(viewPendingIntent);
		builder = builder.setSmallIcon(R.drawable.ic_notification);
		builder.setShowWhen(true);
		builder.setColor(e_2.d(getContext()));
		// Keeps the notification on this device, so it is not bridged to connected devices.
		builder.setLocalOnly(true);
		Notification twoActionNotification = builder.build();

		// Get an instance of the notification manager
		NotificationManagerCompat notificationManagerCompat =
				NotificationManagerCompat.from(getContext());

		// Issue the notification.
		notificationManagerCompat.notify(notificationId, twoActionNotification);

		// Reported even if posting the notification had no visible effect.
		return Job.Result.SUCCESS;
	}

}
