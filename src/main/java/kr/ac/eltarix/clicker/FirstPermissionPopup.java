/*
 * Shows a permission guide in a borderless dialog and, when its OK text is tapped, asks for the
 * phone permission that matches the API level. If the permission is already held or is granted in
 * the system prompt, ClickerMain opens and this screen finishes. A refusal shows a toast and
 * finishes without opening ClickerMain.
 */
package kr.ac.eltarix.clicker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public class FirstPermissionPopup extends Activity {

	LCCommon LC = new LCCommon();
	SharedPreference share = new SharedPreference();
	AlertDialog dialog;

	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		ClickerMain.actList.add(FirstPermissionPopup.this);
		LC.actLists = ClickerMain.actList;

		View layout = View.inflate(FirstPermissionPopup.this, R.layout.permission_guide, null);
		
		// show() must run before getWindow and setContentView, which replace the default dialog
		// content with the guide layout.
		dialog = new AlertDialog.Builder(FirstPermissionPopup.this).show();
		  
		// 알파값 0의 초록색(투명) 배경
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000FF00));
		dialog.setContentView(layout);

		TextView rightbtn = (TextView) layout.findViewById(R.id.okTextview);
		rightbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// API 30 and above ask for READ_PHONE_NUMBERS and lower levels ask for
				// READ_PHONE_STATE, matching the check in ClickerStartBg.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

					int rst = checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS);
					if (rst != PackageManager.PERMISSION_GRANTED) {
						// Request code 1000 is the value onRequestPermissionsResult checks for.
						requestPermissions(new String[]{Manifest.permission.READ_PHONE_NUMBERS}, 1000);
					}
					else {
						StartMain();
					}
				}
				else {

					int rst = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
					if (rst != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 1000);
					}
					else {
						StartMain();
					}
				}
			}
		});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		if(requestCode == 1000) {
			// An empty result array, as when the request is interrupted, counts as a refusal.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				StartMain();
			} else {
				LC.clickerToast(FirstPermissionPopup.this,"필수 권한을 허용하지 않았습니다.");
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog window from outliving the activity.
		dialog.dismiss();
		super.onDestroy();
	}

	public void StartMain() {

		Intent intent = new Intent(FirstPermissionPopup.this, ClickerMain.class);
		startActivity(intent);
		finish();

	}

}
