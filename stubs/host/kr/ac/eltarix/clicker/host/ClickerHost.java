// The host start (not a test): runs the app in its host here, Robolectric, against the stand-in server
// of ClickerServer. It launches ClickerStartBg as the launcher would, lets the 1.5 s splash run, allows the
// permission prompt as the user would, and prints each screen it reaches up to ClickerMain's main screen.
package kr.ac.eltarix.clicker.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import kr.ac.eltarix.clicker.ClickerMain;
import kr.ac.eltarix.clicker.ClickerStartBg;
import kr.ac.eltarix.clicker.FirstPermissionPopup;
import kr.ac.eltarix.clicker.LibtechGlobal;
import kr.ac.eltarix.clicker.R;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ClickerHost {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(ClickerHost.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		ClickerServer server = ClickerServer.start();
		LibtechGlobal app = (LibtechGlobal) RuntimeEnvironment.getApplication();
		app.GLOBAL_CLICKER_URL = server.url();
		shadowOf(app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
		System.out.println("stand-in server: " + server.url());

		Activity splash = Robolectric.buildActivity(ClickerStartBg.class).setup().get();
		print("ClickerStartBg", splash.getWindow().getDecorView());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

		Activity popup = Robolectric.buildActivity(FirstPermissionPopup.class, shadowOf(app).getNextStartedActivity()).setup().get();
		Dialog guide = ShadowDialog.getLatestDialog();
		print("FirstPermissionPopup", guide.getWindow().getDecorView());
		guide.findViewById(R.id.okTextview).performClick();
		String[] asked = shadowOf(popup).getLastRequestedPermission().requestedPermissions;
		System.out.println("  (permission asked: " + String.join(", ", asked) + "; allowed)");
		shadowOf(app).grantPermissions(asked);
		popup.onRequestPermissionsResult(1000, asked, new int[] { PackageManager.PERMISSION_GRANTED });

		Activity main = Robolectric.buildActivity(ClickerMain.class, shadowOf(app).getNextStartedActivity()).setup().get();
		TextView message = main.findViewById(R.id.txtRandom);
		// the notice takes the configuration's colour once the server's answer is read
		for (int i = 0; i < 200 && message.getCurrentTextColor() != Color.RED && message.getCurrentTextColor() != Color.parseColor("#4B4B4B"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		print("ClickerMain", main.getWindow().getDecorView());
		if (ShadowDialog.getLatestDialog() != guide) print("ClickerMain (popup)", ShadowDialog.getLatestDialog().getWindow().getDecorView());
		main.findViewById(R.id.listSideBtn).performClick();
		print("ClickerMain (side drawer)", (View) main.findViewById(R.id.loginLayout).getParent());
		server.stop();
	}

	// The screen's name and the texts of its shown views.
	private static void print(String screen, View root) {
		System.out.println("== " + screen + " ==");
		printTexts(root);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText().toString().replace("\n", " / "));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
