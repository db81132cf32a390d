/*
 * Application subclass holding app-wide settings: the server base URL, the institution name and
 * code, request path templates with numbered %@ placeholders, and a few mutable flags. onCreate
 * publishes the instance through a static field so that getAppContext can reach it without an
 * Activity.
 */
package kr.ac.eltarix.clicker;

import android.app.Application;

public class LibtechGlobal extends Application{

	public String GLOBAL_CLICKER_URL =  "https://clicker-support.example";
	public String GLOBAL_CLICKER_NAME = "Example Institute";
	public String GLOBAL_CLICKER_CODE = "eltarix";
	public String g_clicker_my_information = "/Clicker/GetMyInformation?userid=%@1&userpass=%@2&l_gubun=%@3&login=%@4&differentapp=%@5"; // 마이 인포메이션
	public String g_clicker_client_configuration = "/Clicker/GetClickerClientLibraryInformation"; // 클라이언트 환경 정보 제공
	public String GLOBAL_SSO_URL = "http://api.school.example/mauth/login"; // 학교 SSO 로그인

	// 서버 연결
	public String GLOBAL_IDCARD_INFORMATION = "/account/RequestClickerSmartCardInformation?l_user_id=%@1&l_user_pass=%@2&l_user_phone_uid=%@3&l_user_phone_type=%@4";
	public String GLOBAL_IDCARD_REQUEST = "/account/RequestClickerAppSignin?l_user_id=%@1&l_user_pass=%@2&l_user_phone_uid=%@3&l_user_phone_type=%@4";
	public String GLOBAL_IDCARD_STOP = "/account/RequestClickerAppSignout?l_user_id=%@1&l_user_pass=%@2&l_user_phone_uid=%@3&l_user_phone_type=%@4";

	/**
	 * Holds the text "false" rather than a Boolean value.
	 */
	public String Flag_Token_Secure = "false";

	/**
	 * Starts as true and is changed only through the setter below.
	 */
	private Boolean MainPopUpCheck=true;
	public Boolean LoginPassword=false;

	public Boolean getMainPopUpCheck() {
		return MainPopUpCheck;
	}

	public void setMainPopUpCheck(Boolean mainPopUpCheck) {
		MainPopUpCheck = mainPopUpCheck;
	}


	/**
	 * Set only in onCreate, so getAppContext returns null until the framework has created the
	 * application.
	 */
	private static Application _instance;
	public static Application getAppContext(){
		return _instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		_instance = this;
	}
}
