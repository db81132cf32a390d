/*
 * Sends an HTTP POST with no body to a URL, reads the whole response as UTF-8 text and parses it
 * as a JSONObject. The User-Agent is the client default with LC.SetUserAgent(activity) appended.
 * Each stage catches and logs its own exceptions, so the method never throws and returns null when
 * the connection, the read or the parse fails.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONfunctions {
	
	public static JSONObject getJSONfromURL(String url, Activity activity) {

		LCCommon LC = new LCCommon();
		
		// initialize
		InputStream is = null;
		// Stays "" if the request or the read fails, and new JSONObject("") then throws, giving a
		// null return.
		String result = "";
		JSONObject jArray = null;
		HttpClient httpclient = null;
		HttpResponse response;
		HttpPost httppost;
		// http post
		try {
			httpclient = new DefaultHttpClient();
			String strUserAgent = httpclient.getParams().getParameter(CoreProtocolPNames.USER_AGENT).toString();
			httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, strUserAgent + LC.SetUserAgent(activity));
			
			Log.i("CHECK", "httpclient ua : " + httpclient.getParams().getParameter(CoreProtocolPNames.USER_AGENT).toString());
			
			httppost = new HttpPost(url);
			response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			// The status code is only logged, so an error response body is still read and parsed.
			Log.i("CHECK", "code : " + response.getStatusLine().getStatusCode());
		} catch (Exception e) {
			Log.e("CHECK", "Error in http connection " + e.toString());
		}
		// convert response to string

		try {
			// A null stream from a failed request makes this throw, which the catch below handles;
			// the 8-char buffer only sets the read chunk size.
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "utf-8"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				// readLine drops line breaks, so one "\n" is added back per line; JSON parsing
				// ignores the extra whitespace.
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
		} catch(Exception e) {
			Log.e("CHECK", "Error converting result " + e.toString());
		}
		// 연결을 닫는다(읽다가 실패한 응답 스트림도 함께 닫힌다).
		if (httpclient != null) {
			httpclient.getConnectionManager().shutdown();
		}

		try {
			jArray = new JSONObject(result);
		} catch (JSONException e) {
			Log.e("CHECK", "Error parsing data " + e.toString());
		}
		return jArray;
	}

	
}
