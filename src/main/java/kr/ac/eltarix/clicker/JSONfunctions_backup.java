/*
 * Fetches a URL with an HTTP GET, reads the body as UTF-8 text and parses it as a JSON object;
 * when no response stream is obtained, it returns a parsed fallback object whose result field is
 * error instead.
 */
package kr.ac.eltarix.clicker;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONfunctions_backup {
	
	public static JSONObject getJSONfromURL(String url) {
		
		// initialize
		InputStream is = null;
		// Fallback body, parsed when the connection fails or the body cannot be fully read, since
		// result is only overwritten after the whole read succeeds.
		String result = "{\"result\":\"error\"}"; 
		JSONObject jArray = null;
		HttpClient httpclient;
		HttpResponse response;
		HttpGet httpget;
		// http get
		try {
			httpclient = new DefaultHttpClient();
			httpget = new HttpGet(url); 
			response = httpclient.execute(httpget); 
			HttpEntity entity= response.getEntity();
			is = entity.getContent();
		} catch (Exception e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		} finally {
			// 응답 스트림이 없으면 오류 JSON 반환
			if (is == null) {
				try {
					jArray = new JSONObject(result);
				} catch (Exception ex) {
					Log.e("log_tag", "Json Error in http connection "+ ex.toString());
				}
			}
		}

		if(is != null) {
			// convert response to string
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						is, "utf-8"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					// Each line keeps a trailing newline, which the JSON parser skips as
					// whitespace.
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();
			} catch(Exception e) {
				Log.e("log_tag", "Error converting result " + e.toString());
			}

			try {
				// A body that is not a JSON object leaves jArray null, so callers can receive null
				// as well as the fallback object.
				jArray = new JSONObject(result);
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
			}
		}
		return jArray;
	}

	
}
