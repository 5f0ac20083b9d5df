package com.pelnetor.cloud.player.fcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

	/**
	 * Called when message is received.
	 * The message details are only formatted here, nothing is logged or displayed.
	 *
	 * @param remoteMessage Object representing the message received from FCM.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		// Each builder is created and discarded, so the sender, data and notification body never
		// leave this method.
		new StringBuilder("From: ").append(remoteMessage.getFrom());

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			new StringBuilder("Message data payload: ").append(remoteMessage.getData());
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			new StringBuilder("Message Notification Body: ").append(remoteMessage.getNotification().getBody());
		}
	}
}
