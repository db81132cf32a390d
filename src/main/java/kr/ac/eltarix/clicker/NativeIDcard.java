/*
 * Shows the user's ID card screen, with the title from the launching intent and the name and user
 * ID from stored user data. A device without a stored clicker UID is sent to the
 * AppRequestCancleManage screen instead.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NativeIDcard extends Activity implements View.OnClickListener {

	LCCommon LC = new LCCommon();
	String idcardType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LC.MenuSetting(this);
		// Registers this activity in the shared ClickerMain list and hands LCCommon that same
		// list.
		ClickerMain.actList.add(this);
		LC.actLists = ClickerMain.actList;

		// 사용 등록되지 않은 핸드폰이면 사용 등록 화면으로
		if (LC.GetClickerUid(this, "clickeruid").equals("")) {
			startActivity(new Intent(this, AppRequestCancleManage.class));
			finish();
			// Returning keeps onCreate from wiring views for an activity that is already
			// finishing.
			return;
		}

		Intent it = getIntent();
		// Kept for the zoom screen; null if the intent lacks the extra.
		idcardType = it.getStringExtra("idcardType");

		((TextView) findViewById(R.id.idcardTitle)).setText(it.getStringExtra("customtitle"));
		((TextView) findViewById(R.id.idcardName)).setText(LC.GetUserRead(this, "username"));
		((TextView) findViewById(R.id.idcardUserId)).setText(LC.GetUserRead(this, "userid"));

		((LinearLayout) findViewById(R.id.idcardLayout)).setOnClickListener(this);
		((Button) findViewById(R.id.stopUseBtn)).setOnClickListener(this);
		((Button) findViewById(R.id.homeBtn)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.idcardLayout:
			// QR 코드 확대
			Intent zoom = new Intent(this, ImageZoom.class);
			zoom.putExtra("barcodeID", LC.GetUserRead(this, "userid"));
			zoom.putExtra("idcardTYPE", idcardType);
			startActivity(zoom);
			break;
		case R.id.stopUseBtn:
			// This screen is not finished, so leaving that screen comes back here.
			startActivity(new Intent(this, AppRequestCancleManage.class));
			break;
		case R.id.homeBtn:
			finish();
			break;
		}
	}
}
