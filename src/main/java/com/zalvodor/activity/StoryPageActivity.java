/*
 * Shows the story for one date, which it reads from the "date" extra, and lets the reader move to
 * other dates. onCreate first looks the story up in the local database. If none is stored,
 * startThread fetches it on a worker thread and posts SUCCESS or FAILURE to mHandler, which fills
 * in the page on the UI thread and caches any story that has a title. The story field is shared by
 * the worker thread and the handler. Every move to another date starts a fresh StoryPageActivity
 * with a new date extra and finishes this one.
 */
package com.zalvodor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorEvent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.bean.Story;
import com.zalvodor.http.HttpGetDataUtil;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.StoryDAO;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.widget.DatePickerDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.sensor.UMSensor;
import com.umeng.socialize.sensor.controller.UMShakeService;
import com.umeng.socialize.sensor.controller.impl.UMShakeServiceFactory;

import java.util.Calendar;

public class StoryPageActivity extends MyActivity {
    /**
     * Message codes the worker thread sends to mHandler; handleMessage switches on msg.what to
     * choose the outcome.
     */
    private static final int SUCCESS=0;
    private static final int FAILURE=1;
    private LinearLayout layout;
    private ScrollView storyContentView=null;
    private Button button_back;//返回
    private ImageView btnRefresh;//刷新
    private TextView title,content,txtCalendar;
    private Button dBtnYes,dBtnToday;
    private DatePickerDialog dialog;
    /**
     * Both calendars take the time at which this activity object is built. The dialog's Today
     * button navigates to calToday, and calPicked is overwritten with the dialog's chosen date.
     */
    private Calendar calPicked=Calendar.getInstance(),calToday=Calendar.getInstance();//选择和 返回 用的日历
    private ProgressDialog mDialog;

    /**
     * Written by the worker thread in startThread and read by the handler on the UI thread; null
     * after the lookup means no local copy was found.
     */
    private Story story;
    private StoryDAO storyDao;
    private MyDataBaseAdapter myDbAdapter;
    private Thread thread;
    private Handler mHandler;
    private String today;
    private Calendar cal;
    private ImageView btnLeft=null,btnRight=null;
    private boolean isHide=true;
    /**
     * Set true just before the worker starts; the worker clears it after one fetch, and the back
     * key on the progress dialog also clears it.
     */
    private boolean isRun=false;

