/*
 * Shows and hides a single progress-spinner dialog kept in a static field shared by every caller.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

public class CDialog {

	private static Dialog loadingDialog;

	// 로딩 표시
	public static void showLoading(Activity activity) {
		// Dismisses any earlier spinner first so only the newest one is referenced.
		hideLoading();
		loadingDialog = new Dialog(activity);
		loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(new ProgressBar(activity));
		loadingDialog.show();
	}

	public static void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// Cleared even when not showing, so a later hideLoading does nothing.
		loadingDialog = null;
	}
}
