/*
 * Lets the user choose the app language from nine rows and marks the current choice. onCreate
 * registers this activity as the click listener for every row and the home button. It then reads
 * the stored "lancode" preference and shows the check image for that language. onClick passes the
 * chosen code to LC.setLocale, saves it under the same key and starts ClickerMain, while the home
 * button only finishes this screen. The activity adds itself to the static ClickerMain.actList,
 * and LC is given that same list.
 */
package kr.ac.eltarix.clicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ClickerLanguage extends Activity implements View.OnClickListener {

	private LinearLayout korea, english, japanese, chinese, german, france, hebrew, thai, russia;
	private ImageView check_ko, check_en, check_jp, check_cn, check_de, check_fr, check_il, check_th, check_ru;
	private Button homeBtn;
	
	/**
	 * share writes the "lancode" key in onClick, and onCreate reads the same key to pick which
	 * check mark to show.
	 */
	SharedPreference share = new SharedPreference();
	LCCommon LC = new LCCommon();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LC.MenuSetting(this);
		// Adds this activity to the static list held by ClickerMain, then gives LC.actLists a
		// reference to that same list object rather than a copy.
		ClickerMain.actList.add(this);
		LC.actLists = ClickerMain.actList;
		
		korea = (LinearLayout)findViewById(R.id.koreanLayout);
		english = (LinearLayout)findViewById(R.id.englishLayout);
		japanese = (LinearLayout)findViewById(R.id.japaneseLayout);
		chinese = (LinearLayout)findViewById(R.id.chineseLayout);
		german = (LinearLayout)findViewById(R.id.germanLayout);
		france = (LinearLayout)findViewById(R.id.franceLayout);
		hebrew = (LinearLayout)findViewById(R.id.ilLayout);
		russia = (LinearLayout)findViewById(R.id.rusiaLayout);
		thai = (LinearLayout)findViewById(R.id.thaiLayout);
		
		check_ko = (ImageView) findViewById(R.id.check_kr);
		check_en = (ImageView) findViewById(R.id.check_en);
		check_jp = (ImageView) findViewById(R.id.check_jp);
		check_cn = (ImageView) findViewById(R.id.check_cn);
		check_de = (ImageView) findViewById(R.id.check_de);
		check_fr = (ImageView) findViewById(R.id.check_fr);
		check_il = (ImageView) findViewById(R.id.check_il);
		check_ru = (ImageView) findViewById(R.id.check_ru);
		check_th = (ImageView) findViewById(R.id.check_th);
		
		homeBtn = (Button)findViewById(R.id.homeBtn);
		
		korea.setOnClickListener(this);
		english.setOnClickListener(this);
		japanese.setOnClickListener(this);
		chinese.setOnClickListener(this);
		german.setOnClickListener(this);
		france.setOnClickListener(this);
		hebrew.setOnClickListener(this);
		russia.setOnClickListener(this);
		thai.setOnClickListener(this);
		
		homeBtn.setOnClickListener(this);
		
		// The codes compared here match the ones onClick writes. Korean "ko" has no branch of its
		// own.
		String lang = share.getSharedPreference(this, "lancode");
		
		// Any value not listed falls to the else branch and checks Korean. For example, a stored
		// "ko" or "es" both show check_ko, and only one check image is made visible.
		if(lang.equals("en")){
			check_en.setVisibility(View.VISIBLE);
		}else if(lang.equals("ja")){
			check_jp.setVisibility(View.VISIBLE);
		}else if(lang.equals("zh")){
		    check_cn.setVisibility(View.VISIBLE);
		}else if(lang.equals("de")){
			check_de.setVisibility(View.VISIBLE);
		}else if(lang.equals("fr")){
			check_fr.setVisibility(View.VISIBLE);
		}else if(lang.equals("iw")){
			// Hebrew is stored as "iw", the older Java Locale code, so onClick must write the same
			// string for this branch to match.
			check_il.setVisibility(View.VISIBLE);
		}else if(lang.equals("ru")){
			check_ru.setVisibility(View.VISIBLE);
		}else if(lang.equals("th")){
			check_th.setVisibility(View.VISIBLE);
		}else {
			check_ko.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		
		Intent intent;
		
		// Only the ten views registered in onCreate route clicks here, so every case maps to one
		// of those ids.
		switch (v.getId()) {
		case R.id.homeBtn:
			// Closes only this screen and leaves the stored language unchanged.
			finish();
			break;
			
		case R.id.koreanLayout:
			// Each language case runs the same three steps in order: set the locale, save the
			// code, then start ClickerMain. The new ClickerMain is therefore created after the
			// locale call. This activity is not finished, so it stays on the back stack.
			LC.setLocale(this, "ko");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "ko");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
			
		case R.id.englishLayout:
			LC.setLocale(this, "en");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "en");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
		
		case R.id.japaneseLayout:
			LC.setLocale(this, "ja");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "ja");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
			
		case R.id.chineseLayout:
			LC.setLocale(this, "zh");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "zh");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
			
		case R.id.germanLayout:
			LC.setLocale(this, "de");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "de");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
			
		case R.id.franceLayout:
			LC.setLocale(this, "fr");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "fr");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
			
		case R.id.ilLayout:
			// Writes "iw", the exact string the onCreate check for Hebrew compares against.
			LC.setLocale(this, "iw");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "iw");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
			
		case R.id.rusiaLayout:
			LC.setLocale(this, "ru");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "ru");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
			
		case R.id.thaiLayout:
			LC.setLocale(this, "th");
			share.putSharedPreference(ClickerLanguage.this, "lancode", "th");
			intent = new Intent(this, ClickerMain.class);
			startActivity(intent);
			break;
		}
	}
}
