/*
 * Registers or clears this device's push token with the clicker server's /PushService endpoint.
 * sendRegistrationToServer asks Firebase for the instance token asynchronously and posts it with
 * the stored user ID. sendUnRegistrationToServer posts an empty pushid instead. Both hand the form
 * to a ServerRequest thread together with mResHandler, which turns the response into a success or
 * fail Message, and mHandler, which logs that outcome. serverRequest_insert is shared: each new
 * request replaces it, and mHandler interrupts whichever one it holds.
 */
package kr.ac.eltarix.clicker;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.util.EntityUtils;

public class MyFirebaseInstanceIDService {
	Context mContext;
	/**
	 * Holds the latest request, so mHandler can interrupt it once the reply has been handled.
	 */
	public ServerRequest serverRequest_insert = null;

	LCCommon LC = new LCCommon();	

	public void sendRegistrationToServer() {
		FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
			@Override
			public void onComplete(Task<InstanceIdResult> task) {
				// 토큰을 받지 못하면(예: 오프라인) 서버에 보내지 않는다.
				if (!task.isSuccessful()) {
					Log.e("tag", "메시지 서비스 등록 실패");
					return;
				}
				// getResult is read only after isSuccessful has been checked.
				String refreshedToken = task.getResult().getToken();	

				mContext = LibtechGlobal.getAppContext(); // 어플리케이션의 컨텍스트를 받아온다.

				HashMap params = new HashMap();	
				params.put("pushid", refreshedToken);
				params.put("userid", LC.GetContextUserRead(mContext, "userid"));
				params.put("phonename", "android");

				String postUrl = ((LibtechGlobal) mContext).GLOBAL_CLICKER_URL;
				postUrl = postUrl + "/PushService";
								
				serverRequest_insert = new ServerRequest(postUrl, params, mResHandler, mHandler);
				serverRequest_insert.start();								
			}
		});
	}
	
	/**
	 * Sends pushid as an empty string for the stored user ID, using the same endpoint and handlers
	 * as registration.
	 */
	public void sendUnRegistrationToServer(String refreshedToken) {
		mContext = LibtechGlobal.getAppContext(); // 어플리케이션의 컨텍스트를 받아온다.

		HashMap params = new HashMap();	
		params.put("pushid", "");
		params.put("userid", LC.GetContextUserRead(mContext, "userid"));
		params.put("phonename", "android");

		String postUrl = ((LibtechGlobal) mContext).GLOBAL_CLICKER_URL;
		postUrl = postUrl + "/PushService";
						
		serverRequest_insert = new ServerRequest(postUrl, params, mResHandler, mHandler);
		serverRequest_insert.start();			
	}

	private ResponseHandler<String> mResHandler = new ResponseHandler<String>() {
		@Override
		public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {			
			HttpEntity entity = response.getEntity();
			
			Message msg = mHandler.obtainMessage();
			Bundle bundle = new Bundle();
			// The body is trimmed, so "success" with surrounding whitespace still counts. Any
			// other body becomes fail.
			String result = EntityUtils.toString(entity).trim();

			if (result.equals("success")) {
				bundle.putString("result", "success");
			} else {
				bundle.putString("result", "fail");
			}

			msg.setData(bundle);
			mHandler.sendMessage(msg);

			// The return value is unused, because the result travels to mHandler in the Message.
			return null;
		}
	};	

	/**
	 * Handler() with no Looper argument binds to the thread that constructs this object, so
	 * instances must be created on a thread with a Looper, such as the main thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			serverRequest_insert.interrupt();
			final Bundle bundle = msg.getData();			
			
			if (bundle.getString("result").equals("success")) {
				Log.e("tag", "메시지 서비스 등록 성공");
			} else {
				Log.e("tag", "메시지 서비스 등록 실패");
			}
		}
	};	
}
