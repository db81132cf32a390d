/*
 * Runs the app's main screen: a grid of service tiles, a bottom tab bar and a right-side drawer
 * for login, push and language settings. On creation it applies the saved language, restores the
 * user's ID and password from the login database or preferences, and handles an incoming single
 * sign-on hand-off that may log in and restart the screen. A background thread then fetches a
 * server configuration JSON, which sets the login-encryption and token preferences, an optional
 * popup and the banner text. Which admin panels show depends on the stored system level, credit
 * and user level. Most tile and tab clicks need both a stored ID and a stored password; otherwise
 * they open the drawer and show a toast.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.navdrawer.SimpleSideDrawer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on every tile, tab and drawer button itself, so each of those views routes
 * into the single switch in onClick.
 */
public class ClickerMain extends Activity implements View.OnClickListener{

	/**
	 * Right-side drawer that holds the login form, push checkbox, language row and version row;
	 * settingFlag tracks whether it is open.
	 */
	private SimpleSideDrawer mSlidingMenu;
	private View tabView1; 
	private View tabView2;
	private View tabView3;
	private View tabView4;
	
	/**
	 * Static handles to the latest created instance, assigned at the start of onCreate, so other
	 * classes can reach this activity and its context.
	 */
	public static Activity	 aActivity;
	
	/**
	 * Double-back-to-exit flag: set by the first back press and cleared two seconds later by a
	 * message to backHandler.
	 */
	Boolean mFlag = false;
	private Handler backHandler;

	/**
	 * True while the drawer is closed: the side button flips it, and the not-logged-in branches
	 * set it to false after opening the drawer.
	 */
	Boolean settingFlag = true;
	/**
	 * Copies mFlag's value (false) when the instance is built; after that only the auto-login
	 * checkbox changes it, and the login button passes it to UserLogin.
	 */
	Boolean AutoLoginTF = mFlag;
	/**
	 * Empty string means "not logged in"; every gated click checks that both this and
	 * clickerUserPW are non-empty.
	 */
	String clickerUserID = "";
	String clickerUserPW = "";
	
	LinearLayout adminLayout;
	LinearLayout onlySpaceAdminLayout;
	
	/**
	 * Created in onCreate; the login button, the logout button, the back-key exit path and an SSO
	 * hand-off with a different ID all clear it with DeleteLoginData.
	 */
	LoginDBAdapter loginDB;
	/**
	 * Shared helper for locale, toasts, network checks, stored user fields and the encryption used
	 * in outgoing URLs.
	 */
	LCCommon LC = new LCCommon();
	PushMsgCheck pushMsg = new PushMsgCheck();
	SharedPreference prefs = new SharedPreference();
	
	public static Context mContext;
	
	private TextView loginText;
	private TextView UserIdInfo;
	private LinearLayout loginLayout;
	private Button loginBtn;
	private Button logoutBtn;
	private CheckBox pushcheckbox;
	private TextView randomTxt;
	private TextView versionNow;
	private LinearLayout pushSettingLayout;
	
	/**
	 * Static list of open activities; onCreate adds this screen and hands the same list object to
	 * LC.actLists, and onDestroy removes it again.
	 */
	public static ArrayList<Activity> actList = new ArrayList<Activity>();
	
