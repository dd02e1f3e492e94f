/*
 * Shows the history entry for one date, passed as the "date" string extra, and lets the user step
 * to the previous or next day, pick a date, or jump to today. Each of these moves starts a new
 * instance of this same activity with a new "date". The current instance then leaves through
 * end(), which closes the database before finishing. onCreate loads the date from the local
 * database into the shared SharedData.history. When that is null, a background thread downloads
 * the entry and reports SUCCESS or FAILURE to mHandler, which shows the entry and stores it.
 * Tapping the scroll area shows or hides the arrow buttons.
 */
package com.zalvodor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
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
import com.zalvodor.http.HttpGetDataUtil;
import com.zalvodor.localdatabase.HistoryDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.ImageUtil;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.ScreenUtil;
import com.zalvodor.utils.SharedData;
import com.zalvodor.widget.AlignTextView;
import com.zalvodor.widget.DatePickerDialog;

import java.util.Calendar;

/**
 * 查看历史
 */
public class HistoryPageActivity extends MyActivity {

    private LinearLayout layout = null;
    private ImageView btnRefresh = null;
    private ImageView btnLeft = null;//切换上一天
    private ImageView btnRight = null;//切换下一天
    private ScrollView hisContentView = null ;//滚动视图
    /**
     * Starts true to match the arrows being GONE after init(). showFloatView and hideFloatView
     * keep it in step with that visibility.
     */
    private boolean isHide = true ;//当前视图是否已经隐藏
    /**
     * Loop flag for the download thread. It is set true before the thread starts and cleared by
     * the thread after one pass, or by the back key on the progress dialog.
     */
    private boolean isRun = false;
    private ImageView img = null;
    private TextView title = null;
    private AlignTextView content = null;
    private AlignTextView things = null;
    private AlignTextView link = null;
    private TextView txtCalendar = null;
    private Button button_back = null;
    private Button dBtnYes = null ;
    private Button dBtnToday = null ;
    private DatePickerDialog dialog ;
    
    private HistoryDAO historyDao ;
    private Thread thread;
    private MyDataBaseAdapter myDbAdapter;
    private ProgressDialog mDialog ;
    private Handler mHandler;
    
    /**
     * Values for Message.what, sent from the download thread and switched on in mHandler.
     */
    private static final int SUCCESS = 0;
    private static final int FAILURE = 1;
    
    /**
     * Rebuilt from today on each arrow click, so the step is always relative to the date on
     * screen.
     */
    private Calendar cal ;
    /**
     * Replaced by the dialog's choice when the user confirms.
     */
    private Calendar calPicked = Calendar.getInstance();
    /**
     * Captured when the activity is created and used by the today button.
     */
    private Calendar calToday = Calendar.getInstance();
    
    private String today;//查看的某一天
        
