/*
 * Shows one category of experience entries as a list and opens the chosen entry in ExPageActivity.
 * onCreate reads the integer extra "exDiff" and opens the local database only long enough to load
 * the matching list through ExperienceDAO. It closes the database before binding the list. Each
 * row click passes that row's id as the "exId" extra. The back button and the back key both go to
 * MathPageActivity when the category is 6 and to ExClassifyPageActivity otherwise, finishing this
 * page.
 */
package com.zalvodor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalvodor.R;
import com.zalvodor.adapter.ExListAdapter;
import com.zalvodor.bean.Experience;
import com.zalvodor.localdatabase.ExperienceDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.ChangeTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * 经验列表页面
 */
public class ExListPageActivity extends MyActivity {
    
    private Button btnBack = null;
    private LinearLayout layout = null;//主布局
    private ListView listView = null;//列表
    private int diff ;//1-英语，2-数学，3-政治，4-专业课，5-综合，6-数学公式
    
    private ExListAdapter adapter ;//适配器
    private List<Experience> listEx ;//存储经验
    private ExperienceDAO exDao ;
    private MyDataBaseAdapter myDbAdapter;

    private void init(){
        btnBack = (Button) findViewById(R.id.ex_list_page_btnback);
        layout = (LinearLayout) findViewById(R.id.ex_list_page_layout);
        listView = (ListView) findViewById(R.id.ex_list_page_listview);
    }
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_ex_list);
        
        // getExtras() is read without a null check, so the page must be started with an Intent
        // that carries "exDiff".
        diff = getIntent().getExtras().getInt("exDiff");
        
        init();
        //修改背景
        layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
        
        // 得到数据库连接
        myDbAdapter = new MyDataBaseAdapter(this);
        myDbAdapter.openDatabase();
        exDao = new ExperienceDAO(myDbAdapter) ;
        
        // Starting from an empty list means a diff outside 1 to 6 falls to default and leaves
        // listEx empty.
        listEx = new ArrayList<Experience>() ;
        switch (diff) {
            case 1:
                listEx = exDao.getEngList();//英语
                break;
            case 2:
                listEx = exDao.getMathList();//数学
                break;
            case 3:
                listEx = exDao.getPoList();//政治
                break;
            case 4:
                listEx = exDao.getMajorList();//专业课
                break;
            case 5:
                listEx = exDao.getMultiList();//综合
                break;
            // Category 6 loads the same math list as case 2. Only the back navigation below treats
            // it differently.
            case 6:
                listEx = exDao.getMathList();//数学知识点
                break;
            default:
                break;
        }
        // The rows are already held in listEx, so the connection can be closed before the view is
        // bound.
        myDbAdapter.close();
        
        // With no rows no adapter is set, so the ListView stays empty and the item listener below
        // has nothing to fire on.
        if(listEx.size() != 0 ){
            adapter = new ExListAdapter(this, listEx);
            listView.setAdapter(adapter);//给listview设置适配器
        }
        
        //List的事件监听设置
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                    long id) {
                //转向详细页面
                Intent intent = new Intent(ExListPageActivity.this,ExPageActivity.class);
                // position indexes listEx directly, which matches the rows because the adapter was
                // built on this same list.
                intent.putExtra("exId", listEx.get(position).getId());
                startActivity(intent);              
            }});
        
        //返回
        btnBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //转向复习建议
                if(diff == 6){
                    // Category 6 is reached from the math page, so back leads there. Every other
                    // value returns to the classification page.
                    Intent intent = new Intent(ExListPageActivity.this,MathPageActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Intent intent = new Intent(ExListPageActivity.this,ExClassifyPageActivity.class);
                    startActivity(intent);
                    finish();
                }
                
            }});
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats btnBack's navigation, then still passes the event on to the
        // superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(diff == 6){
                Intent intent = new Intent(ExListPageActivity.this,MathPageActivity.class);
                startActivity(intent);
                finish();
            }else{
                Intent intent = new Intent(ExListPageActivity.this,ExClassifyPageActivity.class);
                startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
