/*
 * Shows a notice page with two HTML-formatted paragraphs, the second ending in a link. Tapping the
 * first paragraph or the support button opens the AppWall activity on top of this page. The back
 * button and the back key both open MathPageActivity and finish this page.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.ad.AppWall;
import com.zalvodor.utils.ChangeTheme;

/**
 * 数学公式页面
 */
public class MathGongshiPageActivity extends MyActivity {

    private Button button_back = null;
    private Button btn_support = null ;
    private LinearLayout layout = null;
    private TextView content = null;
    private TextView link = null ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_mathgongshi);
        
        layout = (LinearLayout) findViewById(R.id.math_gongshi);
        button_back = (Button) findViewById(R.id.math_gs_page_btn_back);
        btn_support = (Button) findViewById(R.id.mathgongshi_page_btn_support);
        content = (TextView) findViewById(R.id.mathgongshi_content);
        link = (TextView) findViewById(R.id.mathgongshi_link);

        // Html.fromHtml renders the font tags. The &nbsp; run gives an eight-space first-line
        // indent, because HTML collapses plain spaces.
        String strContent = "<font color=\"black\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;非常抱歉，因为资金问题导致此功能一年来我们没有任何进展。对此我们深表歉意。俗话说钱不是万能的，但没有钱是万万不能的。希望您点</font><font color=\"red\"><u>“支持我们”</u></font><font color=\"black\">，让我们更好的为您服务。</font>";
        // Html.fromHtml decodes &amp; in the href to a plain ampersand. The anchor becomes the
        // clickable part of this text.
        String strLink = "<font color=\"black\">&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;如果您现在急切需要，我们为您提供了百度云盘免费下载word文档。最后考研日历团队所有成员祝您考研成功。</font><a href=\"http://pan.baidu.com/share/link?shareid=000000&amp;uk=0000000000\">百度网盘资料</a>";
        content.setText(Html.fromHtml(strContent));
        // Lets taps on the anchor open its href. Without a movement method the link is drawn but
        // does nothing.
        link.setMovementMethod(LinkMovementMethod.getInstance());  
        link.setText(Html.fromHtml(strLink));
        
        //换背景颜色
        layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MathGongshiPageActivity.this, MathPageActivity.class);
                startActivity(intent);
                finish();
            }
        });
        
        //文字支持监听
        content.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //启动应用墙页面
                Intent appWallIntent = new Intent(MathGongshiPageActivity.this,AppWall.class);
                // AppWall is started without finish(), so pressing back there returns to this
                // page.
                startActivity(appWallIntent);
            }});
        
        //点击支持按钮
        btn_support.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                //启动应用墙页面
                Intent appWallIntent = new Intent(MathGongshiPageActivity.this,AppWall.class);
                startActivity(appWallIntent);
            }});
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as button_back and returns true, so the event is not passed on to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            //转向数学复习建议
            Intent intent = new Intent(this,MathPageActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
