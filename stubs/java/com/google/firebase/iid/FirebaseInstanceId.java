// Stand-in for Firebase's FirebaseInstanceId (Firebase Cloud Messaging can't be had here):
// the push token is made once for this install (this process) and handed back through a completed Task.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
	private final String token = UUID.randomUUID().toString();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public Task<InstanceIdResult> getInstanceId() {
		return new Task<InstanceIdResult>(new InstanceIdResult() {
			public String getToken() {
				return token;
			}
		});
	}
}
