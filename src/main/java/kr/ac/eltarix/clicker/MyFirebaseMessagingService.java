/*
 * Turns each incoming Firebase data message into a system notification that opens MyPushList when
 * tapped. onMessageReceived reads the "title" and "body" entries and passes them to
 * sendNotification. That method registers a high-importance channel on Android O and later, wraps
 * the launch intent in a PendingIntent, and posts the notification.
 */
package kr.ac.eltarix.clicker;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> data = remoteMessage.getData();

		String title = data.get("title");
		// A missing key yields null, which is passed on unchanged as the title or text.
		String body = data.get("body");

		sendNotification(title, body);
	}

	private void sendNotification(String title, String body) {
		Intent intent = new Intent(this, MyPushList.class);
		// CLEAR_TOP with SINGLE_TOP reuses a MyPushList already on the stack instead of opening
		// another copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// notification manager 가져오기
		NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// 오레오 버전 채널 등록 channel-01 라는 별명을 채널을 등록 하며, 중요 알림정도를 4라는 숫자를 주었습니다.
			NotificationChannel channel = new NotificationChannel("channel-01", "도서관 알림메시지", NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}

		// Casting the millisecond clock to int truncates it; it serves only as the PendingIntent
		// request code.
		int notifyID = (int) System.currentTimeMillis();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, notifyID, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 오레오 버전 이상
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Notification.Builder notification = new Notification.Builder(this, "channel-01");
			notification.setContentTitle(title).
				setContentText(body).
				setAutoCancel(true).
				setSmallIcon(R.mipmap.icon).
				setContentIntent(pendingIntent);

			// The fixed ID 0 means each new notification replaces the previous one.
			notificationManager.notify(0, notification.build());
		} else {
			Notification.Builder notification = new Notification.Builder(this);
			notification.setContentTitle(title).
				setContentText(body).
				setAutoCancel(true).
				setSmallIcon(R.mipmap.icon).
				setContentIntent(pendingIntent);

			notificationManager.notify(0, notification.build());
		}
	}
}
