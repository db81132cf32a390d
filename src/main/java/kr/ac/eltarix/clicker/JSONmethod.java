/*
 * Fetches a URL over HTTP GET and turns the response body into a JSONObject. downloadUrl
 * configures the client, reads the body through convertStreamToString, and falls back to parsing
 * the result field's text when no object was returned. The result, json and jArray fields persist
 * between calls on the same instance.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class JSONmethod {

	LCCommon LC = new LCCommon();
	
	/**
	 * Fallback text parsed in the finally block. It is overwritten with the body once one is read,
	 * so a body that does not parse makes the fallback parse throw too, leaving jArray unchanged.
	 */
	String result = "{\"jsonerror\":\"error\"}";
	JSONObject jArray = null; 
	JSONObject json = null;

	String Tag = "CHECK!";
	
	// 원격 json parser
	public JSONObject downloadUrl(final String strUrl, Activity act) throws IOException {

		HttpClient httpClient = new DefaultHttpClient();
		// Appends the LCCommon suffix to the client's default user agent rather than replacing it.
		String strUserAgent = httpClient.getParams().getParameter(CoreProtocolPNames.USER_AGENT).toString();
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, strUserAgent + LC.SetUserAgent(act));

		HttpParams httpParameters = httpClient.getParams();
		// Both timeouts are in milliseconds, so connection setup and each socket read wait at most
		// 20 seconds.
		int timeoutConnection = 20000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,timeoutConnection);
		int timeoutSocket = 20000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpGet httpget = new HttpGet(strUrl);
		try {
			httpget.setParams(httpParameters);
			HttpResponse response = httpClient.execute(httpget);

			// result is the String value containing the server response
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				InputStream instream = entity.getContent();
				result = convertStreamToString(instream);

				this.json = new JSONObject(result);

				instream.close();

				return this.json;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("JSONmethod_error", e.toString());
		}finally{
			// Because json is a field, a success from an earlier call on this instance also skips
			// the fallback.
			if(this.json == null){
				try {
					jArray = new JSONObject(result);
				} catch (Exception e) {
					Log.e("JSONmethod", "Json Error in http connection " + e.toString());
				}
			}
			// Runs on every path, including the early return inside try, so the client's
			// connections are always released.
			httpClient.getConnectionManager().shutdown();
		}
		return jArray;
	}

	private static String convertStreamToString(java.io.InputStream is) {
		// result is the String value containing the server response
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line terminators and each line gets a single newline back, so a
				// body of a\r\nb becomes a\nb\n.
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// After a read error the text gathered so far is still returned.
			e.printStackTrace();
		} finally {
			try {
				// Closing here means the later instream.close() in downloadUrl acts on a stream
				// that is already closed.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

}
