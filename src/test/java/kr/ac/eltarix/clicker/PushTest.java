/*
 * Robolectric tests of push handling. A message received by MyFirebaseMessagingService becomes a
 * notification whose tap opens MyPushList, and DBAdapter keeps pushes locally. GetPushData returns
 * at most 50 rows, newest first, so after 55 inserts the list runs from title 55 down to title 6.
 */
package kr.ac.eltarix.clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PushTest extends ClickerTestBase {

	@Test
	public void receivedPushPostsANotificationThatOpensMyPushList() {
		MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
		service.onMessageReceived(new RemoteMessage(Map.of("title", "도서 반납 안내", "body", "내일까지 반납하세요.")));
		// The first posted notification carries the message's title and body.
		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		assertEquals("도서 반납 안내", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("내일까지 반납하세요.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(MyPushList.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void localPushStoreListsTheNewest50AndUpdatesAndDeletes() {
		DBAdapter db = new DBAdapter(app);
		for (int i = 1; i <= 55; i++) assertTrue(db.InsertPushData("2026-12-01", "title " + i, "message " + i));
		ArrayList<MyPushTableClass> list = db.GetPushData();
		assertEquals(50, list.size());
		assertEquals("title 55", list.get(0).GetTitle());
		assertEquals("title 6", list.get(49).GetTitle());

		// Changes to a returned row are written back by updatePushData, and deleting that row by
		// its ID makes title 54 the newest.
		MyPushTableClass newest = list.get(0);
		newest.SetMessage("changed");
		assertTrue(db.updatePushData(newest));
		assertEquals("changed", db.GetPushData().get(0).GetMessage());
		assertTrue(db.deletePushData(newest.GetID()));
		assertEquals("title 54", db.GetPushData().get(0).GetTitle());
		assertTrue(db.alldeletePushData());
		assertEquals(0, db.GetPushData().size());
	}
}
