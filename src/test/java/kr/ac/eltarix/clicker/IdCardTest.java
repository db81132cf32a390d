package kr.ac.eltarix.clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class IdCardTest extends ClickerTestBase {

	/**
	 * Opens the registration screen, then drains the main looper so its user check against the
	 * server has answered before the test acts.
	 */
	private AppRequestCancleManage manage() {
		AppRequestCancleManage manage = open(AppRequestCancleManage.class, new Intent(app, AppRequestCancleManage.class));
		idle();
		return manage;
	}

	/**
	 * Ticks the consent box before sending; without it the send button only raises a toast, as the
	 * first test shows.
	 */
	private void register(AppRequestCancleManage manage) {
		((CheckBox) manage.findViewById(R.id.sendCheckBox)).setChecked(true);
		click(manage, R.id.sendBtn);
	}

	@Test
	public void idCardRegistersThePhoneShowsTheCardAndStops() throws Exception {
		login("student", "student1234");
		click(main(), R.id.mainTab2);
		// With no phone registered, the card screen finishes at once and starts the registration
		// screen instead.
		NativeIDcard unregistered = open(NativeIDcard.class, started());
		assertTrue(unregistered.isFinishing());
		assertEquals(AppRequestCancleManage.class.getName(), started().getComponent().getClassName());

		AppRequestCancleManage request = manage();
		click(request, R.id.sendBtn);
		assertTrue(toasted("동의 및 전송 체크박스를 체크하셔야 전송이 가능합니다."));
		register(request);
		assertTrue(toasted("Clicker App 사용 등록이 성공적으로 되었습니다."));
		// The server now holds the number that the base class set with phone().
		assertEquals(PHONE, server.phoneOf("student"));
		assertEquals(ClickerMain.class.getName(), started().getComponent().getClassName());

		click(main(), R.id.mainTab2);
		NativeIDcard card = open(NativeIDcard.class, started());
		assertEquals("모바일 신분증", text(card, R.id.idcardTitle));
		assertEquals("홍길동", text(card, R.id.idcardName));
		assertEquals("student", text(card, R.id.idcardUserId));
		click(card, R.id.idcardLayout);
		Intent zoom = started();
		assertEquals("type4", zoom.getStringExtra("idcardTYPE"));
		// The zoom screen shows the QR code as a bitmap, so its pixels are copied into an int
		// array and decoded with ZXing to check that it encodes the user id.
		Bitmap qr = ((BitmapDrawable) ((ImageView) open(ImageZoom.class, zoom).findViewById(R.id.zoomImg)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
		assertEquals("student", new QRCodeReader().decode(image).getText());

		click(card, R.id.stopUseBtn);
		AppRequestCancleManage stop = open(AppRequestCancleManage.class, started());
		idle();
		assertTrue(text(stop, R.id.requestNotice).contains("사용등록한 핸드폰에서만 중지신청이 가능합니다."));
		click(stop, R.id.cancleBtn);
		idle();
		assertTrue(toasted("성공적으로 중지신청이 되었습니다."));
		// Stop-use empties both the server's record and the locally stored clicker uid.
		assertEquals("", server.phoneOf("student"));
		assertEquals("", LC.GetClickerUid(stop, "clickeruid"));
	}

	@Test
	public void registrationIsRefusedWhileAnotherPhoneIsRegistered() throws Exception {
		login("student", "student1234");
		// Both screens are opened while no phone is registered, so the second one sends only after
		// the line number has changed.
		AppRequestCancleManage first = manage();
		AppRequestCancleManage second = manage();
		register(first);
		phone("01099998888");
		register(second);
		assertTrue(toasted("이미 다른 스마트폰이 등록 되어 있습니다.\n사용중지 신청 후 재등록하여 사용하여 주십시오."));
		// The refusal starts the registration screen again, carrying a request extra.
		assertEquals("재등록취소", started().getStringExtra("request"));
		assertEquals(PHONE, server.phoneOf("student"));
	}

	@Test
	public void stopUseFromAnUnregisteredPhoneIsRefused() throws Exception {
		login("student", "student1234");
		register(manage());
		phone("01099998888");
		AppRequestCancleManage stop = manage();
		click(stop, R.id.cancleBtn);
		idle();
		assertTrue(toasted("등록된 핸드폰과 지금 사용하고 있는 핸드폰이 서로 불일치합니다."));
		assertEquals(PHONE, server.phoneOf("student"));
	}

	@Test
	public void shortLineNumberStillRegistersThePhone() throws Exception {
		phone("5550100");
		login("student", "student1234");
		register(manage());
		// A seven-digit line number is stored with a leading zero, eight digits in all.
		assertEquals("05550100", server.phoneOf("student"));
	}

	@Test
	public void unknownUserOrAnUnreadableAnswerEndsTheRegistration() throws Exception {
		AppRequestCancleManage manage = manage();
		// Without a login, the screen closes with a toast saying the user could not be confirmed.
		assertTrue(manage.isFinishing());
		assertTrue(toasted("이용자가 확인되지 않습니다."));
		// an answer that is not JSON: the loading goes and the screen closes with a message
		login("student", "student1234");
		// Points the app at a path that returns no JSON, so the screen's request cannot be parsed.
		app.GLOBAL_CLICKER_URL = server.url() + "/gone";
		AppRequestCancleManage unread = manage();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(unread.isFinishing());
		assertTrue(toasted("다시 시도하시기 바랍니다."));
	}

	@Test
	public void appInAppLogsInAndOpensTheIdCardPage() throws Exception {
		// The link carries id, pw, gubun, type and an encoded title; opening it stores the login
		// and loads the server's mobilebarcode page with that id.
		Uri call = Uri.parse("clicker://appinapp?id=student&pw=student1234&gubun=1&type=clickerIdcard&title=" + Uri.encode("신분증"));
		ClickerWebView web = open(ClickerWebView.class, new Intent(Intent.ACTION_VIEW, call, app, ClickerWebView.class));
		idle();
		assertEquals("student", storedLogin());
		assertEquals(app.getString(R.string.idcard), text(web, R.id.webviewTitle));
		Uri page = Uri.parse(shadowOf((WebView) web.findViewById(R.id.librarywebview)).getLastLoadedUrl());
		assertEquals(server.url() + "/mobilebarcode", page.buildUpon().clearQuery().toString());
		assertEquals("student", page.getQueryParameter("id"));
		// a link without id, pw or type keeps the stored login and still opens
		open(ClickerWebView.class, new Intent(Intent.ACTION_VIEW, Uri.parse("clicker://appinapp?title=x"), app, ClickerWebView.class));
		assertEquals("student", storedLogin());
	}
}