    //初始化函数
    private void init(){
        layout = (LinearLayout) findViewById(R.id.hispage_layout);
        layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));//设置主题
        hisContentView = (ScrollView) findViewById(R.id.hispage_view_content);
        btnLeft = (ImageView) findViewById(R.id.hispage_pre);
        btnRight = (ImageView) findViewById(R.id.hispage_next);
        // Both arrows start hidden and drawn at alpha 50 out of 255, so they sit faintly over the
        // content when shown.
        btnLeft.setVisibility(View.GONE);
        btnLeft.setAlpha(50);
        btnRight.setVisibility(View.GONE);
        btnRight.setAlpha(50);
         
        img = (ImageView) findViewById(R.id.img);
        title = (TextView) findViewById(R.id.title);
        content = (AlignTextView) findViewById(R.id.content);
        things = (AlignTextView) findViewById(R.id.things);
        //设置属性
        int textSize1 = ScreenUtil.sp2px(15, this);
        things.setAttrs(this,textSize1,Color.BLACK,20,20);  
        //链接内容随着分辨率变化
        int textSize2 = ScreenUtil.sp2px(20, this);
        link = (AlignTextView) findViewById(R.id.hispage_link);
        link.setAttrs(this,textSize2,0xff436eee,10,10);
        button_back = (Button) findViewById(R.id.hispage_btnback);
        btnRefresh = (ImageView) findViewById(R.id.hisypage_refresh);
        
        txtCalendar = (TextView) findViewById(R.id.hispage_title_calendar);
        // today must already be set here, because the title is formatted from it. This is why
        // onCreate reads the extra before calling init().
        txtCalendar.setText(CalendarUtil.strToTitleStr(today));
        
        dialog = new DatePickerDialog(this,R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(true);
        // The date dialog's buttons live in its custom view, so they are looked up there rather
        // than through the activity.
        View view = dialog.getCustomView();
        dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
        dBtnToday = (Button) view.findViewById(R.id.datepick_button_today); 
    }
    //显示左右箭头提醒操作
    private void showFloatView(){
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.invalidate();//刷新
        btnRight.setVisibility(View.VISIBLE);
        btnRight.invalidate();
        
        isHide = false ;
    }
    //隐藏起左右提醒操作箭头
    private void hideFloatView(){
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        btnLeft.invalidate();
        btnRight.invalidate();
        isHide = true ;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_history);
        
        // Read before init(), which formats the title from it.
        today = this.getIntent().getExtras().getString("date");
        
        init();//初始化

        // 得到数据库连接开始
        myDbAdapter = new MyDataBaseAdapter(this);
        myDbAdapter.openDatabase();
        // The local lookup just below overwrites the shared SharedData.history. Whether it is null
        // decides further down whether a download starts.
        historyDao = new HistoryDAO(myDbAdapter) ;
        // 获取数据
        SharedData.history = historyDao.getTodayHistory(today);

        // --------------主线程------------------------------------
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {// 处理消息
                // A page already left has closed its database: its late answer is dropped.
                if (isFinishing()) return;
                // Closes the progress dialog opened by startThread, for both outcomes.
                mDialog.dismiss();
                switch (msg.what) {
                case SUCCESS:
                    // A downloaded entry with empty things text is treated as not yet published.
                    // Nothing is shown or stored, and the refresh button stays visible.
                    if (SharedData.history.getThings() == null
                            || SharedData.history.getThings().length() == 0) {
                        // 提醒用户一次
                        Toast.makeText(HistoryPageActivity.this,
                                "哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！", Toast.LENGTH_SHORT).show();
                    } else {
                        // Only a complete entry fills the views, hides refresh and is inserted
                        // locally, so the next visit to this date finds it without downloading.
                        img.setImageBitmap(ImageUtil.byteToBitmap(SharedData.history.getImg()));
                        title.setText(SharedData.history.getTitle());
                        content.setText(SharedData.history.getContent().replace("#","\n"));
                        link.setText(SharedData.history.getLink());
                        things.setText(SharedData.history.getThings().replace("#","\n"));
                        btnRefresh.setVisibility(View.GONE);
                        // 下载完成后存入数据库
                        historyDao.insertHistory(SharedData.history);
                    }
                    break;
                case FAILURE:
                    // 提醒用户一次
                    Toast.makeText(HistoryPageActivity.this,
                            "主人，网络不稳定，等会再试试吧！", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
                }
            }
        };
        // 当前日期存在缓存中
        if (SharedData.history != null) {
            // A stored entry fills the same views as a download, with each # turned into a line
            // break. Refresh is hidden because nothing needs fetching.
            img.setImageBitmap(ImageUtil.byteToBitmap(SharedData.history.getImg()));
            title.setText(SharedData.history.getTitle());
            content.setText(SharedData.history.getContent().replace("#", "\n"));//转换换行
            things.setText(SharedData.history.getThings().replace("#", "\n"));
            link.setText(SharedData.history.getLink());
            btnRefresh.setVisibility(View.GONE);
        } 
        // 当前日期缓存中没有，就开启线程去下载，并且缓存下来
        else {
            // Only the no-cache path downloads at once. The refresh button can start the same
            // download later.
            startThread();
        }
     // 点击屏幕显示或隐藏左右提醒箭头
        hisContentView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Only ACTION_DOWN toggles, so one tap flips the arrows once rather than on every
                // move event. Returning false leaves the event unconsumed, so the ScrollView still
                // scrolls.
                if(arg1.getAction() == MotionEvent.ACTION_DOWN){
                    if(isHide){
                        System.out.println("showFloatView");
                        showFloatView();
                    }else{
                        System.out.println("hideFloatView");
                        hideFloatView();  
                    }
                }
                return false;
            }});
        // 切换到前一天
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Calendar.add moves one day back and rolls the month or year over when needed.
                cal = CalendarUtil.strToCal(today);
                cal.add(Calendar.DATE, -1);
                Intent intent = new Intent(HistoryPageActivity.this,HistoryPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(cal));
                startActivity(intent);
                // The transition is applied, then end() closes the database and finishes this
                // instance so it does not stay under the new page.
                overridePendingTransition(AnimUtil.bottomLeft[1], AnimUtil.bottomLeft[0]);
                end();
            }
        });
        // 切换到后一天
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                cal = CalendarUtil.strToCal(today);
                cal.add(Calendar.DATE, 1);
                Intent intent = new Intent(HistoryPageActivity.this,HistoryPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(cal));
                startActivity(intent);
                overridePendingTransition(AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);
                end();
            }
        });
        // 刷新
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Repeats the download for the same date. The button is visible only while no
                // complete entry is shown.
                startThread();
                StatService.onEvent(HistoryPageActivity.this, "history", "refresh", 1);
            }
        });
        // 返回
        button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                end();
            }
        });
        // 点击日期选择日期
        txtCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.show();
                StatService.onEvent(HistoryPageActivity.this, "history", "date", 1);
            }
        });
        dBtnYes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                StatService.onEvent(HistoryPageActivity.this, "history", "date_ok", 1);
                // Opens the new page for the chosen date and ends this one, the same way the arrow
                // moves do.
                calPicked = dialog.getPickedCalendar();
                dialog.dismiss();
                Intent intent = new Intent(HistoryPageActivity.this,HistoryPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(calPicked));
                startActivity(intent);
                end();
            }});
        
        //返回当天日期
        dBtnToday.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(HistoryPageActivity.this,HistoryPageActivity.class);
                // calToday holds the time this page was created, not the time of the click.
                intent.putExtra("date",CalendarUtil.calToString(calToday));
                startActivity(intent);
                end();
                
            }});
    }
    /**
     * 线程重启，刷新主页面信息
     */
    private void startThread() {
        // -1 表示没有网络
        if(NetStateUtil.checkNetWorkState(this) == -1){
            //没有网络
            Toast.makeText(this, "主人，您还没连接网络！", Toast.LENGTH_SHORT).show();
        }else{
            // 显示进度条
            mDialog = ProgressDialog.show(this, "请稍等", "主人，我正在奋力下载资料！");
            // isRun must be true before the thread starts, or the loop would not run. The loop
            // makes one pass because the body clears the flag itself.
            isRun = true;
            // 启动线程去下载内容
            thread = new Thread() {
                @Override
                public void run() {
                    while (isRun) {
                        Message msg = new Message();
                        try {
                            // A thrown exception leaves SharedData.history unchanged. On the
                            // no-cache path that value is null, so the attempt is reported as
                            // FAILURE.
                            SharedData.history = HttpGetDataUtil.getHistory(today);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (SharedData.history != null) {
                            msg.what = SUCCESS;
                        } else {
                            msg.what = FAILURE;
                        }
                        // 停止线程
                        isRun = false;
                        // The result goes back to the main thread through mHandler, and only the
                        // handler touches the views.
                        mHandler.sendMessage(msg);
                    }
                };
            };
            thread.start();
            // 监听Dialog
            mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int arg1,
                        KeyEvent arg2) {
                    if (arg1 == KeyEvent.KEYCODE_BACK) {
                        // Back on the dialog clears isRun and dismisses it. A download already
                        // inside the loop body still finishes and posts its message.
                        isRun = false;
                        mDialog.dismiss();
                    }
                    // Returning true consumes every key while the dialog is showing.
                    return true;
                }
            });
        }
        
    }
    /**
     * The arrow, date-pick, today, back-button and back-key paths all close the connection here
     * before finishing.
     */
    private void end(){
        myDbAdapter.close();
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Returning true stops the superclass from also handling back after end().
            end();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
