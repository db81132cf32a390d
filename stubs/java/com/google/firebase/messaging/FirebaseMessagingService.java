// Stand-in for Firebase's FirebaseMessagingService (Firebase Cloud Messaging can't be had here):
// a plain Service that the host calls with onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Null here; the real service returns a binder.
		return null;
	}
}
