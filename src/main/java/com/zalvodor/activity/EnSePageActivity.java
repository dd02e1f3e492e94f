/*
 * Shows one day's exam English sentence notes for the date string passed in the "date" extra,
 * reading it first from the local database and downloading it on a worker thread when absent. The
 * result lives in the static SharedData.sentence. The worker writes it and posts SUCCESS or
 * FAILURE to mHandler, which runs on the main thread, fills the text views and stores a downloaded
 * entry back into the database. Moving to another day, another tab, the home page or a picked date
 * starts a new activity and calls end(), which closes the database opened in onCreate before
 * finishing.
 */
package com.zalvodor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.zalvodor.localdatabase.EnSentenceDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.NetStateUtil;
import com.zalvodor.utils.SharedData;
import com.zalvodor.utils.StringUtil;
import com.zalvodor.widget.DatePickerDialog;

import java.util.Calendar;

/**
 * 考研英语句子页面
 */
public class EnSePageActivity extends MyActivity {

	/**
	 * Values of Message.what sent from MyThread to mHandler; the handler switches on them.
	 */
	private static final int SUCCESS = 0;
	private static final int FAILURE = 1;

	// 日期
	private Calendar calPicked = Calendar.getInstance();
	/**
	 * Fixed to the current time when the activity is built; the tab menu and the dialog's today
	 * button open this date, not the page's date.
	 */
	private Calendar calToday = Calendar.getInstance();

	/**
	 * Previous and next day arrows, whose visibility is flipped by touches on the content view.
	 */
	private ImageView btnLeft = null;
	private ImageView btnRight = null;

	private ImageView btnRefresh;

	private Button btn_back;

	private ScrollView enSeContentView = null;

	// 浮动按钮是否隐藏
	private boolean isHide = true;

	/**
	 * Called from the touch listener when isHide is true; clearing isHide makes the next
	 * ACTION_DOWN hide the arrows instead.
	 */
	private void showFloatView() {
		// 只是隐藏/显示按钮
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.invalidate();
		btnRight.setVisibility(View.VISIBLE);
		btnRight.invalidate();
		isHide = false;
	}

	private void hideFloatView() {
		// 只是隐藏/显示按钮
		btnLeft.setVisibility(View.GONE);
		btnRight.setVisibility(View.GONE);
		btnLeft.invalidate();
		btnRight.invalidate();
		isHide = true;
	}

	// 数据库操作
	private MyDataBaseAdapter myDbAdapter;
	private EnSentenceDAO ensenDao;

