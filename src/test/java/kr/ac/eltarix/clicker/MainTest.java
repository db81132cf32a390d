/*
 * Robolectric tests of ClickerMain. They cover the client configuration it reads on start, which
 * admin panels it shows for a stored level and credit, the back-key exit, its menu tiles with the
 * pages and intents they open, and the language choice. Most tests reach the screen through
 * main(), which waits until the notice text takes the configuration's colour, so the configuration
 * has been applied before anything is asserted. Tiles that leave the app are checked through the
 * last started intent, and logins carried in URLs are checked by decrypting their Sponge-encrypted
 * parameters with LC.
 */
package kr.ac.eltarix.clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MainTest extends ClickerTestBase {

	@Test
	public void mainScreenReadsTheClientConfiguration() throws Exception {
		ClickerMain main = main();
		// Reading the configuration stores loginEncrypt in preferences and sets the token security
		// flag on the application.
		assertEquals("yes", prefs.getSharedPreference(main, "loginEncrypt"));
		assertEquals("true", app.Flag_Token_Secure);
		TextView message = main.findViewById(R.id.txtRandom);
		assertEquals("오늘도 좋은 하루 되세요.", message.getText().toString());
		assertEquals(Color.RED, message.getCurrentTextColor());
		assertEquals("현재 버전 2026.12.10", text(main, R.id.txtVerNow));
		assertEquals("한국어", text(main, R.id.txtLanguageType));
		assertEquals("Guest", text(main, R.id.nameText_userid));
		// the alert popup shows once
		assertEquals("테스트 서버에 연결되었습니다.", dialogText());
		clickDialog(R.id.appDialogPositive);
		assertFalse(app.getMainPopUpCheck());
		main();
		assertEquals("", dialogText());
	}

	@Test
	public void panelsFollowTheStoredLevelAndCredit() throws Exception {
		// For example, staff gets the admin panel with its space row INVISIBLE, while spaceadmin,
		// at level 0012, gets only the space-admin panel.
		String[][] cases = { // user, system level, credit, level; admin panel, its space rows, space-admin panel
				{ "admin", "9", "admin", "10", "V", "V", "-" },
				{ "manager", "1", "manager", "12", "V", "V", "-" },
				{ "staff", "1", "manager", "1", "V", "I", "-" },
				{ "spaceadmin", "1", "staff", "0012", "-", "-", "V" },
				{ "student", "1", "student", "1", "-", "-", "-" } };
		for (String[] c : cases) {
			// This screen only serves as the Context for LocalFileSave; the login database is then
			// reset to the row's user.
			ClickerMain any = open(ClickerMain.class, new Intent(app, ClickerMain.class));
			new LoginDBAdapter(app).DeleteLoginData();
			new LoginDBAdapter(app).InsertLoginData(c[0], "pw");
			LC.LocalFileSave(any, c[0], "pw", c[0], "", "", c[3], "1", "", "", c[2], c[1]);
			// A fresh screen reads the values just stored.
			ClickerMain main = open(ClickerMain.class, new Intent(app, ClickerMain.class));
			assertEquals(c[0], c[4].equals("V"), shown(main, R.id.clickerAdminLayout));
			// The space row is checked only when the admin panel shows, and when hidden it is
			// INVISIBLE rather than GONE.
			if (c[4].equals("V")) assertEquals(c[0], c[5].equals("V") ? View.VISIBLE : View.INVISIBLE, main.findViewById(R.id.spaceApprovalLayout).getVisibility());
			assertEquals(c[0], c[6].equals("V"), shown(main, R.id.onlySpaceAdminLayout));
		}
		// isSpaceAdmin refuses level 1 but accepts 12 and 40.
		assertFalse(LC.isSpaceAdmin("1"));
		assertTrue(LC.isSpaceAdmin("12") && LC.isSpaceAdmin("40"));
	}

	@Test
	public void backTwiceExitsAndLogsOutWithoutAutoLogin() throws Exception {
		login("student", "student1234");
		ClickerMain main = main();
		// The first back press only warns; the second finishes, and without auto-login it clears
		// the stored login and the user id.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(toasted("'뒤로' 버튼 한번 더 누르면 종료됩니다."));
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals("", storedLogin());
		assertEquals("", LC.GetUserRead(main, "userid"));
	}

	@Test
	public void exitKeepsTheLoginWithAutoLogin() throws Exception {
		ClickerMain main = main();
		((TextView) main.findViewById(R.id.edit_id)).setText("student");
		((TextView) main.findViewById(R.id.edit_pw)).setText("student1234");
		// Ticking auto-login before logging in keeps the stored login through the two-press exit.
		click(main, R.id.autoLoginCheck);
		click(main, R.id.loginBtn);
		idle();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		assertEquals("student", storedLogin());
	}

	@Test
	public void menuTileConfirmsThenOpensItsPage() throws Exception {
		ClickerMain main = main();
		// The homepage tile asks first; only confirming starts the VIEW intent.
		click(main, R.id.homepageImg);
		assertEquals("홈페이지로 연결하시겠습니까?", dialogText());
		clickDialog(R.id.appDialogPositive);
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://www.campus.example", view.getDataString());
	}

	@Test
	public void archiveLinkCarriesTheEncryptedLogin() throws Exception {
		// A password containing an ampersand checks that the encrypted parameters survive the
		// query string.
		login("kim", "pw&Kim77");
		ClickerMain main = main();
		click(main, R.id.archiveImg);
		clickDialog(R.id.appDialogPositive);
		Uri page = started().getData();
		assertEquals("https", page.getScheme());
		assertEquals("support.campus.example", page.getHost());
		// Encrypted values begin with SpongeEncryptIdStart, which is how they are told apart from
		// plain text.
		assertTrue(page.getQueryParameter("userid").startsWith(LCCommon.SpongeEncryptIdStart));
		assertEquals("kim", LC.GetSpongeDecryptString(page.getQueryParameter("userid")));
		assertEquals("pw&Kim77", LC.GetSpongeDecryptString(page.getQueryParameter("userpass")));
	}

	@Test
	public void loginOnlyTilesToastAndOpenTheDrawerWhenLoggedOut() throws Exception {
		ClickerMain main = main();
		// While logged out, the login button is not on screen until a login-only tile is tapped.
		assertFalse(shown(main, R.id.loginBtn) && main.findViewById(R.id.loginBtn).isShown());
		click(main, R.id.pacsImg);
		assertTrue(toasted("로그인 후 이용하시기 바랍니다."));
		assertTrue(main.findViewById(R.id.loginBtn).isShown());
		click(main, R.id.listSideBtn);
		click(main, R.id.mainTab3);
		assertTrue(toasted("로그인을 하시기 바랍니다."));
		assertTrue(main.findViewById(R.id.loginBtn).isShown());
		// Neither tile starts an activity.
		assertEquals(null, started());
	}

	@Test
	public void webScreenLoadsItsPageWithTheEncryptedLogin() throws Exception {
		login("admin", "admin1234");
		ClickerMain main = main();
		// The space-approval row, visible for admin, opens the web screen titled with that row's
		// name.
		click(main, R.id.spaceApprovalLayout);
		Intent intent = started();
		assertEquals(ClickerWebView.class.getName(), intent.getComponent().getClassName());
		ClickerWebView web = open(ClickerWebView.class, intent);
		assertEquals("실습실 승인", text(web, R.id.webviewTitle));
		WebView view = web.findViewById(R.id.librarywebview);
		// The web view never allows mixed content.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());
		Uri page = Uri.parse(shadowOf(view).getLastLoadedUrl());
		// The page is the server's PublicObjectsManager, with the id and password encrypted.
		assertEquals(server.url() + "/Clicker/PublicObjectsManager", page.buildUpon().clearQuery().toString());
		assertEquals("admin", LC.GetSpongeDecryptString(page.getQueryParameter("strUserId")));
		assertEquals("admin1234", LC.GetSpongeDecryptString(page.getQueryParameter("strUserPass")));
	}

	@Test
	public void languageChoiceIsStoredAndShownWithItsFlag() throws Exception {
		ClickerMain main = main();
		click(main, R.id.changeLanguageImg);
		ClickerLanguage language = open(ClickerLanguage.class, started());
		assertTrue(shown(language, R.id.check_kr));
		// Choosing Japanese stores lancode ja and starts the main screen again in that locale,
		// with the Japanese flag and the check mark moved to Japanese.
		click(language, R.id.japaneseLayout);
		assertEquals("ja", prefs.getSharedPreference(language, "lancode"));
		ClickerMain reopened = open(ClickerMain.class, started());
		assertEquals("ja", reopened.getResources().getConfiguration().locale.getLanguage());
		assertEquals("日本語", text(reopened, R.id.txtLanguageType));
		ImageView flag = reopened.findViewById(R.id.changeLanguageImg);
		assertEquals(R.drawable.jp, shadowOf(flag.getDrawable()).getCreatedFromResId());
		assertTrue(shown(open(ClickerLanguage.class, new Intent(app, ClickerLanguage.class)), R.id.check_jp));
	}

	@Test
	public void upgradeOpensTheMarketAndFeedbackWritesAMail() throws Exception {
		ClickerMain main = main();
		click(main, R.id.upgradeLayout);
		// The upgrade row opens the market details page for the app's package; the call row builds
		// an ACTION_SEND mail to the feedback address with the version number in its text.
		assertEquals("market://details?id=kr.ac.eltarix.clicker", started().getDataString());
		click(main, R.id.callLayout);
		Intent mail = started();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Application Version : 20261210"));
	}
}
