/*
 * Runs the home screen: a month calendar in a three-page ViewPager, a daily motto line, a badge
 * counting today's unfinished tasks, two popup menus and a slide-out settings menu that open other
 * pages or write user settings. The shown month lives in calStartDate. Swiping to page 0 or 2
 * moves it by one month, and updateGridView rebuilds that side and recentres on page 1. Grid
 * touches reach a GestureDetector through onTouch, and a tap on a day of the shown month opens
 * that day's task page. The motto comes from the local database or from a one-pass background
 * fetch that reports through mHandler. The database adapter is opened in onCreate and onRestart,
 * and closed in onPause and before several page switches.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.ad.AppWall;
import com.zalvodor.adapter.CalendarGridViewAdapter;
import com.zalvodor.adapter.ViewPagerAdapter;
import com.zalvodor.http.HttpGetDataUtil;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.MottoDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.ScreenUtil;
import com.zalvodor.utils.SharedData;
import com.zalvodor.utils.StringUtil;
import com.zalvodor.widget.CalendarGridView;
import com.zalvodor.widget.DatePickerDialog;
import com.zalvodor.widget.ListPagePickerDialog;
import com.zalvodor.widget.SlideMenu;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.CircleShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.WeiXinShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HomePageActivity extends MyActivity implements View.OnTouchListener{
	
	
	
	/**
	 * Message codes the motto thread sets in msg.what and mHandler switches on.
	 */
	private static final int SUCCESS=0;
	private static final int FAILURE=1;
	
	/**
	 * These serve both as ViewPager positions and as indices into listGridView; position 1 (NOW)
	 * is the page kept in view.
	 */
	private final static int PRE=0;
	private final static int NOW=1;
	private final static int NEXT=2;
	
	/**
	 * Replaced by a new instance over listGridView on every updateGridView call.
	 */
	private ViewPagerAdapter adapter;
	//创建三个gridview、三个适配器
	private GridView preGridView;
	/**
	 * Only the NOW path of updateGridView fills these fields; swipes insert fresh CalendarGridView
	 * instances into listGridView, so after a swipe these fields need not be the pages on screen.
	 */
	private GridView currentGridView;
	private GridView nextGridView;
	private CalendarGridViewAdapter preGridAdapter;
	private CalendarGridViewAdapter currentGridAdapter;
	private CalendarGridViewAdapter nextGridAdapter;
	
	/**
	 * Only updateGridView(NOW) creates this list, with three entries. PRE and NEXT rebuilds each
	 * remove one entry and insert one, so it stays three long.
	 */
	private List<View> listGridView;
	

	/**
	 * Static and reassigned on each onCreate; the motto thread posts to whichever handler is
	 * stored when its fetch ends.
	 */
	private static Handler mHandler;
	private Thread thread;
	/**
	 * Set true just before the motto thread starts and false after its first fetch, so the loop
	 * body runs once.
	 */
	private boolean isRun=false;
	
	private UMSocialService mController;
	/**
	 * The month-jump dialog behind the title; dateDialog sets the final day and listDialog sets
	 * the word list and page.
	 */
	private DatePickerDialog dialog;
	private DatePickerDialog dateDialog;
	private ListPagePickerDialog listDialog;
	
	private SlideMenu slideMenu;
	private ViewPager viewPager;
	
	private GestureDetector mGesture = null;
	private ImageView imgDuty,imgEn,imgMath,imgPol,imagePlus;
	private Button dBtnYes,dBtnToday,dateBtnYes,dateBtnCancel,lBtnYes,lBtnCancel;
	private PopupWindow popupAdd,popupSmile,popupExit;
	/**
	 * Editor over "Setting_file", obtained in onCreate after setClickListener; the listeners that
	 * use it run only on later taps, when it is already set.
	 */
	private SharedPreferences.Editor editor;
	private TextView txtToday,txtMotto,txtUnfinishDuty,txtFinalDay,txtWordNum,txtListPage;
	private LinearLayout layout,popupFesLayout,popWindowLayout,popupLayout,menuFinalDay,menuWordList,menuWordNum,menuSetting,
	menuAdvise,menuShare,pupDuty,pupBirth,pupAnn,pupCount,menuEnglish,menuMath,menuPolitics,
	pupStory,pupExperience,pupHistory,pupJieri,pupSend,pupRicheng,menuValue,menuRecommend;
	private Button btn_add,btn_more;
	private FrameLayout menuDuty,menuPlus,bottomMenu;
	private MyDataBaseAdapter myDbAdapter;
	private DutyDAO dutyDao;
	private MottoDAO mottoDao;
	private LinearLayout dialog_install;
	private CheckBox checkBox;
	/**
	 * The stored Page value is zero-based, and the label shows it plus one.
	 */
	private int list,page;
	
	//每页数量
	private int wordNum=10;
	//开始时间
	private Calendar calStartDate = Calendar.getInstance();
	//选择时间
	private Calendar calSelected = Calendar.getInstance();
	//今天
	private Calendar calToday = Calendar.getInstance();
	
	/**
	 * Both date dialogs write their confirmed result here: the month jump and the final-day
	 * setting.
	 */
	private Calendar calPicked = Calendar.getInstance();
	//每一周第一天
	private int firstDayOfWeek = Calendar.SUNDAY;
	
	private String finalDay;
	
	private Context mContext=this;
	/**
	 * Screen size in pixels, read at the end of init and handed to the data loader in onCreate, so
	 * init must run before that call.
	 */
	private int winWidth;
	private int winHeight;
	
	/**
	 * 触摸事件交给手势检测处理
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Every calendar grid gets this listener in updateGridView. Returning the detector's
		// result lets it decide whether the event is consumed.
		return mGesture.onTouchEvent(event);
	}
	
	
	/**
	 * 每次返回
	 */
	@Override  
	protected void onRestart() {  
	       // A new adapter is built because onPause, and end() before some page switches, closed
	       // the old one. The badge is recounted because tasks may have changed on the page just
	       // left.
	       super.onRestart();
	       myDbAdapter=new MyDataBaseAdapter(this);
		   myDbAdapter.openDatabase();
	       checkUnfinishDuty();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the open calls in onCreate and onRestart.
		myDbAdapter.close();
	}
	
	/**
	 * 检查是否有未完成任务
	 */
	private void checkUnfinishDuty(){
		// A new DAO is made on each call so that it wraps the current myDbAdapter, which onRestart
		// replaces.
		dutyDao = new DutyDAO(myDbAdapter);
		int num=dutyDao.getTodayUnfinishDuty(CalendarUtil.calToDate(calToday));	
		// A count of zero hides the badge rather than showing "0"; for example, 3 unfinished tasks
		// shows "3".
		if(num!=0){
			txtUnfinishDuty.setVisibility(View.VISIBLE);
			txtUnfinishDuty.setText(""+num);
		}else{
			txtUnfinishDuty.setVisibility(View.GONE);
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.page_home);
		// init runs first because the later steps use the views, dialogs and window size it
		// prepares.
		init();
		new com.zalvodor.operate.DataOperator(this, winWidth, winHeight).loadData();
		checkInstall();
		// Creates listGridView and shows calStartDate's month, which init moved to day 1 of the
		// current month.
		updateGridView(NOW);
		setClickListener();
		
		SharedPreferences setting = getSharedPreferences("Setting_file",
				MODE_PRIVATE);
		editor = setting.edit();
		finalDay = setting.getString("FinalDay", "2015-01-03");//默认倒计时日期
		txtFinalDay.setText(finalDay);
		wordNum = setting.getInt("WordNum", 10);
		txtWordNum.setText("" + wordNum);
		list = setting.getInt("List", 1);
		// Stored Page is zero-based; for example, a stored 0 is held and shown as page 1.
		page = setting.getInt("Page", 0)+1;
		txtListPage.setText("list " + list + ", page" + page);
		// Opened before checkUnfinishDuty and the motto lookup, which both read through it.
		myDbAdapter=new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		mottoDao=new MottoDAO(myDbAdapter);
		checkUnfinishDuty();
		// Stays null when the local database has no motto for today, which leads to the network
		// fetch below.
		SharedData.motto=mottoDao.getTodayMotto(CalendarUtil.calToDate(calToday));
		// Built on the main thread before startThread runs, so the worker always finds a handler,
		// and handleMessage runs on the main thread where it may change txtMotto.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SUCCESS:
					txtMotto.setText(SharedData.motto.getContent());
					// A successful fetch is stored, so on the next start getTodayMotto finds
					// today's motto and no network call is made.
					// Home closes its database while it is away, so the motto goes in through its own.
					MyDataBaseAdapter db=new MyDataBaseAdapter(HomePageActivity.this);
					db.openDatabase();
					new MottoDAO(db).insertMotto(SharedData.motto);
					db.close();
					break;
				case FAILURE:
					// On failure the motto line is blanked with a single space.
					txtMotto.setText(" ");
				}
			}
		};
		// A locally stored motto is shown at once and no thread is started.
		if(SharedData.motto!=null){
			txtMotto.setText(StringUtil.checkStr(SharedData.motto.getContent()));
		}else{
			startThread();
		}
	}

	/**
	 * 联网获取箴言
	 */
	private void startThread(){
		// A result of -1 skips the fetch entirely, and the motto line keeps its layout text.
		if(NetStateUtil.checkNetWorkState(HomePageActivity.this)!=-1){//联网获取箴言
			isRun=true;
			// One Message is built outside the thread and is sent once, at the end of the single
			// pass.
			final Message msg = new Message();
			thread=new Thread(){
					public void run(){
					while(isRun){		
						try {
							SharedData.motto=HttpGetDataUtil.getMotto(CalendarUtil.calToString(calToday), HomePageActivity.this);
							// Success needs a non-null motto with non-empty content; an empty
							// content string counts as FAILURE.
							if(SharedData.motto!=null&&SharedData.motto.getContent()!=null&&SharedData.motto.getContent().length()!=0){
								msg.what=SUCCESS;
							}else{
								msg.what=FAILURE;
							}
						} catch (Exception e1) {	
							// If getMotto throws, SharedData.motto keeps the value it had before
							// the call.
							msg.what=FAILURE;
							e1.printStackTrace();
						}
						// Clearing the flag before sending ends the loop after one fetch.
						isRun=false;
						mHandler.sendMessage(msg);
					}}
				};
			thread.start();
		}
	}	
	
	/**
	 * 初始化成员变量
	 */
	private void init() {
		layout = (LinearLayout) findViewById(R.id.homepage_layout);
		// The page background comes from the current theme drawable.
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		txtMotto = (TextView) findViewById(R.id.homepage_motto);
		txtToday = (TextView) findViewById(R.id.homepage_title_calender);
		btn_add = (Button) findViewById(R.id.homepage_btn_add);
		btn_more = (Button) findViewById(R.id.homepage_btn_more);
		bottomMenu=(FrameLayout) findViewById(R.id.framelayout_bottom_menu);
		
		txtUnfinishDuty=(TextView) findViewById(R.id.homepage_txt_unfinishduty);
		
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
		
		txtFinalDay = (TextView) findViewById(R.id.morepage_txt_finalday);
		txtListPage = (TextView) findViewById(R.id.morepage_txt_list_page);
		txtWordNum = (TextView) findViewById(R.id.morepage_txt_wordnum);
		menuFinalDay = (LinearLayout) findViewById(R.id.morepage_layout_finalday);
		menuWordList = (LinearLayout) findViewById(R.id.morepage_layout_list_page);
		menuWordNum = (LinearLayout) findViewById(R.id.morepage_layout_wordnum);
		menuShare=(LinearLayout) findViewById(R.id.morepage_layout_share);
		menuAdvise=(LinearLayout) findViewById(R.id.morepage_layout_advise);
		menuSetting=(LinearLayout) findViewById(R.id.morepage_layout_setting);
		menuValue=(LinearLayout) findViewById(R.id.morepage_layout_value);
		menuRecommend=(LinearLayout) findViewById(R.id.morepage_layout_recommend);
		
		// The final-day picker uses its own layout; its OK and cancel buttons are taken from the
		// custom view here and wired up in setClickListener.
		dateDialog = new DatePickerDialog(this,
				R.style.Theme_dialog, R.layout.dialog_finalday_picker);
		dateDialog.setCanceledOnTouchOutside(true);
		View dateDialogView = dateDialog.getCustomView();
	
		dateBtnYes = (Button) dateDialogView.findViewById(R.id.datepick_button_ok);
		dateBtnCancel = (Button) dateDialogView.findViewById(R.id.datepick_button_cancel);
		
		listDialog=new ListPagePickerDialog(this,R.style.Theme_dialog);
		listDialog.setCanceledOnTouchOutside(true);
		View listDialogView=listDialog.getCustomView();
		
		lBtnYes=(Button) listDialogView.findViewById(R.id.listpick_btn_ok);
		lBtnCancel=(Button) listDialogView.findViewById(R.id.listpick_btn_cancel);
		
		menuEnglish=(LinearLayout)findViewById(R.id.layout_menu_engligh);
		menuMath=(LinearLayout) findViewById(R.id.layout_menu_meth);
		menuPolitics=(LinearLayout) findViewById(R.id.layout_menu_politics);
		menuDuty=(FrameLayout)findViewById(R.id.layout_menu_duty);
		menuPlus=(FrameLayout)findViewById(R.id.framelayout_menu_plus);	
		imagePlus=(ImageView)findViewById(R.id.image_menu_plus);
		
		viewPager = (ViewPager) findViewById(R.id.homepage_viewpager);
		
		// The grids get a transparent selector so that tapping a cell draws no highlight.
		preGridView = new CalendarGridView(mContext);
		currentGridView = new CalendarGridView(mContext);
		nextGridView = new CalendarGridView(mContext);
		preGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		currentGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		nextGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		dialog = new DatePickerDialog(this, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);
		View dialogView = dialog.getCustomView();
		dBtnYes = (Button) dialogView.findViewById(R.id.datepick_button_ok);
		dBtnToday=(Button) dialogView.findViewById(R.id.datepick_button_today);
		
		// The install-hint body is inflated once here, and checkInstall uses it as the alert's
		// content.
		View layout = getLayoutInflater().inflate(R.layout.dialog_check_install, null);
		dialog_install=(LinearLayout) layout.findViewById(R.id.dialog_install);
		
		checkBox=(CheckBox)layout.findViewById(R.id.checkBox_next);
		
		mGesture = new GestureDetector(this, new GestureListener());
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View vSmile = inflater.inflate(R.layout.pupwindow_smile, null);
		popWindowLayout=(LinearLayout)vSmile.findViewById(R.id.pupwindow_plus_layout);
		// An alpha of 120 out of 255 makes the popup background semi-transparent; invalidate
		// redraws it.
		popWindowLayout.getBackground().setAlpha(120);
		popWindowLayout.invalidate();
		
		popupSmile = new PopupWindow(vSmile,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupSmile.setAnimationStyle(R.style.popupAnimation);
		
		pupStory = (LinearLayout) vSmile.findViewById(R.id.pupwindow_story);
		pupExperience = (LinearLayout) vSmile.findViewById(R.id.pupwindow_experience);
		pupHistory = (LinearLayout) vSmile.findViewById(R.id.pupwindow_history);
		pupJieri = (LinearLayout) vSmile.findViewById(R.id.pupwindow_jieri);
		pupSend = (LinearLayout) vSmile.findViewById(R.id.pupwindow_send);
		pupRicheng = (LinearLayout) vSmile.findViewById(R.id.pupwindow_richeng);
		
		
		LayoutInflater inflater2 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View pop = inflater2.inflate(R.layout.popupwindow_home_add, null); 
		popupFesLayout = (LinearLayout) pop.findViewById(R.id.popup_home_add_layout);
		popupFesLayout.getBackground().setAlpha(180);
		popupFesLayout.invalidate();
		popupAdd = new PopupWindow(pop,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pupDuty = (LinearLayout) pop.findViewById(R.id.popup_home_add_duty);
		pupBirth = (LinearLayout) pop.findViewById(R.id.popup_home_add_birth);
		pupAnn = (LinearLayout) pop.findViewById(R.id.popup_home_add_ann);
		pupCount = (LinearLayout) pop.findViewById(R.id.popup_home_add_countdown);
		
		LayoutInflater inflater3 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popExit = inflater3.inflate(R.layout.popupwindow_exit, null);
		popupExit = new PopupWindow(popExit,
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupLayout = (LinearLayout) popExit.findViewById(R.id.pupupwindow_exit_layout);
		
		// Only calStartDate moves to day 1; calToday keeps the full current date for task counts,
		// mottos and page extras.
		calStartDate.set(Calendar.DATE, 1);
		winWidth=this.getWindowManager().getDefaultDisplay().getWidth();
		winHeight=this.getWindowManager().getDefaultDisplay().getHeight();
	}
	
	/**
	 * 设置友盟分享的内容
	 */
	private void initialUM(){
		// Runs on every share tap, so all share settings are rebuilt before the share panel opens.
		mController = UMServiceFactory.getUMSocialService(
					                "com.umeng.share",
					                RequestType.SOCIAL);
		String appId = "YOUR_WEIXIN_APP_ID";
		String targetUrl="http://share.example/app";
		String downloadUrl="http://download.example/app";
		String shareContent="我是考研人，我在用考研日历，你也快来试试吧，（下载地址）http://download.example/app";
		//设置分享文字
		mController.setShareContent(shareContent);
		//设置分享图片
		mController.setShareMedia(new UMImage(this, R.drawable.icon));
		//设置微信的分享平台
		mController.getConfig().supportWXPlatform(this, appId, targetUrl);
		//		设置微信朋友圈分享平台
		mController.getConfig().supportWXCirclePlatform(this, appId, targetUrl);
//		设置QQ分享平台
		mController.getConfig().supportQQPlatform(this,
				 "YOUR_QQ_APP_ID",  downloadUrl);
		//设置qq空间分享
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(this));
		//添加新浪支持
		mController.getConfig().setSsoHandler(
		                           new SinaSsoHandler());
		//添加腾讯微博支持
		mController.getConfig().setSsoHandler(
				                       new TencentWBSsoHandler());
		
		//微信分享图片  
		UMImage image=new UMImage(this, R.drawable.icon);
		//新建一个内容类
		WeiXinShareContent weixinContent = new WeiXinShareContent(image);
		//设置title，标题的显示内容
		weixinContent.setTitle("考研日历");
		//设置分享内容
		weixinContent.setShareContent(shareContent);
		//设置目标链接
		weixinContent.setTargetUrl(targetUrl);
		// Each platform-specific content object carries the same title, text and image, and either
		// the target link or the download link.
		mController.setShareMedia(weixinContent);
		//微信朋友圈分享
		CircleShareContent circleMedia = new CircleShareContent(image);
		circleMedia.setTitle("考研日历");
		circleMedia.setShareContent(shareContent);
		circleMedia.setTargetUrl(targetUrl);
		mController.setShareMedia(circleMedia);
		//QQ好友分享
		QQShareContent qqContent = new QQShareContent(image);
		qqContent.setTitle("考研日历");
		qqContent.setShareContent(shareContent);
		qqContent.setTargetUrl(downloadUrl);
		mController.setShareMedia(qqContent);
		// QZone平台设置 
		QZoneShareContent qzone = new QZoneShareContent();  
		 //设置分享文字 
		 qzone.setShareContent(shareContent);
		 //设置点击消息的跳转URL  
		 qzone.setTargetUrl(downloadUrl);
		 //设置分享内容的标题  
		 qzone.setTitle("考研日历");
		 //设置分享图片
		 qzone.setShareImage(image);
		 mController.setShareMedia(qzone);
		// A status code of 200 shows the success toast; any other code shows the failure toast.
		mController.registerListener(new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode,
		                    SocializeEntity entity) {
		    if (stCode == 200) {
		        Toast.makeText(HomePageActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
		    } else {
		        Toast.makeText(HomePageActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		    }
		}
		
		});
	}
	
	/**
	 * 提示安装位置
	 */
	private void checkInstall(){
		// The hint shows only while firstIn is true and NoMoreShow is false, and clearing firstIn
		// afterwards stops later onCreate calls in the same process from showing it again.
		if(SharedData.firstIn&&!SharedData.NoMoreShow){
			new AlertDialog.Builder(this)   
			.setTitle("安装位置提示")   
		     .setView(dialog_install)   
		    .setPositiveButton("确定", new DialogInterface.OnClickListener() {  
		      public void onClick(DialogInterface dialog, int which) { 
		       dialog.dismiss();  
		    }   
		  }) .show();
			SharedData.firstIn=false;
		}
	}
	
	/**
	 * 监听点击
	 */
	private void setClickListener(){
		//ViewPage监听
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// 滑动后的回调
			@Override
			public void onPageSelected(int position) {
				// 设置起始时间，根据移动的方向
				if (position == PRE) {
					// The start date moves before the rebuild so that updateGridView builds the
					// new outer month from the new start. Position 1 is not handled because it is
					// only reached by the recentring setCurrentItem(1).
					setPreStartDate();
					updateGridView(PRE);
				}

				if (position == NEXT) {
					setNextStartDate();
					updateGridView(NEXT);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
		//点击 打开日期选择
		txtToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txtToday.setBackgroundResource(R.drawable.menu_bg);
				dialog.show();
				StatService.onEvent(HomePageActivity.this, "homepage", "date", 1);
			}
		});
		//选择日期
		dBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Jumps the calendar to the picked month and rebuilds all three pages around it.
				calPicked = dialog.getPickedCalendar();
				setPickedStartDate();
				dialog.dismiss();
				updateGridView(NOW);
			}
		});
		
		dBtnToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies calToday's time into calPicked rather than sharing the object, so later
				// writes to calPicked leave calToday unchanged.
				calPicked.setTime(calToday.getTime());
				setPickedStartDate();
				dialog.dismiss();
				updateGridView(NOW);
			}
		});
		
		// This checkbox lives in the install-hint dialog; its state is saved to preferences and
		// mirrored into SharedData.NoMoreShow.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				//保存不再提示设置
				SharedPreferences setting = HomePageActivity.this.getSharedPreferences(
						"Setting_file", MODE_PRIVATE);
				SharedPreferences.Editor editor = setting.edit();
				if (isChecked) {
					editor.putBoolean("NoMoreShow", true);
					SharedData.NoMoreShow=true;
				} else {
					editor.putBoolean("NoMoreShow", false);
					SharedData.NoMoreShow=false;
				}
				editor.commit();
			}
		});
		//加号，弹出添加菜单
		btn_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the add menu. A PopupWindow dismisses on an outside tap only when it has
				// a background, which is why an empty BitmapDrawable is set.
				if (popupAdd.isShowing()) {
					popupAdd.dismiss();
					popupAdd.setFocusable(false);
				} else { 
	                popupAdd.setOutsideTouchable(true);
	                popupAdd.setBackgroundDrawable(new BitmapDrawable());
	                // 70 dp is converted to pixels so the menu sits at the same visual offset on
	                // any screen density.
	                int yoffInDip=ScreenUtil.dip2px(HomePageActivity.this, 70);
					popupAdd.showAtLocation(btn_add, Gravity.RIGHT|Gravity.TOP, 0, yoffInDip);
					popupAdd.setFocusable(true);
				}
				StatService.onEvent(HomePageActivity.this, "homepage", "add", 1);
			}
		});
		
		//日程，从加号菜单跳转
		pupDuty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(HomePageActivity.this, "homepage", "menu_duty", 1);
				Intent intent=new Intent(HomePageActivity.this,DutyPageActivity.class);
				// Passes calSelected, the last tapped day, rather than today, with "from" set to
				// 1.
				intent.putExtra("date", CalendarUtil.calToString(calSelected));
				intent.putExtra("from", 1);
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
			}
		});
		
		//生日
		pupBirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,BirthdayPageActivity.class);
				intent.putExtra("id", 0);
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				// end() closes the database while this activity stays in the back stack; onRestart
				// opens a new one on return.
				end();
			}
		});
		
		//纪念日
		pupAnn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,AnniversaryPageActivity.class);
				intent.putExtra("id", 0);
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});
		//倒计日
		pupCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,CountdownPageActivity.class);
				intent.putExtra("id", 0);
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});
		
		
		//菜单
		menuPlus.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if (popupSmile.isShowing()) {
					popupSmile.dismiss(); 
					popupSmile.setFocusable(false);
				} else { 
					// The plus icon is swapped while the menu is open, and the dismiss listener
					// restores it.
					imagePlus.setImageResource(R.drawable.toolbar_plusback);
	                popupSmile.setOutsideTouchable(true);
	                popupSmile.setBackgroundDrawable(new BitmapDrawable());
	                int yoffInDip=ScreenUtil.dip2px(HomePageActivity.this, 60);
					popupSmile.showAtLocation(bottomMenu, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, yoffInDip); 	
					popupSmile.setFocusable(true);
					
				}
				StatService.onEvent(HomePageActivity.this, "homepage", "smile", 1);
				}
			
		});
		
		//英语，从菜单跳转
		menuEnglish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,EnSePageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});
		//政治，从菜单跳转
		menuPolitics.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,PoMztPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});

		//今日任务
		menuDuty.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Opens today's tasks with "from" 0; the database stays open here.
				Intent intent=new Intent();
				intent.setClass(HomePageActivity.this,TodayPageActivity.class);
				intent.putExtra("from", 0);
				intent.putExtra("date", CalendarUtil
						.calToString(calToday));
				startActivity(intent);
			}
		});
		
		//数学从菜单跳转
		menuMath.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,MathPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});
		
		//打开cehua
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same toggle is used for the menu key in onKeyDown.
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();
				} else {
					slideMenu.closeMenu();
				}
			}
		});
		
		pupStory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,StoryPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});
		pupExperience.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,ExClassifyPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});
		pupHistory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// History opens without a transition and without closing the database.
				StatService.onEvent(HomePageActivity.this, "homepage", "menu_history", 1);
				Intent intent=new Intent(HomePageActivity.this,HistoryPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
			}
		});
		pupJieri.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,FesListPageActivity.class);
				// The "type" extra is a long here but an int for the SMS list, so each receiving
				// page must read the matching type.
				intent.putExtra("type", 0L);
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});
		pupSend.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,SmsListPageActivity.class);
				intent.putExtra("type", 0);
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				end();
			}
		});
		pupRicheng.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,RichengPageActivity.class);
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
			}
		});
		
		//退出
		popupLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//积分墙广告关闭
				AppConnect.getInstance(HomePageActivity.this).close();
				finish();
			}
		});
		
		popupSmile.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the plus icon however the menu closed: a second tap, the back key or an
				// outside touch.
				imagePlus.setImageResource(R.drawable.toolbar_plus);
			}
		});
		
		popupExit.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupExit.setFocusable(false);
			}
		});
		
		//最后一天
		menuFinalDay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.show();
				StatService.onEvent(HomePageActivity.this, "setDate", "setDate", 1);
			}
		});
		
		//起始页面
		menuWordList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listDialog.show();
				StatService.onEvent(HomePageActivity.this, "setDate", "setList", 1);
			}
		});
		
		//每组个数
		menuWordNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int selected = -1;
				// For wordNum from 5 to 10 the checked index is 10 minus wordNum; for example, 7
				// maps to index 3, the "7" entry. Any other value leaves -1, so no item is
				// checked.
				switch (wordNum) {
				case 5:
					selected = 5;
					break;
				case 6:
					selected = 4;
					break;
				case 7:
					selected = 3;
					break;
				case 8:
					selected = 2;
					break;
				case 9:
					selected = 1;
					break;
				case 10:
					selected = 0;
					break;
				default:
					break;
				}	
	
				new AlertDialog.Builder(HomePageActivity.this)
						.setSingleChoiceItems(new String[] { "10", "9", "8", "7",
								"6", "5" }, selected,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// The reverse mapping, wordNum equals 10 minus which; for
										// example, which 2 gives 8.
										switch (which) {
										case 0:
											wordNum = 10;
											break;
										case 1:
											wordNum = 9;
											break;
										case 2:
											wordNum = 8;
											break;
										case 3:
											wordNum = 7;
											break;
										case 4:
											wordNum = 6;
											break;
										case 5:
											wordNum = 5;
											break;
										default:
											break;
										}
										// Saving a new count also resets the stored Page to 0, and
										// the broadcast lets other components reload.
										editor.putInt("WordNum", wordNum);
										editor.putInt("Page", 0);
										editor.commit();
										txtWordNum.setText("" + wordNum);
										Intent intent=new Intent();
										intent.setAction("updateWordNum");
										sendBroadcast(intent);
										dialog.dismiss();
										StatService.onEvent(HomePageActivity.this, "enwordNum", wordNum+"", 1);
									}
								}).show();
				// This event counts the dialog opening; the one inside the click handler records
				// the chosen count.
				StatService.onEvent(HomePageActivity.this, "enwordNum", "wordNum", 1);
			}
		});
		
		//设置
		menuSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,SettingPageActivity.class);
				startActivity(intent);
				overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				// Settings finishes the home page instead of only closing the database.
				finish();	
			}
		});

		
		//日期对话框点击
		dateBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Overwrites the shared calPicked; the final day is stored as text, and both
				// widget actions are broadcast so widgets refresh.
				calPicked = dateDialog.getPickedCalendar();
				dateDialog.dismiss();
				
				finalDay=CalendarUtil.calToString(calPicked);
				
				txtFinalDay.setText(finalDay);
				
				editor.putString("FinalDay", finalDay);
				editor.commit();
				Intent intent=new Intent();
				intent.setAction("update_widget_calendar");		
				sendBroadcast(intent);
				
				Intent intent2=new Intent();
				intent2.setAction("update_widget_daoshu");		
				sendBroadcast(intent2);
				
				//更新日历gridview
				updateGridView(NOW);
			}
		});
		
		// Cancel closes the dialog without touching calPicked or the preferences.
		dateBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateDialog.dismiss();
			}
		});
		
		//换页
		lBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page from the dialog is kept and stored zero-based, and shown plus one.
				list=listDialog.getList();
				page=listDialog.getPage();
				listDialog.dismiss();
				txtListPage.setText("list " + list + ", page" + (page+1));
				editor.putInt("List", list);
				editor.putInt("Page", page);
				editor.commit();		
				Intent intent=new Intent();
				intent.setAction("update_widget_enword_list");		
				sendBroadcast(intent);
			}
		});
		
		lBtnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listDialog.dismiss();
			}
		});

		//点击建议
		menuAdvise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(HomePageActivity.this,AdvisePageActivity.class);
				startActivity(intent);
				overridePendingTransition(AnimUtil.listItem[0], AnimUtil.listItem[1]);		
			}
		});
		//点击分享
		menuShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// initialUM must run before openShare because it creates mController.
				initialUM();
		        mController.openShare(HomePageActivity.this, false);	
		        StatService.onEvent(HomePageActivity.this, "share", "share", 1);
			}
		});
		//点击好评
		menuValue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(HomePageActivity.this, "value", "value", 1);
				// A market URI with this package name opens the app's store listing, and NEW_TASK
				// is added to the intent.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());    
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);    
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);   
			}
		});
		//点击推荐
		menuRecommend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatService.onEvent(HomePageActivity.this, "recommend", "recommend", 1);
		        Intent appWallIntent = new Intent(HomePageActivity.this,AppWall.class);
		        startActivity(appWallIntent);
			}
		});
	}
	
	/**
	 * @param tag 更新方向（PRE、NOW、NEXT）
	 */
	private void updateGridView(int tag) {
		//前一个月的日历
		Calendar preCalendar = Calendar.getInstance();
		//当前日历
		Calendar currentCalendar = Calendar.getInstance();
		//后一个月的日历
		Calendar nextCalendar = Calendar.getInstance();
		// Three separate copies are used so that adding months to the outer ones leaves
		// calStartDate unchanged.
		preCalendar.setTime(calStartDate.getTime());
		currentCalendar.setTime(calStartDate.getTime());
		nextCalendar.setTime(calStartDate.getTime());
	
		// Calendar.add clamps the day; for example, a start on March 31 minus one month gives the
		// last day of February.
		preCalendar.add(Calendar.MONTH, -1);
		nextCalendar.add(Calendar.MONTH, 1);
		
		// Example: pages [A, B, C] with B shown; after a swipe to A, calStartDate is A's month.
		// Removing C and inserting A's previous month at 0 gives [A-1, A, B], and recentring shows
		// A.
		if (tag == PRE) {
			//1.创建前一个月的adapter
			preGridAdapter = new CalendarGridViewAdapter(this, preCalendar,firstDayOfWeek);
			//2.创建前一个月的gridview
			GridView preGridView1= new CalendarGridView(this);
			preGridView1.setAdapter(preGridAdapter);
			preGridView1.setOnTouchListener(this);
			//3.设置前一个月的gridview
			listGridView.remove(2);
			listGridView.add(PRE, preGridView1);
		}
		
		// Example: after a swipe from [A, B, C] to C, removing A and appending C's next month
		// gives [B, C, C+1].
		if (tag == NEXT) {
			//1.创建后一个月的adapter
			nextGridAdapter = new CalendarGridViewAdapter(this, nextCalendar,firstDayOfWeek);
			//2.创建后一个月的gridview
			GridView nextGridView1= new CalendarGridView(this);
			nextGridView1.setAdapter(nextGridAdapter);
			nextGridView1.setOnTouchListener(this);
			//3.设置后一个月的gridview
			listGridView.remove(0);
			listGridView.add(NEXT, nextGridView1);
		}
		
		// This is the only path that creates listGridView, so it must run before any PRE or NEXT
		// rebuild and before any tap reaches the gesture listener.
		if (tag == NOW) {
			//1.创建3个月的adapter
			preGridAdapter = new CalendarGridViewAdapter(this, preCalendar,firstDayOfWeek);
			currentGridAdapter = new CalendarGridViewAdapter(this, currentCalendar, firstDayOfWeek);
			nextGridAdapter = new CalendarGridViewAdapter(this, nextCalendar,firstDayOfWeek);
			//2.创建3个月的gridview
			preGridView.setAdapter(preGridAdapter);
			currentGridView.setAdapter(currentGridAdapter);
			nextGridView.setAdapter(nextGridAdapter);
			preGridView.setOnTouchListener(this);
			currentGridView.setOnTouchListener(this);
			nextGridView.setOnTouchListener(this);
			//3.返回三个gridview
			listGridView = new ArrayList<View>();
			listGridView.add(preGridView);
			listGridView.add(currentGridView);
			listGridView.add(nextGridView);
		}
			//4.创建viewpage的adapter
			adapter = new ViewPagerAdapter(listGridView);
			//5.banding
			viewPager.setAdapter(adapter);
			// Recentring fires onPageSelected(1), which neither branch handles, so this does not
			// start another rebuild.
			viewPager.setCurrentItem(1);
			
			// One is added because Calendar months are zero-based; for example, MONTH 0 is shown
			// as month 1.
			String s = calStartDate.get(Calendar.YEAR) + "年"
					+ CalendarUtil.leftPadTwoZero(calStartDate.get(Calendar.MONTH) + 1) + "月";
			
			txtToday.setText(s);
			// 0xFFFFFF has zero alpha, so the title becomes transparent, clearing the menu_bg set
			// when it was tapped.
			txtToday.setBackgroundColor(0xFFFFFF);
	}

	//设置start
	private void setPickedStartDate() {
		// Copies the whole picked time, including the day, so calStartDate may no longer be on day
		// 1. The previous/next helpers reset it to 1 before changing the month.
		calStartDate.setTime(calPicked.getTime());
	}
	//向前一个月
	private void setPreStartDate() {
		// Example: January is month 0, which becomes -1, so the month wraps to 11 and the year
		// drops by one.
		int year = calStartDate.get(Calendar.YEAR);
		int month = calStartDate.get(Calendar.MONTH);
		month--;
		if (month == -1) {
			month = 11;
			year--;
		}
		// The day is set to 1 before the month, because a lenient Calendar on day 31 set to a
		// 30-day month would roll into the following month.
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, month);
		calStartDate.set(Calendar.YEAR, year);
	}

	//向后一个月
	private void setNextStartDate() {
		int year = calStartDate.get(Calendar.YEAR);
		int month = calStartDate.get(Calendar.MONTH);
		month++;
		// Example: December is 11, which becomes 12, so the month wraps to 0 and the year rises by
		// one.
		if (month == 12) {
			month = 0;
			year++;
		}
		calStartDate.set(Calendar.DAY_OF_MONTH, 1);
		calStartDate.set(Calendar.MONTH, month);
		calStartDate.set(Calendar.YEAR, year);
	}
	
	/**
	 * Called before leaving for a page that expects a return; onRestart opens a new adapter.
	 */
	private void end() {
		// 关闭数据库连接	
		myDbAdapter.close();	
	}
	/**
	 * 取消pop菜单显示
	 */
	@Override
	public void onDestroy(){
		// Any popup still showing is dismissed so its window is not left attached to a destroyed
		// activity.
		if (popupAdd != null && popupAdd.isShowing()){
			popupAdd.dismiss();
		}	
		if (popupSmile != null && popupSmile.isShowing()){
			popupSmile.dismiss();
		}
		if(popupExit!=null&&popupExit.isShowing()){
			popupExit.dismiss();
		}
		super.onDestroy();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// flag stays true for the back key, so back is always consumed and never finishes the
		// activity on its own.
		boolean flag=true;
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Back first closes the plus menu; otherwise it toggles the exit popup.
			if (popupSmile != null && popupSmile.isShowing()){
				popupSmile.dismiss();
				popupSmile.setFocusable(false);
			}else {
				if (popupExit != null && popupExit.isShowing()){
					popupExit.dismiss();
				}else {
	                popupExit.setOutsideTouchable(true);
	                popupExit.setBackgroundDrawable(new BitmapDrawable());
					popupExit.showAtLocation(layout, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		}else{
			// The menu key toggles the slide menu and is still passed on to the superclass.
			if(keyCode == KeyEvent.KEYCODE_MENU){
				if (slideMenu.isMainScreenShowing()) {
					slideMenu.openMenu();
				} else {
					slideMenu.closeMenu();
				}
			}
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 为友盟分享添加SSO的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands single-sign-on results to the handler registered for this request code and ignores
		// codes that have none. It relies on mController having been created by initialUM.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * 监听手势辅助类
	 */
	class  GestureListener extends GestureDetector.SimpleOnGestureListener{
		/**
		 * 单击
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// The hit test runs on the centre page. pointToPosition returns -1 when no cell is
			// under the point, which finds no tagged cell below.
			int pos = ((GridView) listGridView.get(NOW)).pointToPosition((int) e.getX(),(int) e.getY());
			FrameLayout todayLayout=(FrameLayout) listGridView.get(NOW).findViewById(pos+5000);//日期格子的id为pos+5000
			// A miss, or a cell without a date tag, leaves the tap unhandled.
			if(todayLayout==null||todayLayout.getTag()==null)
				return false;
			else{
				// 日历中找到这个日期
				Calendar date = (Calendar) todayLayout.getTag();
				// 设置选择的时间
				calSelected.setTime(date.getTime());
				// Only days of the shown month open the task page; leading or trailing days of
				// neighbouring months do nothing, though calSelected is still updated.
				if (calSelected.get(Calendar.MONTH) == calStartDate.get(Calendar.MONTH)) {	
					Intent intent=new Intent();
					intent.setClass(HomePageActivity.this, TodayPageActivity.class);
					intent.putExtra("from", 0);
					intent.putExtra("date", CalendarUtil.calToString(calSelected));
					startActivity(intent);	
				}
			}
			return false;
		}
		
	}
}