	// 显示文本
	private TextView txtCalendar, txtSentence, txtVocabulary, txtTrunk,
			txtBranch, txtPointer, txtTranslate;
	/**
	 * The page's date in the string form CalendarUtil.calToString produces, read from the intent;
	 * the database lookup, the download and the neighbour-date computation all start from it.
	 */
	private String today;
	private LinearLayout layout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.page_ensentence);

		// 传递过来的参数：日期
		Bundle bundle = getIntent().getExtras();
		// Precondition: the launching intent carries a "date" extra; each launch from this class
		// puts one.
		today = bundle.getString("date");

		// now is compared with the page's date to choose which empty-data toast to show.
		now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());

		// init() assigns the view fields, so it must run before any line below touches them.
		init();

		layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));

		txtCalendar.setText(CalendarUtil.strToTitleStr(today));

		txtCalendar.setText(CalendarUtil.strToTitleStr(today));

		menuSentence.setBackgroundResource(R.drawable.menu_bottom_sel);

		// Opened here and closed in end(); the DAO below and the handler's insert both use this
		// connection.
		myDbAdapter = new MyDataBaseAdapter(this);
		myDbAdapter.openDatabase();

		ensenDao = new EnSentenceDAO(myDbAdapter);

		// A null result is taken as not stored locally and starts a download further down; a
		// non-null one is shown without any network use.
		SharedData.sentence = ensenDao.getTodayEnSentence(today);
		// Created on the main thread before startThread can run, so messages from MyThread are
		// handled on that thread and mHandler is already set when the worker sends.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A page already left has closed its database: its late answer is dropped.
				if (isFinishing()) return;
				// The progress dialog was shown by startThread; it is dismissed for either
				// outcome.
				mDialog.dismiss();
				switch (msg.what) {
				case SUCCESS:
					// 更新UI界面
					if (SharedData.sentence.getSentence() != null
							&& SharedData.sentence.getSentence().length() != 0) {
						// '#' is the line separator in the text, so "a#b" is shown as the two
						// lines "a" and "b".
						txtSentence.setText(SharedData.sentence.getSentence()
								.replace("#", "\n"));
						titleSentence.setVisibility(View.VISIBLE);

						// A field equal to exactly "#" marks an absent section: its text and title
						// are left as they were.
						if (!StringUtil.equals(
								SharedData.sentence.getVocabulary(), "#")) {
							txtVocabulary.setText(SharedData.sentence
									.getVocabulary().replace("#", "\n"));
							titleVocabulary.setVisibility(View.VISIBLE);
						}

						if (!StringUtil.equals(
								SharedData.sentence.getTrunk_part(), "#")) {
							txtTrunk.setText(SharedData.sentence
									.getTrunk_part().replace("#", "\n"));
							titleTrunk.setVisibility(View.VISIBLE);
						}

						if (!StringUtil.equals(
								SharedData.sentence.getBranch_part(), "#")) {
							txtBranch.setText(SharedData.sentence
									.getBranch_part().replace("#", "\n"));
							titleBranch.setVisibility(View.VISIBLE);
						}

						if (!StringUtil.equals(
								SharedData.sentence.getPointer(), "#")) {
							txtPointer.setText(SharedData.sentence.getPointer()
									.replace("#", "\n"));
							titlePointer.setVisibility(View.VISIBLE);
						}

						if (!StringUtil.equals(
								SharedData.sentence.getTranslate(), "#")) {
							txtTranslate.setText(SharedData.sentence
									.getTranslate().replace("#", "\n"));
							titleTranslate.setVisibility(View.VISIBLE);
						}

						btnRefresh.setVisibility(View.GONE);

						// Only non-empty downloads are saved, so the next visit to this date takes
						// the local path in onCreate.
						ensenDao.insertEnSentence(SharedData.sentence);

					} else {
						titleSentence.setVisibility(View.GONE);
						titleVocabulary.setVisibility(View.GONE);
						titleTrunk.setVisibility(View.GONE);
						titleBranch.setVisibility(View.GONE);
						titlePointer.setVisibility(View.GONE);
						titleTranslate.setVisibility(View.GONE);
						btnRefresh.setVisibility(View.VISIBLE);
						// Today's date gets a not-yet-uploaded, try-later message; any other date
						// gets a nothing-available message.
						if (CalendarUtil.equalToOneDay(
								CalendarUtil.strToCal(today), now)) {
							Toast.makeText(
									EnSePageActivity.this,
									"哎呀，小编睡过头了，还没放资料上来，主人，请稍后再试试吧！",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(EnSePageActivity.this,
									"主人，目前没有资料哦，明天再来看看吧。", Toast.LENGTH_SHORT)
									.show();
						}
					}
					break;
				// Reached when the download left SharedData.sentence null; all sections are hidden
				// and the refresh button is offered.
				case FAILURE:
					// 更新UI界面
					titleSentence.setVisibility(View.GONE);
					titleVocabulary.setVisibility(View.GONE);
					titleTrunk.setVisibility(View.GONE);
					titleBranch.setVisibility(View.GONE);
					titlePointer.setVisibility(View.GONE);
					titleTranslate.setVisibility(View.GONE);
					btnRefresh.setVisibility(View.VISIBLE);
					Toast.makeText(EnSePageActivity.this,
							"主人，网络不稳定，等会再试试吧！", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// Same rendering as the SUCCESS branch, but with no empty-sentence check and no insert,
		// since this object came from the database.
		if (SharedData.sentence != null) {
			txtSentence.setText(SharedData.sentence.getSentence().replace("#",
					"\n"));
			titleSentence.setVisibility(View.VISIBLE);

			if (!StringUtil.equals(SharedData.sentence.getVocabulary(), "#")) {
				txtVocabulary.setText(SharedData.sentence.getVocabulary()
						.replace("#", "\n"));
				titleVocabulary.setVisibility(View.VISIBLE);
			}

			if (!StringUtil.equals(SharedData.sentence.getTrunk_part(), "#")) {
				txtTrunk.setText(SharedData.sentence.getTrunk_part().replace(
						"#", "\n"));
				titleTrunk.setVisibility(View.VISIBLE);
			}

			if (!StringUtil.equals(SharedData.sentence.getBranch_part(), "#")) {
				txtBranch.setText(SharedData.sentence.getBranch_part().replace(
						"#", "\n"));
				titleBranch.setVisibility(View.VISIBLE);
			}

			if (!StringUtil.equals(SharedData.sentence.getPointer(), "#")) {
				txtPointer.setText(SharedData.sentence.getPointer().replace("#",
						"\n"));
				titlePointer.setVisibility(View.VISIBLE);
			}

			if (!StringUtil.equals(SharedData.sentence.getTranslate(), "#")) {
				txtTranslate.setText(SharedData.sentence.getTranslate()
						.replace("#", "\n"));
				titleTranslate.setVisibility(View.VISIBLE);
			}

			btnRefresh.setVisibility(View.GONE);
		} else {
			startThread();
		}


		// Each ACTION_DOWN flips the arrows' visibility; returning false lets the ScrollView still
		// receive the touch and scroll.
		enSeContentView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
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
			@Override
			public void onClick(View v) {
				// Previous day: a page dated the 1st of a month gives the last day of the month
				// before, since Calendar.add rolls the month over.
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, -1);

				Intent myIntent = new Intent(EnSePageActivity.this,
						EnSePageActivity.class);

				myIntent.putExtra("date", CalendarUtil.calToString(cal));

				EnSePageActivity.this.startActivity(myIntent);
				EnSePageActivity.this.overridePendingTransition(
						AnimUtil.bottomLeft[1], AnimUtil.bottomLeft[0]);

				// This page finishes rather than staying on the stack, and its database is closed
				// here.
				end();
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cal = CalendarUtil.strToCal(today);
				cal.add(Calendar.DATE, +1);

				Intent myIntent = new Intent(EnSePageActivity.this,
						EnSePageActivity.class);

				myIntent.putExtra("date", CalendarUtil.calToString(cal));

				EnSePageActivity.this.startActivity(myIntent);
				EnSePageActivity.this.overridePendingTransition(
						AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);

				end();
			}
		});

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				end();
			}
		});

		btnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				startThread();
				// Counted with Baidu Mobile Stats under event "enSe", label "refresh".
				StatService.onEvent(EnSePageActivity.this, "enSe", "refresh", 1);
			}
		});

		menuTranslate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menuTranslate.setBackgroundResource(R.drawable.menu_sel);

				Intent myIntent = new Intent(EnSePageActivity.this,
						EnTrPageActivity.class);
				// Other tabs open at today's date, not at the date of this page.
				myIntent.putExtra("date", CalendarUtil.calToString(calToday));
				EnSePageActivity.this.startActivity(myIntent);
				EnSePageActivity.this.overridePendingTransition(
						AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);

				end();
			}
		});

		menuWord.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				menuWord.setBackgroundResource(R.drawable.menu_sel);

				Intent myIntent = new Intent(EnSePageActivity.this,
						EnWordPageActivity.class);
				myIntent.putExtra("date", CalendarUtil.calToString(calToday));
				EnSePageActivity.this.startActivity(myIntent);
				EnSePageActivity.this.overridePendingTransition(
						AnimUtil.bottomRight[0], AnimUtil.bottomRight[1]);

				end();
			}
		});

		txtCalendar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.show();
				StatService.onEvent(EnSePageActivity.this, "enSe", "date", 1);

			}
		});

		dBtnYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The picked date replaces this page; unlike the arrows, no transition animation
				// is set.
				calPicked = dialog.getPickedCalendar();
				dialog.dismiss();
				
				StatService.onEvent(EnSePageActivity.this, "enSe", "date_ok", 1);

				Intent myIntent = new Intent(EnSePageActivity.this,
						EnSePageActivity.class);

				myIntent.putExtra("date", CalendarUtil.calToString(calPicked));
				EnSePageActivity.this.startActivity(myIntent);

				end();
			}
		});

		dBtnToday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				Intent myIntent = new Intent(EnSePageActivity.this,
						EnSePageActivity.class);
				myIntent.putExtra("date", CalendarUtil.calToString(calToday));
				EnSePageActivity.this.startActivity(myIntent);

				end();
			}
		});
	}

	// 后退按钮的监听响应
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back skips the activity stack and opens the home page, closing the database through
		// end().
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.setClass(EnSePageActivity.this, HomePageActivity.class);
			startActivity(intent);

			end();

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private Handler mHandler;
	private ProgressDialog mDialog;
	/**
	 * Set true by startThread and false after one pass, so MyThread's loop fetches once per start;
	 * the progress dialog's back key also clears it.
	 */
	private boolean isRun = false;
	private MyThread thread;

	/**
	 * Runs HttpGetDataUtil.getEnSentence off the main thread and reports by message, reaching the
	 * views only through mHandler.
	 */
	class MyThread extends Thread {
		@Override
		public void run() {
			// 判断线程是否在运行，此为是否循环的依据
			while (isRun) {
				Message msg = new Message();
				// If the call throws, SharedData.sentence keeps the value it held before, and the
				// outcome chosen below follows that earlier value.
				try {
					SharedData.sentence = HttpGetDataUtil
							.getEnSentence(today);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (SharedData.sentence != null) {
					msg.what = SUCCESS;
				} else {
					msg.what = FAILURE;
				}
				isRun = false;
				// 发送消息
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Binds each view field and builds the date dialog; dBtnYes and dBtnToday come from the
	 * dialog's own view, not the activity layout.
	 */
	private void init() {
		layout = (LinearLayout) findViewById(R.id.enspage_layout);

		enSeContentView = (ScrollView) findViewById(R.id.enspage_view_content);

		btnLeft = (ImageView) findViewById(R.id.enspage_pre);
		btnRight = (ImageView) findViewById(R.id.enspage_next);

		btn_back = (Button) findViewById(R.id.enspage_btnback);

		btnRefresh = (ImageView) findViewById(R.id.enspage_refresh);

		txtSentence = (TextView) findViewById(R.id.enspage_sentence);
		txtVocabulary = (TextView) findViewById(R.id.enspage_vocabulary);
		txtTrunk = (TextView) findViewById(R.id.enspage_trunk_part);
		txtBranch = (TextView) findViewById(R.id.enspage_branch_part);
		txtPointer = (TextView) findViewById(R.id.enspage_pointer);
		txtTranslate = (TextView) findViewById(R.id.enspage_translate);

		titleSentence = (TextView) findViewById(R.id.enspage_title_sentence);
		titleVocabulary = (TextView) findViewById(R.id.enspage_title_vocabulary);
		titleTrunk = (TextView) findViewById(R.id.enspage_title_trunk);
		titleBranch = (TextView) findViewById(R.id.enspage_title_branch);
		titlePointer = (TextView) findViewById(R.id.enspage_title_pointer);
		titleTranslate = (TextView) findViewById(R.id.enspage_title_translate);

		menuWord = (FrameLayout) findViewById(R.id.framelayout_menu_word);
		menuSentence = (FrameLayout) findViewById(R.id.framelayout_menu_sentence);
		menuTranslate = (FrameLayout) findViewById(R.id.framelayout_menu_translate);

		txtCalendar = (TextView) findViewById(R.id.enspage_title_calendar);

		dialog = new DatePickerDialog(EnSePageActivity.this,
				R.style.Theme_dialog);
		dialog.setCanceledOnTouchOutside(true);

		View view = dialog.getCustomView();

		dBtnYes = (Button) view.findViewById(R.id.datepick_button_ok);
		dBtnToday = (Button) view.findViewById(R.id.datepick_button_today);

	}

	// 初始化对话框
	private DatePickerDialog dialog;
	private Button dBtnYes;
	private Button dBtnToday;
	private FrameLayout menuTranslate;
	private FrameLayout menuWord;
	private FrameLayout menuSentence;
	private TextView titleSentence;

	private TextView titleVocabulary;

	private TextView titleTrunk;

	private TextView titleBranch;

	private TextView titlePointer;

	private TextView titleTranslate;

	// 后退操作，主要是为数据库关闭
	private void end() {
		// 关闭数据库，必须
		if (myDbAdapter != null)
			myDbAdapter.close();

		// The handlers in this class call end() instead of finish() alone so the adapter opened in
		// onCreate is released.
		finish();
	}

	/**
	 * 数据下载
	 */
	private void startThread() {
		// A state of -1 is handled as no connection: only a toast is shown, and no dialog or
		// thread starts.
		if (NetStateUtil.checkNetWorkState(EnSePageActivity.this) == -1) {
			Toast.makeText(EnSePageActivity.this, "主人，您还没连接网络！",
					Toast.LENGTH_SHORT).show();
		} else {
			// Shown before the thread starts so the handler has a dialog to dismiss when the
			// result arrives.
			mDialog = ProgressDialog.show(EnSePageActivity.this, "请稍等",
					"主人，我正在奋力下载资料！");
			isRun = true;
			// 创建子线程
			thread = new MyThread();
			// 启动子线程
			thread.start();

			// Returning true consumes every key while the dialog is up; back hides it and clears
			// isRun, but a fetch already running still posts its message.
			mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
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
	 * cal holds the neighbour date computed by the arrow handlers; now holds the time taken in
	 * onCreate.
	 */
	private Calendar cal;
	private Calendar now;
}
