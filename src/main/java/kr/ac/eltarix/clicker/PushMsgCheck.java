/*
 * Shows push-service confirmation dialogs and applies the user's choice. Mode "new" asks whether
 * to register, "add" and "cancle" confirm that the service was turned on or off, and "hide"
 * unregisters at once without a dialog; any other mode does nothing. Each dialog button calls
 * PushService, writes the matching preference flags and then starts ClickerMain. PushService
 * creates a MyFirebaseInstanceIDService and sends it either a registration or an unregistration.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

public class PushMsgCheck {
	public static String PROJECT_ID = "YOUR_PROJECT_ID";
	/**
	 * Kept from PushCheck so the dialog callbacks, which run later, act on the activity that
	 * opened the dialog.
	 */
	public Activity LoginActivity;
	LCCommon LC = new LCCommon();
	SharedPreference share = new SharedPreference();
	
	

	public void PushCheck(Activity act, String mode)
	{
		LoginActivity = act;
		AppDialog.Builder msgBuilder = new AppDialog.Builder(act);
		
		// mode must not be null, since it is compared with equals.
		if(mode.equals("new"))//처음 가입시
		{
			msgBuilder.SetCenterText(true)
			.setTitle("PUSH 서비스를 등록하시겠습니까?")
			.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PushService(LoginActivity,false);
					// Only the "new" path also stores userpush in the private LibtechUser
					// preferences; commit writes them synchronously.
					SharedPreferences.Editor editor = LoginActivity.getSharedPreferences("LibtechUser", Context.MODE_PRIVATE).edit();
					editor.putString("userpush", "false");
					editor.commit();
					
					share.putSharedPreference(LoginActivity, "push", "false");
					share.putSharedPreference(LoginActivity, "onlyOne", "no");
					
					Intent goMain = new Intent(LoginActivity, ClickerMain.class);
					LoginActivity.startActivity(goMain);
				}
			})
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PushService(LoginActivity,true);
					SharedPreferences.Editor editor = LoginActivity.getSharedPreferences("LibtechUser", Context.MODE_PRIVATE).edit();
					editor.putString("userpush", "true");
					editor.commit();
					share.putSharedPreference(LoginActivity, "push", "true");
					share.putSharedPreference(LoginActivity, "onlyOne", "no");
					share.putSharedPreference(LoginActivity, "msgDialog", "hiddenNo");
					Intent goMain = new Intent(LoginActivity, ClickerMain.class);
					LoginActivity.startActivity(goMain);
				}
			});
			
			msgBuilder.create().show();
		}
		else if(mode.equals("add"))//설정에서 on으로 바뀔경우만
		{
			msgBuilder.SetCenterText(true)
			.setTitle("PUSH 서비스가 설정되었습니다.")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PushService(LoginActivity,true);
					share.putSharedPreference(LoginActivity, "push", "true");
					share.putSharedPreference(LoginActivity, "msgDialog", "hiddenNo");
					Intent goMain = new Intent(LoginActivity, ClickerMain.class);
					// Only the "add" and "cancle" paths add FLAG_ACTIVITY_NEW_TASK before starting
					// ClickerMain.
					goMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LoginActivity.startActivity(goMain);
				}
			});
			
			msgBuilder.create().show();
		}
		else if(mode.equals("cancle"))//시스템 on에 설정을 off으로 바꿀경우
		{
			msgBuilder.SetCenterText(true)
			.setTitle("PUSH 서비스가 해제되었습니다.")
			.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					PushService(LoginActivity,false);
					share.putSharedPreference(LoginActivity, "push", "false");
					share.putSharedPreference(LoginActivity, "hidden", "no");
					Intent goMain = new Intent(LoginActivity, ClickerMain.class);
					goMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					LoginActivity.startActivity(goMain);
				}
			});
			
			msgBuilder.create().show();
		}
		else if(mode.equals("hide"))
		{
			PushService(LoginActivity,false);
		}
	}
	// register가 true면 서버에 푸시 등록, false면 등록 해제
	public void PushService(Activity c, Boolean register){
		
		// register must not be null, because the Boolean is unboxed in the if. Every call uses a
		// new service object, and unregistration passes an empty string.
		MyFirebaseInstanceIDService iIDService = new MyFirebaseInstanceIDService();
		if(register) {
			iIDService.sendRegistrationToServer();
		} else {
			iIDService.sendUnRegistrationToServer("");
		}
	}

}
