/*
 * Shows the app's about page on a themed background and wires four taps. Back returns to
 * SettingPageActivity. One text opens a profile page through ACTION_VIEW, another copies a contact
 * number to the clipboard and shows a toast, and the last opens a send chooser prefilled with a
 * feedback address, a subject and a block of device details. The back button and the hardware back
 * key both start SettingPageActivity and finish this page, so the two exits behave alike.
 */
package com.zalvodor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvodor.R;
import com.zalvodor.utils.ChangeTheme;

public class AboutUsPageActivity extends MyActivity{

	TextView textView;
	TextView weiBoPage;
	TextView qqCopy;
	TextView emailSend;
	Button button_back;
	private LinearLayout layout;
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_about_us);
		layout = (LinearLayout)findViewById(R.id.aboutpage_layout);
		
		// The background comes from ChangeTheme.getThemeDrawable rather than from the layout, so
		// this page follows whatever skin that helper returns for this context.
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		button_back = (Button)findViewById(R.id.aboutpage_btnback);
		textView = (TextView)findViewById(R.id.aboutpage_txt);
		weiBoPage = (TextView)findViewById(R.id.aboutpage_weibo);
		qqCopy = (TextView)findViewById(R.id.aboutpage_qq);
		emailSend = (TextView)findViewById(R.id.aboutpage_email);
		String str="考研日历，为考研学生量身定做的软件，" +
				"由考研过来人开发，旨在为考研学生提供优质的考研应用。（示例团队出品）" +
				"#如果您有疑问、建议、需求，欢迎通过以下方式联系我们";
		// "#" marks a line break
		textView.setText(str.replace("#", "\n"));
		button_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This starts SettingPageActivity explicitly before finishing, so a settings page
				// is opened rather than relying on what sits below this page in the back stack.
				Intent intent = new Intent(AboutUsPageActivity.this,SettingPageActivity.class);
				startActivity(intent);
				finish();
			}
		});
		weiBoPage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setData(Uri.parse("http://m.weibo.cn/u/1000000001"));
				// ACTION_VIEW with an http URI lets the system pick a browser or other handler,
				// and startActivity throws ActivityNotFoundException if no app can handle it.
				intent.setAction(Intent.ACTION_VIEW);
				startActivity(intent);
			}
		});
		qqCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is the text-only ClipboardManager from android.text, and setText replaces
				// whatever the clipboard held before.
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				cmb.setText("10000001");
				Toast.makeText(getApplicationContext(), "您已复制了考研日历官方QQ号~", Toast.LENGTH_SHORT).show();
			}
		});
		emailSend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// EXTRA_EMAIL expects an array of addresses, so the single recipient is wrapped in
				// a String array.
				String[] receiver=new String[]{"10000001@mail.example"};  
				String mySubject="考研日历反馈";  
				// device details appended to the feedback mail body
				String mybody="\n"+"\n" +  
				"\n"   
						+"\tProduct: "   
						+        Build.PRODUCT   
						+"\n\tCPU_ABI: "                                                      
						+        Build.CPU_ABI                                                   
						+"\n\tTAGS: "    
						+        Build.TAGS    
						+"\n\tVERSION_CODES.BASE: "    
						+        "1"    
						+"\n\tMODEL: "                                                        
						+       Build.MODEL                                                      
						+"\n\tSDK: "      
						+        Build.VERSION.SDK   
						+"\n\tVERSION.RELEASE: "      
						+       Build.VERSION.RELEASE   
						+"\n\tDEVICE: "      
						+       Build.DEVICE     
						+"\n\tDISPLAY: "      
						+       Build.DISPLAY     
						+"\n\tBRAND: "      
						+       Build.BRAND     
						+"\n\tBOARD: "      
						+       Build.BOARD     
						+"\n\tFINGERPRINT: "      
						+       Build.FINGERPRINT     
						+"\n\tID: "      
						+       Build.ID     
						+"\n\tMANUFACTURER: "      
						+        Build.MANUFACTURER     
						+"\n\tUSER: "      
						+        Build.USER;   
				// With the text/plain type and a chooser, any app that accepts ACTION_SEND can be
				// listed, not only mail clients. The leading newlines of the body put the device
				// block below an empty area at the top of the message.
				Intent myIntent = new Intent(android.content.Intent.ACTION_SEND);  
				myIntent.setType("text/plain");  
				myIntent.putExtra(android.content.Intent.EXTRA_EMAIL, receiver);  
				myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mySubject);  
				myIntent.putExtra(android.content.Intent.EXTRA_TEXT, mybody);  
				startActivity(Intent.createChooser(myIntent, "选择发送邮件方式"));  
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the back button and returns true, so the default
		// finish-only handling is skipped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			Intent intent = new Intent(AboutUsPageActivity.this,SettingPageActivity.class);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
