/*
 * Reads and writes string values in the private preference file named by PREF_NAME.
 */
package kr.ac.eltarix.clicker;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

	// 앱 설정 파일
	static final String PREF_NAME = "ClickerPreference";

	public void putSharedPreference(Context context, String key, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(key, value);
		// commit writes before returning, so a read right after sees the new value.
		editor.commit();
	}

	// 저장되지 않은 키는 "" 반환
	public String getSharedPreference(Context context, String key) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
	}
}
