/*
 * Shows one day's English word cards as swipeable images, with the day taken from the "date"
 * intent extra. onCreate reads five cached card files from the SD-card word directory when the
 * file it probes exists and is non-empty. Otherwise startThread checks the network and
 * startDownload runs MyThread, which fetches the cards into SharedData.listWord and posts SUCCESS
 * or FAILURE to mHandler on the UI thread. The handler saves each card image to disk, builds
 * scaled bitmaps in the static SharedData.listBitmap and passes them to setViewPager. Changing the
 * day, picking a date or switching tabs starts a fresh copy of an activity and finishes this one
 * instead of reloading in place.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.adapter.ViewPagerAdapter;
import com.zalvodor.http.HttpGetDataUtil;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.ImageUtil;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.SdCardUtil;
import com.zalvodor.utils.SharedData;
import com.zalvodor.widget.DatePickerDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EnWordPageActivity extends MyActivity
{
    private LinearLayout layout,layoutDots;
    private FrameLayout menuWord,menuSentence,menuTranslate;

    /**
     * Date string from the intent. It names the cache files (date-index.amin), is sent with the
     * download request and is the base for previous and next day navigation.
     */
    private String today;
    /**
     * Replaced by the date chosen in the picker when its OK button is pressed.
     */
    private Calendar calPicked = Calendar.getInstance();
    /**
     * Captured when the activity is created. The Today button and the sentence and translation
     * tabs use this date, not the one being viewed.
     */
    private Calendar calToday = Calendar.getInstance();
    /**
     * Scratch calendar, rebuilt from today on each arrow click before being shifted by one day.
     */
    private Calendar cal;
    private Button btn_back,dBtnYes,dBtnToday;
    private ImageView btnLeft=null,btnRight=null,transparentView=null,
            btnRefresh;
    private TextView txtCalendar;

    private DatePickerDialog dialog;
    private ProgressDialog mDialog;
    private MyThread thread;

    /**
     * isHide records whether the arrows are hidden, so each tap on the overlay flips them. isRun
     * keeps MyThread's loop going; the thread clears it after one request, and the back key on the
     * progress dialog also clears it.
     */
    private boolean isHide=true,isRun=false;

    private Handler mHandler;
    /**
     * Values of Message.what sent by MyThread. SUCCESS means a non-null list came back, even an
     * empty one.
     */
    private static final int SUCCESS=0;
    private static final int FAILURE=1;

    /**
     * Screen size read in init and used to scale every card bitmap. onCreate calls init before
     * loading any card, so these are set in time.
     */
    private int winWidth,winHeight;


    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private LayoutInflater inflater;
    /**
     * dots holds exactly five indicator views. viewList collects the inflated pages handed to the
     * adapter.
     */
    private List<View> dots,viewList;

    /**
     * Makes both arrow buttons visible over the card and records that they are shown.
     */
    private void showFloatView() {
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.invalidate();
        btnRight.setVisibility(View.VISIBLE);
        btnRight.invalidate();
        isHide = false;
    }

    /**
     * GONE removes the arrows from layout as well as from view, and isHide flips back to true.
     */
    private void hideFloatView() {
        btnLeft.setVisibility(View.GONE);
        btnRight.setVisibility(View.GONE);
        btnLeft.invalidate();
        btnRight.invalidate();
        isHide = true;
    }


    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_enword);

        // Throws if the activity was started without extras. Each intent this class builds for
        // itself puts "date".
        today=getIntent().getExtras().getString("date");
        init();
        layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
        txtCalendar.setText(CalendarUtil.strToTitleStr(today));

        menuWord.setBackgroundResource(R.drawable.menu_bottom_sel);

        // Only the existence and non-zero length of this file decide between cache and network.
        String imgPath=SdCardUtil.getEnWordPath()+"/"+today+"-1.amin";
        File img=new File(imgPath);
        //线程操作UI
        mHandler=new Handler()
        {
            // Built on the main thread without a Looper argument, so handleMessage runs on the UI
            // thread and may touch views.
            @Override
            public void handleMessage(Message msg)
            {
                // Dismisses the progress dialog for both outcomes. mDialog is assigned in
                // startDownload before MyThread is started, so it is set whenever a message
                // arrives.
                mDialog.dismiss();
                switch (msg.what) {
                    case SUCCESS:
                        // A fresh list replaces whatever the shared field held, so bitmaps from
                        // another date are not mixed in.
                        SharedData.listBitmap=new ArrayList<Bitmap>();

                        // An empty list still arrives as SUCCESS, but here it is treated like a
                        // failure: the dots are hidden and the refresh button is shown.
                        if (SharedData.listWord.size()!=0) {
                            for (int i = 0; i < SharedData.listWord.size(); i++) {
                                // Each card is written as date-index.amin; for example, index 2
                                // for date D becomes D-2.amin. A later visit to the same date
                                // reads these files back in onCreate.
                                ImageUtil.byteToFile(SharedData.listWord.get(i).getImg(), today + "-" + i + ".amin");
                                SharedData.listBitmap.add(ImageUtil.scaleImg(ImageUtil.byteToBitmap(SharedData.listWord.get(i).getImg()), EnWordPageActivity.this, winWidth, winHeight));
                                layoutDots.setVisibility(View.VISIBLE);
                                btnRefresh.setVisibility(View.GONE);
                            }
                            setViewPager(SharedData.listBitmap);
                        }else{
                            Toast.makeText(EnWordPageActivity.this,"哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！",Toast.LENGTH_SHORT).show();
                            layoutDots.setVisibility(View.GONE);
                            btnRefresh.setVisibility(View.VISIBLE);
                        }
                        break;
                    case FAILURE:
                        Toast.makeText(EnWordPageActivity.this,"主人，网络不稳定，等会再试试吧！",Toast.LENGTH_SHORT).show();
                        layoutDots.setVisibility(View.GONE);
                        btnRefresh.setVisibility(View.VISIBLE);
                        break;
                }
            }

        };
        // The cached path reads a fixed five files, indices 0 to 4, matching the five dot views,
        // and makes no network request.
        if (img.exists()&&img.length()!=0) {
            SharedData.listBitmap=new ArrayList<Bitmap>();
            for (int i = 0; i < 5; i++) {
                imgPath=SdCardUtil.getEnWordPath()+"/"+today+"-"+i+".amin";
                img=new File(imgPath);
                SharedData.listBitmap.add(ImageUtil.scaleImg(ImageUtil.fileToBitmap(img), this, winWidth, winHeight));
                btnRefresh.setVisibility(View.GONE);
                layoutDots.setVisibility(View.VISIBLE);
            }
            setViewPager(SharedData.listBitmap);
        }else{
            startThread();
        }



        // Any press on the overlay toggles the arrows. The first tap shows them because isHide
        // starts true, and the next tap hides them.
        transparentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {

                    if (isHide) {
                        System.out.println("showFloatView");
                        showFloatView();
                    } else {
                        System.out.println("hideFloatView");
                        hideFloatView();
                    }
                }

                // Returning false leaves the touch unconsumed by this listener, so the view's
                // normal handling of the event still runs.
                return false;
            }
        });


        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts from the viewed date. Calendar.add rolls over months and years, so
                // stepping back from March 1 lands on the last day of February.
                cal=CalendarUtil.strToCal(today);
                cal.add(Calendar.DAY_OF_MONTH, -1);
                Intent intent = new Intent(EnWordPageActivity.this, EnWordPageActivity.class);
                intent.putExtra("date",CalendarUtil.calToString(cal));
                startActivity(intent);
                overridePendingTransition(AnimUtil.bottomLeft[1], AnimUtil.bottomLeft[0]);
                finish();
            }
        });
        // Same as the left arrow but one day forward, so December 31 steps into January 1 of the
        // next year.
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cal=CalendarUtil.strToCal(today);
                cal.add(Calendar.DAY_OF_MONTH, 1);
                Intent intent = new Intent(EnWordPageActivity.this, EnWordPageActivity.class);
                intent.putExtra("date",CalendarUtil.calToString(cal));
                startActivity(intent);
                overridePendingTransition(AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);
                finish();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 because the pager opens on its first page, so dot 0 is the one reset on
            // the first change.
            private int oldPosition = 0;
            //页面选择响应函数
            @Override
            public void onPageSelected(int position) {
                // position indexes the five-element dots list, so it is expected to stay within 0
                // to 4.
                dots.get(oldPosition).setBackgroundResource(R.drawable.shape_dot_normal);
                dots.get(position).setBackgroundResource(R.drawable.shape_dot_focused);
                oldPosition = position;
                StatService.onEvent(EnWordPageActivity.this, "enword", "viewPager", 1);
            }

            //滚动时调用
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            //滑动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });


        // Returns explicitly to the home screen rather than to whatever activity lies below.
        btn_back.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(EnWordPageActivity.this,HomePageActivity.class);
                startActivity(intent);
                finish();

            }});

        // Shown only after a failure or an empty result. It repeats the network check and the
        // download.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatService.onEvent(EnWordPageActivity.this, "enword", "refresh", 1);
                startThread();
            }
        });

        // Opens the translation tab with calToday, so a past date being viewed is not carried
        // over.
        menuTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuTranslate.setBackgroundResource(R.drawable.menu_sel);
                Intent intent=new Intent(EnWordPageActivity.this, EnTrPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(calToday));
                startActivity(intent);
                overridePendingTransition(AnimUtil.bottomLeft[0], AnimUtil.bottomLeft[1]);
                finish();
            }
        });
        menuSentence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuSentence.setBackgroundResource(R.drawable.menu_sel);
                Intent intent=new Intent(EnWordPageActivity.this, EnSePageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(calToday));
                startActivity(intent);
                overridePendingTransition(AnimUtil.bottomLeft[0], AnimUtil.bottomLeft[1]);
                finish();
            }
        });


        txtCalendar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatService.onEvent(EnWordPageActivity.this,"enword","date",1);
                dialog.show();
            }
        });

        dBtnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads the picker's calendar before the dialog is dismissed.
                calPicked = dialog.getPickedCalendar();
                dialog.dismiss();
                Intent intent = new Intent(EnWordPageActivity.this, EnWordPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(calPicked));
                startActivity(intent);
                finish();
            }
        });
        dBtnToday.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(EnWordPageActivity.this, EnWordPageActivity.class);
                intent.putExtra("date", CalendarUtil.calToString(calToday));
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Looks up every view, including the picker's buttons, so it must run before any of these
     * fields is used. The arrows start hidden to match isHide being true.
     */
    private void init(){
        layout=(LinearLayout)findViewById(R.id.enwpage_layout);
        transparentView = (ImageView) findViewById(R.id.enwpage_transparent);
        btnLeft = (ImageView) findViewById(R.id.enwpage_pre);
        btnRight = (ImageView) findViewById(R.id.enwpage_next);
        btnLeft.setVisibility(View.GONE);
        // ImageView.setAlpha(int) takes 0 to 255, so 50 draws the arrows at about a fifth of full
        // opacity.
        btnLeft.setAlpha(50);
        btnRight.setVisibility(View.GONE);
        btnRight.setAlpha(50);
        btn_back=(Button)findViewById(R.id.enwpage_btnback);

        viewList=new ArrayList<>();
        layoutDots=(LinearLayout)findViewById(R.id.enwordpage_dots);
        btnRefresh=(ImageView)findViewById(R.id.enwpage_refresh);

        menuWord=(FrameLayout)findViewById(R.id.framelayout_menu_word);
        menuSentence=(FrameLayout)findViewById(R.id.framelayout_menu_sentence);
        menuTranslate=(FrameLayout)findViewById(R.id.framelayout_menu_translate);

        txtCalendar=(TextView)findViewById(R.id.enwordpage_title_calendar);
        // The picker is built once per activity and reused on every title tap. dBtnYes and
        // dBtnToday come from its custom view, not from the activity layout.
        dialog = new DatePickerDialog(this, R.style.Theme_dialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = dialog.getCustomView();
        dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
        dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);

        dots=new ArrayList<>();
        dots.add(findViewById(R.id.v_dot0));
        dots.add(findViewById(R.id.v_dot1));
        dots.add(findViewById(R.id.v_dot2));
        dots.add(findViewById(R.id.v_dot3));
        dots.add(findViewById(R.id.v_dot4));
        viewPager=(ViewPager)findViewById(R.id.words_viewpager);

        winWidth = getWindowManager().getDefaultDisplay().getWidth();
        winHeight = getWindowManager().getDefaultDisplay().getHeight();

    }

    /**
     * Acts on NetStateUtil's code: -1 only warns, 1 downloads at once, 0 asks first with a dialog,
     * and any other code does nothing.
     */
    private void startThread() {
        switch (NetStateUtil.checkNetWorkState(EnWordPageActivity.this)) {
            case -1:
                Toast.makeText(EnWordPageActivity.this,"主人，您还没连接网络！",Toast.LENGTH_SHORT).show();
                break;
            case 0:
                AlertDialog.Builder builder = new AlertDialog.Builder(EnWordPageActivity.this);
                builder.setMessage("主人，需要联网下载约200K的单词卡片，建议您用wifi下载,现在设置吗？");
                builder.setTitle("提示");
                builder.setPositiveButton("设置",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(
                                    android.content.DialogInterface dialog, int which) {
                                // Opens the system wireless settings. No download starts from this
                                // button.
                                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
                            }
                        });

                builder.setNeutralButton("继续",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(android.content.DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                // "Continue" dismisses the prompt and downloads despite the
                                // warning.
                                startDownload();
                            }
                        });

                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(android.content.DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });

                AlertDialog wifiDialog = builder.create();
                wifiDialog.show();
                if (!wifiDialog.isShowing()) {
                    startDownload();
                }
                break;
            case 1:
                startDownload();
                break;
            default:
                break;
        }


    }

    /**
     * The order matters. mDialog must be assigned before the thread starts, because the handler
     * dismisses it, and isRun must be true before start, or the thread's loop would not run.
     */
    private void startDownload() {
        mDialog = ProgressDialog.show(EnWordPageActivity.this, "请稍等", "主人，我正在奋力下载资料！");
        isRun = true;
        thread = new MyThread();
        thread.start();
        // Pairs with onEventEnd in MyThread, which is called only on a non-null result.
        StatService.onEventStart(EnWordPageActivity.this, "enwordDl", "download");

        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Back hides the dialog and clears isRun, but a request already in flight still
                // finishes and its result is still posted to the handler.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mDialog.dismiss();
                    isRun = false;
                }
                // Returning true consumes every key while the dialog is up, not only back.
                return true;
            }
        });

    }

    /**
     * The loop body runs once per start, because it clears isRun before posting the result.
     */
    class MyThread extends Thread
    {
        @Override
        public void run()
        {
            while(isRun)
            {
                Message msg=new Message();
                SharedData.listWord=null;// a failed request must not pass off an earlier date's cards
                try {
                    // Any exception leaves listWord null, which is reported as FAILURE.
                    SharedData.listWord=HttpGetDataUtil.getEnWords(today);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if(SharedData.listWord!=null){
                    StatService.onEventEnd(EnWordPageActivity.this, "enwordDl", "download");
                    msg.what=SUCCESS;
                }else
                    msg.what=FAILURE;

                isRun=false;
                mHandler.sendMessage(msg);

            }
        }
    }

    /**
     * Inflates one page per bitmap, appends it to viewList and then sets a new adapter over the
     * whole list. viewList is not cleared first, so it is expected to be empty when this is
     * called.
     */
    private void setViewPager(List<Bitmap> list){
        inflater=LayoutInflater.from(this);
        for(int i=0;i<list.size();i++){
            View view=inflater.inflate(R.layout.item_pager,null);
            ImageView imageView=(ImageView)view.findViewById(R.id.viewpager_img_item);
            imageView.setImageBitmap(list.get(i));
            // FIT_START with adjustViewBounds scales the card to fit while keeping its aspect
            // ratio and pins it to the top-left instead of centring it.
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            imageView.setAdjustViewBounds(true);
            viewList.add(view);
        }

        adapter=new ViewPagerAdapter(viewList);
        viewPager.setAdapter(adapter);

    }

    /**
     * Hardware back goes to the home screen and consumes the key; other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            Intent intent=new Intent(EnWordPageActivity.this,HomePageActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
