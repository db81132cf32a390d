/*
 * Signs a user in through an SSO endpoint by posting a timestamped, AES-encrypted password form
 * and parsing a one-line JSON reply. A single utime value serves as both the nonce field and the
 * prefix of the encrypted text. On result "success" it saves the ID and password to the local file
 * and the SQLite table, shows a toast, optionally runs the push check and stores the auto-login
 * flag. Otherwise it shows the server's message. The request runs synchronously on the calling
 * thread.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class LoginSSO {
	LCCommon LC = new LCCommon();

	public void eltarixLogin(final Activity LoginActivity, final String id, String pw, Boolean autoLogin, final String pushCheck) {
		final Boolean AutoLoginTF = autoLogin;
		String PassWord = "";
		String utime = System.currentTimeMillis() + ""; // 현재 시각(밀리초)
		
		// If encryption throws, the exception is swallowed and PassWord stays empty, so the form
		// is still posted with an empty response field.
		try {
			AES256Util aes256 = new AES256Util("AES-KEY-16CHARS!");
			// The plaintext is nonce:password, so utime 12345 and password abc encrypt
			// "12345:abc".
			PassWord = aes256.aesEncode(utime + ":" + pw);
			PassWord = LCCommon.TxtEncodeer(PassWord);
		} catch (Exception e) {
		}

		HttpClient client = new DefaultHttpClient();
		String postURL = ((LibtechGlobal) LoginActivity.getApplication()).GLOBAL_SSO_URL; // 로그인하려는 해당 사이트 URL을
																	// 넣어줍니다.

		HttpPost post = new HttpPost(postURL);
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		try {
			// URLDecoder.decode leaves plain digits such as ssid and nonce unchanged.
			// UrlEncodedFormEntity then form-encodes every value again.
			params.add(new BasicNameValuePair("ssid", URLDecoder.decode("25", "UTF-8")));
			params.add(new BasicNameValuePair("user_id", id)); // 아이디
			params.add(new BasicNameValuePair("nonce", URLDecoder.decode(utime, "UTF-8"))); // 타임스탬프
			params.add(new BasicNameValuePair("response", URLDecoder.decode(PassWord, "UTF-8"))); // 암호화된 패스워드

			// 웹 호출
			UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, "UTF-8");
			post.setEntity(ent);
			HttpResponse responsePOST = client.execute(post);
			InputStream responseStream = responsePOST.getEntity().getContent();
 
			BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream, "UTF-8"));

			JSONObject jsonobject = null;
		
			try {
				// Only the first line of the body is parsed. A reply that is empty or spread over
				// several lines throws and reaches the retry dialog below.
				String line = reader.readLine();
				reader.close();
				jsonobject = new JSONObject(line);

				if (jsonobject.getString("result").equals("success")) {
					// Only the ID and password are saved. The other profile fields are stored as
					// empty strings.
					LC.LocalFileSave(LoginActivity, id, pw, "", "", "", "", "", "", "", "", "");

					// 로컬 디비 삽입
					LoginDBAdapter login = new LoginDBAdapter(LoginActivity);
					login.InsertLoginData(id, pw);
					login.dbClose();

					LC.clickerToast(LoginActivity, "[" + id + "]님 로그인에 성공하였습니다.");

					if (pushCheck.equals("pushyes")) {
						PushMsgCheck pushMsg = new PushMsgCheck();
						pushMsg.PushCheck(LoginActivity, "new");
					}

					SharedPreference share = new SharedPreference();

					if (AutoLoginTF == true) {
						share.putSharedPreference(LoginActivity, "autologin", "true");
					} else {
						share.putSharedPreference(LoginActivity, "autologin", "false");
					}

				} else {
					// The server message uses <br> for line breaks, and these become newlines for
					// the dialog.
					LC.ConfirmDialog(LoginActivity, jsonobject.getString("usr_msg").replace("<br>", "\n"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				LC.ConfirmDialog(LoginActivity, "다시 로그인하시기 바랍니다.");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LC.ConfirmDialog(LoginActivity, "다시 로그인하시기 바랍니다.");
		}
	}
}
