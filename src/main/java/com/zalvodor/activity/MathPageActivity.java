/*
 * Shows a small menu page and routes the user away from it. The back button and the hardware back
 * key both start HomePageActivity and finish this page. The Xinde and Gongshi entries each open
 * their own activity with a list-item transition and then finish, so no exit shown here leaves
 * this page below the next one.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zalvodor.R;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.ChangeTheme;

/*数学主页*/
public class MathPageActivity extends MyActivity {
	// 控件定义
	private Button btnBack;
	private LinearLayout layout;
	private LinearLayout menuXinde;
	private LinearLayout menuGongshi;
	
	/**
	 * 查找控件
	 */
	private void init(){
		btnBack		= (Button)findViewById(R.id.mathpage_btn_back);
		layout		= (LinearLayout)findViewById(R.id.mathpage_layout);
		menuXinde	= (LinearLayout)findViewById(R.id.mathpage_layout_xinde);
		menuGongshi	= (LinearLayout)findViewById(R.id.mathpage_layout_gongshi);
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_math);
		// init() must run after setContentView, since findViewById only finds views in the
		// inflated page_math layout, and the theme and listener calls below use its fields.
		this.init();
		
		// 设置主题
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(MathPageActivity.this));
		
		btnBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MathPageActivity.this, HomePageActivity.class);
				startActivity(i);
				finish();
			}
		});
		
		// 心得页
		menuXinde.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MathPageActivity.this,ExListPageActivity.class);
				// Passes the fixed "exDiff" value 6 as the only extra.
				i.putExtra("exDiff", 6);
				startActivity(i);
				// overridePendingTransition takes effect only when called right after
				// startActivity or finish, so it sits between them.
				overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
				finish();
			}
		});
		
		// 公式页
		menuGongshi.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MathPageActivity.this,MathGongshiPageActivity.class);
				startActivity(i);
				overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);
				finish();
			}
		});
	}
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * 按物理返回键，返回首页
	 * @param keyCode
	 * @param event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is_cons = true;
		// Back is handled here and true is returned, so the framework's default back handling does
		// not also run; any other key falls through to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			Intent i = new Intent(MathPageActivity.this,HomePageActivity.class);
			startActivity(i);
		   finish();
		}else{
			is_cons = super.onKeyDown(keyCode, event);
		}
	  return is_cons;
	}
}
