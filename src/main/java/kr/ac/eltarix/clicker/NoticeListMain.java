/*
 * Lists board notices that the server returns as a JSON array, and opens a notice's URL with
 * ACTION_VIEW when its row is tapped. onCreate adds the activity to ClickerMain.actList. It calls
 * GetEltarixBoard only when LC.GetNetworkInfo reports a connection; that method shows the CDialog
 * loading indicator and starts GetEltarixBoard_AsyncTask. The task fills mylist on its worker
 * thread, and onPostExecute binds mylist to the ListView. The loading indicator is closed by
 * getView when rows are drawn, or by onPostExecute when mylist is empty.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListMain extends Activity  {
	private ListViewAdapter mAdapter;
    private ListView listview;
    private ArrayList<HashMap<String, Object>> mylist;

	
    //선언
    LCCommon LC = new LCCommon();
    SharedPreference prefs = new SharedPreference();
 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	LC.MenuSetting(this);
    	ClickerMain.actList.add(NoticeListMain.this);
    	LC.actLists=ClickerMain.actList;
    	
        listview = (ListView) findViewById(android.R.id.list);
    	mylist = new ArrayList<HashMap<String,Object>>();
    	// Without a connection no request is made, the loading indicator is never shown and the
    	// list gets no adapter.
    	if(!LC.GetNetworkInfo(this))
    	{
    		LC.clickerToast(NoticeListMain.this, "Wifi 혹은 LTE 연결상태를 확인해주세요.");
    	}
    	else
    	{
    		GetEltarixBoard();
    	}

		// The URL is read back from the row's listItem text, which getView fills from l_url, so
		// the text must parse as a URI.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    			TextView tv_URL = (TextView)view.findViewById(R.id.listItem);
    			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(tv_URL.getText().toString()));
    			startActivity(i);
    		  }
    			 });

		TextView moreView = (TextView)findViewById(R.id.moreBtn);
		moreView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				final String Website = "http://www.campus.example/mbs/kr/jsp/board/list.jsp?boardId=64&spage=1&id=kr_060100000000&categoryId=29&categoryDepth=";
				Intent eltarixWeb = new Intent(Intent.ACTION_VIEW, Uri.parse(Website));
				startActivity(eltarixWeb);

			}
		});
    }
   
    //HTTP GET요청을 사용하여 웹에서 JSON데이터를 받아오는 작업
    private void GetEltarixBoard() {

    	try{
		    	// A failure while showing the loading indicator is only printed, and the request
		    	// still goes out.
		    	CDialog.showLoading(NoticeListMain.this);
    	}catch(Exception ex){
    		ex.printStackTrace();
    	}
    	
		String address = ((LibtechGlobal)this.getApplication()).GLOBAL_CLICKER_URL;	// 서버 URL을 불러온다.
		address = address + "/Board/GetEltarixBoard";

		// 네트워크 요청은 UI 스레드 밖에서 한다.
		new GetEltarixBoard_AsyncTask().execute(address);
	}

	/**
	 * Returns true once the whole array is parsed. Returns false on a null entity, a network error
	 * or a JSON error.
	 */
	private class GetEltarixBoard_AsyncTask extends AsyncTask<String, Integer, Boolean> {

		// 게시물을 모두 읽었으면 true
		@Override
		protected Boolean doInBackground(String... url) {
			HttpClient client = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url[0]);

			// 아래에 나오는 String은 웹에서 가져온 JSON 값을 저장
			String serverString = "";

			try {
				// Http Get 방식으로 요청을 전송
				HttpResponse getResponse = client.execute(httpGet);

	            HttpEntity getResponseEntity = getResponse.getEntity();

	            //데이터를 제대로 전송 받았다면 실행
	            if (getResponseEntity != null) {
	            	// 웹에서 받은 데이터를 inputStream형태로 받아옴
	                InputStream is = getResponseEntity.getContent();

	                // The whole body is read before parsing. It must be a top-level JSON array, or
	                // the JSONArray constructor throws JSONException.
	                serverString = convertStreamToString(is);

	                JSONArray mData = new JSONArray(serverString);

	                // inputStream을 해제한다.
	                is.close();
            	
	                	// mylist is filled here on the worker thread and read by onPostExecute
	                	// only after this method returns. If a JSONException stops the loop
	                	// partway, the rows already added are still shown.
	                	for(int i=0; i<mData.length(); i++)
	                	{
	                		//데이터를 Hashmap에다 담는다
	    					HashMap<String,Object> hash = new HashMap<String,Object>();
	    					JSONObject jsondata = mData.getJSONObject(i);
							hash.put("l_title", jsondata.getString("l_title"));
							hash.put("l_url", jsondata.getString("l_url"));
	    					mylist.add(hash);
	                	}
	                	return true;
	            }
			} catch (ClientProtocolException e) {
				 e.printStackTrace();
				 Log.e("JsonMethod/ClientProtocolException", e.toString());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("JsonMethod/JsonException", e.toString());
			} finally {
				// The connection manager is shut down on every path, including after return true.
				client.getConnectionManager().shutdown();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean read) {
			// The adapter is set even when read is false, so rows parsed before an error still
			// appear.
			mAdapter = new ListViewAdapter(NoticeListMain.this, mylist);
			mAdapter.notifyDataSetChanged();
			listview.setAdapter(mAdapter);

			// 그릴 항목이 없으면 getView가 불리지 않으므로 여기서 로딩을 닫는다.
			if (mylist.isEmpty()) {
				CDialog.hideLoading();
			}
			// On failure the message is shown on top of whatever rows were loaded.
			if (!read) {
				LC.clickerToast(NoticeListMain.this, "모바일 네크워크 및 서버 네트워크에  연결상태가 좋지 않습니다.");
			}
		}
	}
	
	
	// 웹에서 받은 스트림을 문자열로 변환하여 반환
	private static String convertStreamToString(InputStream inputStream) {
        // Reads line by line and ends every line with "\n", so the result always ends with a
        // newline when non-empty. A read error only cuts the text short, and the stream is closed
        // in finally.
        BufferedReader reader = new BufferedReader(
        		new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

	
    /**
     * Holds mylist by reference. Each call inflates a new listview_item row and puts the title in
     * listId and the URL in listItem.
     */
    public class ListViewAdapter extends BaseAdapter{

		private List<HashMap<String,Object>> mData = new ArrayList<HashMap<String,Object>>();
		public ListViewAdapter(Context c,List<HashMap<String,Object>> data)
		{
			mData = data;
		}
		@Override
		public int getCount() {
			return mData.size();
		}
		@Override
		public Object getItem(int index) {
			return index;
		}
		@Override
		public long getItemId(int index) {
			return index;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.listview_item, parent,false);

			final TextView list_id = (TextView)v.findViewById(R.id.listId);
			final TextView list_item = (TextView)v.findViewById(R.id.listItem);

			list_id.setText((String) mData.get(position).get("l_title"));					
			list_item.setText((String) mData.get(position).get("l_url"));
			
			try{
				// Runs on every row draw. Errors from the repeated calls are caught and printed.
				CDialog.hideLoading();
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			return v;
		}
    }

}