    public  static UMSensor.OnSensorListener mSensorListener = new UMSensor.OnSensorListener() {


        public void onActionComplete(SensorEvent event) {
        }

        public void onStart() {
        }

        public void onButtonClick(UMSensor.WhitchButton whitch) {
            if (whitch == UMSensor.WhitchButton.BUTTON_CANCEL) {

            }
        }
        public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
        }
    };

    /**
     * Needs setContentView done and today already assigned, because the title line formats today;
     * onCreate keeps that order.
     */
    private void init() {
        layout=(LinearLayout)findViewById(R.id.storypage_layout);
        layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));

        storyContentView=(ScrollView)findViewById(R.id.storypage_view_content);
        btnLeft=(ImageView)findViewById(R.id.storypage_pre);
        btnRight=(ImageView)findViewById(R.id.storypage_next);
        btnLeft.setVisibility(View.GONE);
        // ImageView.setAlpha(int) takes 0 to 255, so 50 leaves the arrows mostly see-through once
        // they are shown.
        btnLeft.setAlpha(50);
        btnRight.setVisibility(View.GONE);
        btnRight.setAlpha(50);

        title=(TextView) findViewById(R.id.storypage_text_title);
        content=(TextView) findViewById(R.id.storypage_text_content);
        button_back=(Button)findViewById(R.id.storypage_btn_back);
        btnRefresh=(ImageView)findViewById(R.id.storypage_refresh);
        txtCalendar=(TextView) findViewById(R.id.storypage_title_calendar);
        txtCalendar.setText(CalendarUtil.strToTitleStr(today));



        /** date picker setting**/
        dialog=new DatePickerDialog(StoryPageActivity.this, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // The OK and Today buttons live in the dialog's own view, so they are looked up there
        // rather than in the activity layout.
        View view = dialog.getCustomView();
        dBtnYes=(Button) view.findViewById(R.id.datepick_button_ok);
        dBtnToday=(Button) view.findViewById(R.id.datepick_button_today);
    }

    private UMShakeService mShakeController = UMShakeServiceFactory.getShakeService("write.your.content");

    /**
     * isHide records which state the arrows are in, so the touch handler can toggle them;
     * invalidate forces a redraw.
     */
    private void showFloatView() {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.invalidate();
        btnRight.setVisibility(View.VISIBLE);
        btnRight.invalidate();
        isHide=false;
    }

    private void hideFloatView() {
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);

        btnLeft.invalidate();
        btnRight.invalidate();

        isHide=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_story);
        Bundle data = getIntent().getExtras();	//获取传递过来的Bundle
        // Precondition: the launching intent must carry extras with a "date" string. Every
        // navigation in this class builds it with CalendarUtil.calToString, and strToCal reads it
        // back.
        today=data.getString("date");

        init();

        //查询/加载 story
        myDbAdapter=new MyDataBaseAdapter(this);
        // The database is opened only for this query and closed at once; the handler reopens it
        // later to insert a fetched story.
        myDbAdapter.openDatabase();
        storyDao=new StoryDAO(myDbAdapter);
        story=storyDao.getTodayStory(today);  //查询数据库
        myDbAdapter.close();

        // Created on the main thread, so handleMessage runs where views may be changed. It
        // dismisses the progress dialog first, whatever the outcome.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                mDialog.dismiss();
                switch(msg.what){
                    case SUCCESS:
                        // A story with a null or empty title counts as not yet published: the
                        // refresh button stays and nothing is saved.
                        if(story.getTitle()==null||story.getTitle().length()==0){
                            btnRefresh.setVisibility(View.VISIBLE);
                            Toast.makeText(StoryPageActivity.this, "哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！",Toast.LENGTH_SHORT).show();
                        }else {
                            title.setText(story.getTitle());
                            // Each '#' in the content becomes a line break plus an indent, here
                            // four spaces; the cached path below uses eight.
                            content.setText(story.getContent().replace("#", "\n    "));

                            //存储story
                            myDbAdapter.openDatabase();
                            // Only stories with a title are cached, so the next visit to this date
                            // loads from the database and makes no network call.
                            storyDao.insertStory(story);
                            myDbAdapter.close();
                            btnRefresh.setVisibility(View.GONE);
                        }
                        break;
                    case FAILURE:
                        btnRefresh.setVisibility(View.VISIBLE);
                        Toast.makeText(StoryPageActivity.this, "主人，网络不稳定，等会再试试吧！",Toast.LENGTH_SHORT).show();
                        break;
                }
            };
        };
        // A local hit is shown at once without any network use; a miss starts the download.
        if(story!=null){
            title.setText(story.getTitle());
            content.setText(story.getContent().replace("#", "\n        "));
            btnRefresh.setVisibility(View.GONE);
        }else{
            startThread();
        }





        storyContentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN toggles, so one tap flips the arrows once rather than on every
                // move event.
                if(event.getAction()==MotionEvent.ACTION_DOWN) {
                    if(isHide){
                        System.out.println("showFloatView");
                        showFloatView();
                    }else{
                        System.out.println("hideFloatView");
                        hideFloatView();
                    }
                }
                // Returning false leaves the event unconsumed, so the ScrollView still scrolls.
                return false;
            }
        });

        btnLeft.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // Recomputed from today on each click. Calendar.add carries across months and
                // years, so the first of a month minus one day gives the last day of the month
                // before.
                cal=CalendarUtil.strToCal(today);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Intent intent=new Intent(StoryPageActivity.this,StoryPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(cal));
                // A new instance is opened for the new date and this one is finished, so the back
                // stack does not grow with each page turned.
                startActivity(intent);
                overridePendingTransition(
                        AnimUtil.bottomLeft[1], AnimUtil.bottomLeft[0]);
                finish();
            }

        });

        btnRight.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                cal=CalendarUtil.strToCal(today);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                Intent intent=new Intent(StoryPageActivity.this,StoryPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(cal));
                startActivity(intent);
                overridePendingTransition(
                        AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);
                finish();
            }
        });

        btnRefresh.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                startThread();
                StatService.onEvent(StoryPageActivity.this, "story", "refresh", 1);
            }

        });
        button_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                // The back button and the back key both lead to the home page.
                Intent intent=new Intent(StoryPageActivity.this,HomePageActivity.class);
                startActivity(intent);
                finish();
            }

        });

        txtCalendar.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                dialog.show();
                StatService.onEvent(StoryPageActivity.this, "story", "date", 1);
            }
        });

        dBtnYes.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                // Takes the date set in the picker and reopens this page for it.
                calPicked=dialog.getPickedCalendar();
                dialog.dismiss();
                Intent intent=new Intent(StoryPageActivity.this,StoryPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(calPicked));
                startActivity(intent);
                finish();
            }

        });
        dBtnToday.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                Intent intent=new Intent(StoryPageActivity.this,StoryPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(calToday));
                startActivity(intent);
                finish();
            }

        });

    }

    private void startThread(){
        // A result of -1 from checkNetWorkState is treated as no connection, and then neither the
        // dialog nor the thread is started.
        if(NetStateUtil.checkNetWorkState(this)==-1){
            Toast.makeText(this, "主人，您还没连接网络！",Toast.LENGTH_SHORT).show();
        }else{
            // Shown before the thread starts; mHandler dismisses it when the result arrives.
            mDialog=ProgressDialog.show(this, "请稍等", "主人，我正在奋力下载资料！");
            isRun=true;
            thread=new Thread(){
                @Override
                public void run() {
                    // The body runs at most once, because isRun is cleared at the end of the first
                    // pass.
                    while(isRun){
                        Message msg=new Message();
                        try {
                            // On an exception story keeps its earlier value, so the code sent
                            // depends on what story held before; a null story gives FAILURE.
                            story=HttpGetDataUtil.getStory(today);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(story!=null){
                            msg.what=SUCCESS;
                        }else {
                            msg.what=FAILURE;
                        }
                        isRun=false;
                        // Sent even if the back key has already cleared isRun and closed the
                        // dialog, so the handler still updates the page.
                        mHandler.sendMessage(msg);
                    }
                }
            };
            thread.start();
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event)
                {
                    // Returning true consumes every key while the dialog is up; only back stops
                    // the loop and closes the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK)
                    {
                        isRun=false;
                        mDialog.dismiss();
                    }
                    return true;
                }

            });
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the home page instead of returning to whatever screen was open
        // before.
        if(keyCode==KeyEvent.KEYCODE_BACK){      //如果是返回键
            Intent intent = new Intent(StoryPageActivity.this,HomePageActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
