/*
 * Lets a user register this phone for the Clicker app or ask to stop that registration. On
 * creation it loads the stored login ID and password, then fetches the account's card data in a
 * background task while a loading dialog is shown. The response picks the screen: a registration
 * layout with an agreement checkbox when the account has no phone UID yet, a stop-request layout
 * otherwise. Unknown users and failed responses close the activity. Buttons and the checkbox are
 * only bound once that response arrives, so onClick depends on onPostExecute having run first.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRequestCancleManage extends Activity implements View.OnClickListener {

	LoginDBAdapter loginDB;
	private Button requestBtn, homeBtn, cancleBtn;
	private CheckBox agreeCheckBox;
	LCCommon LC = new LCCommon();
	SharedPreference prefs = new SharedPreference();

	String Tag = "CHECK!";
	String clickerUserID = "";
	String clickerUserPW = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adds this activity to the shared ClickerMain.actList and hands the same list to LC.
		ClickerMain.actList.add(this);
		LC.actLists = ClickerMain.actList;
		
		loginDB = new LoginDBAdapter(this);
		
		// Values from the local login database win; the LC.GetUserRead fallbacks below run only
		// when a value is null or empty.
		clickerUserID = loginDB.SelectLoginData("l_user_id");
		clickerUserPW = loginDB.SelectLoginData("l_user_pw"); 
		
		if (clickerUserID == null || clickerUserID.equals("")) {
			clickerUserID = LC.GetUserRead(this, "userid");
		}
		
		if (clickerUserPW == null || clickerUserPW.equals("")) {
			clickerUserPW = LC.GetUserRead(this, "userpassword");
		}
		
		// Must come after both credentials are resolved, because the request URL is built from
		// them.
		ReadIDcardData();
	}
	
	private void ReadIDcardData() {
		
		// Every branch of onPostExecute hides this dialog again.
		CDialog.showLoading(this);
		
		LibtechGlobal libglob = (LibtechGlobal) getApplication();
		String url = libglob.GLOBAL_CLICKER_URL + libglob.GLOBAL_IDCARD_INFORMATION;
		// Fills the %@1 to %@4 placeholders: ID and password are encrypted and then passed through
		// TxtEncodeer, while the USIM value and the platform name are only encrypted.
		url = url.replace("%@1", LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserID)));
		url = url.replace("%@2", LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserPW)));
		url = url.replace("%@3", LC.GetSpongeEncryptString((LC.GetUsimRead(this))));
		url = url.replace("%@4", LC.GetSpongeEncryptString("android"));
		
		new ReadIDcardData_AsyncTask().execute(new String[] { url });
	}
	
	/**
	 * Colours only the first occurrence of subtext; subtext must occur in fulltext, since indexOf
	 * gives -1 otherwise and setSpan rejects a negative start.
	 */
	public static void setTextViewColorPartial(TextView view, String fulltext, String subtext, int color) {
	    view.setText(fulltext, TextView.BufferType.SPANNABLE);
	    Spannable str = (Spannable) view.getText();
	    int i = fulltext.indexOf(subtext);
	    str.setSpan(new ForegroundColorSpan(color), i, i + subtext.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	
	@Override
	public void onClick(View v) {
		
		RequestIDcard IDcard = new RequestIDcard();
		LibtechGlobal libglob;
		String url;
		
		switch (v.getId()) {
		
		case R.id.sendBtn:
			
			String userID = LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserID));
			String userPW = LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserPW));
			String usimNum = LC.GetSpongeEncryptString(LC.GetUsimRead(this));
			Boolean Check = false;
			
			
				// Nothing is sent unless the agreement checkbox is ticked.
				if (agreeCheckBox.isChecked() == true) {
					// When the global LoginPassword flag is set, the already encrypted ID and
					// password are also AES-encoded and TxtEncodeer-ed. If that throws, Check
					// stays false and the retry toast is shown.
					if(((LibtechGlobal)getApplicationContext()).LoginPassword) {
						try {
							Check = IDcard.IDcardRequest(this, LC.TxtEncodeer(AES256Cipher.AES_Encode(userID, "AES256_KEY_PLACEHOLDER_32_BYTES_")), LC.TxtEncodeer(AES256Cipher.AES_Encode(userPW, "AES256_KEY_PLACEHOLDER_32_BYTES_")), usimNum, "android");
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {	
						Check = IDcard.IDcardRequest(this, userID, userPW, usimNum,"android");
					}
					if (Check) {
						// After a successful registration, the encrypted USIM value is saved under
						// "UID" before returning to the main screen.
						prefs.putSharedPreference(this, "UID", usimNum);
						
						LC.clickerToast(AppRequestCancleManage.this,"Clicker App 사용 등록이 성공적으로 되었습니다.");
						Intent home = new Intent(this, ClickerMain.class);
						startActivity(home);
					}
					else {
						LC.clickerToast(AppRequestCancleManage.this,"다시 시도하시기 바랍니다.");
					}
				} else {
					LC.clickerToast(AppRequestCancleManage.this,"동의 및 전송 체크박스를 체크하셔야 전송이 가능합니다.");
				} 
			break;
			
		case R.id.cancleBtn:
			
			// A stop request is sent only when the stored phone number equals the stored phone
			// UID; otherwise a mismatch toast is shown.
			String BasicUimcard = LC.GetUserRead(this,"userphonenumber");
			String AppUimcard = LC.GetUserRead(this,"userPhoneUID");
			if(BasicUimcard.equals(AppUimcard)) {
				libglob = (LibtechGlobal) getApplication();
				url = libglob.GLOBAL_CLICKER_URL + libglob.GLOBAL_IDCARD_STOP;
				url = url.replace("%@1", LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserID)));
				url = url.replace("%@2", LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserPW)));
				url = url.replace("%@3", LC.GetSpongeEncryptString((LC.GetUsimRead(this))));
				url = url.replace("%@4", LC.GetSpongeEncryptString("android"));
				IDcard.StopIDcard(this, url);
			}
			else {
				LC.clickerToast(AppRequestCancleManage.this,"등록된 핸드폰과 지금 사용하고 있는 핸드폰이 서로 불일치합니다. 등록된 핸드폰으로 다시 이용하시기 바랍니다.");
			} 
			break;

		case R.id.homeBtn:
			Intent home = new Intent(this, ClickerMain.class);
			startActivity(home);
			break;
		}
	}
	
	private class ReadIDcardData_AsyncTask extends AsyncTask<String, Integer, JSONObject> {

		/**
		 * Stays null when the download throws, so onPostExecute takes its no-response branch.
		 */
		JSONObject jsonobject = null;

		@Override
		protected JSONObject doInBackground(String... urls) {
			try {
				jsonobject = new JSONmethod().downloadUrl(urls[0],AppRequestCancleManage.this);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return jsonobject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			if (result != null) {
				try {
					// Success is judged by the string form of libtechAccountSuccess being exactly
					// "1".
					String isSuccess = result.get("libtechAccountSuccess").toString();
					
					if (isSuccess.equals("1")) {
						// An empty libtechAccountPhoneUid means no phone is registered yet, so the
						// registration layout is shown; any other value shows the stop layout.
						if (result.get("libtechAccountPhoneUid").equals("")) {
							setContentView(R.layout.app_use_request);
							agreeCheckBox = (CheckBox) findViewById(R.id.sendCheckBox);
							requestBtn = (Button) findViewById(R.id.sendBtn);
							requestBtn.setOnClickListener(AppRequestCancleManage.this);	
						}
						else {
							setContentView(R.layout.app_use_cancle);
							cancleBtn = (Button)findViewById(R.id.cancleBtn);
							cancleBtn.setOnClickListener(AppRequestCancleManage.this);
							
							TextView notice = (TextView)findViewById(R.id.requestNotice);
							String strNotice = notice.getText().toString();
							String overLapString = "사용등록한 핸드폰에서만 중지신청이 가능합니다.";
							int color = Color.rgb(255, 0, 0);
							setTextViewColorPartial(notice, strNotice, overLapString,  color);
						}
						// Bound after either layout is set, so both layouts must contain homeBtn.
						homeBtn = (Button) findViewById(R.id.homeBtn);
						homeBtn.setOnClickListener(AppRequestCancleManage.this);
					} else {
						// 이용자 아닐 때
						
						AppRequestCancleManage.this.finish();
						LC.clickerToast(AppRequestCancleManage.this,
								"이용자가 확인되지 않습니다.");
					}
					
					// Also reached after finish() in the non-user branch, so the dialog closes on
					// every parsed response.
					CDialog.hideLoading();
				} catch (JSONException e) {
					CDialog.hideLoading();
					Log.e("log_tag", "Error parsing data " + e.toString());
					AppRequestCancleManage.this.finish();
					LC.clickerToast(AppRequestCancleManage.this, "다시 시도하시기 바랍니다.");
				}
			} else {
				// 응답을 받지 못하면 로딩을 닫고 화면을 닫는다.
				CDialog.hideLoading();
				AppRequestCancleManage.this.finish();
				LC.clickerToast(AppRequestCancleManage.this, "다시 시도하시기 바랍니다.");
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
		// Starts ClickerMain and still passes the key to super, so the default back handling also
		// runs.
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
