/*
 * Registers a phone's ID card with the server and stops that registration. IDcardRequest fills the
 * placeholders in a configured URL template, fetches JSON on the calling thread and reports
 * whether the server answered with a logon of "ok". StopIDcard hands a URL to a background task
 * whose result is handled back on the UI thread. Both paths share callActivity, which each call
 * overwrites before using it.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestIDcard{

	public Activity callActivity;
	LCCommon LC = new LCCommon();
	SharedPreference prefs = new SharedPreference();

	String Tag = "CHECK!";

	// Request from the server about registering JSON ID card
	public Boolean IDcardRequest(Activity act, String userId, String userPw, String phoneUid, String phoneType){
		Boolean requestResult = false;
		this.callActivity = act;

		// The placeholders %@1 to %@4 in the request template are replaced in order by user id,
		// password, phone uid and the converted phone type.
		String getUrl = ((LibtechGlobal)act.getApplication()).GLOBAL_CLICKER_URL+((LibtechGlobal)act.getApplicationContext()).GLOBAL_IDCARD_REQUEST.replace("%@1", userId).replace("%@2", userPw).replace("%@3", phoneUid).replace("%@4", LC.GetSpongeEncryptString(phoneType));

		try {
			// The download runs on the calling thread, so the caller must not be the UI thread.
			JSONObject jsonobject = JSONfunctions.getJSONfromURL(getUrl,act);
			Log.i(Tag, getUrl);

			if(jsonobject != null){
				String LibtechAccountLogon = jsonobject.get("libtechAccountLogon").toString();

				if(LibtechAccountLogon.equals("ok")){
					String LibtechAccountName = jsonobject.get("libtechAccountName").toString();
					String LibtechAccountPhoneNumber = jsonobject.get("libtechAccountPhoneNumber").toString();
					String LibtechAccountUrl = jsonobject.get("libtechAccountUrl").toString();
					String LibtechAccountDepart = jsonobject.get("libtechAccountDepart").toString();
					String LibtechAccountDepartName = jsonobject.get("libtechAccountDepartName").toString();
					String LibtechAccountSystemLevel = jsonobject.get("libtechAccountSystemlevel").toString();
					String LibtechAccountStatuscode = jsonobject.get("libtechAccountStatuscode").toString();
					String LibtechAccountUserlevel = jsonobject.get("libtechAccountUserlevel").toString();
					String LibtechAccountEmail = Uri.encode(jsonobject.get("libtechAccountEmail").toString());
					String LibtechAccountUserid = jsonobject.get("libtechAccountUserid").toString();
					String LibtechAccountProfileimage = jsonobject.get("libtechAccountProfileimage").toString();
					String LibtechAccountStatusMessage = jsonobject.get("libtechAccountStatusMessage").toString();
					String LibtechAccountFlagidcard = jsonobject.getString("libtechAccountFlagidcard");
					String LibtechAccountNickname = jsonobject.getString("libtechAccountNickname");
					String LibtechAccountPhoneUid = jsonobject.get("libtechAccountPhoneUid").toString();
					String LibtechAccountPhoneValid=  jsonobject.get("libtechAccountPhoneValid").toString();
					String LibtechAccountErrorMessage = jsonobject.get("libtechAccountErrorMessage").toString();
					
					//Clicker UID saved.
					LC.ClickerUserUidSave(callActivity,LibtechAccountPhoneUid);

					//All return true when Login process is success
					requestResult = true;	
				}
				else if(!"null".equals(jsonobject.get("libtechAccountErrorMessage").toString())){
					// Another phone is already registered: offer to cancel that registration.
					LC.clickerToast(callActivity,"이미 다른 스마트폰이 등록 되어 있습니다.\n사용중지 신청 후 재등록하여 사용하여 주십시오.");
					Intent iRequestCancle = new Intent(callActivity, AppRequestCancleManage.class);
					iRequestCancle.putExtra("request", "재등록취소");
					callActivity.startActivity(iRequestCancle);

				}            
			}else{ Log.e("requestIDcard", "json == null");}
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return requestResult;
	}

	// Stop Process.
	public void StopIDcard(Activity act,String url)	{
		// The activity must be stored before the task starts, because onPostExecute reads
		// callActivity when the download finishes.
		this.callActivity = act;

		// Excute Background Task
		new StopIDcard_AsyncTask().execute(url);
	}

	// JSON operation processing class
	private class StopIDcard_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		JSONObject jsonobject = null;
		@Override 
		// String  -> Excute parameter , Integer -> Progress parameter , JSON -> return type
		protected JSONObject doInBackground(String... Urls) {

			// If the download throws, jsonobject stays null, and onPostExecute then shows the
			// retry message.
			try { jsonobject = new JSONmethod().downloadUrl(Urls[0],callActivity);
			} catch (Exception e) { Log.d("Background Task", e.toString()); } 
			return jsonobject;
		}

		@Override
		protected void onPostExecute(JSONObject result) { 
			if (result != null) {
				try {
					String LibtechAccountErrorMessage = result.getString("libtechAccountErrorMessage");
					// Only the string "0" counts as failure. Any other value clears the saved uid
					// and the "UID" and "newProfile" preferences, then opens ClickerMain.
					if(result.get("libtechAccountSuccess").equals("0")){
						LC.clickerToast(callActivity, LibtechAccountErrorMessage);
					}
					else{
						LC.ClickerUserUidSave(callActivity,"");
						prefs.putSharedPreference(callActivity,"UID","");
						LC.clickerToast(callActivity, "성공적으로 중지신청이 되었습니다.");
						Intent goMain = new Intent(callActivity, ClickerMain.class);
						callActivity.startActivity(goMain);
						prefs.putSharedPreference(callActivity,"newProfile","");
					}
				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data "+e.toString());
					LC.clickerToast(callActivity, "다시 시도하시기 바랍니다.");
				}
			} else {
				LC.clickerToast(callActivity, "다시 시도하시기 바랍니다.");
			}
		}//PostExcute
	}//AsyncTask
}
