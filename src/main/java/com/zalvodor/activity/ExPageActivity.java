/*
 * Shows one experience entry, looked up by the "exId" extra, with its title and its content text.
 * onCreate opens the database, loads the entry through ExperienceDAO and keeps the connection open
 * while the page is shown. The back button, the back key and onDestroy each call close on that
 * connection.
 */
package com.zalvodor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Experience;
import com.zalvodor.localdatabase.ExperienceDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.ChangeTheme;

public class ExPageActivity extends MyActivity {
    
    private Button btnBack = null;
    private LinearLayout layout = null;//主布局
    
    private ExperienceDAO exDao ;
    private MyDataBaseAdapter myDbAdapter;
    
    private Experience ex ;
    
    private TextView txt_title ;
    private TextView txt_content ;
    
    private void init(){
        layout = (LinearLayout) findViewById(R.id.expage_layout);
        btnBack = (Button) findViewById(R.id.expage_btn_back);
        txt_title = (TextView) findViewById(R.id.expage_text_title);
        txt_content = (TextView) findViewById(R.id.expage_text_content);
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_experience);
        
        // Extras are read without a null check, so the starting Intent must carry "exId", like the
        // one the list page builds.
        int id = getIntent().getExtras().getInt("exId");
        
        init();
        //修改背景
        layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
        
        // 得到数据库连接
        myDbAdapter = new MyDataBaseAdapter(this);
        // The connection stays open while the page is shown. The back button and the back key
        // close it, and so does onDestroy when the page goes any other way.
        myDbAdapter.openDatabase();
        exDao = new ExperienceDAO(myDbAdapter) ;
        
        // The title and content of the result are used directly, so the id must match a stored
        // entry.
        ex = exDao.getExperience(id);
        txt_title.setText(ex.getTitle());
        // For example "A#B" becomes "A", a line break, eight spaces, then "B".
        txt_content.setText(ex.getContent().replace("#", "\n        "));//把#替换为换行加缩进
        
        //返回
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //关闭数据库连接
                myDbAdapter.close();
                finish();
            }});
        
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // The back key closes the connection and finishes the page, then still hands the event
            // to the superclass.
            myDbAdapter.close();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers exits that go through neither the button nor the back key.
        myDbAdapter.close();
    }
}
