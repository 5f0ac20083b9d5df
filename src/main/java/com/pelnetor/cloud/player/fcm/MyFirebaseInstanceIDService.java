/*
 * Fetches a token string through FirebaseInstanceId.a().e() whenever this service's override a
 * runs, and writes it to the debug log through Timber.
 */
package com.pelnetor.cloud.player.fcm;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import timber.log.Timber;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

	@Override
	public final void a() {
		// Get updated InstanceID token.
		String refreshedToken = FirebaseInstanceId.a().e();
		Timber.d("Refreshed token: " + refreshedToken);
	}
}
