/*
 * SQLite helper for a local mypushlist table of push notices, each with a date, title and message
 * and an auto-increment l_id. One writable handle is opened when the object is built and is reused
 * by the insert, query, update and delete methods until dbClose.
 */
package kr.ac.eltarix.clicker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DBAdapter extends SQLiteOpenHelper {

	/*PUSH 메시지 출력할 테이블*/
	public static final String CREATE_MYPUSHLIST_TABLE_QUERY =  "CREATE TABLE mypushlist (" + "l_id INTEGER PRIMARY KEY AUTOINCREMENT, " + "l_indate TEXT, " + "l_title TEXT, " + "l_message TEXT );";
	/**
	 * Used by onUpgrade, so raising VERSION drops every stored notice before the table is
	 * recreated.
	 */
	public static final String DROP_MYPUSHLIST_TABLE_QUERY = "DROP TABLE IF EXISTS mypushlist ";
	public static final int VERSION = 1;

	/**
	 * Field initializers run after the super(...) call in the constructor, so the helper already
	 * has its name and version when this opens the database; on first use that creates the table
	 * through onCreate.
	 */
	SQLiteDatabase db = getWritableDatabase();

	public DBAdapter(Context context) {
		super(context, "mypushlist", null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_MYPUSHLIST_TABLE_QUERY);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_MYPUSHLIST_TABLE_QUERY);
		onCreate(db);
	}
	
	public boolean InsertPushData(String _idate, String _title, String _message) {
		ContentValues values = new ContentValues();
		values.put("l_indate", _idate);
		values.put("l_title", _title);
		values.put("l_message", _message);
		// insert returns -1 on failure, so this is true only when a row was added.
		return db.insert("mypushlist", null, values) != -1;
	}
	
	////마이 푸시 알림 테이블////	
	public ArrayList<MyPushTableClass> GetPushData() {
		ArrayList<MyPushTableClass> pushList = new ArrayList<MyPushTableClass>();
		// Returns the newest rows first by l_id, at most 50 of them; the limit is passed as the
		// string "50".
		Cursor cur = db
				.query("mypushlist", new String[] { "l_id","l_indate", "l_title","l_message" }, null, null, null, null, "l_id  desc ", "50");
		if (cur != null) {
			if (cur.moveToFirst()) {
				// Column indexes are looked up once, outside the loop, since the cursor position
				// changes between rows but the indexes do not.
				int l_id = cur.getColumnIndex("l_id");
				
				int l_indate = cur.getColumnIndex("l_indate");
				int l_title = cur.getColumnIndex("l_title");
				int l_message = cur.getColumnIndex("l_message");
				
				do
				{
					pushList.add(new MyPushTableClass(
							Integer.toString(cur.getInt(l_id)),
							cur.getString(l_indate),
							cur.getString(l_title),
							cur.getString(l_message)
							));
				} while (cur.moveToNext());
			}
			cur.close();
		}
		return pushList;
	}

	//마이 푸시알림 전체 업데이트. 
	public boolean updatePushData(MyPushTableClass push) {
		ContentValues args = new ContentValues();
		args.put("l_indate", push.GetDate());
		args.put("l_title", push.GetTitle());
		args.put("l_message", push.GetMessage());
		// True when at least one row with the matching l_id changed; an unknown id gives false.
		return db.update("mypushlist", args, "l_id =  ?", new String[] { Integer.toString(push.GetID()) }) > 0;
	}

	//마이 푸시알림 1개 삭제.
	public boolean deletePushData(int _id){
		return db.delete("mypushlist", "l_id  = ? ", new String[] {Integer.toString(_id) }) > 0;
	}

	public boolean alldeletePushData(){
		// AUTOINCREMENT ids start at 1, so this matches every row; a table that is already empty
		// gives false.
		return db.delete("mypushlist", "l_id > 0", null) > 0;
	}
	
	//DB 종료
	public void dbClose(){
		
		// Closes the shared handle; after this, calls on this instance use a closed database and
		// throw IllegalStateException.
		db.close();
		super.close();
	}
	
	
}