	    /**
	     * Order matters: the locale is set before the menu and views are built, the credentials
	     * are loaded before the SSO check compares IDs, and the network check gates the
	     * configuration fetch.
	     */
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        // Lifts StrictMode thread limits on every release after Froyo, so network work started
	        // from this thread is not blocked by the policy.
	        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){
	        	StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	        	StrictMode.setThreadPolicy(policy);
	        }
	        
	        // Set before anything else so that later calls passing aActivity receive this instance
	        // rather than an earlier one.
	        mContext = this;
	        aActivity = ClickerMain.this;
	        
	        // Saved language code; it drives three parallel if-chains (locale, flag image,
	        // language label) that must list the same codes, with anything unmatched, including an
	        // empty value, treated as Korean.
	        String Prefs_lang = prefs.getSharedPreference(aActivity, "lancode");
	        
	        // A stored "fr" calls setLocale with "fr"; an unknown code such as "es" falls through
	        // to the final branch and uses "ko".
	        if(Prefs_lang.equals("en")){
	        	LC.setLocale(aActivity, "en");
	        }else if(Prefs_lang.equals("zh")){
	        	LC.setLocale(aActivity, "zh");
    		}else if(Prefs_lang.equals("ja")){
    			LC.setLocale(aActivity, "ja");
    		}else if(Prefs_lang.equals("de")){
    			LC.setLocale(aActivity, "de");
    		}else if(Prefs_lang.equals("fr")){
    			LC.setLocale(aActivity, "fr");
    		}else if(Prefs_lang.equals("iw")){
    			LC.setLocale(aActivity, "iw");
    		}else if(Prefs_lang.equals("ru")){
    			LC.setLocale(aActivity, "ru");
    		}else if(Prefs_lang.equals("th")){
    			LC.setLocale(aActivity, "th");
    		}else{
	        	LC.setLocale(aActivity, "ko");
	        }
	        
	        // Runs after setLocale so the menu is built with the chosen language.
	        LC.MenuSetting(aActivity);
	        
	        // Registers this screen in the shared activity list before LC.actLists takes that same
	        // list.
	        actList.add(ClickerMain.this);
	        LC.actLists = actList;
	        
	        // Loads the saved ID and password from the login database; a blank result is replaced
	        // just below from the per-user stored values.
	        loginDB = new LoginDBAdapter(this);
	        clickerUserID = loginDB.SelectLoginData("l_user_id");
	        clickerUserPW = loginDB.SelectLoginData("l_user_pw"); 
	        
	        
	        //자동로그인 안되는 경우 preferences 로 값 가져오기
	        if(LC.isNullOrWhiteSpace(clickerUserID)){
	        	// Auto-login was not kept, so fall back to the ID and password LC saved locally;
	        	// both may still end up empty, which means logged out.
	        	clickerUserID = LC.GetUserRead(ClickerMain.this,"userid");
	        }
	        if(LC.isNullOrWhiteSpace(clickerUserPW)){
	        	clickerUserPW = LC.GetUserRead(ClickerMain.this,"userpassword");
	        }
	        
	        // Sign-on hand-off values; each one defaults to an empty string so the equals checks
	        // below never see null.
	        Bundle extra = null;
	        Uri inUri = null;
	        String inId = "";
    		String inPw = "";
    		String inGubun = "";
    		String inCode = "";
    		String inUrl = "";
    		String inLibraryname = "";
    		Boolean SSOcomebackCheck = false;
    		
		    // Extras take priority; the URI query is read only when the launching intent carries
		    // no extras at all.
		    extra = this.getIntent().getExtras();
	        
		    // Any intent with extras counts as a hand-off, even one with no "id" key; inId then
		    // stays empty.
		    if(extra != null){
		    	SSOcomebackCheck = true;
		    	inId = extra.getString("id") != null ? extra.getString("id") : "" ;
		    	inPw = extra.getString("pw") != null ? extra.getString("pw") : "" ;
		    	inGubun = extra.getString("gubun") != null ? extra.getString("gubun") : "" ;
		    	inCode = extra.getString("code") != null ? extra.getString("code") : "" ;
		    	inUrl = extra.getString("url") != null ? extra.getString("url") : "" ;
		    	inLibraryname = extra.getString("libraryname") != null ? extra.getString("libraryname") : "" ;
		    }else{
		    	// Same fields read from the query string of a deep link, for example
		    	// "?id=a&pw=b&gubun=1".
		    	inUri = this.getIntent().getData();
		    	if(inUri != null){
		    		SSOcomebackCheck = true;
		    		inId = inUri.getQueryParameter("id") != null ? inUri.getQueryParameter("id") : "" ;
			    	inPw = inUri.getQueryParameter("pw") != null ? inUri.getQueryParameter("pw") : "" ;
			    	inGubun = inUri.getQueryParameter("gubun") != null ? inUri.getQueryParameter("gubun") : "" ;
			    	inCode = inUri.getQueryParameter("code") != null ? inUri.getQueryParameter("code") : "" ;
			    	inUrl = inUri.getQueryParameter("url") != null ? inUri.getQueryParameter("url") : "" ;
			    	inLibraryname = inUri.getQueryParameter("libraryname") != null ? inUri.getQueryParameter("libraryname") : "" ;
		    	}
		    }
		    //아이디와 기저장된 아이디가 다를경우 다른 아이디로 로그인
		    if(SSOcomebackCheck && !clickerUserID.equals(inId)){
			    
		    	// Reached when a hand-off arrives with an ID that differs from the stored one,
		    	// including an empty ID while a user is logged in; the help and one-time flags are
		    	// reset before the switch.
		    	prefs.putSharedPreference(aActivity, "helpCheck", "close");
				prefs.putSharedPreference(aActivity, "onlyOne", "no");
		    	
	    		// Logs in with the handed-over ID only when both ID and password are present;
	    		// otherwise the old login data is kept and only the restart below happens.
	    		if(!inId.equals("") && !inPw.equals("")){
		    			//loginDB에 기존 정보 지우기
		    			loginDB.DeleteLoginData();
		    			//id, pw로 로그인하기
		    			login.UserLogin(aActivity, inId.trim(), inPw.trim(), inGubun, "pushno", "", false);
		    	}
		    		
		    	// Restarts this screen without animation; the new intent carries neither extras
		    	// nor data, so the next onCreate skips the hand-off branch and does not loop.
		    	Intent intent = new Intent(ClickerMain.this, ClickerMain.class);
		    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION); 
		    	
		    		// finish() does not return from onCreate, so the rest of the setup below still
		    		// runs on this instance before it closes.
		    		finish();
		    		startActivity(intent);
	    		}
		  
	        
	        // The drawer is attached first so that the drawer's views, such as the login form, can
	        // be found with findViewById below.
	        mSlidingMenu = new SimpleSideDrawer( this );
	        mSlidingMenu.setRightBehindContentView( R.layout.right_sidemenu_login );
	        ImageButton slidingMenuBtn = (ImageButton)findViewById(R.id.listSideBtn);
	        slidingMenuBtn.setOnClickListener(this);
	        
	        //사이드 메뉴 오브젝트
	        loginText = (TextView) findViewById(R.id.loginText);
	        // Drawer widgets; the login and logout clicks go to onClick, and SetLoginForm later
	        // swaps which of them are visible.
	        UserIdInfo = (TextView) findViewById(R.id.nameText_userid);
	        loginLayout = (LinearLayout) findViewById(R.id.loginLayout);
	        loginBtn = (Button) findViewById(R.id.loginBtn);
	        logoutBtn = (Button) findViewById(R.id.logoutBtn);
	        loginBtn.setOnClickListener(this);
	        logoutBtn.setOnClickListener(this);
	    	pushSettingLayout = (LinearLayout) findViewById(R.id.pushSetlayout);
	        
	        // Flag image follows the same language mapping as setLocale above: "iw" shows the il
	        // image, and the fallback is kr.
	        ImageView imgLang = (ImageView) findViewById(R.id.changeLanguageImg);
	        imgLang.setOnClickListener(this);
	        
	        if(Prefs_lang.equals("en")){
	        	imgLang.setImageResource(R.drawable.us);
	    		}else if(Prefs_lang.equals("ja")){
	    			imgLang.setImageResource(R.drawable.jp);
	    		}else if(Prefs_lang.equals("zh")){
	    			imgLang.setImageResource(R.drawable.cn);
	    		}else if(Prefs_lang.equals("de")){
	    			imgLang.setImageResource(R.drawable.de);
	    		}else if(Prefs_lang.equals("fr")){
	    			imgLang.setImageResource(R.drawable.fr);
	    		}else if(Prefs_lang.equals("iw")){
	    			imgLang.setImageResource(R.drawable.il);
	    		}else if(Prefs_lang.equals("ru")){
	    			imgLang.setImageResource(R.drawable.ru);
	    		}else if(Prefs_lang.equals("th")){
	    			imgLang.setImageResource(R.drawable.th);
	    		}else{
	        	//ko
	    			imgLang.setImageResource(R.drawable.kr);
	    		}
	        
	        //메인 이미지
	        ImageView imgHmpg =(ImageView) findViewById(R.id.homepageImg);
	        // Service tiles; all of them share this activity as listener, and onClick tells them
	        // apart by view id.
	        ImageView imgHksaInfo=(ImageView) findViewById(R.id.haksaInfoImg);
	        ImageView imgCreActivity =(ImageView) findViewById(R.id.creationImg);
	        ImageView imgMeArchive=(ImageView) findViewById(R.id.archiveImg);
	        ImageView imgPacs=(ImageView) findViewById(R.id.pacsImg);
	        
	        ImageView imgSupport=(ImageView) findViewById(R.id.supportImg);
	        ImageView imgLibrary =(ImageView) findViewById(R.id.libraryImg);
	        ImageView imgNoti =(ImageView) findViewById(R.id.noticeImg);
	        ImageView imgFood=(ImageView) findViewById(R.id.foodListImg);
	        ImageView imgAcaSch=(ImageView) findViewById(R.id.haksaSchduleImg);
	        
	        ImageView imgSpace=(ImageView) findViewById(R.id.spaceImg);
	        ImageView imgEqp =(ImageView) findViewById(R.id.equipmentImg);
	        ImageView imgSchedule =(ImageView) findViewById(R.id.scheduleImg);
	        ImageView imgStaff=(ImageView) findViewById(R.id.StaffTaskImg);
	        ImageView imgVisit=(ImageView) findViewById(R.id.visitImg);
	        
	        ImageView imgHealthcheck=(ImageView) findViewById(R.id.healthCheckImg);
	        ImageView imgFld =(ImageView) findViewById(R.id.fldImg);
	        ImageView imgEmploy =(ImageView) findViewById(R.id.employmentImg);
	        
	        imgHmpg.setOnClickListener(this);
	        imgHksaInfo.setOnClickListener(this);
	        imgCreActivity.setOnClickListener(this);
	        imgMeArchive.setOnClickListener(this);
	        imgPacs.setOnClickListener(this);
	        
	        imgSupport.setOnClickListener(this);
	        imgLibrary.setOnClickListener(this);
	        imgNoti.setOnClickListener(this);
	        imgFood.setOnClickListener(this);
	        imgAcaSch.setOnClickListener(this);
	        
	        imgSpace.setOnClickListener(this);
	        imgEqp.setOnClickListener(this);
	        imgSchedule.setOnClickListener(this);
	        imgStaff.setOnClickListener(this);
	        imgVisit.setOnClickListener(this);
	        
	        imgHealthcheck.setOnClickListener(this);
	        imgFld.setOnClickListener(this);
	        imgEmploy.setOnClickListener(this);
	        
	        //push check 
	        pushcheckbox = (CheckBox) findViewById(R.id.PushCheck);
	        
	        //로그인 되어있는경우 push
	        
	        if(!clickerUserID.equals("")){
	        	// Logged in: the box is checked unless the "push" preference is exactly "false",
	        	// so a missing value also shows as checked. Logged out: the box is disabled.
	        	if(prefs.getSharedPreference(aActivity, "push").equals("false")){
		        	pushcheckbox.setChecked(false);
		        }else{
		        	pushcheckbox.setChecked(true);
		        }
	        }else{
	        	pushcheckbox.setEnabled(false);
	        }
	        
	        // Added after the initial setChecked call, so restoring the saved state does not fire
	        // this listener.
	        pushcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean bChecked) {
					// Checking the box registers for push with "add"; unchecking either stops the
					// service directly or goes through the "cancle" dialog flow.
					if ( buttonView.getId() == R.id.PushCheck ) {
						if(bChecked){
							pushMsg.PushCheck(ClickerMain.this, "add");
							
						}else{
							// When msgDialog is "hidden" the push service is stopped silently;
							// SetLoginForm writes "hidden" before it unchecks the box so that
							// logout takes this path.
							if(prefs.getSharedPreference(ClickerMain.this, "msgDialog").equals("hidden")){
								pushMsg.PushService(ClickerMain.this, false);
							}else{
								pushMsg.PushCheck(ClickerMain.this, "cancle");
							}
							
						}
					}
				}// end CompoundButton
	        });
	        
	        //자동 로그인 체크 된 경우
	        CheckBox autologin = (CheckBox) findViewById(R.id.autoLoginCheck);
	        // Only records the choice in AutoLoginTF; nothing is stored until the login button
	        // passes the value to UserLogin.
	        autologin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, final boolean bChecked) {
					if ( buttonView.getId() == R.id.autoLoginCheck ) {
						if(bChecked){
							AutoLoginTF = true;
						}else{	
							AutoLoginTF = false;
						}
					}
				}// end CompoundButton
	        });
		        
	        //랜덤문구
	        randomTxt = (TextView) findViewById(R.id.txtRandom);
	        
	        // Picks a random banner line from the notice array; onPostExecute may later replace it
	        // with a server message.
	        final String[] notices = getResources().getStringArray(
					R.array.array_notice);
			final Random rand = new Random();
			strClickermessage = notices[rand.nextInt(notices.length)];
			randomTxt.setText(strClickermessage);
	        
	        //버전
	      	versionNow = (TextView) findViewById(R.id.txtVerNow);
	      	// Reformats the app version as groups of 4, 2 and 2 characters, for example "12345678"
	      	// becomes "1234.56.78"; the value needs at least eight characters.
	      	String MyPhoneVer = LC.GetMyPhoneVersion(ClickerMain.this);
	      	MyPhoneVer = MyPhoneVer.substring(0,4)+"."+MyPhoneVer.substring(4,6)+"."+MyPhoneVer.substring(6,8);
	      	versionNow.append(" "+MyPhoneVer);
	      	
	      	//지원언어 설정
	        RelativeLayout langChange = (RelativeLayout) findViewById(R.id.selectLanguageLayout);
	        // Both this row and the flag image open the language picker; the label below follows
	        // the same code mapping as the chains above.
	        langChange.setOnClickListener(this);
	        
	        TextView selectLang = (TextView) findViewById(R.id.txtLanguageType);
	        if(Prefs_lang.equals("en")){
	    		selectLang.setText(R.string.english);
	    		}else if(Prefs_lang.equals("ja")){
	    			selectLang.setText(R.string.japanese);
	    		}else if(Prefs_lang.equals("zh")){
	    			selectLang.setText(R.string.chinese);
	    		}else if(Prefs_lang.equals("de")){
	    			selectLang.setText(R.string.german);
	    		}else if(Prefs_lang.equals("fr")){
	    			selectLang.setText(R.string.france);
	    		}else if(Prefs_lang.equals("iw")){
	    			selectLang.setText(R.string.hebrew);
	    		}else if(Prefs_lang.equals("ru")){
	    			selectLang.setText(R.string.rusia);
	    		}else if(Prefs_lang.equals("th")){
	    			selectLang.setText(R.string.thai);
	    		}else{
	        	//ko
					selectLang.setText(R.string.korean);
	    		}
	        
	        //버전업데이트
	        RelativeLayout upgradeText = (RelativeLayout) findViewById(R.id.upgradeLayout);
	        // The upgrade row opens the store page and the call row composes a feedback mail; both
	        // are handled in onClick.
	        upgradeText.setOnClickListener(this);
	        
	        RelativeLayout callTxt= (RelativeLayout) findViewById(R.id.callLayout);
	        callTxt.setOnClickListener(this);
	        
	        // Only tabs 2 to 4 get click listeners; tab 1 stands for this screen and is
	        // highlighted in onResume.
	        LinearLayout MainTab = (LinearLayout) findViewById(R.id.mainTab1);
	        LinearLayout IdCardTab = (LinearLayout) findViewById(R.id.mainTab2);
	        LinearLayout MyPageTab = (LinearLayout) findViewById(R.id.mainTab3);
	        LinearLayout PushListTab = (LinearLayout) findViewById(R.id.mainTab4);
	        
	        IdCardTab.setOnClickListener(this);
	        MyPageTab.setOnClickListener(this);
	        PushListTab.setOnClickListener(this);
	        
	        // Coloured strips under each tab: the dark colour (63,63,63) marks the active tab and
	        // red (199,0,11) marks the others.
	        tabView1 = findViewById(R.id.mainTabView1);
	        tabView2 = findViewById(R.id.mainTabView2);
	        tabView3 = findViewById(R.id.mainTabView3);
	        tabView4 = findViewById(R.id.mainTabView4);
	        
	        //네트워크 상태 확인
			if(!LC.GetNetworkInfo(ClickerMain.this)){
				LC.clickerToast(ClickerMain.this, "Wifi 또는 LTE 연결 상태를 확인하시기 바랍니다.");
			}
			else{	
				// Network is available: check the OS version, start the configuration fetch on a
				// background thread, then set up the drawer for the login state.
				LC.AndroidVersionCheck(ClickerMain.this);
				LibraryClickerInfoRead();
				
				//로그인 안되어 있으면 토스트 메세지
				if(!clickerUserID.equals("")){
					//id 받고 로그인 되어있으면 로그아웃 버튼 보이고 유저이름 출력
					logoutBtn.setVisibility(View.VISIBLE);
			        // The drawer header shows the stored username followed by the Korean
			        // honorific, while the ID row shows the bare username.
			        loginText.setText(LC.GetUserRead(aActivity,"username")+" 님");
			        UserIdInfo.setText(LC.GetUserRead(aActivity,"username"));
			        loginLayout.setVisibility(View.GONE);
			        pushSettingLayout.setVisibility(View.VISIBLE);
				}else{
					LC.clickerToast(ClickerMain.this, "로그인을 먼저 하시기 바랍니다.");
				}
				
			}
			
			//관리자 화면 layout
			adminLayout = (LinearLayout) findViewById(R.id.clickerAdminLayout);
			// Approval shortcuts; the numbered "2" variants sit in the space-only admin panel and
			// lead to the same pages as their pairs.
			onlySpaceAdminLayout = (LinearLayout) findViewById(R.id.onlySpaceAdminLayout);
			
			LinearLayout approvalLayout = (LinearLayout) findViewById(R.id.equipApprovalLayout);
			LinearLayout spaceApprovalLayout = (LinearLayout) findViewById(R.id.spaceApprovalLayout);
			LinearLayout spaceApprovalLayout2 = (LinearLayout) findViewById(R.id.spaceApprovalLayout2);
			
			LinearLayout timeApprovalLayout = (LinearLayout) findViewById(R.id.timeApprovalLayout);
			LinearLayout timeApprovalLayout2 = (LinearLayout) findViewById(R.id.timeApprovalLayout2);
			
			// Full admin when the system level is "9", or when the credit contains "manager" and
			// the user level passes isSpaceAdmin; a plain manager sees only equipment approval; a
			// space admin without the manager credit gets only the small space panel.
			if(!LC.isNullOrWhiteSpace(clickerUserID)){
				//관리자 화면 구성
				if((!LC.isNullOrWhiteSpace(LC.GetUserRead(aActivity, "userSystemLevel")) && LC.GetUserRead(aActivity, "userSystemLevel").equals("9"))
					|| (!LC.isNullOrWhiteSpace(LC.GetUserRead(aActivity, "userCredit")) && LC.GetUserRead(aActivity, "userCredit").toLowerCase().contains("manager") && !LC.isNullOrWhiteSpace(LC.GetUserRead(aActivity, "userlevel")) && LC.isSpaceAdmin(LC.GetUserRead(aActivity, "userlevel")))){
					adminLayout.setVisibility(View.VISIBLE);
					onlySpaceAdminLayout.setVisibility(View.GONE);
					
					approvalLayout.setVisibility(View.VISIBLE);
					spaceApprovalLayout.setVisibility(View.VISIBLE);
					timeApprovalLayout.setVisibility(View.VISIBLE);
					
				}else{
					//매니저 권한
					if(!LC.isNullOrWhiteSpace(LC.GetUserRead(aActivity, "userCredit")) && LC.GetUserRead(aActivity, "userCredit").toLowerCase().contains("manager")){
						// Manager without space rights: INVISIBLE keeps the space and time
						// buttons' places in the row while hiding them.
						adminLayout.setVisibility(View.VISIBLE);
						onlySpaceAdminLayout.setVisibility(View.GONE);
						//좌측 대기버튼이 보이도록
						approvalLayout.setVisibility(View.VISIBLE);
						//좌측 시간별 현황 보이지 않으도록
						//스페이스 정보 보이지 않도록 layout
						spaceApprovalLayout.setVisibility(View.INVISIBLE);
						timeApprovalLayout.setVisibility(View.INVISIBLE);
					}else{
						adminLayout.setVisibility(View.GONE);
						
						// The space-only panel needs a non-blank user level that LC.isSpaceAdmin
						// accepts.
						if(!LC.isNullOrWhiteSpace(LC.GetUserRead(aActivity, "userlevel")) && LC.isSpaceAdmin(LC.GetUserRead(aActivity, "userlevel"))){
							onlySpaceAdminLayout.setVisibility(View.VISIBLE);
						}else{
							onlySpaceAdminLayout.setVisibility(View.GONE);
						}
					}
					
				}
			}else{
				// Logged out: both admin panels stay hidden; the logout button hides them again in
				// the same way.
				adminLayout.setVisibility(View.GONE);
				onlySpaceAdminLayout.setVisibility(View.GONE);
			}
			
			// Listeners are attached even to hidden panels; onClick still checks the login state
			// before opening any approval page.
			approvalLayout.setOnClickListener(this);
			spaceApprovalLayout.setOnClickListener(this);
			spaceApprovalLayout2.setOnClickListener(this);
			timeApprovalLayout.setOnClickListener(this);
			timeApprovalLayout2.setOnClickListener(this);
			
			// Message 0 arrives two seconds after the first back press, as scheduled in onKeyDown,
			// and clears mFlag so a later press starts the exit sequence over.
			backHandler = new Handler(){
	    		   public void handleMessage(Message msg) { 
	    		    super.handleMessage(msg);
	    		   
	    		    switch( msg.what ){
	    		     case 0:{
	    		      mFlag = false;
	    		      break;
	    		     }
	    		    }
	    		   }
	    		  };
	    		  
				ImageView thumbImage = (ImageView) findViewById(R.id.librarylogo);
				// Logo URL is built from the server base and the institution code held in the
				// application object; Glide loads it into the header image asynchronously.
				String custom_logo = ((LibtechGlobal) getApplication()).GLOBAL_CLICKER_URL+"/Clicker/Users/"+ ((LibtechGlobal) getApplication()).GLOBAL_CLICKER_CODE + "/"+ "clicker_user_logo.png";
		        Glide.with(ClickerMain.this)
		        .load(custom_logo)
		        .into( thumbImage );

	    }//end oncreate
	 
	 /**
	  * Resets the tab strips to "tab 1 active" each time the screen returns, undoing the highlight
	  * that tabs 2 and 4 set before they open their screens.
	  */
	 @Override
	    protected void onResume() {
	        super.onResume();
	        
	        // Dark strip for tab 1 and red for the rest, the reverse of what the mainTab2 and
	        // mainTab4 clicks apply.
	        tabView1.setBackgroundColor(Color.rgb(63, 63, 63));
	        tabView2.setBackgroundColor(Color.rgb(199, 0, 11));
	        tabView3.setBackgroundColor(Color.rgb(199, 0, 11));
	        tabView4.setBackgroundColor(Color.rgb(199, 0, 11));
	    }
	 
	 
	/**
	 * Clears the cache directory and session cookies before the activity is torn down and leaves
	 * the shared activity list.
	 */
	@Override
	    protected void onDestroy() {
	        clearApplicationCache(null);
	        CookieManager.getInstance().removeSessionCookie(); 	
	        actList.remove(this);
	        super.onDestroy();
	    }
	    /**
	     * Recursively deletes the files under dir, starting from the app cache directory when dir
	     * is null; the directories themselves are kept, only their files are removed.
	     */
	    private  void clearApplicationCache(java.io.File dir){
	        if(dir==null)
	            dir = getCacheDir();
	        if(dir==null)
	            return;
	      
	        // listFiles returns null for an unreadable path; the resulting exception is caught and
	        // ignored along with any delete failure.
	        java.io.File[] children = dir.listFiles();
	        try{
	            for(int i=0;i<children.length;i++)
	                if(children[i].isDirectory())
	                    clearApplicationCache(children[i]);
	                else children[i].delete();
	        }
	        catch(Exception e){}
	    }
	
	/**
	 * Checks the network again off the main thread; on failure it shows a blocking dialog whose OK
	 * button closes the screen, otherwise it starts the configuration download.
	 */
	private void LibraryClickerInfoRead(){
		
		new Thread(new Runnable() {
			public void run() {

				// Dialogs must be created on the UI thread, hence the runOnUiThread hop from this
				// worker thread.
				if(!LC.GetNetworkInfo(ClickerMain.this)){
					// 다이얼로그는 UI 스레드에서 띄운다
					runOnUiThread(new Runnable() {
						public void run() {
							// The only button calls finish(), so without a connection the user
							// cannot stay on this screen.
							AppDialog.Builder builder = new AppDialog.Builder(ClickerMain.this)
							.setTitle("WiFi 또는 LTE 연결 상태를 확인 후\n앱을 다시 실행하시기 바랍니다.")
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finish();
								}
							});
							ShowAlert = builder.create();
							ShowAlert.show();
						}
					});
				}else{
					// Read Library Information
					ReadLibraryUserInformation();
				}
			}
		}).start();
		
	}

	/**
	 * Builds the configuration URL from the global server base plus the client configuration path
	 * and runs the download task; its results arrive in onPostExecute.
	 */
	public void ReadLibraryUserInformation(){
		
		String url = ((LibtechGlobal) getApplication()).GLOBAL_CLICKER_URL+((LibtechGlobal)getApplicationContext()).g_clicker_client_configuration;	
		ReadLibraryUserInformation_AsyncTask readUserInformation = new ReadLibraryUserInformation_AsyncTask();
		// The task stores this fixed institution code, but doInBackground only uses the URL
		// argument.
		readUserInformation.strLibraryCode = "eltarix";
		readUserInformation.execute(url);
		
	}
	
	/**
	 * Holds the dialog currently shown, whether the no-network dialog or the server popup; each
	 * new one replaces the reference.
	 */
	AppDialog ShowAlert;  
	
	/**
	 * Downloads the configuration off the main thread and applies it on the UI thread:
	 * login-encryption preference, token flag, one-time popup and banner text.
	 */
	private class ReadLibraryUserInformation_AsyncTask extends AsyncTask<String, Integer, JSONObject> { 
	
    	JSONObject jsonobject			= null;
    	
    	String		strLibraryCode		= "";

        /**
         * Any download or parse failure is logged and leaves jsonobject null, which onPostExecute
         * reports with a toast.
         */
        protected JSONObject doInBackground(String... url) {
        	
			try {
				
				// Only the first URL argument is used.
				jsonobject = new JSONmethod().downloadUrl(url[0], ClickerMain.this);
				
			} catch (Exception e) {
				Log.d("tag  Background Task", e.toString());
			}
			return jsonobject;
    	 
		}

        /**
         * Does nothing unless l_communication_status is present and equals "0"; a present but
         * non-zero status ends silently, without the toast.
         */
        protected void onPostExecute(JSONObject jsonobject) {

    		try {

    			if(jsonobject != null){
    			
					if(jsonobject.isNull("l_communication_status") == false){
		
						// Status is compared as text, so both numeric 0 and the string "0" pass.
						if(jsonobject.get("l_communication_status").toString().equals("0")){
		        			
	
			        		// Sets loginEncrypt to "yes" only when the server code name is
			        		// "spongeclicker" and its numeric version is at least 20150119; a
			        		// missing name, another name or a lower version gives "no".
			        		if(jsonobject.isNull("g_clicker_server_code_name") == false){

			        			// getInt throws a JSONException here if g_clicker_server_version
			        			// is missing, which skips the rest of this method through the
			        			// catch below.
			        			if(jsonobject.getString("g_clicker_server_code_name").equals("spongeclicker") && jsonobject.getInt("g_clicker_server_version") >= 20150119){
			        				prefs.putSharedPreference(ClickerMain.this, "loginEncrypt", "yes");
					        	}else{
					        		prefs.putSharedPreference(ClickerMain.this, "loginEncrypt", "no");
					        	}
			        		}else{
			        			prefs.putSharedPreference(ClickerMain.this, "loginEncrypt", "no");
			        		}
			        	
				        	// Copies the token-security flag to the application object as text;
				        	// when the key is absent it becomes "false".
				        	if(jsonobject.isNull("g_clicker_l_flag_token_secure") == false){
				        		
				        		((LibtechGlobal) ClickerMain.this.getApplication()).Flag_Token_Secure	= jsonobject.get("g_clicker_l_flag_token_secure").toString();
				        	
				        	}else{
				        		
				        		((LibtechGlobal) ClickerMain.this.getApplication()).Flag_Token_Secure	= "false";
				        	}
				        	
				        	// Server popup: shown only for a non-empty message while the
				        	// application-wide popup flag is still true.
				        	if(jsonobject.isNull("g_clicker_l_alert_message") == false){
				        		
				        		String temp_alert_message = jsonobject.get("g_clicker_l_alert_message").toString();

				        		// The flag lives on the application object, so once OK sets it to
				        		// false the popup is not shown again on later visits to this
				        		// screen while the process lives.
				        		Boolean showAlertCheck = ((LibtechGlobal)getApplicationContext()).getMainPopUpCheck();
				        		
				        		if(!TextUtils.isEmpty(temp_alert_message) && showAlertCheck){
				        			
				        			AppDialog.Builder builder = new AppDialog.Builder(ClickerMain.this);
				        			builder.setTitle(temp_alert_message)
									.setPositiveButton("확인", new DialogInterface.OnClickListener() {

										// Only the OK button clears the flag; a dialog closed any
										// other way leaves it set, so the popup can appear again.
										@Override
										public void onClick(DialogInterface dialog, int which) {
											((LibtechGlobal)getApplicationContext()).setMainPopUpCheck(false);
										}
									});
									
									
									// The dialog is created on the UI thread, since onPostExecute
									// runs there.
									ShowAlert = builder.create();
									ShowAlert.show();

				        		}
				        	}
				        	
				        		// A non-empty server user message replaces the random banner line
				        		// and is drawn in red; otherwise a new random notice is shown in
				        		// grey.
				        		if(jsonobject.isNull("g_clicker_l_clicker_user_message") == false){
				        		
				        			if(!TextUtils.isEmpty(jsonobject.get("g_clicker_l_clicker_user_message").toString())){
					        			strClickermessage = jsonobject.get("g_clicker_l_clicker_user_message").toString();
					        			randomTxt.setText(strClickermessage);
					        			randomTxt.setTextColor(Color.parseColor("#FF0000"));
				        			}else{
				        				// An empty server message falls back the same way as a
				        				// missing key.
				        				final String[] notices = getResources().getStringArray(R.array.array_notice);
				        				final Random rand = new Random();
				        				String randomMessage = notices[rand.nextInt(notices.length)];
				        				randomTxt.setText(randomMessage);
				        				randomTxt.setTextColor(Color.parseColor("#4B4B4B"));
				        			}
				        		
				        		}else{
				        			//default
				        			final String[] notices = getResources().getStringArray(
											R.array.array_notice);
									final Random rand = new Random();
									String randomMessage = notices[rand.nextInt(notices.length)];
									randomTxt.setText(randomMessage);
									randomTxt.setTextColor(Color.parseColor("#4B4B4B"));
				        		}
		        		
		    	    	}
					}
    			}else{
    			
					// Null result, from a failed download or parse in doInBackground, shows this
					// toast.
					LC.clickerToast(ClickerMain.this,"소속기관 URL에 문제가 발생되었습니다.");
				
    			}
    		    		 
    		}catch (JSONException e) {
    			Log.e("log_tag", "Error parsing data "+e.toString());
             
    		}
             
        }

		}
	
	LoginSSO loginSSO = new LoginSSO();
	/**
	 * Banner text; onCreate sets it to the first random line and onPostExecute overwrites it only
	 * with a server message.
	 */
	String strClickermessage	= "";
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){

		}
	};
	
	/**
	 * Performs the actual login; called from the login button and from the sign-on hand-off in
	 * onCreate.
	 */
	Login login = new Login();
	
	/**
	 * Single dispatcher for every view that registered this activity as listener; the gated cases
	 * need both a stored ID and a stored password, and otherwise open the drawer at its login form
	 * and show a toast.
	 */
	@Override
	public void onClick(View v) {
		
		Intent intent;
		
		switch (v.getId()) {
		
		// Opens or closes the drawer and flips settingFlag, which onKeyDown reads to decide
		// whether back should close the drawer.
		case R.id.listSideBtn:
			mSlidingMenu.toggleRightDrawer();
			settingFlag = !settingFlag;
			break;
						
		case R.id.mainTab2:
			
			// Highlights tab 2 before opening the mobile ID card screen; onResume restores tab 1's
			// highlight when the user comes back.
			if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
				
				tabView1.setBackgroundColor(Color.rgb(199, 0, 11));
				tabView2.setBackgroundColor(Color.rgb(63, 63, 63));
				tabView3.setBackgroundColor(Color.rgb(199, 0, 11));
				tabView4.setBackgroundColor(Color.rgb(199, 0, 11));
				//로그인 되어있는경우
				intent = new Intent(ClickerMain.this, NativeIDcard.class);
				intent.putExtra("idcardType", "type4");
				intent.putExtra("customtitle", "모바일 신분증");
				startActivity(intent);
			}else{
				
				mSlidingMenu.toggleRightDrawer();
		        // The drawer is marked open so that the next back press closes it rather than
		        // starting the exit sequence.
		        settingFlag = false;
				
				LC.clickerToast(ClickerMain.this, "로그인을 하시기 바랍니다.");
			}
	        
	  		break;
	  		
		// My-page tab opens a web view without changing the tab strip colours, unlike tabs 2 and
		// 4.
		case R.id.mainTab3:
			
			if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
				
				intent = new Intent(ClickerMain.this, ClickerWebView.class);
				intent.putExtra("searchpoint", LC.ClickerTypeMyPage);
				intent.putExtra("customtitle", "마이페이지");
				startActivity(intent);
			}else{
				
				mSlidingMenu.toggleRightDrawer();
		        settingFlag = false;
				
				LC.clickerToast(ClickerMain.this, "로그인을 하시기 바랍니다.");
			}
	        
	  		break;
	  		
		// Push-list tab: highlights tab 4, then opens the list of received push messages.
		case R.id.mainTab4:
			
			if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
				
				tabView1.setBackgroundColor(Color.rgb(199, 0, 11));
				tabView2.setBackgroundColor(Color.rgb(199, 0, 11));
				tabView3.setBackgroundColor(Color.rgb(199, 0, 11));
				tabView4.setBackgroundColor(Color.rgb(63, 63, 63));
				//로그인 되어있는경우
				intent = new Intent(ClickerMain.this, MyPushList.class);
			
				startActivity(intent);
			}else{
				
				mSlidingMenu.toggleRightDrawer();
		        settingFlag = false;
				
				LC.clickerToast(ClickerMain.this, "로그인을 하시기 바랍니다.");
			}
	  		break;
	  		 
		// Both space-approval buttons, in the full and the space-only admin panels, open the same
		// approval page.
		case R.id.spaceApprovalLayout:
		case R.id.spaceApprovalLayout2:
			 if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
				 intent = new Intent(ClickerMain.this, ClickerWebView.class);
				 intent.putExtra("searchpoint", LC.ClickerSpaceApproval);
				 intent.putExtra("customtitle", "실습실 승인");
				 startActivity(intent);
			 }else{
				 mSlidingMenu.toggleRightDrawer();
			     settingFlag = false;
				 
				 LC.clickerToast(ClickerMain.this, "로그인을 하시기 바랍니다.");
			 }
	  		break;
	  		
		// Equipment approval opens a web view at its search point under a fixed Korean title.
		case R.id.equipApprovalLayout:
			 if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
				 intent = new Intent(ClickerMain.this, ClickerWebView.class);
				 intent.putExtra("searchpoint", LC.ClickerEquipmentApproval);
				 intent.putExtra("customtitle", "실습기자재 승인");
				 startActivity(intent);
			 }else{
				 mSlidingMenu.toggleRightDrawer();
			     settingFlag = false;
				 LC.clickerToast(ClickerMain.this, "로그인을 하시기 바랍니다.");
			 }
	  		break;
		
		// Both time-status buttons lead to the same hourly status page.
		case R.id.timeApprovalLayout:
		case R.id.timeApprovalLayout2:
			 if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
				 intent = new Intent(ClickerMain.this, ClickerWebView.class);
				 intent.putExtra("searchpoint", LC.ClickerTimeApproval);
				 intent.putExtra("customtitle", "시간별 현황");
				 startActivity(intent);
			 }else{
				 mSlidingMenu.toggleRightDrawer();
			     settingFlag = false;
				 LC.clickerToast(ClickerMain.this, "로그인을 하시기 바랍니다.");
			 }
	  		break;
		//side menu
	    case R.id.loginBtn:
	    	// Reads the drawer's form fields; an empty ID or password after trimming shows a toast
	    	// and stops before the database is touched.
	    	EditText idEdit = (EditText) findViewById(R.id.edit_id);
			EditText pwEdit = (EditText) findViewById(R.id.edit_pw);
			
			String strId = idEdit.getText().toString().trim();
			String strPw = pwEdit.getText().toString().trim();
			if(strId.equals("")){
				LC.clickerToast(ClickerMain.this, "아이디를 입력해주세요.");
				break;
			}
			if(strPw.equals("")){
				LC.clickerToast(ClickerMain.this, "비밀번호를 입력해주세요.");
				break;
			}
			
			//loginDB에 기존 정보 지우기
			loginDB.DeleteLoginData();
			// Old login data is deleted first, then UserLogin runs with gubun "1", push enabled
			// and the current auto-login choice.
			login.UserLogin(ClickerMain.this, strId, strPw, "1", "pushyes", "", AutoLoginTF);
	    	break;
	    // Logout: hides the admin and push panels, deletes the login data, announces the user,
	    // resets the drawer and blanks the local user file.
	    case R.id.logoutBtn:
			
			adminLayout.setVisibility(View.GONE);
			onlySpaceAdminLayout.setVisibility(View.GONE);
			
			pushSettingLayout.setVisibility(View.GONE);
			//로그인 정보 삭제
			loginDB.DeleteLoginData();
	    	// The username is read for the toast before LocalFileSave blanks the stored fields two
	    	// lines below.
	    	LC.clickerToast(ClickerMain.this, "["+LC.GetUserRead(ClickerMain.this,"username")+"]님 로그아웃되었습니다.");
            //로그인 x 설정
            SetLoginForm();
	    	// Overwrites every locally saved user field with an empty string, so later GetUserRead
	    	// calls return empty values.
	    	LC.LocalFileSave(ClickerMain.this, "", "", "", "", "", "", "", "", "", "", "");
	    	break;
		
		// External page tiles ask for confirmation through LC.ConfirmOrCancelDialog, passing the
		// localized tile name and the target address.
		case R.id.healthCheckImg:
			LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.healthCheck)+" 페이지로 연결하시겠습니까?", "https://welcome.campus.example/index");
			break;
		
		case R.id.employmentImg:
			LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.employment)+" 페이지로 연결하시겠습니까?", "https://www.campus.example/mbs/kr/jsp/board/list.jsp?boardId=208&id=kr_061100000000");
			break;
			
		case R.id.fldImg:
			LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.fld)+" 페이지로 연결하시겠습니까?", "http://fld.campus.example");
			break; 
			
		case R.id.spaceImg:
	        // Space list needs both stored credentials; otherwise the drawer opens at the login
	        // form.
	        if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
        		//로그인 되어있는경우
		    	//공간 정보
		    	intent = new Intent(ClickerMain.this, ClickerSpaceList.class);
		    	
	        	startActivity(intent);
			}else{

		    	LC.clickerToast(ClickerMain.this, "로그인 후 이용하시기 바랍니다.");
		    	mSlidingMenu.toggleRightDrawer();
		        settingFlag = false;

			}
	        
		    break;
	        
	    // Equipment rental opens the equipment list screen with the equipment search point and its
	    // title.
	    case R.id.equipmentImg:
	        if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
        		//로그인 되어있는경우
        		intent = new Intent(ClickerMain.this, ClickerEquipmentList.class);
        		intent.putExtra("searchpoint", LC.ClickerTypeEquipment);
	    		intent.putExtra("customtitle", "실습기자재 대여");
	    		startActivity(intent);
			}else{

		    	LC.clickerToast(ClickerMain.this, "로그인 후 이용하시기 바랍니다.");
		    	mSlidingMenu.toggleRightDrawer();
		        settingFlag = false;
			}
		    break;
		// Events and performances open without a login check.
		case R.id.scheduleImg:
			intent = new Intent(ClickerMain.this, ClickerWebView.class);
    		intent.putExtra("searchpoint", LC.ClickerTypeSchedule);
    		intent.putExtra("customtitle", "행사,공연");
    		startActivity(intent);
			
	        break;
	        
	    // Equipment check-out/check-in opens the staff web page and needs both stored credentials.
	    case R.id.StaffTaskImg:
	        if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
	        	//로그인 되어있는경우
	        	
	        	intent = new Intent(ClickerMain.this, ClickerWebView.class);
			    intent.putExtra("searchpoint", LC.ClickerTypeMyPlayGroundStaff);
			    intent.putExtra("customtitle", "기자재 반출/반입");
				startActivity(intent);
		    }else{
		    	 
		    	LC.clickerToast(ClickerMain.this, "로그인 후 이용하시기 바랍니다.");
		    	mSlidingMenu.toggleRightDrawer();
		        settingFlag = false;
			 }
	    	break;
	    // Visit booking opens an external page after confirmation, with no login check.
	    case R.id.visitImg:
	    	LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.visit)+" 페이지로 연결하시겠습니까?", "https://booking.naver.com/booking/12/bizes/183393/items/2877116?preview=1");
	        break;
	    case R.id.homepageImg:
	    	
	    	LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.homepage) +"로 연결하시겠습니까?", "http://www.campus.example");
	    	break;
	      
	    case R.id.haksaInfoImg:
	    	
	    	LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.haksaInfo)+" 페이지로 연결하시겠습니까?", "https://sportal.campus.example");
	    	break;
	      
	    case R.id.creationImg:
	    	
	    	LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.studentSkill)+" 페이지로 연결하시겠습니까?", "http://career.campus.example");
	    	break;
	     
	    case R.id.archiveImg:
	      
	    	// ID and password are each encrypted with GetSpongeEncryptString and then encoded with
	    	// TxtEncodeer before they go into the query string.
	    	String archiveUrl = "https://support.campus.example/Clicker/Users/Campus/ConnectArchive.aspx?userid="+LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserID))+"&userpass="+
	    						LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserPW));
	    	LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.archive)+" 페이지로 연결하시겠습니까?", archiveUrl);
	    	break;
	    	
	    // Same credential encoding as the archive link, but the link is built only when both
	    // credentials are stored.
	    case R.id.pacsImg:
	    	if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
	        	//로그인 되어있는경우
	    		String pacsUrl = "https://support.campus.example/Clicker/Users/Campus/ConnectPacsSystem.aspx?userid="+LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserID))+"&userpass="+
    						LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserPW));
    			LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.pacs)+" 페이지로 연결하시겠습니까?", pacsUrl);
	    		
			}else{

		    	LC.clickerToast(ClickerMain.this, "로그인 후 이용하시기 바랍니다.");
		    	mSlidingMenu.toggleRightDrawer();
		        settingFlag = false;
			}
	    	
			break;
	      
	    // The complaint board opens in the in-app web view with no login check.
	    case R.id.supportImg:
	        intent = new Intent(ClickerMain.this, ClickerWebView.class);
	    	intent.putExtra("searchpoint", LC.ClickerSupportBoard);
	    	intent.putExtra("customtitle", "불편신고접수");
	    	startActivity(intent);
	    	break;
	      
	     case R.id.libraryImg:

	    	 
	    	 String libraryUrl = "";
	    	 // Logged-in users get the library link with their encoded credentials; everyone else
	    	 // gets the plain library address.
	    	 if(!clickerUserID.equals("") && !clickerUserPW.equals("")){
	        		//로그인 되어있는경우
	    		 libraryUrl = "https://lib.campus.example?UserId="+LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserID))+"&UserPass="+
	    					LC.TxtEncodeer(LC.GetSpongeEncryptString(clickerUserPW));
				}else{
					libraryUrl = "http://lib.campus.example";
				}
	    	LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.library)+" 페이지로 연결하시겠습니까?", libraryUrl);
      
			break;
	    // The notice list opens without a login check or extras.
	    case R.id.noticeImg:
	    	 intent = new Intent(ClickerMain.this, NoticeListMain.class);
	    	
	    	startActivity(intent);
	    	break;
	    	
	    case R.id.foodListImg:
	    	LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.food)+" 페이지로 연결하시겠습니까?", "http://www.campus.example/mbs/kr/jsp/board/list.jsp?boardId=206&listType=01&id=kr_061000000000");
	        break;
	        
	    case R.id.haksaSchduleImg:
	    	LC.ConfirmOrCancelDialog(ClickerMain.this, getString(R.string.haksaSchedule)+" 페이지로 연결하시겠습니까?", "http://www.campus.example/mbs/kr/jsp/academic_calender/academic_calender.jsp?academicIdx=5&id=kr_050200000000");
	        
	    	break;
	      
	    // The language row and the flag image both open the language picker; the chosen code is
	    // read from "lancode" on the next onCreate.
	    case R.id.selectLanguageLayout:
			startActivity(new Intent(ClickerMain.this, ClickerLanguage.class));
		 	
	    	break;
			case R.id.changeLanguageImg:
				
				startActivity(new Intent(ClickerMain.this, ClickerLanguage.class));
				break;
    	
	    // Opens this app's details page in the store through the market scheme.
	    case R.id.upgradeLayout:
	    	//업그레이드 - Google Play로 이동
	    	Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri
								.parse("market://details?id=kr.ac.eltarix.clicker"));
		    startActivity(goToMarket);
		    break;
	    	
	    // Feedback mail: prefers a specific mail client when one is installed, otherwise leaves
	    // the intent open to any app that handles plain-text sends.
	    case R.id.callLayout:
		    //개선사항 접수
		    Intent it = new Intent(Intent.ACTION_SEND);
		    it.setType("text/plain");
		    
		    
		    // Lists every activity that accepts a plain-text send, in order to look for the
		    // preferred mail client.
		    List<ResolveInfo> resInfo = this.getPackageManager().queryIntentActivities(it, 0);
		    ResolveInfo ri = null;
		    
		    // The loop does not break, so when several activities match, the last match in the
		    // list is used.
		    for (ResolveInfo info : resInfo) {
		        if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
		            ri = info;
		        }
		    }

		    // Pinning the class name makes the intent explicit; without a match the system picks a
		    // handler as usual.
		    if (ri != null) {
		        it.setClassName(ri.activityInfo.packageName, ri.activityInfo.name);
		    }
		    
		    // Prefills recipient, subject and a body with the device model, OS release and app
		    // version, leaving room for the user's text.
		    String[] emailAddr = { "feedback@mail.example" };
		    
		    it.putExtra(Intent.EXTRA_EMAIL, emailAddr);
		    it.putExtra(Intent.EXTRA_SUBJECT, "샘플캠퍼스 App에 대한 개선사항입니다.");
		    it.putExtra(Intent.EXTRA_TEXT, "Device Model : "+Build.MODEL + "\nAndroid OS : "+Build.VERSION.RELEASE+
		    							"\nApplication Version : "+LC.GetMyPhoneVersion(ClickerMain.this)+"\n\n개선사항을 입력하세요.");
		    // With no app to handle the send, startActivity throws ActivityNotFoundException,
		    // which is turned into a toast.
		    try {
		    	startActivity(it);
		    } catch (ActivityNotFoundException e) {
		    	LC.clickerToast(ClickerMain.this, "메일을 보낼 앱이 없습니다.");
		    }
		    
		    break;
		}
	}
	
	// Login
    private void SetLoginForm(){

    	// Re-reads the credentials after logout so the gated clicks see the cleared state; the
    	// login form, a disabled unchecked push box and "Guest" are shown.
    	clickerUserID = loginDB.SelectLoginData("l_user_id");
        clickerUserPW = loginDB.SelectLoginData("l_user_pw"); 
    	//로그인 (false)
        logoutBtn.setVisibility(View.GONE);
        UserIdInfo.setText("Guest");
        loginText.setText(R.string.loginNotice);
        loginLayout.setVisibility(View.VISIBLE);
        //push 받지 않도록 설정
       
        pushMsg.PushService(ClickerMain.this, false);
        // Written before setChecked(false) so the push listener takes the silent PushService path
        // instead of the cancel dialog.
        prefs.putSharedPreference(ClickerMain.this, "msgDialog", "hidden");
        pushcheckbox.setChecked(false);
        pushcheckbox.setEnabled(false);
        
        //쿠키 정보 삭제
        if(clickerUserID.equals("")){
        	// Session cookies are removed only when the re-read ID is empty, that is, when the
        	// login data is really gone.
        	CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(ClickerMain.this);
		    CookieManager cookieManager = CookieManager.getInstance();
		    cookieManager.setAcceptCookie(true);
		    cookieManager.removeSessionCookie();
		    cookieSyncMngr.sync();
        }
    }
    
    
    //백 버튼 처리
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key, in order: close the open drawer; otherwise the first press warns and arms
		// mFlag for two seconds; a second press within that time logs out unless auto-login is on,
		// then leaves the app.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			
			// settingFlag false means the drawer is open, so this press only closes it and marks
			// it closed.
			if(!settingFlag){
				
				mSlidingMenu.toggleRightDrawer();
		        settingFlag = true;
		        return false;
				
			}else{
				
				// First press: show the warning and schedule message 0 in 2000 ms, which clears
				// mFlag through backHandler.
				if(!mFlag){
	    		   
					LC.clickerToast(ClickerMain.this, "'뒤로' 버튼 한번 더 누르면 종료됩니다.");
						
					mFlag = true;
					// A second press after the 2000 ms have passed finds mFlag cleared and only
					// warns again.
					backHandler.sendEmptyMessageDelayed(0, 2000);
					
					return false;
				}
				
				//자동로그인이 아니면 로그아웃하고 종료
				if(!prefs.getSharedPreference(ClickerMain.this, "autologin").equals("true")){
					
					// Without auto-login the saved login and local user fields are wiped on exit,
					// so the next launch starts logged out.
					loginDB.DeleteLoginData();
	        		LC.LocalFileSave(ClickerMain.this, "", "", "", "", "", "", "", "", "", "", "");
	        		prefs.putSharedPreference(ClickerMain.this, "autologin", "false");
				}
				
				// Sends the task to the background and then calls LC.Exit.
				moveTaskToBack(true);
				LC.Exit();
			}
		}
		// Non-back keys, and a back press that reaches this line after the exit calls, go to the
		// default handling.
		return super.onKeyDown(keyCode,event);
	}
}
