/*
 * Robolectric tests of the list screens reached from the main tiles: rooms, equipment categories,
 * notices and stored push messages. fromMain logs in, taps a tile, checks which activity was
 * started and opens it, so each list has loaded its rows from the server before the test reads
 * them. Rows are built with getView and tapped through performItemClick, and a page opened from a
 * row is checked by the URL its ClickerWebView last loaded.
 */
package kr.ac.eltarix.clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class ListTest extends ClickerTestBase {

	/**
	 * Builds a fresh row view from the adapter instead of reading a laid-out child, so any
	 * position can be inspected.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(ListView list, int position) {
		// Uses the position as the item id too.
		list.performItemClick(row(list, position), position, position);
	}

	private Uri loadedPage(Intent intent) {
		ClickerWebView web = open(ClickerWebView.class, intent);
		return Uri.parse(shadowOf((WebView) web.findViewById(R.id.librarywebview)).getLastLoadedUrl());
	}

	private <T extends Activity> T fromMain(int tile, Class<T> type) throws Exception {
		login("student", "student1234");
		ClickerMain main = main();
		click(main, tile);
		// started() keeps only the last launch, so the assertion sees the tile's own target.
		Intent intent = started();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return open(type, intent);
	}

	@Test
	public void spaceListShowsTheRoomsAndOpensTheChosenOnesBooking() throws Exception {
		ClickerSpaceList spaces = fromMain(R.id.spaceImg, ClickerSpaceList.class);
		idle();
		ListView list = spaces.findViewById(R.id.Listview);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("그룹스터디룸 A", ((TextView) row(list, 1).findViewById(R.id.listname)).getText().toString());
		tap(list, 1);
		Intent intent = started();
		assertEquals("2", intent.getStringExtra("id"));
		Uri page = loadedPage(intent);
		// The row's id becomes spacesection, and the user id travels encrypted, so it is compared
		// after decryption.
		assertEquals("/Clicker/UserSpaceAction", page.getPath());
		assertEquals("2", page.getQueryParameter("spacesection"));
		assertEquals("student", LC.GetSpongeDecryptString(page.getQueryParameter("UserId")));
	}

	@Test
	public void equipmentCategoryOpensItsRentalPage() throws Exception {
		ClickerEquipmentList equipment = fromMain(R.id.equipmentImg, ClickerEquipmentList.class);
		idle();
		ListView list = equipment.findViewById(R.id.Listview);
		assertEquals(3, list.getAdapter().getCount());
		tap(list, 1);
		Uri page = loadedPage(started());
		assertEquals("/Clicker/Equipment/", page.getPath());
		// The tapped category's name and code reach the rental page as the main and classa
		// parameters.
		assertEquals("카메라", page.getQueryParameter("main"));
		assertEquals("CAM", page.getQueryParameter("classa"));
	}

	@Test
	public void noticesListTheBoardAndOpenItsItems() throws Exception {
		NoticeListMain notices = fromMain(R.id.noticeImg, NoticeListMain.class);
		ListView list = notices.findViewById(android.R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("도서관 이용 안내", ((TextView) row(list, 0).findViewById(R.id.listId)).getText().toString());
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.listItem).getVisibility());
		tap(list, 0);
		Intent item = started();
		assertEquals(Intent.ACTION_VIEW, item.getAction());
		assertEquals("https://lib.campus.example/notice/1", item.getDataString());
		click(notices, R.id.moreBtn);
		assertTrue(started().getDataString().startsWith("http://www.campus.example/mbs/kr/jsp/board/list.jsp?boardId=64"));
		// the board is read off the UI thread: nothing is listed before that work runs
		List<Runnable> background = new ArrayList<>();
		// Queues background work instead of running it, so the screen can be checked before the
		// board is read.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		ListView later = open(NoticeListMain.class, new Intent(app, NoticeListMain.class)).findViewById(android.R.id.list);
		assertNull(later.getAdapter());
		// Running the queued work and then idling the looper delivers the result and fills the
		// list.
		background.forEach(Runnable::run);
		idle();
		assertEquals(3, later.getAdapter().getCount());
		// unreachable: the loading dialog (which back can close) goes, and the failure is told
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Stopping the server makes the board unreachable for the next screen.
		server.stop();
		open(NoticeListMain.class, new Intent(app, NoticeListMain.class));
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog is cancelable, yet after the failure it is no longer showing and a
		// network toast has been raised.
		assertTrue(shadowOf(loading).isCancelable());
		assertFalse(loading.isShowing());
		assertTrue(toasted("모바일 네크워크 및 서버 네트워크에  연결상태가 좋지 않습니다."));
	}

	@Test
	public void myPushMessagesPageAtTheListsEndAndCopyOnLongPress() throws Exception {
		MyPushList messages = fromMain(R.id.mainTab4, MyPushList.class);
		idle();
		ListView list = messages.findViewById(android.R.id.list);
		// The first page holds 50 messages, and row 0 is the newest.
		assertEquals(50, list.getAdapter().getCount());
		assertEquals("2026-12-14 13:18", ((TextView) row(list, 0).findViewById(R.id.text_pushDate)).getText().toString());
		AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
		// Reports the last row as visible (first visible 40, 10 visible, 50 in total); once
		// scrolling goes idle, the next page is fetched and the remaining five are appended,
		// making 55, with the oldest message 1 at row 54.
		scroll.onScroll(list, 40, 10, 50);
		scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		assertEquals(55, list.getAdapter().getCount());
		assertEquals("알림 1", ((TextView) row(list, 54).findViewById(R.id.text_pushtitle)).getText().toString());

		// A long press on the newest message (55) asks whether to copy; confirming puts its title
		// and message, joined by a newline, on the clipboard.
		row(list, 0).findViewById(R.id.text_pushmessage).performLongClick();
		assertEquals("Push 메시지 내용을 복사하시겠습니까?", dialogText());
		clickDialog(R.id.appDialogPositive);
		ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
		assertEquals("알림 55\n55번째 메시지입니다.", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(toasted("내용이 복사되었습니다."));
	}
}
