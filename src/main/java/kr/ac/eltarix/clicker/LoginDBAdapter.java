/*
 * SQLite helper for the single table mylogindata, which holds user ID and password rows. Each
 * instance opens a writable database in its constructor, so callers create one, run an insert,
 * select or delete, then call dbClose.
 */
package kr.ac.eltarix.clicker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LoginDBAdapter extends SQLiteOpenHelper {
	// 디비 버전
	public static final int VERSION = 1;

	SQLiteDatabase db;

	// mylogindata 테이블 생성
	public static final String CREATE_MYLOGINDATA_TABLE_QUERY = "CREATE TABLE mylogindata (l_id INTEGER PRIMARY KEY AUTOINCREMENT, l_user_id TEXT, l_user_pw TEXT);";

	// mylogindata 테이블 삭제
	public static final String DROP_MYLOGINDATA_TABLE_QUERY = "DROP TABLE IF EXISTS mylogindata ";

	public LoginDBAdapter(Context context) {
		super(context, "mylogindata", null, VERSION);
		// On first use, opening the database runs onCreate. A higher VERSION runs onUpgrade
		// instead, which drops the table along with its rows.
		db = getWritableDatabase();
	}

	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_MYLOGINDATA_TABLE_QUERY);
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_MYLOGINDATA_TABLE_QUERY);
		onCreate(db);
	}

	/**
	 * Returns false when insert reports -1. Rows are only ever appended, so repeated logins add
	 * more rows.
	 */
	public boolean InsertLoginData(String l_user_id, String l_user_pw) {
		ContentValues values = new ContentValues();
		values.put("l_user_id", l_user_id);
		values.put("l_user_pw", l_user_pw);

		return db.insert("mylogindata", null, values) != -1;
	}

	/**
	 * Column is pasted straight into the SQL. Only the first row's value is returned, and an empty
	 * table yields an empty string.
	 */
	public String SelectLoginData(String Column) {
		String ResultSelect = "select " + Column + " from mylogindata";
		Cursor cs = db.rawQuery(ResultSelect, null);
		String result = "";
				
		if (cs.moveToFirst()) {
			result = cs.getString(0);
		} else {
			result = "";
		}
		
		cs.close();
		return result;
	}

	public boolean DeleteLoginData() {
		// The condition l_id > 0 matches every autoincrement row. The method returns true only if
		// at least one row was deleted.
		return db.delete("mylogindata", "l_id > 0", null) > 0;
	}

	public void dbClose() {
		db.close();
		super.close();
	}
}
