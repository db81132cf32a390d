/*
 * Shows one server page in a WebView, chosen by a search-point value that comes either from the
 * starting intent's extras or from a VIEW link's query parameters. ViewConnect reads the stored
 * user id and password, may log in again with the link's credentials, builds strLoadUrl for the
 * chosen page and sets the title, then hands the URL to doWebViewLoadRead. That method sets up the
 * WebView and its callbacks, including a camera-or-gallery file chooser. The chooser's pending
 * callback fields are completed in onActivityResult. The reload button calls doWebViewLoadRead
 * again with the same strLoadUrl, and onDestroy deletes files under the app cache directory.
 */
package kr.ac.eltarix.clicker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClickerWebView extends Activity implements View.OnClickListener {

    /**
     * Shared-preference helper; used here only to reset two flags when a link brings in a
     * different user.
     */
    SharedPreference prefs = new SharedPreference();
    LCCommon LC = new LCCommon();
    Button btnresearch;
    private WebView wv;
    Button homeBtn;
    /**
     * Selects the branch in ViewConnect and the zoom settings in doWebViewLoadRead; if no branch
     * matches, strLoadUrl stays empty.
     */
    private String searchPoint = "";
    private String viewTitle = "";
    private String clickerObjectId = "";
    private ProgressBar progressBar;
    Dialog dialog;
    private String strLoadUrl = "";
    TextView webviewTitle;
    private final Handler handler = new Handler();
    /**
     * Changed to "appinapp" when the activity is started by a VIEW link, which makes the home
     * button open ClickerMain instead of just finishing.
     */
    String callFrom = "clicker";

    private String struserid = "";
    private String struserpassword = "";

    /**
     * Pending file-chooser callbacks: the single-Uri one is filled by openFileChooser before
     * Android 5.0, the array one by onShowFileChooser on 5.0 and later; onActivityResult completes
     * and clears whichever applies.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * "file:"-prefixed path of the temp image the camera was asked to write; getResultUri falls
     * back to it when the result intent carries no data.
     */
    private String mCameraPhotoPath;
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final String TYPE_IMAGE = "image/*";

    /**
     * Runs LC.MenuSetting first, then registers this activity in the static ClickerMain.actList
     * and gives LC that same list before ViewConnect builds and loads the page.
     */
    @SuppressLint({"NewApi", "SetJavaScriptEnabled", "JavascriptInterface"})

    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        LC.MenuSetting(ClickerWebView.this);
        ClickerMain.actList.add(ClickerWebView.this);
        LC.actLists = ClickerMain.actList;
        ViewConnect();
    }

    public void ViewConnect() {
        // Database values take priority; the LC.GetUserRead values are read only when a database
        // value is null or empty.
        LoginDBAdapter myDbHelper = new LoginDBAdapter(ClickerWebView.this);

        //로그인시 -> 로그인 아닐시
        struserid = myDbHelper.SelectLoginData("l_user_id");
        struserpassword = myDbHelper.SelectLoginData("l_user_pw");

        //로그인상태확인(SharedPreference)
        if(struserid == null || struserid.equals("")){
            struserid = LC.GetUserRead(ClickerWebView.this, "userid");
        }
        if(struserpassword == null || struserpassword.equals("")){
            struserpassword = LC.GetUserRead(ClickerWebView.this, "userpassword");
        }

        //암호화
        struserid = LC.GetSpongeEncryptString(struserid);
        // From here on, struserid and struserpassword hold what GetSpongeEncryptString returned,
        // and every URL below is built from those values.
        struserpassword = LC.GetSpongeEncryptString(struserpassword);

        Intent it = getIntent();
        //App In App
        if (Intent.ACTION_VIEW.equals(it.getAction())) {
            // A VIEW intent carries everything in its data URI: id, pw, gubun, type and title
            // query parameters.
            callFrom = "appinapp";

            //in app 로그인
            Uri uri = it.getData();
            String clickerid = uri.getQueryParameter("id");
            String clickerpw = uri.getQueryParameter("pw");

            //로그인시 -> 로그인 아닐시
            if(!struserid.equals(clickerid)){
                prefs.putSharedPreference(ClickerWebView.this, "helpCheck", "close");
                prefs.putSharedPreference(ClickerWebView.this, "onlyOne", "no");

                String gubun = uri.getQueryParameter("gubun") != null ? uri.getQueryParameter("gubun") : "";
                Login login = new Login();
                if (!TextUtils.isEmpty(clickerid) && !TextUtils.isEmpty(clickerpw)) {
                    // Both link credentials must be non-empty; otherwise the stored login is kept
                    // and only the two preference flags have been reset.
                    myDbHelper.DeleteLoginData();

                    login.UserLogin(ClickerWebView.this, clickerid.trim(), clickerpw.trim(), gubun, "pushno", "true", false);

                    // The link's id and password replace the stored values as given, so the URL
                    // built below uses them without the GetSpongeEncryptString step.
                    struserid = clickerid;
                    struserpassword = clickerpw;
                }
            }

            //상세보기
            String type = uri.getQueryParameter("type") != null ? uri.getQueryParameter("type") : "";
            // The type check is case-insensitive, so "StudyRoom" and "studyroom" both match; any
            // other or missing type leaves searchPoint empty, no branch below matches, and
            // strLoadUrl stays "".
            if (type.toLowerCase().equals("clickeridcard")) {//바코드
                searchPoint = LC.ClickerTypeReadingIdcard;
            } else if (type.toLowerCase().equals("studyroom")) {//스터디 룸
                searchPoint = LC.ClickerTypeStudyRoom;
            }

            //타이틀
            viewTitle = uri.getQueryParameter("title");
        } else {
            // Extras path used by in-app navigation: the page kind, a caller-supplied title and an
            // object id, which the notice board and space pages put into their URLs.
            searchPoint = it.getStringExtra("searchpoint");
            viewTitle = it.getStringExtra("customtitle");
            clickerObjectId = it.getStringExtra("id");
        }

        String strUserName = LC.GetUserRead(ClickerWebView.this, "username");
        String strUserLevel = LC.GetUserRead(ClickerWebView.this, "userlevel");

        String LibraryUrl = ((LibtechGlobal) this.getApplication()).GLOBAL_CLICKER_URL;
        String strUsimGuid = LC.GetUsimRead(ClickerWebView.this);
        // Only language "ko" shows the caller's title; any other language uses a localized string
        // resource, except in branches that set viewTitle or a fixed text unconditionally.
        String langCh = getResources().getConfiguration().locale.getLanguage();

        btnresearch = (Button) findViewById(R.id.btnresearch);
        homeBtn = (Button) findViewById(R.id.homeBtn);
        webviewTitle = (TextView) findViewById(R.id.webviewTitle);
        progressBar = (ProgressBar) findViewById(R.id.pro);

        // In most branches the credentials are appended only when both are non-empty. The
        // separator depends on whether the base path already has a query: study room, my clicker,
        // support, equipment and space use "&", while schedule and the manager pages start with
        // "?". Parameter names and casing differ between branches (UserId, userId, userid,
        // strUserId), so each must stay exactly as written.
        if (searchPoint.equals(LC.ClickerTypeStudyRoom)) {
            if (langCh.equals("ko")) {
                webviewTitle.setText(viewTitle);
            } else {
                webviewTitle.setText(R.string.study);
            }
            strLoadUrl = LibraryUrl + "/Clicker/userroommobile?Guid=" + strUsimGuid;
            if(!struserid.equals("") && !struserpassword.equals("")){
                strLoadUrl = strLoadUrl + "&UserId=" + LC.TxtEncodeer(struserid) + "&UserPass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerTypeReadingIdcard)) {
            // 화면 캡처를 막고, 밝기를 최대로 한다.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
            getWindow().setAttributes(params);

            if (langCh.equals("ko")) {
                webviewTitle.setText(viewTitle);
            } else {
                webviewTitle.setText(R.string.idcard);
            }

            // This URL always carries the id, even when it is empty, and adds the user name and
            // level read earlier.
            strLoadUrl = LibraryUrl + "/mobilebarcode?id=" + LC.TxtEncodeer(struserid) + "&name=" + strUserName + "&strUserLevel=" + strUserLevel;
        } else if (searchPoint.equals(LC.ClickerTypeMyClicker)) {
            webviewTitle.setText(R.string.myclicker);
            strLoadUrl = LibraryUrl + "/Clicker/myclickermobile?devicename=android&culture=ko-KR";

            if(!struserid.equals("") && !struserpassword.equals("")){
                strLoadUrl = strLoadUrl + "&UserId=" + LC.TxtEncodeer(struserid) + "&UserPass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerTypeSchedule)) {
            if (langCh.equals("ko")) {
                webviewTitle.setText(viewTitle);
            } else {
                webviewTitle.setText(R.string.schedule);
            }
            strLoadUrl = LibraryUrl + "/Clicker/ShowSchedule";
            if(!struserid.equals("") && !struserpassword.equals("")){
                strLoadUrl = strLoadUrl + "?userId=" + LC.TxtEncodeer(struserid) + "&userpass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerTypeFAQ)) {
            if (langCh.equals("ko")) {
                webviewTitle.setText(viewTitle);
            } else {
                webviewTitle.setText(R.string.faq);
            }
            strLoadUrl = LibraryUrl + "/Clicker/HtmlBoardMobile/Read/clickerhelp";
        } else if (searchPoint.equals(LC.ClickerTypeNoticeBoard)) {
            webviewTitle.setText("공지사항");
            // clickerObjectId comes from the "id" extra and becomes a path segment; on the
            // VIEW-link path it stays "".
            strLoadUrl = LibraryUrl + "/Clicker/Board/Read/" + clickerObjectId + "?n=clicker_board";
        } else if (searchPoint.equals(LC.ClickerTypeMyPage)) {
            webviewTitle.setText("마이페이지");
            // Unlike most branches, the credentials are appended without checking that they are
            // non-empty.
            strLoadUrl = LibraryUrl + "/clicker/myplaygroundmobile?userid=" + LC.TxtEncodeer(struserid) + "&userpass=" + LC.TxtEncodeer(struserpassword);
        } else if (searchPoint.equals(LC.ClickerSupportBoard)) {
            if (langCh.equals("ko")) {
                webviewTitle.setText(viewTitle);
            } else {
                webviewTitle.setText(R.string.support);
            }
            strLoadUrl = LibraryUrl + "/Clicker/Board/?n=eltarix_support";
            if(!struserid.equals("") && !struserpassword.equals("")){
                strLoadUrl = strLoadUrl + "&userid=" + LC.TxtEncodeer(struserid) + "&userpass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerTypeEquipment)) { // 장비예약
            if (langCh.equals("ko")) {
                webviewTitle.setText(viewTitle);
            } else {
                webviewTitle.setText(R.string.equipmentRental);
            }
            // Missing extras fall back to the codes "100" and "110", giving for example
            // "?main=100&classa=110&startDate=&startTime=..." with the remaining filters left
            // empty.
            strLoadUrl = LibraryUrl + "/Clicker/Equipment/?main=" + (it.hasExtra("classMainCode") ? it.getStringExtra("classMainCode") : "100") + "&classa=" + (it.hasExtra("classACode") ? it.getStringExtra("classACode") : "110") + "&startDate=&startTime=&endDate=&endTime=&lendType=&lendSubType=";
            if (!struserid.equals("") && !struserpassword.equals("")) {
                strLoadUrl = strLoadUrl + "&UserId=" + LC.TxtEncodeer(struserid) + "&UserPass=" + LC.TxtEncodeer(struserpassword);
            }


        } else if (searchPoint.equals(LC.ClickerEquipmentApproval)) { // 장비승인
            webviewTitle.setText(viewTitle);
            strLoadUrl = LibraryUrl + "/Clicker/EquipmentManager";
            if (!struserid.equals("") && !struserpassword.equals("")) {
                strLoadUrl = strLoadUrl + "?UserId=" + LC.TxtEncodeer(struserid) + "&UserPass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerSpaceApproval)) { // 공간승인
            webviewTitle.setText(viewTitle);
            strLoadUrl = LibraryUrl + "/Clicker/PublicObjectsManager";
            if (!struserid.equals("") && !struserpassword.equals("")) {
                strLoadUrl = strLoadUrl + "?strUserId=" + LC.TxtEncodeer(struserid) + "&strUserPass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerTimeApproval)) { // 시간정산
            webviewTitle.setText(viewTitle);
            strLoadUrl = LibraryUrl + "/Clicker/SpaceBookingTimeTransactions";
            if (!struserid.equals("") && !struserpassword.equals("")) {
                strLoadUrl = strLoadUrl + "?UserId=" + LC.TxtEncodeer(struserid) + "&UserPass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerTypeRentalStatus)) { // 나의대여현황
            webviewTitle.setText(viewTitle);
            strLoadUrl = LibraryUrl + "/Clicker/EquipmentRentalStatus";
            if (!struserid.equals("") && !struserpassword.equals("")) {
                strLoadUrl = strLoadUrl + "?UserId=" + LC.TxtEncodeer(struserid) + "&UserPass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerTypeMyPlayGroundStaff)) {
            webviewTitle.setText(viewTitle);
            strLoadUrl = LibraryUrl + "/Clicker/MyPlayGroundStaff";
            if (!struserid.equals("") && !struserpassword.equals("")) {
                strLoadUrl = strLoadUrl + "?UserId=" + LC.TxtEncodeer(struserid) + "&UserPass=" + LC.TxtEncodeer(struserpassword);
            }
        } else if (searchPoint.equals(LC.ClickerTypeSpace)) {
            if (langCh.equals("ko")) {
                webviewTitle.setText(viewTitle);
            } else {
                webviewTitle.setText(R.string.space);
            }
            strLoadUrl = LibraryUrl + "/Clicker/UserSpaceAction?spacesection=" + clickerObjectId;
            if (!struserid.equals("") && !struserpassword.equals("")) {
                strLoadUrl = strLoadUrl + "&UserId=" + LC.TxtEncodeer(struserid) + "&UserPass=" + LC.TxtEncodeer(struserpassword);
            }
        }

        homeBtn.setOnClickListener(this);
        btnresearch.setOnClickListener(this);
        // Without a network, only a toast is shown and doWebViewLoadRead never runs, so wv stays
        // null; the lifecycle methods below check for that.
        if (LC.GetNetworkInfo(ClickerWebView.this) == false) {
            LC.clickerToast(ClickerWebView.this, "WiFi 또는 LTE 연결상태를 확인해주세요.");
        } else {
            doWebViewLoadRead(strLoadUrl);
        }
    }

    /**
     * Sets up the WebView, starts loading strUrl, then installs the chrome client, the download
     * listener and the page client. It returns true on every path, which the reload button relies
     * on to show itself again.
     */
    public Boolean doWebViewLoadRead(String strUrl) {
        wv = (WebView) findViewById(R.id.librarywebview);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setLoadsImagesAutomatically(true);
        // Only the reading-room and schedule pages get pinch zoom and a wide viewport; every other
        // page has zoom turned off.
        if (searchPoint.equals(LC.ClickerTypeReadingRoom)) {
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setUseWideViewPort(true);
        } else if (searchPoint.equals(LC.ClickerTypeSchedule)) {
            wv.getSettings().setSupportZoom(true);
            wv.getSettings().setBuiltInZoomControls(true);
            wv.getSettings().setUseWideViewPort(true);
        } else {
            wv.getSettings().setSupportZoom(false);
            wv.getSettings().setBuiltInZoomControls(false);
            wv.getSettings().setUseWideViewPort(false);
        }

        // LOAD_NO_CACHE makes each load go to the network instead of using cached responses.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 스크롤 바 사용안함
        wv.setVerticalScrollBarEnabled(false);
        wv.getSettings().setAppCacheEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        final CookieManager cManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 5.0 and later, session cookies are cleared before each load and mixed HTTP
            // content inside HTTPS pages is blocked; the empty callback ignores when the clearing
            // finishes.
            cManager.removeSessionCookies(new ValueCallback<Boolean>() {@Override public void onReceiveValue(Boolean aBoolean) {}});
            wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        String userAgent = wv.getSettings().getUserAgentString();
        wv.getSettings().setUserAgentString(userAgent + LC.SetUserAgent(ClickerWebView.this));
        wv.loadUrl(strUrl);

        System.gc();

        wv.setWebChromeClient(new WebChromeClient() {
            //For Android 4.1+
            public void openFileChooser(ValueCallback<Uri> uploadMessage, String acceptType, String capture) {
                // Has no @Override because it is not part of the public WebChromeClient API;
                // WebView before 5.0 finds it by this exact signature, so it must not be renamed.
                mUploadMessage = uploadMessage;
                imageChooser();
            }

            //For Android 5.0+
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // A chooser that is still open is completed with null first, because the page's
                // file input does not accept a new chooser until the old callback has been
                // answered.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                imageChooser();
                // Returning true tells WebView the app will answer mFilePathCallback itself, which
                // happens in onActivityResult.
                return true;
            }

            private void imageChooser() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera option is offered only if some activity can take pictures and the
                // temp file was created; otherwise the chooser lists only content pickers.
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    // 현재시간으로 파일 이름을 짓는다.
                    File photoFile = null;


                    try {
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        Log.e(getClass().getName(), "Unable to create Image File", ex);
                    }

                    // 이미지 파일이 성공적으로 만들어졌다면..
                    if (photoFile != null) {
                        // The path is saved with a "file:" scheme so getResultUri can turn it into
                        // a Uri with Uri.parse when the camera returns no data.
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                }

                // The main intent picks any openable image; the camera intent, if any, is added as
                // an extra initial choice beside it.
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType(TYPE_IMAGE);
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "파일을 선택하세요.");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                // The result comes back to onActivityResult under INPUT_FILE_REQUEST_CODE (1).
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The reload button can be clicked only when progress reaches 100, so it cannot
                // restart a page that is still loading.
                if (progressBar.getProgress() == 100) {
                    btnresearch.setClickable(true);
                } else {
                    btnresearch.setClickable(false);

                }
            }

            // 서버에서 받은 JS ALERT창 처리
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // The page's script stays blocked until result.confirm() runs from the dialog
                // button; returning true stops WebView from showing its own alert.
                new AppDialog.Builder(ClickerWebView.this)
                        .setTitle(message)
                        .setPositiveButton("확인", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        }).create().show();
                return true;
            }
        });
        wv.setDownloadListener(new DownloadListener() {

            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Every download is handed to another app as an ACTION_VIEW of its URL;
                // startActivity throws if no app can open it.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        wv.setWebViewClient(new WebViewClient() {
            // HTTP(S) links that contain .hwp, .pdf, .pptx or .docs anywhere in the URL are left
            // to WebView by returning false; other HTTP(S) links are loaded into this same view.
            // tel: opens the dialer, mailto: opens a mail composer, and any other scheme also
            // returns false.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    if (url.contains(".hwp") || url.contains(".pdf") || url.contains(".pptx") || url.contains(".docs")) {
                        return false;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    return false;
                }
            }


            // The progress bar is shown at each page start and hidden in onPageFinished, which
            // also enables the reload button.
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
                btnresearch.setEnabled(true);
            }

            // Errors on URLs with the same document extensions as shouldOverrideUrlLoading are
            // ignored; any other error shows a toast that includes WebView's description.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (failingUrl.contains(".hwp") || failingUrl.contains(".pdf") || failingUrl.contains(".pptx") || failingUrl.contains(".docs")) {

                } else {
                    LC.clickerToast(ClickerWebView.this, "인터넷 접속 에러" + description);
                }
            }
        });
        return true;
    }

    /**
     * The name is "JPEG_" plus an 8-digit date, an underscore and a 6-digit time, followed by an
     * underscore; createTempFile adds a unique suffix before ".jpg", so two photos in the same
     * second still get separate files in the public Pictures directory.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
    }

    /**
     * Only a successful result for request code 1 is passed to the page; a cancel or any other
     * request completes both pending callbacks with null and clears them, so the file input is not
     * left waiting.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == INPUT_FILE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The API level decides which callback is used, matching the one the chooser filled:
            // the Uri array on 5.0 and later, the single Uri before.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (mFilePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }

                Uri[] results = new Uri[]{getResultUri(intent)};

                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            } else {
                if (mUploadMessage == null) {
                    super.onActivityResult(requestCode, resultCode, intent);
                    return;
                }

                Uri result = getResultUri(intent);

                Log.d(getClass().getName(), "openFileChooser : " + result);
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else {
            if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null);
            if (mUploadMessage != null) mUploadMessage.onReceiveValue(null);
            mFilePathCallback = null;
            mUploadMessage = null;
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * With no data string, the result is taken to be a camera capture and mCameraPhotoPath is
     * used, or null if none was set. Otherwise API 22 and later pass the returned data string
     * through unchanged, while older versions build a "file:" Uri from the path RealPathUtil
     * returns.
     */
    private Uri getResultUri(Intent intent) {
        Uri result = null;
        if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
            // If there is not data, then we may have taken a photo
            if (mCameraPhotoPath != null) {
                result = Uri.parse(mCameraPhotoPath);
            }
        } else {
            String filePath = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { // Build 22
                filePath = intent.getDataString();
            } else {
                filePath = "file:" + RealPathUtil.getRealPath(this, intent.getData());
            }
            result = Uri.parse(filePath);
        }

        return result;
    }

    /**
     * pauseTimers and resumeTimers act on every WebView in the process, not just this one, so
     * JavaScript timers stop while this screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wv != null) {
            wv.pauseTimers();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (wv != null) {
            wv.resumeTimers();
        }
    }

    /**
     * The WebView is destroyed only when the activity is finishing; a stop caused by going to the
     * background keeps it, so the page can be resumed.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing() && wv != null) {
            wv.destroy();
        }
    }

    /**
     * Back first walks the WebView history and closes the screen only when there is nothing to go
     * back to; onBackPressed below applies the same rule.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && wv != null && (wv.canGoBack())) {
            wv.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onBackPressed() {
        if (wv != null && wv.canGoBack()) {
            wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends a request with a 10-second connect timeout (1000 * 10 ms) and, only on HTTP 200,
     * replaces a fixed file named file.hwp under /sdcard with the response body. The loop stops
     * when read returns -1 at end of stream, and any exception is swallowed, leaving whatever was
     * written.
     */
    public void downLoad(final String filePath) {
        try {
            URL url = new URL(filePath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(1000 * 10);
            conn.setUseCaches(false);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                File file = new File("/sdcard/", "file.hwp");
                if (file.exists()) file.delete();
                FileOutputStream fos = new FileOutputStream(file);
                InputStream is = conn.getInputStream();
                byte[] buf = new byte[1024];

                int read = 0;
                while ((read = is.read(buf)) > 0) {
                    fos.write(buf, 0, read);
                }
                fos.close();
            }
            conn.disconnect();
        } catch (Exception e) {
        }
    }

    /**
     * clearApplicationCache always runs, but clearCache and the wv cleanup run only if a page was
     * ever set up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebView 캐시 제거
        clearApplicationCache(null);
        if (wv != null) {
            wv.removeAllViews();
            wv = null;

            clearCache();

            System.gc();
        }
    }

    /**
     * 임시 캐쉬 파일을 삭제한다.
     */
    private void clearCache() {
        // Does nothing when the cache directory is missing or is not a directory.
        File cacheDir = getCacheDir();
        if (cacheDir != null) {
            if (cacheDir.isDirectory()) {
                clearSubCacheFiles(cacheDir);
            }
        }
    }

    /**
     * 캐쉬 정리를 위한 서브함수(재귀)
     */
    private void clearSubCacheFiles(File curfile) {
        // Deletes files at every depth but never the directories themselves, so the folder tree
        // stays in place.
        if (curfile != null && !curfile.isFile()) {
            for (File file : curfile.listFiles()) {
                if (file.isFile()) {
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    clearSubCacheFiles(file);
                }
            }
        }
    }

    /**
     * 어플리케이션 캐시를 삭제
     */
    @SuppressWarnings("deprecation")
    private void clearApplicationCache(File dir) {
        // With dir null, it starts at getCacheDir(); a directory whose listFiles returns null is
        // skipped. Like clearSubCacheFiles, it deletes files only and leaves the directories, and
        // any exception stops the loop without being reported.
        if (dir == null)
            dir = getCacheDir();
        if (dir == null)
            return;
        File[] children = dir.listFiles();
        if (children == null)
            return;
        try {
            for (int i = 0; i < children.length; i++) {
                if (children[i].isDirectory())
                    clearApplicationCache(children[i]);
                else
                    children[i].delete();
            }
        } catch (Exception e) {
        }
    }

    // 레이아웃 등록 후 클릭이벤트 부분
    @Override
    public void onClick(View v) {
        // The reload case hides the button, which makes the following visibility check true, then
        // rebuilds the WebView settings and reloads strLoadUrl; doWebViewLoadRead always returns
        // true, so the button is shown again afterwards.
        switch (v.getId()) {
            case R.id.btnresearch:
                btnresearch.setVisibility(View.GONE);
                if (btnresearch.getVisibility() == View.GONE) {
                    if (doWebViewLoadRead(strLoadUrl)) {
                        btnresearch.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.homeBtn:
                // A screen opened from a link starts ClickerMain so the user lands on the app's
                // main screen; otherwise finish() returns to the screen that opened this one.
                if (callFrom.equals("appinapp")) {
                    Intent backMain = new Intent(ClickerWebView.this, ClickerMain.class);
                    startActivity(backMain);
                } else {
                    finish();
                }
                break;
        }
    }

}
