// Stand-in for Firebase's InstanceIdResult (Firebase Cloud Messaging can't be had here).
package com.google.firebase.iid;

public interface InstanceIdResult {
	String getToken();
}
