/*
 * Shows one day's question-and-answer record, keyed by the "date" extra. It reads the record first
 * from the local database and, when it is absent, fetches it on a worker thread that hands the
 * result back through a main-thread Handler, which fills the views and saves the record. The
 * record travels through the static SharedData.poJin, read by both the fetch thread and the UI.
 * Every move to another day, the date picker, the bottom menu or home starts a new activity and
 * calls end(), which closes the database before finishing, so the page being left never keeps its
 * database open.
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
import com.zalvodor.localdatabase.PoJindaishiDAO;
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
 * 政治每日金代
 * 
 */
public class PoJPageActivity extends MyActivity {

	/**
	 * Values of Message.what sent by the fetch thread: SUCCESS when a record came back, FAILURE
	 * when the fetch left SharedData.poJin null.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;

	/**
	 * Day shown by this page, as the string CalendarUtil parses; every paging step recomputes from
	 * it.
	 */
	private String today;

	// 访问数据库所需类
	private MyDataBaseAdapter myDbAdapter;
	private PoJindaishiDAO pojinDao;

	// 向左翻页的按钮
	private ImageView btnLeft = null;
	// 向右翻页的按钮
	private ImageView btnRight = null;

	// 主界面上显示内容的
	private TextView poJpage_title_ques, poJpage_title_ans;
	private AlignTextView poJpage_text_ques, poJpage_text_ans;

	// 翻页用的日期
	private Calendar cal;

	private Button btnBack;
	private ImageView btnRefresh;

	private Button dBtnYes, dBtnToday;
	private LinearLayout layout;
	private ScrollView poJContentView = null;
	/**
	 * True while the floating arrows are hidden; each touch-down on the content flips it through
	 * showFloatView or hideFloatView.
	 */
	private boolean isHide = true;

	private FrameLayout menuMzt;
	private FrameLayout menuSiXiu;
	private FrameLayout menuJds;
	private FrameLayout menuMakes;

	private ProgressDialog mDialog;
	private Handler mHandler;
	private Thread thread;
	/**
	 * Set before the fetch thread starts and cleared after its single fetch, or when the progress
	 * dialog is closed with back.
	 */
	private boolean isRun = false;

	private TextView txtCalendar;
	private DatePickerDialog dialog;
	/**
	 * calToday is captured when the activity is created, so the menu and Today buttons use the
	 * device's date at that moment, not the day shown.
	 */
	private Calendar calPicked = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();

