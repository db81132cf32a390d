/*
 * Sends one form POST on its own thread: each params entry becomes a UTF-8 URL-encoded field
 * posted to url. The response goes only to resHandler, while uiHandler hears only of failures,
 * through a message whose bundle holds result set to fail.
 */
package kr.ac.eltarix.clicker;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ServerRequest extends Thread {
	private String url;
	private HashMap params;
	private ResponseHandler<String> resHandler;
	private Handler uiHandler;

	public ServerRequest(String url, HashMap params, ResponseHandler<String> resHandler, Handler uiHandler) {
		this.url = url;
		this.params = params;
		this.resHandler = resHandler;
		this.uiHandler = uiHandler;
	}

	// 파라미터를 form(UTF-8)으로 POST하고 응답은 resHandler로 넘긴다
	public void run() {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
			// A null params map throws here and is reported as fail like any network error.
			for (Object o : params.entrySet()) {
				Map.Entry entry = (Map.Entry) o;
				// String.valueOf turns a null key or value into the text null instead of throwing.
				list.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
			}
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
			client.execute(post, resHandler);
		} catch (Exception e) {
			Log.e("ServerRequest", e.toString());
			Message msg = uiHandler.obtainMessage();
			Bundle bundle = new Bundle();
			bundle.putString("result", "fail");
			msg.setData(bundle);
			uiHandler.sendMessage(msg);
		} finally {
			// Runs on success and failure alike, releasing the client made for this one request.
			client.getConnectionManager().shutdown();
		}
	}
}
