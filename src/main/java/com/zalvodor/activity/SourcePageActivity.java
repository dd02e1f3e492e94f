/*
 * Shows a themed page whose only action is going back: the back button and the back key both start
 * the settings page and finish this one.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvodor.R;
import com.zalvodor.utils.ChangeTheme;

public class SourcePageActivity extends MyActivity{
	private LinearLayout layout;
	Button button_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_source);
		layout=(LinearLayout) findViewById(R.id.sourcepage_layout);
		// The theme drawable is fetched once at creation, so a theme change shows here only when
		// the page is opened again.
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(SourcePageActivity.this));
		button_back=(Button)findViewById(R.id.sourcepage_btnback);
		button_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SourcePageActivity.this,SettingPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent=new Intent(SourcePageActivity.this, SettingPageActivity.class);
			startActivity(intent);
			finish();
			// Consumes the key so the default back handling does not also run after the settings
			// page is started.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
