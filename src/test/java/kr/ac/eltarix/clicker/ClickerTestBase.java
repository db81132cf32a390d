package kr.ac.eltarix.clicker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import kr.ac.eltarix.clicker.host.ClickerServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Each test: a fresh stand-in server that the app points at, and this phone's number. */
@RunWith(RobolectricTestRunner.class)
public abstract class ClickerTestBase {
	static final String PHONE = "01012345678";

	ClickerServer server;
	LibtechGlobal app;
	LCCommon LC = new LCCommon();
	SharedPreference prefs = new SharedPreference();

	@Before
	public void startServer() throws Exception {
		server = ClickerServer.start();
		app = (LibtechGlobal) RuntimeEnvironment.getApplication();
		// Set before any activity is built, so every request a test makes goes to this test's
		// server.
		app.GLOBAL_CLICKER_URL = server.url();
		app.GLOBAL_SSO_URL = server.url() + "/mauth/login";
		// Default line number for every test; tests that need another phone call phone() again.
		phone(PHONE);
		// AsyncTask work runs on the thread that starts it; its result still goes through the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stopServer() {
		// Each test starts its own server in startServer, so this one must not outlive the test.
		server.stop();
	}

	void phone(String number) {
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number(number);
	}

	/** Runs the main looper until the condition holds (background threads post to it), 10 s at most. */
	void waitFor(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 20 ms give the 10 s limit. The assert after the loop fails the test if the
		// condition still does not hold.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	<T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The main screen once it has read the client configuration (its notice then takes the configuration's colour). */
	ClickerMain main() throws InterruptedException {
		ClickerMain main = open(ClickerMain.class, new Intent(app, ClickerMain.class));
		TextView notice = main.findViewById(R.id.txtRandom);
		// Either colour means the configuration has been applied. A colour read before that
		// matches neither.
		waitFor(() -> notice.getCurrentTextColor() == Color.RED || notice.getCurrentTextColor() == Color.parseColor("#4B4B4B"));
		return main;
	}

	/** Logs in through the app's Login against the server, as the drawer's login button does. */
	void login(String id, String password) {
		// Any Activity serves as the context UserLogin takes.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		new Login().UserLogin(activity, id, password, "1", "pushno", "", false);
		// The executor set in startServer runs the work at once; idling delivers the result posted
		// to the main looper before this returns.
		idle();
	}

	String storedLogin() {
		return new LoginDBAdapter(app).SelectLoginData("l_user_id");
	}

	/** The last activity the app started (the earlier ones are dropped). */
	Intent started() {
		Intent last = shadowOf(app).getNextStartedActivity();
		while (shadowOf(app).getNextStartedActivity() != null);
		return last;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean toasted(String text) {
		// Matches only toasts whose custom view has the text in its strtoast view.
		return ShadowToast.showedCustomToast(text, R.id.strtoast);
	}

	/** The text of the AppDialog showing last. */
	static String dialogText() {
		AppDialog dialog = (AppDialog) ShadowDialog.getLatestDialog();
		// Empty text when the latest dialog has been dismissed. The cast fails if the latest
		// dialog is not an AppDialog.
		return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.appDialogText)).getText().toString() : "";
	}

	static void clickDialog(int buttonId) {
		ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