	/**
	 * 控件的查找和加载 每次打开页面加载
	 */
	private void init() {
		// Must run after setContentView, which supplies these views, and after today is read,
		// because the calendar title below formats it.
		layout = (LinearLayout) findViewById(R.id.pojpage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(PoJPageActivity.this));
		poJContentView = (ScrollView) findViewById(R.id.pojpage_view_content);

		btnLeft = (ImageView) findViewById(R.id.pojpage_pre);
		btnRight = (ImageView) findViewById(R.id.pojpage_next);
		btnLeft.setVisibility(View.GONE);
		// ImageView.setAlpha(int) takes 0 to 255, so 50 leaves the arrows about one fifth opaque
		// (50/255 ≈ 0.2).
		btnLeft.setAlpha(50);
		btnRight.setVisibility(View.GONE);
		btnRight.setAlpha(50);

		btnBack = (Button) findViewById(R.id.pojpage_btn_back);

		poJpage_title_ques = (TextView) findViewById(R.id.pojpage_title_ques);
		poJpage_text_ques = (AlignTextView) findViewById(R.id.pojpage_text_ques);

		poJpage_title_ans = (TextView) findViewById(R.id.pojpage_title_ans);
		poJpage_text_ans = (AlignTextView) findViewById(R.id.pojpage_text_ans);
		int pixSp1 = ScreenUtil.sp2px(15, this);
		poJpage_text_ans.setAttrs(this, pixSp1, Color.BLACK, 20, 20);
		int pixSp2 = ScreenUtil.sp2px(20, this);
		poJpage_text_ques.setAttrs(this, pixSp2, Color.BLACK, 20, 20);

		btnRefresh = (ImageView) findViewById(R.id.pojpage_refresh);

		menuMzt = (FrameLayout) findViewById(R.id.framelayout_menu_mzt);
		menuSiXiu = (FrameLayout) findViewById(R.id.framelayout_menu_sx);
		menuJds = (FrameLayout) findViewById(R.id.framelayout_menu_jds);
		menuJds.setBackgroundResource(R.drawable.menu_bottom_sel);
		menuMakes = (FrameLayout) findViewById(R.id.framelayout_menu_mks);

		txtCalendar = (TextView) findViewById(R.id.pojpage_title_calendar);
		txtCalendar.setText(CalendarUtil.strToTitleStr(today));
		dialog = new DatePickerDialog(this, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);
		// The OK and Today buttons live in the dialog's own view, so they are looked up there and
		// not in the activity layout.
		View view = dialog.getCustomView();
		dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
		dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);
	}

	/**
	 * 显示浮动按键，包括向左向右的开关 每次在触碰一下ScrollView后自动弹出
	 */
	private void showFloatView() {
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.invalidate();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.invalidate();
		this.isHide = false;
	}

	/**
	 * 每次在触碰一下ScrollView后自动弹出 隐藏悬浮的按键
	 */
	private void hideFloatView() {
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btnLeft.invalidate();
		btnRight.invalidate();
		this.isHide = true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_pojindaishi);

		// 从上个界面传过来今天日子
		today = this.getIntent().getExtras().getString("date");

		// 初始化控件句柄
		this.init();

		// 访问数据库
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		pojinDao = new PoJindaishiDAO(myDbAdapter);
		// Null from the DAO means the day is not stored; that decides below between showing it at
		// once and fetching it.
		SharedData.poJin = pojinDao.getTodayPoJindaishi(today);

		// 更新界面的消息传递
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A page already left has closed its database: its late answer is dropped.
				if (isFinishing()) return;
				mDialog.dismiss();
				switch (msg.what) {
				case SUCCESS:
					// A non-null record with an empty question counts as no content yet: the
					// titles are hidden, refresh is offered and nothing is saved.
					if (SharedData.poJin.getQuestion() == null
							|| SharedData.poJin.getQuestion().length() == 0) {
						poJpage_title_ques.setVisibility(View.GONE);
						poJpage_title_ans.setVisibility(View.GONE);
						btnRefresh.setVisibility(View.VISIBLE);
						Toast.makeText(
								PoJPageActivity.this,
								"哎呀，小编睡过头了，还没放资料上来，"
								+ "主人，请稍后再试试吧！",
								Toast.LENGTH_SHORT).show();
					} else {
						// Stored text uses # as a line separator; each one becomes a newline
						// before display, so "a#b" shows as two lines.
						poJpage_text_ans.setText(SharedData.poJin.getAnswer()
								.replace("#", "\n"));
						poJpage_text_ques.setText(SharedData.poJin.getQuestion()
								.replace("#", "\n"));
						poJpage_title_ques.setVisibility(View.VISIBLE);
						poJpage_title_ans.setVisibility(View.VISIBLE);
						btnRefresh.setVisibility(View.GONE);
						// Saving only a non-empty download means the next visit to this day reads
						// it from the database without the network.
						pojinDao.insertPoJindaishi(SharedData.poJin);
					}
	            	break;
				case FAILURE:
					poJpage_title_ques.setVisibility(View.GONE);
					poJpage_title_ans.setVisibility(View.GONE);
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(
							PoJPageActivity.this,
							"主人，网络不稳定，"
							+ "等会再试试吧！",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		};
		// 页面装载
		if (SharedData.poJin != null) {// 数据库中存在
			this.poJpage_text_ans
					.setText(SharedData.poJin.getAnswer().replace("#", "\n"));
			this.poJpage_text_ques.setText(SharedData.poJin.getQuestion()
					.replace("#", "\n"));
			this.poJpage_title_ques.setVisibility(View.VISIBLE);
			this.poJpage_title_ans.setVisibility(View.VISIBLE);
			this.btnRefresh.setVisibility(View.GONE);
		} else {// 数据库中没有，需要从网络更新。
			startThread();
		}

		// 触碰滑动页面；点击后显示浮动按键
		poJContentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					// 切换按键的显示方式
					if (isHide) {
						System.out.println("showFloatView");
						showFloatView();
					} else {
						System.out.println("hideFloatView");
						hideFloatView();
					}
				}
				// Returning false leaves the event to the ScrollView, so the same touch still
				// scrolls while it toggles the arrows.
				return false;
			}
		});

		// 向左翻页
		btnLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cal = CalendarUtil.strToCal(today);
				// Calendar.add rolls across month and year ends, so paging back from the first of
				// a month lands on the previous month's last day.
				cal.add(Calendar.DATE, -1);// 把日期往前移动一天.整数往后推,负数往前移动
				Intent i = new Intent(PoJPageActivity.this,PoJPageActivity.class);
				i.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(i);
				// Uses the bottomLeft enter and exit resources in the reverse order from the menu
				// buttons, while the forward arrow keeps bottomRight's normal order.
				overridePendingTransition(AnimUtil.bottomLeft[1],AnimUtil.bottomLeft[0]);
				end();
			}
		});

		// 向右翻页
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, 1);// 把日期往后增加一天.整数往后推,负数往前移动
				Intent i = new Intent(PoJPageActivity.this,PoJPageActivity.class);
				i.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(i);
				overridePendingTransition(AnimUtil.bottomRight[0],AnimUtil.bottomRight[1]);
				end();
			}
		});

		// 后退至首页
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(PoJPageActivity.this, HomePageActivity.class);
				startActivity(i);
				end();
			}
		});

		// 重新加载网络数据
		btnRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startThread();
            	// 百度统计
        		StatService.onEvent(PoJPageActivity.this,"poJ", "refresh", 1);
			}
		});

		// 菜单跳转-注意动画方向
		menuMzt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuMzt.setBackgroundResource(R.drawable.menu_sel);
				Intent i = new Intent(PoJPageActivity.this, PoMztPageActivity.class);
				// Menu pages open on calToday, not on the day currently shown here.
				i.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(i);
				overridePendingTransition(AnimUtil.bottomLeft[0],AnimUtil.bottomLeft[1]);
				end();
			}
		});
		menuSiXiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuSiXiu.setBackgroundResource(R.drawable.menu_sel);
				Intent i = new Intent(PoJPageActivity.this, PoSPageActivity.class);
				i.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(i);
				overridePendingTransition(AnimUtil.bottomRight[0],AnimUtil.bottomRight[1]);
				end();
			}
		});
		menuMakes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				menuMakes.setBackgroundResource(R.drawable.menu_sel);
				Intent i = new Intent(PoJPageActivity.this, PoMPageActivity.class);
				i.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(i);
				overridePendingTransition(AnimUtil.bottomLeft[0],AnimUtil.bottomLeft[1]);
				end();
			}
		});

		// 点击日子打开
		txtCalendar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.show();
				// 百度统计
        		StatService.onEvent(PoJPageActivity.this, "poJ", "date", 1);
			}
		});

		// 日期选择中确认
		dBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				calPicked = dialog.getPickedCalendar();
				dialog.dismiss();
				// 百度统计
        		StatService.onEvent(PoJPageActivity.this, "poJ", "date_ok", 1);
				Intent i = new Intent(PoJPageActivity.this,
						PoJPageActivity.class);
				i.putExtra("date", CalendarUtil.calToString(calPicked));
				startActivity(i);
				end();
			}
		});

		// 选择器今天
		dBtnToday.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent i = new Intent(PoJPageActivity.this,
						PoJPageActivity.class);
				i.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(i);
				end();
			}
		});
	}

	/**
	 * 重新线程 加载网络数据
	 */
	private void startThread() {
		// A result of -1 from checkNetWorkState is treated as offline; then only a toast shows and
		// no dialog or thread is started.
		if (NetStateUtil.checkNetWorkState(this) == -1) {
			Toast.makeText(PoJPageActivity.this, "主人，您还没连接网络！",
					Toast.LENGTH_SHORT).show();
		} else {
			mDialog = ProgressDialog.show(this, "请稍等", "主人，我正在奋力下载资料！");
			isRun = true;
			thread = new Thread() {
				@Override
				public void run() {
					// isRun is cleared right after the first fetch, so the loop body runs once per
					// startThread call.
					while (isRun) {
						Message msg = new Message();
						try {
							// An exception leaves SharedData.poJin unchanged, so the message
							// reflects whatever record it held before.
							SharedData.poJin = HttpGetDataUtil
									.getPoJds(today);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (SharedData.poJin != null) {// 网络更新成功
							msg.what = SUCCESS;
						} else {
							msg.what = FAILURE;
						}
						isRun = false;
						// The message goes to mHandler, which makes all view updates; the thread
						// itself never touches the UI.
						mHandler.sendMessage(msg);
					}
				}
			};
			thread.start();

			// 针对dialog的按钮
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface arg0, int keyCode,
						KeyEvent event) {
					// Back on the progress dialog only dismisses it and clears isRun; a fetch
					// already in progress still finishes and posts its message. Returning true
					// consumes every key, so other keys do nothing while the dialog shows.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mDialog.dismiss();
						isRun = false;
					}
					return true;
				}
			});
		}
	}

	/**
	 * 终结页面，关闭数据库
	 */
	private void end() {
		// Every way of leaving this page goes through here, so the adapter opened in onCreate is
		// closed whichever exit the user takes.
		myDbAdapter.close();
		this.finish();
	}

	/**
	 * 按物理键返回首页
	 * 
	 * @param keyCode
	 * @param event
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean is_cons = true;
		// Back goes to the home page and returns true, skipping the default back behaviour; other
		// keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent(PoJPageActivity.this, HomePageActivity.class);
			startActivity(i);
			end();
		} else {
			is_cons = super.onKeyDown(keyCode, event);
		}
		return is_cons;
	}
}
