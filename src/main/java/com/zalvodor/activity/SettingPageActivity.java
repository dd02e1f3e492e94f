/*
 * Shows the settings menu: it themes the page, displays the app's version name and sends each menu
 * row to its own page, finishing this one each time. The version row starts a forced update check
 * through the Umeng update agent and raises a shared flag. The update listener registered in
 * onCreate reads that flag and toasts the result only when it is set. Back, by button or by key,
 * always starts the home page and finishes this one.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvodor.R;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.SharedData;
import com.zalvodor.utils.VersionUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingPageActivity extends MyActivity{
	private Button btnBack;
	private LinearLayout layout,menuTheme,menuSource,menuAbout,menuVersion,menuTeach;
	private TextView txtVerName;
	/**
	 * Looks up every view this page uses; it must run after setContentView, since findViewById
	 * searches the inflated layout and returns null before it exists.
	 */
	private void init(){
		btnBack=(Button) findViewById(R.id.settingpage_btn_back);
		layout=(LinearLayout) findViewById(R.id.settingpage_layout);
		menuTheme=(LinearLayout) findViewById(R.id.settingpage_layout_theme);
		menuSource=(LinearLayout) findViewById(R.id.settingpage_layout_source);
		menuAbout=(LinearLayout) findViewById(R.id.settingpage_layout_about);
		menuVersion=(LinearLayout) findViewById(R.id.settingpage_layout_version);
		menuTeach=(LinearLayout) findViewById(R.id.settingpage_layout_teach);
		txtVerName=(TextView) findViewById(R.id.settingpage_txt_vername);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_setting);
		init();
		// The version text is set once at creation and is not refreshed while the page stays open.
		txtVerName.setText(VersionUtil.getVerName(this));
		//设置界面主题
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(SettingPageActivity.this));
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the home page explicitly and finishes this one instead of just popping
				// back, so the home page is shown whichever page opened this one.
				Intent intent=new Intent(SettingPageActivity.this,HomePageActivity.class);
				startActivity(intent);
				finish();
			}
		});
		menuTheme.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(SettingPageActivity.this,ThemePageActivity.class);
				startActivity(intent);
				// The enter and exit animations from AnimUtil.listItem must be applied right after
				// startActivity; the theme, source, about and teach rows share this pair, while
				// the back button uses none.
				overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
				finish();
			}
		});
		menuSource.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SettingPageActivity.this,SourcePageActivity.class);
				startActivity(intent);
				overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
				finish();
			}
		});
		menuAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SettingPageActivity.this,AboutUsPageActivity.class);
				startActivity(intent);
				overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
				finish();
			}
		});
		menuTeach.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SettingPageActivity.this,TeachPageActivity.class);
				// Sends the boolean extra "first" as false; the key must match what
				// TeachPageActivity looks up.
				intent.putExtra("first", false);
				startActivity(intent);
				overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
				finish();
			}
		});
		menuVersion.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Runs the check at once rather than waiting for the agent's own schedule, then
				// marks it as started from this page; the flag is a static in SharedData, so the
				// listener callback can read it.
				UmengUpdateAgent.forceUpdate(SettingPageActivity.this);
				SharedData.updateInMoreActivity=true;
			}
		});
		// Receives the outcome of every update check; status codes other than 1, 2 and 3 fall to
		// default and show nothing.
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			  @Override 
			  public void onUpdateReturned(int status, UpdateResponse updateInfo) {
				  // Logs the flag on every callback, whether or not the check came from this page.
				  Log.e("updateInThisActivity", ""+SharedData.updateInMoreActivity);
				  // 仅在本界面手动检查更新时提示结果
				  if(SharedData.updateInMoreActivity){
				      switch (status) {  
				      case 1: // 已是最新版本
				    	  Toast.makeText(SettingPageActivity.this, "已经是最新版本！", Toast.LENGTH_SHORT).show();
				          break;
				      case 2: // none wifi
				    	  Toast.makeText(SettingPageActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
				          break;
				      case 3: // time out
				    	  Toast.makeText(SettingPageActivity.this, "更新超时", Toast.LENGTH_SHORT).show();
				          break;
				      default:
				    	  break;
				      }
				  }
			  }
		  });
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not also run
		// after the home page is started.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(SettingPageActivity.this,HomePageActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
