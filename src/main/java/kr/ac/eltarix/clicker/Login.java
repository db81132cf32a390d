/*
 * Logs a user into the clicker service. UserLogin fills a URL template from the application object
 * with the ID, password, device uuid and demo flag, then hands the finished URL to an AsyncTask.
 * The task downloads a JSON reply off the UI thread and reads it in onPostExecute. On status "0"
 * it stores the account in the local SQLite table and the local file, shows a welcome toast,
 * optionally runs the push-message check and saves the auto-login preference. onPostExecute reads
 * the fields that UserLogin sets, so UserLogin must set them before execute.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Login {
	public Activity LoginActivity;
	String Tag = "CHECK!"; // 로그용 태그
	
	String UserLibraryID = ""; // 유저의 도서관아이디
	String pushCheck = ""; // 푸시 메시지 리스트를 보여 줘야 하는 유무 
	Boolean AutoLoginTF = false; // 자동 로그인 유무
	
	LCCommon LC = new LCCommon(); // 공통 기능
	PushMsgCheck pushMsg = new PushMsgCheck(); // 생성된 푸시 메시지가 있는지 없는지 체크
	SharedPreference share = new SharedPreference();

	public void UserLogin(Activity LoginActivity, String strID, String strPassword, String uuid, String pushCheck, String g_demo, Boolean autoLogin) {
		this.LoginActivity = LoginActivity;
		UserLibraryID = strID; // 저장 
		this.pushCheck = pushCheck;
		AutoLoginTF = autoLogin; // 자동 로그인 여부 설정
		
		// Both casts require the application object to be a LibtechGlobal. The URL prefix comes
		// from the first, and the template with placeholders %@1 to %@5 comes from the second.
		String GLOBAL_CLICKER_URL = ((LibtechGlobal)LoginActivity.getApplication()).GLOBAL_CLICKER_URL;
		String Get_Clicker_My_Information = ((LibtechGlobal)LoginActivity.getApplicationContext()).g_clicker_my_information;
		
		// When the stored loginEncrypt preference is exactly "yes", the ID and password go through
		// GetSpongeEncryptString before TxtEncodeer. Any other value sends them through
		// TxtEncodeer only.
		if (share.getSharedPreference(LoginActivity, "loginEncrypt").equals("yes")) {
			// In both branches the password's & characters become the full-width ＆ before any
			// encoding.
			Get_Clicker_My_Information = Get_Clicker_My_Information.replace("%@1", LCCommon.TxtEncodeer(LC.GetSpongeEncryptString(strID))).replace("%@2", LCCommon.TxtEncodeer(LC.GetSpongeEncryptString((strPassword.replace("&", "＆")))));
		} else {
			Get_Clicker_My_Information = Get_Clicker_My_Information.replace("%@1", LCCommon.TxtEncodeer(strID)).replace("%@2", LCCommon.TxtEncodeer((strPassword.replace("&", "＆"))));
		}
		
		// %@3 to %@5 are inserted without TxtEncodeer, and %@4 is always the literal true.
		Get_Clicker_My_Information = Get_Clicker_My_Information.replace("%@3", uuid).replace("%@4", "true").replace("%@5", g_demo);
		
		Get_Clicker_My_Information = GLOBAL_CLICKER_URL + Get_Clicker_My_Information;

		// The raw ID and password ride on the task, so onPostExecute stores the typed password
		// rather than the encoded one.
		UserLogin_AsyncTask user = new UserLogin_AsyncTask();
		user.strID = strID;
		user.strPassword = strPassword;
		user.execute(Get_Clicker_My_Information);
	}

	private class UserLogin_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		String strID;
		String strPassword;
		/**
		 * Starts null, so a failed download hands null to onPostExecute.
		 */
		JSONObject jsonobject = null;

		/**
		 * Runs off the UI thread. Any exception from downloadUrl is logged and null is returned,
		 * which onPostExecute turns into a retry dialog.
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				jsonobject = new JSONmethod().downloadUrl(params[0], LoginActivity);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}

			return jsonobject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (result != null) {
					// get throws JSONException when the key is missing, and the catch at the end
					// only logs it.
					String communication_status = result.get("l_communication_status").toString();
					String userId = "";
					
					// Only status "0" counts as success. Any other status shows the server's
					// l_communication_message in a dialog.
					if (communication_status.equals("0")) {
						// The user name is read without an isNull check, so a missing key throws
						// and skips all the storage below.
						String user_name = result.get("l_clicker_user_name").toString();
						
						// Each optional field keeps an empty string when its key is absent or JSON
						// null.
						if(!result.isNull("l_clicker_user_id")) {
							userId = result.get("l_clicker_user_id").toString();
						}							
						
						String userStatus = "";
						String cookieValue = "";
						String admin = "";
						String credit = "";
						String mobileLevel = "";
						String systemLevel = "";
						
						if(!result.isNull("l_user_status")) {
							userStatus = result.getString("l_user_status");
						}						
						if(!result.isNull("l_user_cookie_value")) { 
							cookieValue = result.getString("l_user_cookie_value");
						}								
						if(!result.isNull("g_is_clicker_admin")) {
							admin = result.get("g_is_clicker_admin").toString();
						}							
						if(!result.isNull("l_clicker_user_credit")) {
							credit = result.get("l_clicker_user_credit").toString();
						}							
						if(!result.isNull("l_clicker_user_level")) {
							mobileLevel = result.get("l_clicker_user_level").toString();
						}							
						if(!result.isNull("l_clicker_user_system_level")) {
							systemLevel = result.get("l_clicker_user_system_level").toString();
						}							
						
						// 로컬 디비 삽입
						LoginDBAdapter login = new LoginDBAdapter(LoginActivity);
						// The row is keyed by the server's user ID, which stays empty when
						// l_clicker_user_id was null.
						login.InsertLoginData(userId, strPassword);		
						login.dbClose();
						
						// 클리커 로컬에 유저 계정 정보 저장
						LC.LocalFileSave(LoginActivity, userId, strPassword, user_name, "", "", mobileLevel, userStatus, admin, cookieValue, credit, systemLevel);
						// The name in the toast comes from GetUserRead, which is called after
						// LocalFileSave.
						LC.clickerToast(LoginActivity, "[" + LC.GetUserRead(LoginActivity, "username") + "]님 로그인에 성공하였습니다.");
						
						if (pushCheck.equals("pushyes")) {
							pushMsg.PushCheck(LoginActivity, "new");
						}
						
						// Every successful login writes autologin as the string true or false,
						// overwriting the earlier value.
						if (AutoLoginTF == true) {
							share.putSharedPreference(LoginActivity, "autologin", "true");
						} else {
							share.putSharedPreference(LoginActivity, "autologin", "false");
						}

					} else {
						LC.ConfirmDialog(LoginActivity, result.getString("l_communication_message"));
					}
				} else {
					LC.ConfirmDialog(LoginActivity, "다시 시도하시기 바랍니다.");
				}
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
			}
		}
	}
}
