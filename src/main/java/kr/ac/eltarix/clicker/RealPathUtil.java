/*
 * Looks up the file path held in the MediaStore DATA column for a content Uri and returns it from
 * the first row of the resolver's answer.
 */
package kr.ac.eltarix.clicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class RealPathUtil {

	// 선택한 이미지의 파일 경로 (MediaStore DATA 컬럼)
	public static String getRealPath(Context context, Uri uri) {
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				cursor.close();
			}
		}
		// Null when the query gives no cursor or no rows.
		return path;
	}
}
