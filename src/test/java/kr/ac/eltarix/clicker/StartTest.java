/*
 * Tests the app's start path. After Robolectric's main looper is moved on 1.5 s, the splash screen
 * ClickerStartBg reports one app start to the server and finishes. It then opens
 * FirstPermissionPopup, or ClickerMain when READ_PHONE_NUMBERS is already granted. In the popup,
 * the guide dialog's OK view asks for that permission; a grant opens ClickerMain, and a refusal
 * shows a toast and closes.
 */
package kr.ac.eltarix.clicker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends ClickerTestBase {

	@Test
	public void launchCountsTheStartThenAsksForThePermission() {
		ClickerStartBg splash = open(ClickerStartBg.class, new Intent(app, ClickerStartBg.class));
		// Right after creation nothing has been reported yet, so the start is counted only after
		// the splash delay has run.
		assertEquals(0, server.appStarts());
		// Robolectric's paused main looper runs no delayed work by itself; idleFor moves its clock
		// 1500 ms so the splash's posted step runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(1, server.appStarts());
		assertEquals(FirstPermissionPopup.class.getName(), started().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void launchWithThePermissionOpensMain() {
		// The permission is granted before launch, so the splash goes straight past the popup.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS);
		open(ClickerStartBg.class, new Intent(app, ClickerStartBg.class));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(ClickerMain.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void permissionGrantedOpensMain() {
		FirstPermissionPopup popup = open(FirstPermissionPopup.class, new Intent(app, FirstPermissionPopup.class));
		// The permission is requested only when the guide dialog's OK view is clicked, not when
		// the popup opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.okTextview).performClick();
		String[] asked = shadowOf(popup).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] { Manifest.permission.READ_PHONE_NUMBERS }, asked);
		// Robolectric shows no system prompt, so the test hands the result to the callback itself,
		// with request code 1000.
		popup.onRequestPermissionsResult(1000, asked, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(ClickerMain.class.getName(), started().getComponent().getClassName());
		assertTrue(popup.isFinishing());
	}

	@Test
	public void permissionRefusedToastsAndCloses() {
		FirstPermissionPopup popup = open(FirstPermissionPopup.class, new Intent(app, FirstPermissionPopup.class));
		ShadowDialog.getLatestDialog().findViewById(R.id.okTextview).performClick();
		popup.onRequestPermissionsResult(1000, new String[] { Manifest.permission.READ_PHONE_NUMBERS }, new int[] { PackageManager.PERMISSION_DENIED });
		assertTrue(toasted("필수 권한을 허용하지 않았습니다."));
		assertTrue(popup.isFinishing());
		assertEquals(null, started().getComponent());
	}
}
