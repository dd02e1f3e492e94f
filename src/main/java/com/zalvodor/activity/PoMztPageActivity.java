/*
 * Shows one day's question and answer text for the date passed in the "date" extra. It reads that
 * day's record from the local database through PoMztDAO, and downloads it on a background thread
 * when no local record exists. The download thread and the main-thread handler pass the record
 * through the static SharedData.poMzt field plus a SUCCESS or FAILURE message, and a non-empty
 * download is then saved locally. Changing day, picking a date or using the bottom menu each start
 * a new page with a date extra and then call end(), which closes the database before finishing
 * this one. Touching the text toggles the previous and next day arrows.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.http.HttpGetDataUtil;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.PoMztDAO;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.ScreenUtil;
import com.zalvodor.utils.SharedData;
import com.zalvodor.widget.AlignTextView;
import com.zalvodor.widget.DatePickerDialog;

import java.util.Calendar;

/**
 * Each instance shows a single date; every date change in this class replaces it with a new
 * instance instead of reloading in place.
 */
public class PoMztPageActivity extends MyActivity {
	private LinearLayout layout;
	private MyDataBaseAdapter myDbAdapter;
	private PoMztDAO pomDao;
	private ImageView btnLeft = null;
	private ImageView btnRight = null;
	private Button btnBack;
	private Button dBtnYes;
	private Button dBtnToday;
	private AlignTextView poMztpage_text_ques;
	private AlignTextView poMztpage_text_ans;
	private ScrollView poMztContentView = null;
	private TextView poMztpage_title_ques;
	private TextView poMztpage_title_ans;
	private ImageView btnRefresh;
	private FrameLayout menuMzt;
	private FrameLayout menuSiXiu;
	private FrameLayout menuJds;
	private FrameLayout menuMakes;
	private Calendar calPicked = Calendar.getInstance(); // 选中日期放在这
	private Calendar calToday = Calendar.getInstance();// 保存当前时间
	/**
	 * Scratch calendar rebuilt from today by the arrow handlers before a day is added or
	 * subtracted.
	 */
	private Calendar cal; // 存放计算后的时间
	private TextView txtCalendar;
	private DatePickerDialog dialog;
	/**
	 * Date string received from the previous page; used for the database lookup, the download
	 * request, the title and as the base for day stepping.
	 */
	private String today;

	/**
	 * True while the arrows are hidden; the touch listener reads it to decide whether to show or
	 * hide them.
	 */
	private boolean isHide = true;
	/**
	 * Loop flag for the download thread; the thread clears it after one request, and Back on the
	 * progress dialog clears it too.
	 */
	private boolean isRun = false;

