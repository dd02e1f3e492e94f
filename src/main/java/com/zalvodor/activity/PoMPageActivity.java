/*
 * Shows one day's question and answer, with the day given by the "date" extra of the starting
 * intent. onCreate first looks the day up in the local database; if nothing is stored, startThread
 * downloads it on a worker thread. The worker posts SUCCESS or FAILURE to mHandler, which fills
 * the page on the main thread and saves a non-empty answer back to the database. The static
 * SharedData.poMks carries the record between these steps. Every way of leaving the page goes
 * through end(), which closes the database before the activity finishes.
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
import com.zalvodor.localdatabase.PoMakesiDAO;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.ScreenUtil;
import com.zalvodor.utils.SharedData;
import com.zalvodor.widget.AlignTextView;
import com.zalvodor.widget.DatePickerDialog;

import java.util.Calendar;

public class PoMPageActivity extends MyActivity {
	private LinearLayout layout;
	private DatePickerDialog dialog;
	private Calendar cal;
	private Calendar calPicked = Calendar.getInstance();
	private Calendar calToday = Calendar.getInstance();
	private ImageView btnLeft = null;
	private ImageView btnRight = null;
	private ScrollView poMContentView = null;
	private Button btnBack, dBtnYes, dBtnToday;
	private AlignTextView poMpage_text_ques;
	private AlignTextView poMpage_text_ans;
	private TextView poMpage_title_ques;
	private TextView poMpage_title_ans;
	private FrameLayout menuMzt; // 名言厅
	private FrameLayout menuMakes;
	private FrameLayout menuSiXiu; // 四秀
	private FrameLayout menuJds; // 经典搭
	/**
	 * Starts true to match the arrows, which init() hides, so the first touch shows them.
	 */
	private boolean isHide = true;
	private Thread thread;
	/**
	 * Set true before each download and cleared by the worker after one pass or by the back key in
	 * the progress dialog.
	 */
	private boolean isRun = false;

	private ProgressDialog mDialog;

	private Handler mHandler;
	private TextView txtCalendar;
	private ImageView btnRefresh;

	private MyDataBaseAdapter myDbAdapter;

	/**
	 * Values of Message.what that the worker posts to mHandler.
	 */
	private static final int SUCCESS = 0x00;
	private static final int FAILURE = 0x01;

	private PoMakesiDAO pomDao;

	/**
	 * The day key for this page: it is used for the database lookup, the download and the title
	 * text.
	 */
	private String today;

	private void init() {
		layout = (LinearLayout) findViewById(R.id.pompage_layout);
		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		poMContentView = (ScrollView) findViewById(R.id.pompage_view_content);
		btnLeft = (ImageView) findViewById(R.id.pompage_pre);
		btnRight = (ImageView) findViewById(R.id.pompage_next);

		btnLeft.setVisibility(View.GONE);
		// ImageView.setAlpha(int) takes 0–255, so 50 gives the arrows about 20% opacity.
		btnLeft.setAlpha(50);
		btnRight.setVisibility(View.GONE);
		btnRight.setAlpha(50);

		btnBack = (Button) findViewById(R.id.pompage_btn_back);
		poMpage_title_ques = (TextView) findViewById(R.id.pompage_title_ques);
		poMpage_text_ques = (AlignTextView) findViewById(R.id.pompage_text_ques);
		poMpage_title_ans = (TextView) findViewById(R.id.pompage_title_ans);
		poMpage_text_ans = (AlignTextView) findViewById(R.id.pompage_text_ans);
		// Converts sp sizes to pixels: the answer uses 15sp and the question 20sp.
		int sp15 = ScreenUtil.sp2px(15, this);
		poMpage_text_ans.setAttrs(this, sp15, Color.BLACK, 20, 20);

		int sp20 = ScreenUtil.sp2px(20, this);
		poMpage_text_ques.setAttrs(this, sp20, Color.BLACK, 20, 20);

		btnRefresh = (ImageView) findViewById(R.id.mkspage_refresh);
		menuMzt = (FrameLayout) findViewById(R.id.framelayout_menu_mzt);
		menuSiXiu = (FrameLayout) findViewById(R.id.framelayout_menu_sx);
		menuJds = (FrameLayout) findViewById(R.id.framelayout_menu_jds);
		menuMakes = (FrameLayout) findViewById(R.id.framelayout_menu_mks);
		// Marks this section's tab as the selected one in the bottom menu.
		menuMakes.setBackgroundResource(R.drawable.menu_bottom_sel);
		txtCalendar = (TextView) findViewById(R.id.pompage_title_calendar);
		// Needs today to be set already, which is why onCreate reads the extra before calling
		// init().
		txtCalendar.setText(CalendarUtil.strToTitleStr(today));

		dialog = new DatePickerDialog(this, R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);
		View view = dialog.getCustomView();
		dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
		// The dialog's buttons are only found here; their click listeners are attached later in
		// onCreate.
		dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);
	}

	private void showFloatView() {
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.invalidate();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.invalidate();
		isHide = false;
	}

	private void hideFloatView() {
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btnLeft.invalidate();
		btnRight.invalidate();
		isHide = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_pomakes);
		// If the intent has no extras, getExtras() returns null and this line throws, so every
		// caller must supply "date".
		today = this.getIntent().getExtras().getString("date");
		init();

		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();
		pomDao = new PoMakesiDAO(myDbAdapter);
		// A null result means the day is not stored locally, and the download path below is taken.
		SharedData.poMks = pomDao.getTodayPoMakesi(today);
		// Created on the main thread, so handleMessage runs there and may touch views. It must
		// exist before startThread() runs, because the worker posts to it.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// A page already left has closed its database: its late answer is dropped.
				if (isFinishing()) return;
				mDialog.dismiss();
				switch (msg.what) {
				// SUCCESS only means poMks is non-null; an empty answer is still treated as
				// content not yet published, and the refresh button stays visible.
				case SUCCESS:
					if (SharedData.poMks.getAnswer() != null
							&& SharedData.poMks.getAnswer().length() != 0) {
						poMpage_text_ans.setText(SharedData.poMks.getAnswer()
								.replace("#", "\n"));
						poMpage_text_ques.setText(SharedData.poMks
								.getQuestion().replace("#", "\n"));
						poMpage_title_ans.setVisibility(View.VISIBLE);
						poMpage_title_ques.setVisibility(View.VISIBLE);
						btnRefresh.setVisibility(View.GONE);
						// Only a non-empty answer is saved, so the next visit to this date reads
						// it from the database without a download.
						pomDao.insertPoMakesi(SharedData.poMks);
					} else {
						poMpage_title_ans.setVisibility(View.GONE);
						poMpage_title_ques.setVisibility(View.GONE);
						btnRefresh.setVisibility(View.VISIBLE);
						Toast.makeText(PoMPageActivity.this,
								"哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				case FAILURE:
					poMpage_title_ans.setVisibility(View.GONE);
					poMpage_title_ques.setVisibility(View.GONE);
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(PoMPageActivity.this, "主人，网络不稳定，等会再试试吧！",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// This local path assumes a stored record has a non-null answer and question, because
		// replace() is called on both without a check.
		if (SharedData.poMks != null) {
			poMpage_text_ans.setText(SharedData.poMks.getAnswer().replace("#",
					"\n"));
			poMpage_text_ques.setText(SharedData.poMks.getQuestion().replace(
					"#", "\n"));
			poMpage_title_ans.setVisibility(View.VISIBLE);
			poMpage_title_ques.setVisibility(View.VISIBLE);
			btnRefresh.setVisibility(View.GONE);
		} else { // 没有存储该内容
			startThread();
		}


		// Each press toggles the arrows. Returning false lets the ScrollView still handle the
		// touch, so scrolling keeps working.
		poMContentView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 触摸屏幕时刻
					if (isHide) {
						System.out.println("showFloatView");
						showFloatView();
					} else {
						System.out.println("hideFloatView");
						hideFloatView();
					}
					break;
				}
				return false;
			}
		});
		btnLeft.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Parses today again rather than reusing cal. Calendar.add rolls across month
				// ends, so the first of a month goes to the last day of the previous month.
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, -1);// Previous date
				Intent intent = new Intent(PoMPageActivity.this,
						PoMPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomLeft[1],
						AnimUtil.bottomLeft[0]);
				// Closing this page after starting the new one keeps one instance of it in the
				// back stack.
				end();
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, 1);// Post date
				Intent intent = new Intent(PoMPageActivity.this,
						PoMPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(cal));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomRight[0],
						AnimUtil.bottomRight[1]);
				end();
			}
		});

		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(PoMPageActivity.this,
						HomePageActivity.class);
				startActivity(intent);
				end();
			}
		});

		btnRefresh.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startThread();
				// Records an analytics event under id "poM" with label "refresh" and count 1.
				StatService.onEvent(PoMPageActivity.this, "poM", "refresh", 1);
			}
		});

		menuMzt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menuMzt.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoMPageActivity.this,
						PoMztPageActivity.class);
				// The section tabs open at calToday, the moment this activity was built, not at
				// the date being viewed.
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomLeft[0],
						AnimUtil.bottomLeft[1]);
				end();
			}
		});
		menuSiXiu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menuSiXiu.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoMPageActivity.this,
						PoSPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomRight[0],
						AnimUtil.bottomRight[1]);
				end();
			}
		});
		menuJds.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				menuJds.setBackgroundResource(R.drawable.menu_sel);
				Intent intent = new Intent(PoMPageActivity.this,
						PoJPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				overridePendingTransition(AnimUtil.bottomRight[0],
						AnimUtil.bottomRight[1]);
				end();
			}
		});

		txtCalendar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.show();
				StatService.onEvent(PoMPageActivity.this, "poM", "date", 1);
			}
		});

		dBtnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picked date is read before dismiss() and sent to a fresh instance of this
				// page.
				calPicked = dialog.getPickedCalendar();
				dialog.dismiss();
				Intent intent = new Intent(PoMPageActivity.this,
						PoMPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calPicked));
				startActivity(intent);
				end();
			}
		});

		dBtnToday.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(PoMPageActivity.this,
						PoMPageActivity.class);
				intent.putExtra("date", CalendarUtil.calToString(calToday));
				startActivity(intent);
				end();
			}
		});
	}

	private void startThread() {
		// A state of -1 is handled as no connection: only a toast is shown, and no thread or
		// dialog is created.
		if (NetStateUtil.checkNetWorkState(PoMPageActivity.this) == -1) {
			Toast.makeText(PoMPageActivity.this, "主人，您还没连接网络！",
					Toast.LENGTH_SHORT).show();
		} else {
			mDialog = ProgressDialog.show(PoMPageActivity.this, "请稍等",
					"主人，我正在奋力下载资料！");
			isRun = true;
			thread = new Thread() {
				public void run() {
					// The loop body runs once, because it clears isRun itself before posting.
					while (isRun) {
						Message msg = new Message();
						try {
							SharedData.poMks = HttpGetDataUtil
									.getPoMakesi(today);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (SharedData.poMks != null) {
							msg.what = SUCCESS;
						} else {
							msg.what = FAILURE;
						}
						isRun = false;
						mHandler.sendMessage(msg);
					}
				}
			};
			thread.start();
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						// Clearing isRun does not interrupt a request that is already running;
						// that pass still finishes and posts its message. Returning true for every
						// key means the dialog consumes all key presses.
						isRun = false;
						mDialog.dismiss();
					}
					return true;
				}
			});
		}
	}

	private void end() {
		// The database is closed before finish() so that a late handler message, checked with
		// isFinishing(), never writes to it.
		myDbAdapter.close();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			end();
			// Returning true stops the default back handling, so end() is the only exit path.
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
}
