/*
 * Robolectric tests of logging in and out and of push registration from the main screen. A login
 * goes through the id and password fields or straight through Login or LoginSSO. Success is read
 * back from the login database via storedLogin and from LC's stored user fields, while push state
 * is read from the server's token record. Push registration runs off the main thread, so token
 * checks go through waitFor, which idles the main looper until the token appears or empties.
 */
package kr.ac.eltarix.clicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ClickerTestBase {

	/**
	 * Fills both fields and presses login, then idles the looper so the server's answer has been
	 * handled before the caller asserts.
	 */
	private void typeLogin(ClickerMain main, String id, String password) {
		((TextView) main.findViewById(R.id.edit_id)).setText(id);
		((TextView) main.findViewById(R.id.edit_pw)).setText(password);
		click(main, R.id.loginBtn);
		idle();
	}

	@Test
	public void loginStoresTheUserAndOffersPush() throws Exception {
		ClickerMain main = main();
		click(main, R.id.listSideBtn);
		typeLogin(main, "student", "student1234");
		assertEquals("student", storedLogin());
		assertEquals("홍길동", LC.GetUserRead(main, "username"));
		assertEquals("student", LC.GetUserRead(main, "userid"));
		assertTrue(toasted("[홍길동]님 로그인에 성공하였습니다."));
		assertEquals("PUSH 서비스를 등록하시겠습니까?", dialogText());
		clickDialog(R.id.appDialogPositive);
		// Confirming the push offer registers a token with the server.
		waitFor(() -> !server.pushToken("student").isEmpty());
		// The login starts a new main screen, which hides the login form and greets the user by
		// name.
		ClickerMain reopened = open(ClickerMain.class, started());
		assertFalse(shown(reopened, R.id.loginLayout));
		assertEquals("홍길동 님", text(reopened, R.id.loginText));
	}

	@Test
	public void emptyIdOrPasswordIsRefusedBeforeTheServer() throws Exception {
		ClickerMain main = main();
		typeLogin(main, "", "student1234");
		assertTrue(toasted("아이디를 입력해주세요."));
		// A password made only of a space is refused as empty.
		typeLogin(main, "student", " ");
		assertTrue(toasted("비밀번호를 입력해주세요."));
		// Neither refused attempt leaves a stored login.
		assertEquals("", storedLogin());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		ClickerMain main = main();
		// Dismisses the configuration's alert popup first, so dialogText later reads the login
		// error.
		clickDialog(R.id.appDialogPositive);
		typeLogin(main, "student", "wrong");
		assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", dialogText());
		assertEquals("", storedLogin());
	}

	@Test
	public void logoutClearsTheLoginAndTurnsPushOff() throws Exception {
		login("student", "student1234");
		// Registers push directly, with true as the second argument, before logout is tested.
		new PushMsgCheck().PushService(open(ClickerMain.class, new Intent(app, ClickerMain.class)), true);
		waitFor(() -> !server.pushToken("student").isEmpty());
		ClickerMain main = main();
		click(main, R.id.logoutBtn);
		assertTrue(toasted("[홍길동]님 로그아웃되었습니다."));
		assertEquals("", storedLogin());
		assertEquals("", LC.GetUserRead(main, "userid"));
		assertTrue(shown(main, R.id.loginLayout));
		assertEquals("Guest", text(main, R.id.nameText_userid));
		// Logout also disables the push checkbox and removes the token from the server.
		assertFalse(main.findViewById(R.id.PushCheck).isEnabled());
		waitFor(() -> server.pushToken("student").isEmpty());
	}

	@Test
	public void pushCheckboxRegistersAndUnregistersTheToken() throws Exception {
		login("student", "student1234");
		// Stores push as off, so ticking the box is a change that triggers registration.
		prefs.putSharedPreference(app, "push", "false");
		ClickerMain main = main();
		CheckBox push = main.findViewById(R.id.PushCheck);
		push.setChecked(true);
		assertEquals("PUSH 서비스가 설정되었습니다.", dialogText());
		clickDialog(R.id.appDialogPositive);
		waitFor(() -> !server.pushToken("student").isEmpty());
		push.setChecked(false);
		assertEquals("PUSH 서비스가 해제되었습니다.", dialogText());
		clickDialog(R.id.appDialogPositive);
		waitFor(() -> server.pushToken("student").isEmpty());
		assertEquals("false", prefs.getSharedPreference(app, "push"));
		// offline: no token can be had, so nothing is sent and the app goes on
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		new PushMsgCheck().PushService(main, true);
		assertEquals("", server.pushToken("student"));
	}

	@Test
	public void pushOffIsSilentWhenTheDialogIsHidden() throws Exception {
		login("student", "student1234");
		ClickerMain main = main();
		clickDialog(R.id.appDialogPositive);
		new PushMsgCheck().PushService(main, true);
		waitFor(() -> !server.pushToken("student").isEmpty());
		// With msgDialog set to hidden, unticking push shows no dialog yet still removes the
		// token.
		prefs.putSharedPreference(app, "msgDialog", "hidden");
		((CheckBox) main.findViewById(R.id.PushCheck)).setChecked(false);
		assertEquals("", dialogText());
		waitFor(() -> server.pushToken("student").isEmpty());
	}

	@Test
	public void mainStartedWithALoginHandsItOver() throws Exception {
		// Login extras on the intent make the main screen log in, finish itself and start a fresh
		// main screen.
		Intent extras = new Intent(app, ClickerMain.class).putExtra("id", "student").putExtra("pw", "student1234").putExtra("gubun", "1");
		ClickerMain first = open(ClickerMain.class, extras);
		idle();
		assertEquals("student", storedLogin());
		assertTrue(first.isFinishing());
		assertEquals(ClickerMain.class.getName(), started().getComponent().getClassName());

		open(ClickerMain.class, new Intent(Intent.ACTION_VIEW, Uri.parse("clicker://login?id=staff&pw=staff1234&gubun=1"), app, ClickerMain.class));
		idle();
		assertEquals("staff", storedLogin());
	}

	@Test
	public void schoolSsoLoginStoresTheUserOrShowsItsMessage() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// SSO login shows the server's message on failure; on success, passing true stores
		// autologin as true.
		new LoginSSO().eltarixLogin(activity, "student", "wrong", false, "pushno");
		assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", dialogText());
		assertEquals("", storedLogin());
		new LoginSSO().eltarixLogin(activity, "student", "student1234", true, "pushno");
		assertEquals("student", storedLogin());
		assertTrue(toasted("[student]님 로그인에 성공하였습니다."));
		assertEquals("true", prefs.getSharedPreference(app, "autologin"));
	}
}