	/**
	 * Message codes the download thread sends to mHandler.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;
	private Thread thread;
	private ProgressDialog mDialog;
	private Handler mHandler;

	private void init() {

		// 按主题设置背景
		layout = (LinearLayout) findViewById(R.id.pomztpage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));

		poMztContentView = (ScrollView) findViewById(R.id.pomztpage_view_content);
		btnLeft = (ImageView) findViewById(R.id.pomztpage_pre);
		btnRight = (ImageView) findViewById(R.id.pomztpage_next);
		// Arrows start hidden to match isHide being true.
		btnLeft.setVisibility(View.GONE);
		// ImageView.setAlpha(int) takes 0 to 255, so 50 draws the arrows at roughly a fifth of
		// full opacity.
		btnLeft.setAlpha(50);
		btnRight.setVisibility(View.GONE);
		btnRight.setAlpha(50);
		btnBack = (Button) findViewById(R.id.pomztpage_btn_back);
		poMztpage_title_ques = (TextView) findViewById(R.id.pomztpage_title_ques);
		poMztpage_text_ques = (AlignTextView) findViewById(R.id.pomztpage_text_ques);
		poMztpage_title_ans = (TextView) findViewById(R.id.pomztpage_title_ans);
		poMztpage_text_ans = (AlignTextView) findViewById(R.id.pomztpage_text_ans);
		// Answer text is sized from 15sp and question text from 20sp, each converted to pixels for
		// the current screen density.
		int sp = ScreenUtil.sp2px(15, this);
		poMztpage_text_ans.setAttrs(this, sp, Color.BLACK, 20f, 20f);
		sp = ScreenUtil.sp2px(20, this);
		poMztpage_text_ques.setAttrs(this, sp, Color.BLACK, 20f, 20f);
		btnRefresh = (ImageView) findViewById(R.id.pomztpage_refresh);
		menuMzt = (FrameLayout) findViewById(R.id.framelayout_menu_mzt);
		menuMzt.setBackgroundResource(R.drawable.menu_bottom_sel);
		menuSiXiu = (FrameLayout) findViewById(R.id.framelayout_menu_sx);
		menuJds = (FrameLayout) findViewById(R.id.framelayout_menu_jds);
		menuMakes = (FrameLayout) findViewById(R.id.framelayout_menu_mks);
		txtCalendar = (TextView) findViewById(R.id.pomztpage_title_calendar);
		// Needs today to be set already, which is why onCreate reads the extra before calling
		// init().
		txtCalendar.setText(CalendarUtil.strToTitleStr(today));
		// 设置datepicker的弹出对话框
		dialog = new DatePickerDialog(this, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);
		// The OK and Today buttons live in the dialog's custom view, so they are found here and
		// given listeners later in onCreate.
		View view = dialog.getCustomView();
		dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
		dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);

	}

	private void showFloatView() {

		// 显示各浮动控件
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.invalidate();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.invalidate();
		// Keeps isHide in step with visibility so the next touch hides the arrows again.
		isHide = false;
	}

	private void hideFloatView() {

		// 隐藏各浮动控件
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btnLeft.invalidate();
		btnRight.invalidate();
		isHide = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_pomaozhongte);

		// 获取前一页传递过来的日期
		Bundle extras = getIntent().getExtras();
		// Every page start in this class puts "date" into the Intent, which this read depends on.
		today = extras.getString("date");

		init();
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		pomDao = new PoMztDAO(myDbAdapter);

		// 从本地数据库读取当天的内容，没有则联网下载
		SharedData.poMzt = pomDao.getTodayPoMzt(today);
		// 处理下载结果的handler
		mHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				// A page already left has closed its database: its late answer is dropped.
				if (isFinishing()) return;
				mDialog.dismiss();
				switch (msg.what) {
				case PoMztPageActivity.SUCCESS:
					// A download can succeed yet carry an empty answer; only a non-empty answer is
					// shown and inserted locally, otherwise the refresh button comes back.
					if (SharedData.poMzt.getAnswer() != null
							&& SharedData.poMzt.getAnswer().length() != 0) {
						// Stored text uses "#" as a line break; for example "a#b" is shown as "a"
						// and "b" on two lines.
						poMztpage_text_ans.setText(SharedData.poMzt.getAnswer()
								.replace("#", "\n"));
						poMztpage_text_ques.setText(SharedData.poMzt
								.getQuestion().replace("#", "\n"));
						poMztpage_title_ans.setVisibility(View.VISIBLE);
						poMztpage_title_ques.setVisibility(View.VISIBLE);
						btnRefresh.setVisibility(View.GONE);
						// Saved after display so a later visit to this date reads the database
						// instead of downloading.
						pomDao.insertPoMzt(SharedData.poMzt);
					} else {
						poMztpage_title_ans.setVisibility(View.GONE);
						poMztpage_title_ques.setVisibility(View.GONE);
						btnRefresh.setVisibility(View.VISIBLE);
						Toast.makeText(PoMztPageActivity.this,
								"哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！",
								Toast.LENGTH_SHORT).show();
					}
					break;
				// FAILURE is sent when the thread finishes with SharedData.poMzt null.
				case PoMztPageActivity.FAILURE:
					poMztpage_title_ans.setVisibility(View.GONE);
					poMztpage_title_ques.setVisibility(View.GONE);
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(PoMztPageActivity.this, "主人，网络不稳定，等会再试试吧！",
							Toast.LENGTH_SHORT).show();

					break;
				}
			}

		};
		// A locally stored record is shown directly with no download, and the refresh button stays
		// hidden.
		if (SharedData.poMzt != null) {
			poMztpage_text_ans.setText(SharedData.poMzt.getAnswer().replace(
					"#", "\n"));
			poMztpage_text_ques.setText(SharedData.poMzt.getQuestion().replace(
					"#", "\n"));
			poMztpage_title_ans.setVisibility(View.VISIBLE);
			poMztpage_title_ques.setVisibility(View.VISIBLE);
			btnRefresh.setVisibility(View.GONE);
		} else
			startThread();


		// 设置poMztContentView触碰时弹出menu的监听事件
		poMztContentView.setOnTouchListener(new View.OnTouchListener() {

			// Each finger-down toggles the arrows; returning false lets the ScrollView still
			// receive the event and scroll.
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (isHide) {
						System.out.println("showFloatView");
						showFloatView();
					} else {
						System.out.println("hideFloatView");
						hideFloatView();
					}
				}
				return false;
			}
		});

		// 设置前一天按钮的监听事件
		btnLeft.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Calendar.add carries across month and year boundaries, so stepping back from the
				// first of a month lands on the last day of the previous month.
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, -1); // 减一天
				Intent intent = new Intent(PoMztPageActivity.this,
						PoMztPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(intent);
				PoMztPageActivity.this.overridePendingTransition(
						AnimUtil.bottomLeft[1], AnimUtil.bottomLeft[0]);
				end();
			}

		});

		// 设置后一天按钮的监听事件
		btnRight.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, 1); // 加一天
				Intent intent = new Intent(PoMztPageActivity.this,
						PoMztPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(intent);
				PoMztPageActivity.this.overridePendingTransition(
						AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);
				end();
			}

		});

		// 设置返回按钮的监听事件
		btnBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				end();
			}

		});

		// 设置刷新按钮的监听事件
		btnRefresh.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Retries the download for the same date; the tap is counted by StatService under
				// event "poMzt" with label "refresh".
				startThread();
				// 统计点击数
				StatService.onEvent(PoMztPageActivity.this, "poMzt", "refresh",
						1);
			}
		});

		// 设置menu的思修图标的监听事件
		menuSiXiu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 把图标的背景换掉
				menuSiXiu.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoMztPageActivity.this,
						PoSPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				PoMztPageActivity.this.overridePendingTransition(
						AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);
				end();
			}

		});

		// 设置menu的Jds图标的监听事件
		menuJds.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 把图标的背景换掉
				menuJds.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoMztPageActivity.this,
						PoJPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				PoMztPageActivity.this.overridePendingTransition(
						AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);
				end();
			}

		});

		// 设置menu的Makes图标的监听事件
		menuMakes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 把图标的背景换掉
				menuMakes.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoMztPageActivity.this,
						PoMPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				PoMztPageActivity.this.overridePendingTransition(
						AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);
				end();
			}

		});

		// 设置dialog的显示监听事件
		txtCalendar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.show();
				// 统计点击数
				StatService.onEvent(PoMztPageActivity.this, "poMzt", "date", 1);
			}

		});

		// 设置dialog的“确定”按钮的监听事件
		dBtnYes.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The chosen date comes from the dialog; unlike the arrow buttons, no transition
				// animation is set here.
				calPicked = dialog.getPickedCalendar();
				dialog.dismiss();
				Intent intent = new Intent(PoMztPageActivity.this,
						PoMztPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calPicked));
				startActivity(intent);
				end();
			}
		});

		// 设置dialog的“今天”按钮的监听事件
		dBtnToday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(PoMztPageActivity.this,
						PoMztPageActivity.class);
				// calToday is fixed when this page object is created, so "Today" means that
				// moment's date.
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				end();
			}
		});

	}

	private void startThread() {

		// A network state of -1 is treated as no connection: only a toast appears, and no thread
		// or progress dialog is created.
		if (NetStateUtil.checkNetWorkState(this) == -1)
			Toast
					.makeText(this, "主人，您还没连接网络！", Toast.LENGTH_SHORT)
					.show();
		else {
			// 启动进度对话框
			mDialog = ProgressDialog.show(this, "请稍等", "主人，我正在奋力下载资料！");
			// Set before the thread starts so its loop runs; the thread clears it after the first
			// request, so the loop body runs once.
			isRun = true;
			thread = new Thread() {
				@Override
				public void run() {
					while (isRun) {
						Message msg = new Message();
						try { // 访问网络
							// If this call throws, SharedData.poMzt keeps its earlier value and
							// the message below follows that value.
							SharedData.poMzt = HttpGetDataUtil.getPoMzt(today);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (SharedData.poMzt != null) {
							msg.what = SUCCESS;
						} else {
							msg.what = FAILURE;
						}
						isRun = false;
						// Handing the result to mHandler moves the view updates back to the main
						// thread.
						mHandler.sendMessage(msg);
					}
				}

			};
			thread.start();
			// 设置按返回键的监听事件
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				public boolean onKey(DialogInterface dialog1, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						isRun = false;
						mDialog.dismiss();
					}
					return true;
				}
			});
		}
	}

	/**
	 * Every navigation in this class goes through here, so the database is closed before the page
	 * finishes.
	 */
	private void end() {
		myDbAdapter.close(); // 关闭数据库
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 按返回键关闭页面
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes Back so the default handling does not finish the page again
			// after end().
			end();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
