// Stand-in for Firebase's FirebaseInstanceId (Firebase Cloud Messaging can't be had here):
// the push token is made once for this install (this process) and handed back through a completed Task.
// As the real service, it needs the network: with none the Task fails.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
	private final String token = UUID.randomUUID().toString();

	/**
	 * Needs no FirebaseApp here; the real one throws IllegalStateException when none is
	 * initialised.
	 */
	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public Task<InstanceIdResult> getInstanceId() {
		NetworkInfo network = ActivityThread.currentApplication().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			return new Task<InstanceIdResult>(null, new IOException("SERVICE_NOT_AVAILABLE"));
		}
		return new Task<InstanceIdResult>(new InstanceIdResult() {
			public String getToken() {
				return token;
			}
		});
	}
}
