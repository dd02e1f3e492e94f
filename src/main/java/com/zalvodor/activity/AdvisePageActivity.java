/*
 * Shows a help page with two collapsible answers, one about adding the home-screen widget and one
 * about changing the theme skin, plus buttons that open the feedback screen or leave the page.
 * Each answer is an HTML string rendered into a TextView, with its links made tappable and its
 * embedded images loaded through imgGetter, which turns each img src into a drawable. Tapping an
 * answer's header row switches that answer between VISIBLE and GONE and swaps its arrow icon. The
 * back button and the hardware back key both just finish the activity.
 */
package com.zalvodor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.utils.ChangeTheme;
import com.umeng.fb.FeedbackAgent;

public class AdvisePageActivity extends MyActivity {
	private Button btnOk ;
	private Button btnBack;
	private LinearLayout advise_page_main1;
	private LinearLayout advise_page_main2;
	private TextView advise_page_ans1;
	private TextView advise_page_ans2;
	private ImageView advise_page_touch1;
	private ImageView advise_page_touch2;
	private LinearLayout layout;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    
		setContentView(R.layout.page_advise);
		layout = (LinearLayout)findViewById(R.id.advise_page_layout);
		btnOk=(Button) this.findViewById(R.id.advise_page_btn_ok);
		btnBack=(Button) this.findViewById(R.id.advise_page_btnback);
		advise_page_main1 = (LinearLayout)findViewById(R.id.advise_page_main1);
		advise_page_main2 = (LinearLayout)findViewById(R.id.advise_page_main2);
		advise_page_ans1 = (TextView)findViewById(R.id.advise_page_ans1);
		advise_page_ans2 = (TextView)findViewById(R.id.advise_page_ans2);
		advise_page_touch1 = (ImageView)findViewById(R.id.advise_page_touch1);
		advise_page_touch2 = (ImageView)findViewById(R.id.advise_page_touch2);
		
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		// the img src values are drawable resource ids, resolved by imgGetter
	    
	    String page_ans1="<font color=\"red\">特别提示：由于手机的系统版本不同，添加方式可能不一样，详情请参照</font><a href=\"http://jingyan.baidu.com/article/3c343ff72d8ac00d37796313.html\">安卓手机桌面上添加插件</a>"+"<p>"+
	    				 "操作步骤： "+"<p>"+
	    				 "(1)在手机的桌面空白处长按，待手机桌面上出现菜单后松开；"+"<p>"+
	    				"<img src=\"2130837598\"/>"+"<p>"+
	    				 "(2)选择“Android小组件”选项"+"<p>"+
	    				"<img src=\"2130837599\"/>"+"<p>"+
	    				 "(3)在弹出的菜单中选择考研日历的桌面插件;"+"<p>"+
	    				"<img src=\"2130837600\"/>"+"<p>"+
	    				 "(4)这时在桌面上就可以看到插件了。"+"<p>"+
	    				"<img src=\"2130837601\"/>";
	    String page_ans2="操作步骤： "+"<p>"+
	    				 "(1)在考研日历菜单依次点击“系统设置->主题皮肤”，在主题皮肤页面你可以选择我们提供的主题皮肤；"+"<p>"+
	    					"<img src=\"2130837602\"/>"+"<p>"+
	    					"(2)你一可以在“主题皮肤”页面点击右上角“自定义”，选择自己的图片进过裁剪，设置为主题背景。"+"<p>";
	    // LinkMovementMethod must be set for the anchor tags in the HTML to respond to taps;
	    // without it the links render but do nothing.
	    advise_page_ans1.setMovementMethod(LinkMovementMethod.getInstance());
	    advise_page_ans2.setMovementMethod(LinkMovementMethod.getInstance());
	    // Html.fromHtml calls imgGetter once for each img tag while parsing, so every src must
	    // already parse as an integer at this point. The null third argument means no custom tag
	    // handler is used.
	    advise_page_ans1.setText(Html.fromHtml(page_ans1, imgGetter, null));
	    advise_page_ans2.setText(Html.fromHtml(page_ans2, imgGetter, null));
	    
	    
	    advise_page_main1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two branches cover VISIBLE and GONE, the only states this code sets. The
				// down arrow goes with a collapsed answer and the up arrow with an open one.
				if(advise_page_ans1.getVisibility() == View.VISIBLE)
				{
					advise_page_ans1.setVisibility(View.GONE);
					advise_page_touch1.setImageResource(R.drawable.ic_arrow_setting_down);
				}
				else if( advise_page_ans1.getVisibility() == View.GONE)
				{
					advise_page_ans1.setVisibility(View.VISIBLE);
					advise_page_touch1.setImageResource(R.drawable.ic_arrow_setting_up);
				}
			}
		});
	    advise_page_main2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(advise_page_ans2.getVisibility() == View.VISIBLE)
				{
					advise_page_ans2.setVisibility(View.GONE);
					advise_page_touch2.setImageResource(R.drawable.ic_arrow_setting_down);
				}
				else if( advise_page_ans2.getVisibility() == View.GONE)
				{
					advise_page_ans2.setVisibility(View.VISIBLE);
					advise_page_touch2.setImageResource(R.drawable.ic_arrow_setting_up);
				}
			}
		});
	    
	    
	    
		btnOk.setOnClickListener(new View.OnClickListener()   
	    {
			@Override
	        public void onClick(View arg0)   
	        {  
				// A new FeedbackAgent, bound to this activity, is built on each tap and opens the
				// feedback library's own screen.
				FeedbackAgent agent = new FeedbackAgent(AdvisePageActivity.this);		  
				agent.startFeedbackActivity();
			}
	    });
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}
	
	/**
	 * This field is built with the object, but getDrawable only runs during fromHtml in onCreate,
	 * when resources are available. Integer.parseInt throws NumberFormatException for a
	 * non-numeric src. setBounds to the intrinsic size is needed because a drawable without bounds
	 * is drawn at zero size.
	 */
	final Html.ImageGetter imgGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int rId = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(rId);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only finishes, unlike the about page, which opens settings, so the user
		// returns to whatever started this page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
