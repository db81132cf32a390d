/*
 * Shows the list of rentable practice rooms and opens the chosen one in ClickerWebView. onCreate
 * registers the activity in the shared ClickerMain.actList, creates the empty arrayList and starts
 * GetSpaceList_AsyncTask. When the download finishes, onPostExecute fills arrayList from the
 * "_SpaceList" JSON array and binds it to the ListView through ListViewAdapter. A row click reads
 * the room id and name back from that row's own TextViews and passes them to the next screen as
 * Intent extras.
 */
package kr.ac.eltarix.clicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class ClickerSpaceList extends Activity {

	LCCommon LC = new LCCommon();

	private ListView listview;
	private ArrayList<HashMap<String, Object>> arrayList;
	private ListViewAdapter mAdapter;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LC.MenuSetting(ClickerSpaceList.this);
		// The same list object is handed to LC, so LC can reach every activity registered so far.
		ClickerMain.actList.add(ClickerSpaceList.this);
		LC.actLists = ClickerMain.actList;

		listview = (ListView) findViewById(R.id.Listview);
		// Must exist before GetSpaceList runs, because onPostExecute appends into this list rather
		// than building its own.
		arrayList = new ArrayList<HashMap<String, Object>>();

		GetSpaceList();

		// 리스트뷰 클릭시 선택한 글의 정보 가져오기
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent,
					View view, int position, long id) {
				TextView idView = (TextView) view.findViewById(R.id.listId);
				TextView nameView = (TextView) view.findViewById(R.id.listname);
				
				// The id TextView is GONE but still holds the l_id text set in getView, so each
				// row carries its room id; for a row built from l_id "12" and l_room_name "Lab A",
				// the intent gets id "12" and customtitle "Lab A".
				String roomId = idView.getText().toString();
				String name = nameView.getText().toString();
				
				Intent intent = new Intent(ClickerSpaceList.this, ClickerWebView.class);
				intent.putExtra("searchpoint", LC.ClickerTypeSpace);
				intent.putExtra("id", roomId);
				intent.putExtra("customtitle", name);
				startActivity(intent);
			}
		});

		Button homeBtn = (Button) findViewById(R.id.homeBtn);
		homeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("실습실 대여");
		
	}

	private void GetSpaceList() {
		// The base address comes from the Application object, so the application class must be
		// LibtechGlobal or this cast throws ClassCastException.
		String url = ((LibtechGlobal) this.getApplication()).GLOBAL_CLICKER_URL + "/Clicker/getSpaceRoomList/";
		GetSpaceList_AsyncTask getSpaceList_AsyncTask = new GetSpaceList_AsyncTask();
		getSpaceList_AsyncTask.execute(url);
	}

	@SuppressLint("InflateParams")
	public class ListViewAdapter extends BaseAdapter {
		/**
		 * Replaced by the constructor argument, so the adapter reads the activity's arrayList
		 * itself rather than a copy.
		 */
		private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();

		public ListViewAdapter(Context c, List<HashMap<String, Object>> data) {
			this.mData = data;
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertview, ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			// A new row is inflated on every call, and convertview is not reused.
			View v = inflater.inflate(R.layout.listview_item, parent, false);

			TextView id = (TextView) v.findViewById(R.id.listId);
			TextView name = (TextView) v.findViewById(R.id.listname);
			
			id.setVisibility(View.GONE);
			name.setVisibility(View.VISIBLE);
			
			// Each map holds the Strings put there by onPostExecute, so these casts match; a
			// missing key gives null and an empty TextView.
			id.setText((String) mData.get(position).get("l_id"));
			name.setText((String) mData.get(position).get("l_room_name"));
			
			return v;
		}
	}

	// get space list from server
	private class GetSpaceList_AsyncTask extends AsyncTask<String, Integer, JSONObject> {
		JSONObject json = null;
		
		private GetSpaceList_AsyncTask() {
		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			try {
				// Any exception leaves json null, which onPostExecute reports as a network
				// problem.
				json = new JSONmethod().downloadUrl(urls[0], ClickerSpaceList.this);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result == null) {
				LC.clickerToast(ClickerSpaceList.this,"모바일 네크워크 및 서버 네트워크에  연결상태가 좋지 않습니다.");
				return;
			}
			try {
				// getJSONArray throws JSONException when the key is missing or is not an array,
				// and that lands in the catch below.
				JSONArray spaceArr = result.getJSONArray("_SpaceList");
				if (spaceArr != null) {
					for (int i = 0; i < spaceArr.length(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						// getString throws if any of the three keys is missing, so one bad entry
						// aborts the loop; rows already added stay in arrayList, but no adapter is
						// set.
						JSONObject jsonObject = spaceArr.getJSONObject(i);

						// Retrive JSON Objects
						map.put("l_id", jsonObject.getString("l_id"));
						map.put("l_room_name", jsonObject.getString("l_room_name"));
						map.put("l_order", jsonObject.getString("l_order"));

						// Set the JSON Objects into the array
						arrayList.add(map);
					}
				}
				// With an empty array the adapter reports zero rows and the list shows nothing,
				// with no toast.
				mAdapter = new ListViewAdapter(ClickerSpaceList.this, arrayList);
				mAdapter.notifyDataSetChanged();

				listview.setAdapter(mAdapter);
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				LC.clickerToast(ClickerSpaceList.this,"모바일 네크워크 및 서버 네트워크에  연결상태가 좋지 않습니다.");
			}
		}
	}

}
