/*
 * Splash screen that waits 1.5 seconds, records an app start on the server, then opens ClickerMain
 * if the phone permission for this API level is granted, or FirstPermissionPopup if it is not.
 * Either way it finishes itself, so Back does not return here.
 */
package kr.ac.eltarix.clicker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.core.content.ContextCompat;

public class ClickerStartBg extends Activity {

	LCCommon LC = new LCCommon();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LC.MenuSetting(ClickerStartBg.this);
		
		ClickerMain.actList.add(ClickerStartBg.this);
		LC.actLists = ClickerMain.actList;
		
		MainPageRead();

	}

	Handler mHandler = new Handler();

	private void MainPageRead() {

		// Waits 1500 ms before running; if the activity is destroyed first, onDestroy removes this
		// callback.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				UpdateAccessCount();
			}
		}, 1500);

	}
	
	// 접속 기록 후 권한을 확인하여 다음 화면으로 이동.
	private void UpdateAccessCount() {

		String mUrl = ((LibtechGlobal) this.getApplication()).GLOBAL_CLICKER_URL + "/appstart?strahscode=&strmobile=";
		try {
			// The returned JSON is ignored, so a failed request still lets the permission check
			// run.
			JSONfunctions.getJSONfromURL(mUrl, ClickerStartBg.this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		
			// API 30 and above check READ_PHONE_NUMBERS, API 23 to 29 check READ_PHONE_STATE, and
			// below 23 runtime permissions do not apply, so StartMain runs directly.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(ClickerStartBg.this,FirstPermissionPopup.class);
					startActivity(intent);	
					finish();
				} else {
					StartMain();
				}
			}
			else {
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(ClickerStartBg.this,FirstPermissionPopup.class);
					startActivity(intent);	
					finish();
				} else {
					StartMain();
				}					
			}
		}
		else {
			StartMain();
		}
	}
	
	// 화면이 닫히면 예약된 다음 화면 이동도 취소한다.
	@Override
	protected void onDestroy() {
		// Passing null removes every pending callback and message on this handler, including the
		// delayed UpdateAccessCount.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void StartMain() {
		Intent intent = new Intent(ClickerStartBg.this, ClickerMain.class);
		startActivity(intent);
		finish();
	}

}
