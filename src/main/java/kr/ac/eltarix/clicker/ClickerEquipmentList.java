/*
 * Shows the equipment categories for rental fetched from the server, and opens ClickerWebView for
 * the tapped one. onCreate starts the download and returns; onPostExecute turns each JSON entry
 * into a map of three codes and hands the list to ListViewAdapter. Each row shows only the
 * category name but keeps its two codes in hidden TextViews. The click listener reads the codes
 * back from those views and passes them as intent extras.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class ClickerEquipmentList extends Activity {

	private ArrayList<HashMap<String, Object>> arrayList;
	private ListViewAdapter listviewAdapter;
	private ListView listview;

	LCCommon LC = new LCCommon();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The findViewById calls below depend on the layout being in place after this call.
		LC.MenuSetting(this);
		ClickerMain.actList.add(this);
		LC.actLists = ClickerMain.actList;

		listview = (ListView) findViewById(R.id.Listview);
		arrayList = new ArrayList<HashMap<String, Object>>();
		
		GetEquipmentTypeList();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The row's hidden fields hold l_class_main (listItem) and l_class_a (listId),
				// while listname holds the visible title.
				TextView itemView = (TextView) view.findViewById(R.id.listItem);
				TextView classAView = (TextView) view.findViewById(R.id.listId);
				TextView title = (TextView) view.findViewById(R.id.listname);

				Intent webviews = new Intent(ClickerEquipmentList.this,ClickerWebView.class);
				// Tags the web view request with the equipment search type so ClickerWebView can
				// tell it apart.
				webviews.putExtra("searchpoint",LC.ClickerTypeEquipment);
				webviews.putExtra("classMainCode", itemView.getText().toString());
				webviews.putExtra("classACode", classAView.getText().toString());
				webviews.putExtra("customtitle",title.getText().toString());
				startActivity(webviews);
			}
		});

      Button bt = (Button)findViewById(R.id.homeBtn);
      bt.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only closes this screen, returning to whatever activity is beneath it.
				finish();
			}
       });
      
      TextView titleText = (TextView)findViewById(R.id.title);
      titleText.setText("실습기자재 대여");
	}

	private void GetEquipmentTypeList() {

		LibtechGlobal libglob = (LibtechGlobal) getApplication();
		// The request takes no parameters; the full list comes from a fixed path.
		String url = libglob.GLOBAL_CLICKER_URL + "/Clicker/GetEquipmentTypeList";
		new GetEquipmentTypeList_AsyncTask().execute(new String[] { url });
	}
	
	private class GetEquipmentTypeList_AsyncTask extends AsyncTask<String, Integer, JSONObject> {

		/**
		 * Null when the download throws, in which case the list simply stays empty with no
		 * message.
		 */
		JSONObject jsonobject = null;

		@Override
		protected JSONObject doInBackground(String... urls) {
			try {
				jsonobject = new JSONmethod().downloadUrl(urls[0],ClickerEquipmentList.this);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return jsonobject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					
					// A missing or non-array _EquipmentTypeList throws JSONException, which lands
					// in the network-error toast.
					JSONArray jsonArr = result.getJSONArray("_EquipmentTypeList");

					if(jsonArr != null) {
						for (int i = 0; i < jsonArr.length(); i++) {

							HashMap<String, Object> hashMap = new HashMap<String, Object>();
							JSONObject json = jsonArr.getJSONObject(i);

							// getString throws for a missing key. For example, if entry 3 lacks
							// l_class_a, entries 0 to 2 stay in arrayList, but the adapter is
							// never set, so nothing is shown.
							hashMap.put("l_class_main", json.getString("l_class_main"));
							hashMap.put("l_class_a", json.getString("l_class_a"));
							hashMap.put("l_class_a_constant", json.getString("l_class_a_constant"));
							arrayList.add(hashMap);
						}
					}

					// The adapter keeps a reference to arrayList itself rather than a copy of its
					// rows.
					listviewAdapter = new ListViewAdapter(ClickerEquipmentList.this, arrayList);
					listviewAdapter.notifyDataSetChanged();
					listview.setAdapter(listviewAdapter);	
				} catch (JSONException e) {
					LC.clickerToast(ClickerEquipmentList.this,"모바일 네트워크 및 서버 네트워크에  연결상태가 좋지 않습니다.");
				}
			}
		}
	}
	
	public class ListViewAdapter extends BaseAdapter {

		private List<HashMap<String, Object>> mData = new ArrayList<HashMap<String, Object>>();

		public ListViewAdapter(Context context,	List<HashMap<String, Object>> mdata) {
			mData = mdata;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the row's map, so callers cannot use getItem to get
			// row data.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Inflates a fresh row on every call and ignores convertView.
			View view = getLayoutInflater().inflate(R.layout.listview_item,	parent, false);
			TextView textId = (TextView) view.findViewById(R.id.listId);
			TextView textName = (TextView) view.findViewById(R.id.listname);
			TextView textItem = (TextView) view.findViewById(R.id.listItem);

			// Only the name is visible; the two hidden codes are still set below because the click
			// listener reads them.
			textId.setVisibility(View.GONE);
			textName.setVisibility(View.VISIBLE);
			textItem.setVisibility(View.GONE);
			
			textId.setText((String) mData.get(position).get("l_class_a"));
			textName.setText((String) mData.get(position).get("l_class_a_constant"));
			textItem.setText((String) mData.get(position).get("l_class_main"));

			return view;
		}
	}

}
