/*
 * Shared helper for the app's activities that chooses a layout from the activity's lowercased
 * class name, stores and reads user fields in private preference files, checks connectivity, and
 * compares the installed version with the store listing. It also shows custom toasts and dialogs,
 * and wraps strings in a reversible scramble bounded by two marker strings, which SetUserAgent
 * applies to a timestamp. Three instance fields carry state between calls: MenuSetting records the
 * activity in act, each dialog method replaces ShowAlert, and Exit finishes whatever activities
 * have been added to actLists.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class LCCommon {

	/**
	 * Prefix put at the start of every scrambled string; IsSpongeEncrypted treats a value as
	 * scrambled only when it begins with this text, so changing it makes earlier scrambled values
	 * decode as plain text.
	 */
	public static String SpongeEncryptIdStart = "AiZdoAGnNMyVmibRH";
	/**
	 * Suffix appended after the scrambled body; GetSpongeDecryptString removes both markers before
	 * reading the body.
	 */
	public static String SpongeEncryptIdStop = "HvEDbxxKwrtyHTJLbxzu";

	/* 카테고리 */
	public String ClickerTypeReadingRoom = "1"; // 열람실정보
	/**
	 * Category codes are plain per-instance strings, not constants, so any comparison against them
	 * is textual: "1" and "01" differ.
	 */
	public String ClickerTypeMediaRoom = "2"; // 미디어실정보
    public String ClickerTypeStudyRoom = "3"; //스터디룸
	public String ClickerTypeLockerRoom = "4"; // 사물함 정보

    public String ClickerTypeMyClicker = "6"; // 마이클리커
	public String ClickerTypeMyLibraryHome = "7"; // 마이도서관
	public String ClickerTypeMySeatInformation = "8"; // 좌석정보

    public String ClickerTypeReadingQrcode = "16"; // QR 코드
	public String ClickerTypeReadingIdcard = "17"; // 스마트 카드 ID

	public String ClickerTypeAttendance = "18"; // 출석하기

    public String ClickerTypeSchedule = "20"; // 일정
	public String ClickerTypeBooking = "21"; // 예약
	public String ClickerTypeReadingRoomList = "23"; // 열람실

    public String ClickerTypeFAQ = "24"; // FAQ
	public String ClickerTypeTimeTable = "26"; // 타임테이블
	public String ClickerTypeNoticeBoard = "27"; // 공지사항
	public String ClickerTypeEquipment = "28"; // 예약 장비 목록
	public String ClickerTypeSpace = "29"; // 예약 공간 목록

    public String ClickerTypeMyPage = "30"; // 마이페이지
	
    public String ClickerEquipmentApproval = "31"; // 장비 대여 승인
    public String ClickerTypeRentalStatus = "32"; // 장비 대여 현황
    public String ClickerTypeMyPlayGroundStaff = "33"; // 내 장비 운영
	
	public String ClickerSpaceApproval = "34"; // 공간 예약 승인
	public String ClickerSupportBoard = "35";
	public String ClickerTimeApproval = "36";

	/**
	 * Set by MenuSetting to the activity most recently passed in.
	 */
	public Activity act = null;
	String seatID = "";

	/**
	 * 메뉴 셋팅(모든 액티비티)
	 *
	 * @param activity
	 *            액티비티
	 */
	public void MenuSetting(Activity activity) {
		act = activity;

		// getLocalClassName gives the class name relative to the app package, and lowercasing lets
		// the branches below match, e.g. "ClickerMain" becomes "clickermain".
		String actName = getDataConvertLower(act.getLocalClassName()
				.toString());

		// Only the listed names get a layout here; any other activity is left untouched and must
		// set its own content view. The two list activities share one layout.
		if (actName.equals("clickerlanguage")) act.setContentView(R.layout.language);
		else if (actName.equals("clickermain")) act.setContentView(R.layout.clickermain);
		else if (actName.equals("clickerstartbg")) act.setContentView(R.layout.startbg);
		else if (actName.equals("clickerwebview")) act.setContentView(R.layout.webviews);
		else if (actName.equals("imagezoom")) act.setContentView(R.layout.image_zoom);
        else if (actName.equals("mypushlist")) act.setContentView(R.layout.mypushlist);
        else if (actName.equals("pushmsgsetting")) act.setContentView(R.layout.pushmsg_setting);
        else if (actName.equals("noticelistmain")) act.setContentView(R.layout.noticelistview);
		else if (actName.equals("clickerspacelist") || actName.equals("clickerequipmentlist")) act.setContentView(R.layout.simplelistview);
		else if (actName.equals("nativeidcard")) act.setContentView(R.layout.nativeidcard);
	}

	/**
	 *
	 * converting string value to lower case
	 *
	 * @param str
	 *            user sending data
	 * @return convert and receiver string value
	 *
	 */
	public String getDataConvertLower(String str) {

		// The array starts as a copy of str and each char is replaced by its per-character
		// lowercase form; a null str throws NullPointerException.
		char[] arr = str.toCharArray();

		for (int i = 0; i < str.length(); i++) {
			arr[i] = Character.toLowerCase(str.charAt(i));
		}

		return String.valueOf(arr);
	}

	/**
	 * 로컬 파일 저장
	 */
	public void LocalFileSave(Activity activity, String userid, String userpassword,
			String username, String userdepart, String userdepartname,
			String userlevel, String userstatus, String useradmin,
			String userCookie, String userCredit, String userSystemLevel) {

		// All fields go to the private "LibtechUser" file under the same keys that GetUserRead and
		// GetContextUserRead read back.
		SharedPreferences LibtechUserSharedPreferences = activity
				.getSharedPreferences("LibtechUser",
						Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = LibtechUserSharedPreferences.edit();

		editor.putString("userid", userid);// 유저 아이디
		editor.putString("userpassword", userpassword); // 유저 비밀번호
		editor.putString("username", username); // 유저이름
		editor.putString("userdepart", userdepart); // 유저 소속 학과번호
		editor.putString("userdepartname", userdepartname); // 유저 소속
		// The push state is set to "ok" on every save, whatever it was before.
		editor.putString("userpush", "ok"); // 유저 푸시 상태
		editor.putString("userlevel", userlevel); // 유저 레벨
		editor.putString("userstatus", userstatus); // 유저 회원상태
		editor.putString("useradmin", useradmin); // 유저 관리자 레벨
		editor.putString("userCookie", userCookie); // 유저 쿠키 정보
		editor.putString("userCredit", userCredit); // 유저 신뢰도
		editor.putString("userSystemLevel", userSystemLevel); // 시스템 레벨

		// 값 저장
		editor.commit();

	}

	/**
	 * User Read key 값에 따라 반환
	 */
	public String GetUserRead(Activity activity, String key) {

		// Every field is read even though only one is returned; a missing key reads as "".
		// userLibraryID is not among the keys LocalFileSave writes.
		SharedPreferences pref = activity.getSharedPreferences("LibtechUser",
				Context.MODE_PRIVATE);
		String username = pref.getString("username", "");
		String userid = pref.getString("userid", "");
		String userpassword = pref.getString("userpassword", "");
		String userpush = pref.getString("userpush", "");
		String userlevel = pref.getString("userlevel", "");
		String userstatus = pref.getString("userstatus", "");
		String userLibraryID = pref.getString("userLibraryID", "");
		String useradmin = pref.getString("useradmin", "");
		String userCookie = pref.getString("userCookie", "");
		String userCredit = pref.getString("userCredit", "");
		String userSystemLevel = pref.getString("userSystemLevel", "");

		String str = "";

		// Matching is case-sensitive, and any key not listed returns ""; a null key throws
		// NullPointerException.
		if (key.equals("username"))
			str = username;
		else if (key.equals("userid"))
			str = userid;
		else if (key.equals("userpassword"))
			str = userpassword;
		else if (key.equals("userpush"))
			str = userpush;
		else if (key.equals("userlevel"))
			str = userlevel;
		else if (key.equals("userstatus"))
			str = userstatus;
		else if (key.equals("userLibraryID"))
			str = userLibraryID;
		else if (key.equals("useradmin"))
			str = useradmin;
		else if (key.equals("userCookie"))
			str = userCookie;
		else if(key.equals("userCredit"))
			str = userCredit;
		else if(key.equals("userSystemLevel"))
			str = userSystemLevel;

		return str;
	}

	/**
	 * User Read key 값에 따라 반환
	 */
	public String GetContextUserRead(Context activity, String key) {
		
		// Same lookup driven by a plain Context. It knows userSsoId but not userCookie, userCredit
		// or userSystemLevel, so those keys return "" here.
		SharedPreferences pref = activity.getSharedPreferences("LibtechUser",
				Context.MODE_PRIVATE);
		String username = pref.getString("username", "");
		String userid = pref.getString("userid", "");
		String userpassword = pref.getString("userpassword", "");
		String userpush = pref.getString("userpush", "");
		String userlevel = pref.getString("userlevel", "");
		String userstatus = pref.getString("userstatus", "");
		String userLibraryID = pref.getString("userLibraryID", "");
		String useradmin = pref.getString("useradmin", "");
		String userSsoId = pref.getString("userSsoId", "");

		String str = "";

		if (key.equals("username"))
			str = username;
		else if (key.equals("userid"))
			str = userid;
		else if (key.equals("userpassword"))
			str = userpassword;
		else if (key.equals("userpush"))
			str = userpush;
		else if (key.equals("userlevel"))
			str = userlevel;
		else if (key.equals("userstatus"))
			str = userstatus;
		else if (key.equals("userLibraryID"))
			str = userLibraryID;
		else if (key.equals("useradmin"))
			str = useradmin;
		else if (key.equals("userSsoId"))
			str = userSsoId;

		return str;
	}

	/**
	 * 클리커 유저 UID를 저장(도서관취합 클라이언트용)
	 */
	public void ClickerUserUidSave(Activity activity, String clickeruid) {

		// The UID is kept in its own "ClickerUserUid" file, apart from the user fields.
		SharedPreferences LibtechUserSharedPreferences = activity
				.getSharedPreferences("ClickerUserUid",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = LibtechUserSharedPreferences.edit();
		editor.putString("clickeruid", clickeruid);
		editor.commit();

	}

	/**
	 * 클리커 유저 UID 조회(도서관취합 클라이언트용)
	 */
	public String GetClickerUid(Activity activity, String key) {

		// Only the key "clickeruid" returns the stored value; any other key returns "".
		SharedPreferences pref = activity.getSharedPreferences(
				"ClickerUserUid", Context.MODE_PRIVATE);
		String clickeruid = pref.getString("clickeruid", "");

		String str = "";

		if (key.equals("clickeruid"))
			str = clickeruid;

		return str;
	}

	/**
	 * 지역변수 String strInfo를 인코딩하는 메소드 String값으로 넘겨서 receive
	 */
	public static String TxtEncodeer(String strInfo) {
		String encode = "";

		try {
			// Percent-encodes as UTF-8, e.g. "a b" becomes "a+b"; on an exception the message is
			// logged and "" is returned.
			encode = URLEncoder.encode(strInfo, "utf-8");

		} catch (Exception e) {
			Log.d("TxtEncodeer:", e.getMessage());

		}
		return encode;
	}

	/**
	 * 인터넷 접속 체크
	 *
	 * @return boolean
	 */
	public boolean GetNetworkInfo(Activity activity) {

		// Stays false unless an active network exists and is in the CONNECTED state; a network
		// that is still connecting counts as offline.
		boolean isConnected = false;

		NetworkInfo.State network;

		ConnectivityManager manager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (manager != null) {
			if (manager.getActiveNetworkInfo() != null) {
				network = manager.getActiveNetworkInfo().getState();
				if (network == NetworkInfo.State.CONNECTED) {
					isConnected = true;
				}
			}
		}

		return isConnected;
	}

	/**
	 * 설치된 앱 버전 제공
	 */
	public String GetMyPhoneVersion(Activity activity) {

		String AndroidVersion = null;

		try {
			// Reads versionName of this app's own package.
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			AndroidVersion = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the exception text stands in for the version; IsOlderVersion cannot parse
			// it and so reports no update.
			AndroidVersion = e.toString();
		}

		return AndroidVersion;
	}

	/**
	 * USIM정보 제공
	 */
	public String GetUsimRead(Activity activity) {

		// Returned as "" if reading the number throws SecurityException.
		String strPhoneNumber = "";
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		// 전화번호를 가져오고, 없으면 ANDROID_ID를 사용한다.
		try {
			String lineNumber = telManager.getLine1Number();

			if (lineNumber == null
					|| lineNumber.length() == 0) {
				// With no line number, the device's ANDROID_ID is used as the identifier instead.
				strPhoneNumber = Settings.Secure.getString(activity.getContentResolver(),
						Settings.Secure.ANDROID_ID);
			} else {
				// Keeps at most the last 10 characters and prefixes "0": "+821012345678" (13
				// chars) becomes "0" + "1012345678" = "01012345678"; a short "12345" becomes
				// "012345".
				lineNumber = "0"
						+ lineNumber.substring(
								Math.max(0, lineNumber.length() - 10),
								lineNumber.length());
				strPhoneNumber = lineNumber;
			}
		} catch (SecurityException e) {
		}

		return strPhoneNumber;
	}

	/**
	 * 언어패킷을 받아 로케일을 설정
	 */
	public void setLocale(Activity activity, String lang) {
		// Both the activity's and the application's Resources are updated, so strings loaded
		// through either context follow the new locale.
		Resources resources = activity.getResources();
		Configuration configuration = resources.getConfiguration();
		// lang is used as a bare language code such as "ko", with no country part.
		Locale locale = new Locale(lang);
		configuration.setLocale(locale);
		resources.updateConfiguration(configuration,
				resources.getDisplayMetrics());

		Resources res = activity.getApplicationContext().getResources();
		Configuration conf = res.getConfiguration();
		conf.setLocale(locale);
		res.updateConfiguration(conf, res.getDisplayMetrics());
	}

	/**
	 * 스토어에 등록된 앱 버전 체크
	 */
	public String GetAndroidVersion(Activity activity) {

		// Default kept when the fetch fails or finds nothing; it parses as the number 0, so
		// IsOlderVersion then reports no installed version as older.
		String ver = "00000000";

		try {
			// Jsoup blocks until the listing page is downloaded, so this needs to run off the UI
			// thread, where Android rejects network access.
			Document doc = Jsoup.connect(
					"https://play.google.com/store/apps/details?id="
							+ activity.getPackageName()).get();

			// eq(7) keeps only the eighth element with class htlgb (zero-based), so the loop runs
			// at most once; if the page has fewer such elements, ver keeps its default.
			for (Element element : doc.select(".htlgb").eq(7))
				ver = element.text().trim();

		} catch (IOException e) {
			e.printStackTrace();
		}

		return ver;
	}

	/**
	 *
	 * sponge string encryption
	 *
	 * @param str
	 *            user sending data
	 * @return convert and receiver string value
	 *
	 */
	public String GetSpongeEncryptString(String str) {

		String strValue = "";

		// Pool of filler characters; n1 is below 51, so n1 + 3 stays within the pool's length.
		String strChars = "HvEDbxxKwrtyHTJLbxzuAiZdoAGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGnNMyVmibRHKwrtyHiZdoAGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGnNMyGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGn";

		// Null or empty input yields just the two markers with an empty body.
		if (str != null && str.length() > 0) {

			// 반전
			str = this.reverseString(str);

			String value = "";

			for (int i = 0; i < str.length(); i++) {

				// After each character comes filler: 3 chars after even positions, 2 after odd
				// ones. Reversed "ab" is "ba": 'b' plus 3 filler, 'a' plus 2 filler, a 7-char body
				// that decryption walks back in steps of 4 then 3.
				value += str.substring(i, i + 1);

				// Filler is random, so the same input scrambles differently on each call;
				// decryption only reads the positions of the real characters, never the filler.
				Random rand = new Random();
				int n1 = rand.nextInt(51);

				if (i % 2 != 0) {
					value += strChars.substring(n1, n1 + 2);
				} else {
					value += strChars.substring(n1, n1 + 3);
				}

			}

			strValue = SpongeEncryptIdStart + value + SpongeEncryptIdStop;

		} else {
			strValue = SpongeEncryptIdStart + SpongeEncryptIdStop;
		}

		return strValue;

	}

	/**
	 *
	 * sponge string decryption
	 *
	 * @param str
	 *            user sending data
	 * @return convert and receiver string value
	 *
	 */
	public String GetSpongeDecryptString(String str) {

		String strValue = "";

		if (str != null && str.length() > 0) {
			// Anything not starting with the start marker is returned unchanged.
			if (IsSpongeEncrypted(str)) {
				str = str.replace(SpongeEncryptIdStart, "");
				str = str.replace(SpongeEncryptIdStop, "");

				// At most 100 characters are recovered; since the body holds the reversed text, a
				// longer original decodes to only its last 100 characters.
				for (int i = 0; i < 100; i++) {
					if (str == null || str.length() <= 0) {
						break;
					}
					strValue += str.substring(0, 1);

					// Step sizes mirror encryption: 1 real char plus 3 filler at even i (4 chars),
					// 1 plus 2 at odd i (3 chars).
					if (i % 2 != 0) {
						str = str.substring(3);
					} else {
						str = str.substring(4);
					}
				}

				// 반전
				strValue = reverseString(strValue);
			} else {
				// 암호화되지 않은 문자열은 그대로 반환
				strValue = str;
			}

		} else {
			strValue = "";
		}

		return strValue;
	}

	/**
	 *
	 * sponge string encryption check
	 *
	 * @param str
	 *            user sending data
	 * @return true or false
	 *
	 */
	private static boolean IsSpongeEncrypted(String str) {
		// The marker must sit at index 0; a marker found later in the string does not count.
		if (str != null && str.length() > 0
                && str.indexOf(SpongeEncryptIdStart) == 0) {
			return true;
		}
		return false;
	}

	public static String reverseString(String source) {
		// StringBuffer.reverse keeps surrogate pairs in order, so characters outside the basic
		// plane survive two reversals.
		return new StringBuffer(source).reverse().toString();
	}

	// 업데이트 체크
	public void AndroidVersionCheck(final Activity activity) {

		// 앱 버전 비교이후 분기처리
		String AndroidV = GetMyPhoneVersion(activity);// 설치된 앱 버전
		// The installed version is read first, then the store lookup does its blocking network
		// fetch.
		String FinalV = GetAndroidVersion(activity); // 스토어 업데이트 버전

		// The dialog appears only when the installed version is strictly lower.
		if (IsOlderVersion(AndroidV, FinalV)) {
			{
				// 최신 버전 있음 업데이트 유도
				AppDialog.Builder builder = new AppDialog.Builder(activity);

				builder.setTitle("최신버전이 있습니다.\n업데이트하시겠습니까?")
						.setPositiveButton("업데이트",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// 이폼에서 플레이스토를 시작해 어플을 업데이트한다.
										Intent intent = new Intent(
												Intent.ACTION_VIEW);
										// Opens the store through the market: scheme with a fixed
										// package id rather than getPackageName.
										intent.setData(Uri
												.parse("market://details?id=kr.ac.eltarix.clicker"));
										activity.startActivity(intent);
									}
								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// 폼내리는부분 그냥 끝내버림
										dialog.cancel();
									}
								});

				AppDialog alert = builder.create();
				alert.show();
			}
		}

	}

	// 점으로 나눈 자리별로 숫자를 비교한다. 숫자가 아닌 버전은 비교하지 않는다(업데이트 없음).
	private boolean IsOlderVersion(String installed, String store) {
		// Compares dot-separated parts as numbers: "1.2.10" vs "1.2.9" gives 10 > 9, so not older;
		// "1.2" vs "1.2.1" treats the missing part as 0, so older. Any non-numeric part, e.g.
		// "1.2-beta", throws NumberFormatException and the result is false.
		String[] mine = installed.split("\\."), latest = store.split("\\.");
		try {
			for (int i = 0; i < Math.max(mine.length, latest.length); i++) {
				long a = i < mine.length ? Long.parseLong(mine[i].trim()) : 0;
				long b = i < latest.length ? Long.parseLong(latest[i].trim()) : 0;
				if (a != b) return a < b;
			}
		} catch (NumberFormatException e) {
		}
		return false;
	}
	
	/**
	 * 
	 * 예쁜 토스트
	 * 
	 * @param activity
	 * @param str
	 * 
	 */

	public void clickerToast(Activity activity, String str) {
		Context context = activity.getApplicationContext();

		LayoutInflater inflater = activity.getLayoutInflater();

		// Uses the custom_toast layout, whose strtoast TextView receives the message; it is
		// inflated with no parent.
		View layout = inflater.inflate(R.layout.custom_toast, null);

		TextView textView = (TextView) layout.findViewById(R.id.strtoast);
		textView.setText(str);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// LENGTH_SHORT is the only difference from clickerLongToast.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}

	/**
	 * 
	 * 예쁜 토스트
	 * 
	 * @param activity
	 * @param str
	 * 
	 */

	public void clickerLongToast(Activity activity, String str) {
		Context context = activity.getApplicationContext();

		LayoutInflater inflater = activity.getLayoutInflater();

		View layout = inflater.inflate(R.layout.custom_toast, null);

		TextView textView = (TextView) layout.findViewById(R.id.strtoast);
		textView.setText(str);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// Same custom toast as clickerToast, shown with LENGTH_LONG.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Holds the dialog most recently built by ConfirmDialog or ConfirmOrCancelDialog; each call
	 * replaces it.
	 */
	AppDialog ShowAlert;
	
	/**
	 * 
	 * 예쁜 다이얼로그
	 * @param activity
	 * @param str
	 */
	public void ConfirmDialog(final Activity activity, String str) {
		// No dialog is shown for a finishing activity, because a dialog window cannot attach to an
		// activity that is closing.
		if (!activity.isFinishing()) {

			AppDialog.Builder builder = new AppDialog.Builder(activity);

			ShowAlert = builder.setTitle(str)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.cancel();
						}
					}).create();
			ShowAlert.show();

		}
	}

	/**
	 * 
	 * 예쁜 다이얼로그
	 * @param activity
	 * @param str
	 * @param URL
	 */
	public void ConfirmOrCancelDialog(final Activity activity, String str, final String URL) {
		if (!activity.isFinishing()) {

			AppDialog.Builder builder = new AppDialog.Builder(activity);

			ShowAlert = builder.setTitle(str)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							// The URL string is parsed as given and opened with ACTION_VIEW.
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(URL));
							activity.startActivity(intent);
						}
					}).setNegativeButton("취소", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// 폼내리는부분 그냥 끝내버림
							dialog.cancel();
						}
					}).create();
			ShowAlert.show();

		}
	}

	/**
	 * Request GET speed up for random time stamp
	 */
	public String GetSkyDateTimeRandom() {

		// Builds "yyyyMMddHHmmss_" plus 20 pool characters, 35 characters in all, for use as a
		// varying request value.
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");
		String strTime = sdfNow.format(date);

		String strValue = "";
		String strChars = "HvEDbxxKwrtyHTJLbxzuAiZdoAGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGnNMyVmibRHKwrtyHiZdoAGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGnNMyGnNMyVmibRHKwrtyHTJLbxzuAiZdoAGnAGn";

		strValue += strTime;

		strValue += "_";
		// randomValue falls in [1, 31), so the cast gives a start offset from 1 to 30 and the end
		// offset reaches at most 50, inside the pool.
		double randomValue = Math.random() * 30 + 1;

		strValue += strChars.substring((int) randomValue,
				(int) randomValue + 20);

		return strValue;
	}


	/**
	 * Webviwe에 따른 인증 정보 제공
	 */
	public String SetUserAgent(Activity activity) {

		String strAppVersion = "";

		try {
			// A flags value of 0 is enough here because only versionName is needed.
			strAppVersion = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), 0).versionName;

			long now = System.currentTimeMillis();
			Date date = new Date(now);
			SimpleDateFormat sdfNow = new SimpleDateFormat("yyyyMMddHHmmss");
			String strTime = sdfNow.format(date);

			// Result reads " spongeapp<version> spongeandroid <scrambled timestamp>" with a
			// leading space; GetSpongeDecryptString recovers the yyyyMMddHHmmss timestamp.
			strAppVersion = " spongeapp" + strAppVersion + " spongeandroid " + GetSpongeEncryptString(strTime);
			return strAppVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// If the package lookup fails, an empty string is returned.
			return "";
		}
	}

    /**
     * null 또는 공백 판단
     */
    public Boolean isNullOrWhiteSpace(String val){
        // Only null and "" return true; a whitespace string such as " " returns false.
        if(val == null)
            return true;
        else if(val.equals(""))
            return true;
        else {
            return false;
        }
    }

    /**
     * 공간 관리자 레벨 여부
     */
    public Boolean isSpaceAdmin(String userLevel){
        // Codes are matched as exact text, so "12" and "0012" are separate entries; a null
        // userLevel throws NullPointerException.
        if(userLevel.equals("12")) // 공간관리자
            return true;
        else if(userLevel.equals("10")) // 시스템관리자
            return true;
        else if (userLevel.equals("15")) // 예약실관리자
            return true;
        else if (userLevel.equals("14")) // 스터디룸 관리자
            return true;
        else if (userLevel.equals("30")) // 콘텐츠 예술 관리자
            return true;
        else if (userLevel.equals("0012")) // 공간예약관리자
            return true;
        else if(userLevel.equals("11")) // 대관 관리자
            return true;
        else if(userLevel.equals("20")) // 시민 대상 창의플랫폼 / 첨단디지털 창작실 / 시민 창작소 관리자
            return true;
        else if(userLevel.equals("40")) // 시민 대상 문화예술교육실 관리자
            return true;
        else if(userLevel.equals("13")) // 시민 대상 문화창작실
            return true;
        else {
            return false;
        }
    }
    
	/**
	 * 예약관리 메인에서 사용 되는 Modal을 담은 ArrayList activity를 담고 있으며 finish 함수를 호출해 Activity를 종료시킨다.
	 */
	public ArrayList<Activity> actLists = new ArrayList<Activity>();

	/**
	 * Calls finish on each activity in actLists in order; the list is not cleared, so a later call
	 * finishes the same entries again.
	 */
	public void Exit() {
		for (int i = 0; i < actLists.size(); i++) {
			actLists.get(i).finish();
		}
	}
}
