/*
 * Shows the signed-in user's push message history as a paged list. onCreate gets the user ID from
 * the login database, or from LC.GetUserRead if that is empty, and passes it through
 * LC.GetSpongeDecryptString when the loginEncrypt preference is "yes". If a network is connected,
 * it then calls ReadMyPushMessage for page 1. Each page is fetched on an AsyncTask, whose
 * onPostExecute appends the rows to mylist and stores the server's total. The scroll listener
 * requests the next page once scrolling stops at the bottom while fewer rows are loaded than that
 * total.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPushList extends Activity implements View.OnClickListener  {
	private ListViewAdapter mAdapter;
    private ListView listview;
    private ArrayList<HashMap<String, Object>> mylist;
    private Button homeBtn;

    /**
     * One-based page number. It is sent as the p query parameter and also sets the scroll position
     * after each load.
     */
    int page = 1; // 현재 페이지를 나타냄
	/**
	 * Set from pushMsgCount on each successful response. While it stays 0, no further page is
	 * requested, because mylist.size() < 0 is never true.
	 */
	int totalItemCount = 0; // 총 아이템의 갯수
	/**
	 * Written only by onScroll and read only by onScrollStateChanged, so paging starts only when
	 * scrolling settles at the bottom.
	 */
	boolean lastItemVisibleFlag = false; // 리스트뷰의 마지막 포지션의 여부, 마지막 포지션일경우 true 아닐경우 false 를 가짐.
	
	String userID = "";
	
    //선언
    LCCommon LC = new LCCommon();
    SharedPreference prefs = new SharedPreference();
 
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	LC.MenuSetting(this);
    	//Json메시지를 받아와야함
    	ClickerMain.actList.add(MyPushList.this);
    	LC.actLists=ClickerMain.actList;
    	
    	LoginDBAdapter loginDBAdpt = new LoginDBAdapter(MyPushList.this);
    	userID=loginDBAdpt.SelectLoginData("l_user_id");
    	loginDBAdpt.dbClose();
		// Covers both a null and an empty result from the login table.
		if(userID==null||userID.equals(""))
		{
			userID=LC.GetUserRead(this, "userid");
		}
		//로그인 정보가 암호화되어 있으면 미리 복호화해 놓는다.
		if(prefs.getSharedPreference(MyPushList.this, "loginEncrypt").equals("yes"))
		{
			userID=LC.GetSpongeDecryptString(userID);
		}
		
        homeBtn=(Button)findViewById(R.id.homeBtn);
        homeBtn.setOnClickListener(this);
    	
        listview = (ListView) findViewById(android.R.id.list);
    	mylist = new ArrayList<HashMap<String,Object>>();
    	// With no connection nothing is requested and the ListView never receives an adapter.
    	if(!GetNetworkInfo())
    	{
    		LC.clickerToast(MyPushList.this, "WiFi 또는 LTE 연결상태를 확인해주세요.");
    	}
    	else
    	{
    		ReadMyPushMessage();
    	}
    	
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				// 스크롤이 멈췄고 리스트의 마지막 아이템이 보이면 다음 페이지를 읽어들인다.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
						&& lastItemVisibleFlag && mylist.size() < totalItemCount) {
					// The size check ends paging. For example, with a total of 120 and 100 rows
					// loaded, page goes from 2 to 3; after that load, 120 < 120 is false.
					page++;
					ReadMyPushMessage(); // 다음 페이지에 해당하는 데이터를 읽어들인다
				}
			}

			// Here totalItemCount is the parameter, the ListView's own row count, which hides the
			// field of the same name. The field keeps the server total.
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// 현재 화면에 보이는 첫번째 리스트 아이템의 번호(firstVisibleItem) + 현재 화면에 보이는 리스트
				// 아이템의 갯수(visibleItemCount)가 리스트 전체의 갯수(totalItemCount) 보다 크거나 같을때
				// 즉 리스트의 제일 하단에 스크롤이 위치할때
				if ((totalItemCount > 0)
						&& (firstVisibleItem + visibleItemCount >= totalItemCount))
					lastItemVisibleFlag = true;
				else
					lastItemVisibleFlag = false;

			}
		});
    	
    }
    
    private void ReadMyPushMessage()
    {
		// The ID sent is the result of LC.GetSpongeEncryptString on userID, not userID itself.
		String uid=LC.GetSpongeEncryptString(userID);
    	String address=((LibtechGlobal)this.getApplication()).GLOBAL_CLICKER_URL+"/PushService/GetMyPushMessageList?Userid="+uid+"&p=" + page;
    	ReadMyPushMessage_AsyncTask mTask = new ReadMyPushMessage_AsyncTask();
    	mTask.execute(address);
    }
    /**
     * Downloads one page off the UI thread. onPostExecute then appends it to mylist on the UI
     * thread.
     */
    private class ReadMyPushMessage_AsyncTask extends AsyncTask<String, Integer, JSONObject>
    {
        JSONObject jsonobject = null;
       
        @Override
        protected JSONObject doInBackground(String... url) {

            try{

                // Any exception is only logged and leaves jsonobject null, which onPostExecute
                // treats as a failed load.
                jsonobject = new JSONmethod().downloadUrl(url[0],MyPushList.this);

            }
            catch(Exception e){
                Log.d("Background Task",e.toString());
            }
            return jsonobject;
        }
		@Override
        protected void onPostExecute(JSONObject result) {
              if(result!=null)
              {
				try {
					// A missing key throws JSONException, which is caught below. Rows already
					// added from this page stay in mylist.
					totalItemCount = result.getInt("pushMsgCount");
					JSONArray mData = result.getJSONArray("_MyPushData");

                                   if(mData != null){

               					int len = mData.length();

               					for(int i=0; i<len; i++){

               						//데이터를 Hashmap에다 담는다
               						HashMap<String,Object> hash = new HashMap<String,Object>();
               						JSONObject jsondata = mData.getJSONObject(i);

               						// Keeps the first 16 characters of PushStringId and turns each
               						// "시" into ":". The ID must be at least 16 characters long; a
               						// shorter one makes substring throw an exception that is not a
               						// JSONException.
               						hash.put("l_date", jsondata.getString("PushStringId").substring(0, 16).replace("시", ":"));
               						hash.put("l_title", jsondata.getString("PushStringTitle"));
               						hash.put("l_message", jsondata.getString("PushStringMessage"));
               						mylist.add(hash);

               					}
               					mAdapter = new ListViewAdapter(MyPushList.this, mylist);
               					mAdapter.notifyDataSetChanged();
               					// A new adapter over the same mylist is set after every page,
               					// which returns the list to the top. setSelection then jumps to
               					// the first row of the new page, assuming 50 rows per page: page 3
               					// gives (3-1)*50 = 100.
               					listview.setAdapter(mAdapter);

               					//스크롤을 내렸을 경우 데이터를 가져온 후 50개를 새로 읽어왔으니 스크롤바를 그대로 유지하기 위해서
               					listview.setSelection((page-1)*50);

                                   }
				} catch (JSONException e) {
					LC.clickerToast(MyPushList.this,"메시지 리스트를 가져올 수 없습니다.");
				}
              }
              else
              {
				LC.clickerToast(MyPushList.this,"메시지 리스트를 가져올 수 없습니다.");
              }
        }
    }
    
       
    /**
     * Reads the row maps by reference, so rows added to mylist show up once the adapter is reset.
     * getView inflates a fresh row each time without reusing convertView. It fills the row from
     * the l_date, l_title and l_message keys.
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = getLayoutInflater().inflate(R.layout.pushmsglistview, parent,false);

			final TextView date = (TextView)v.findViewById(R.id.text_pushDate);
			final TextView title = (TextView)v.findViewById(R.id.text_pushtitle);
			final TextView message = (TextView)v.findViewById(R.id.text_pushmessage);

			
			date.setText((String) mData.get(position).get("l_date"));
			title.setText((String) mData.get(position).get("l_title"));					
			message.setText((String) mData.get(position).get("l_message"));
			// A long press on the message asks whether to copy it. Confirming puts the row's
			// title, a newline and the message text on the clipboard.
			message.setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(final View v) {
				
					new AppDialog.Builder(MyPushList.this)
				    .setTitle("Push 메시지 내용을 복사하시겠습니까?")
				    .setPositiveButton("확인", new DialogInterface.OnClickListener()
				    {
				        @Override
				        public void onClick(DialogInterface dialog, int which)
				        {
				        	ClipboardManager clipboardManager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
				        	clipboardManager.setPrimaryClip(ClipData.newPlainText("text", (String)mData.get(position).get("l_title")+"\n"+((TextView)v).getText()));
							dialog.cancel();
							LC.clickerToast(MyPushList.this,"내용이 복사되었습니다.");
				        }
				    })
				    .create()
				    .show();
				// Returning false leaves the long press unconsumed.
				return false;
				
				}
			});
			return v;
		}
    }
    /**
     * Returns true only when an active network exists and its state is CONNECTED. A missing
     * ConnectivityManager or no active network gives false.
     */
    public boolean GetNetworkInfo()
    {
    	NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;
    	ConnectivityManager manager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
 
    	if(manager!=null&&manager.getActiveNetworkInfo()!=null)
    	{
    		state = manager.getActiveNetworkInfo().getState();
    		if(state == NetworkInfo.State.CONNECTED)
    		{
    			return true;
    		}
    		else
    		{
    			return false;
    		}
    	}
    	else
    	{
    		return false;
    	}
    }

	@Override
	public void onClick(View view) {
		// Only the home button is handled, and it closes this screen.
		switch(view.getId()){
		
		case R.id.homeBtn:
			finish();
			break;
		}		
		
	}
}
