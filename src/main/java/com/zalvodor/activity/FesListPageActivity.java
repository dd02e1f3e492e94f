/*
 * Shows one category of saved dates (birthdays, anniversaries or countdowns), chosen by the int
 * extra "type" (0, 1 or 2). The first record of that category is drawn into a separate header row,
 * and each later record becomes a FesItem in the list adapter, so list position p maps to record
 * index p + 1. Back, add, edit and category switches close the shared database adapter, start
 * another activity and finish this one. Switching category or deleting the header record
 * re-launches this same activity with a type, so the screen is rebuilt from the database instead
 * of being patched in place. Deletes first cancel the record's alarm and SMS when they are set,
 * then remove the row through the DAO.
 */
package com.zalvodor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.zalvodor.R;
import com.zalvodor.adapter.FesListAdapter;
import com.zalvodor.adapter.FesListAdapter.FesItem;
import com.zalvodor.bean.Anniversary;
import com.zalvodor.bean.Birthday;
import com.zalvodor.bean.Countdown;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.calendar.SpecialCalendar;
import com.zalvodor.localdatabase.AnniversaryDAO;
import com.zalvodor.localdatabase.BirthdayDAO;
import com.zalvodor.localdatabase.CountdownDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.operate.AlarmOperator;
import com.zalvodor.operate.SMSOperator;
import com.zalvodor.utils.AnimUtil;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.ChangeTheme;
import com.zalvodor.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日、纪念日、倒计时列表页面
 */
public class FesListPageActivity extends MyActivity {

	/**
	 * One database connection, opened in init and shared by all three DAOs; each path that leaves
	 * the page closes it before starting the next activity.
	 */
	private MyDataBaseAdapter myDbAdapter;

	/**
	 * layout is the root that takes the theme background; layout1 is the header row that shows the
	 * first record of the current category.
	 */
	private LinearLayout layout, layout1;
	private LinearLayout pupBirth, pupAnn, pupCount;

	private Button btnBack, btnAdd;
	private ListView listView;

	private TextView txt1Name, txt1Date, txt1Days, txt1Haiyou, txt1Animal, txt1Star;
	private ImageView img1Remind, img1Send;
	private PopupWindow popupAdd;

	private LinearLayout popupFesLayout;

	private BirthdayDAO birthDao;
	private AnniversaryDAO annDao;
	private CountdownDAO countDao;

	private List<Birthday> birthList;
	private List<Anniversary> annList;
	private List<Countdown> countList;
	/**
	 * Holds the records from index 1 onward of the current category's list, so fesList index i is
	 * source index i + 1; the item click and delete code rely on this offset of one.
	 */
	private List<FesItem> fesList;

	private FesListAdapter listAdapter;

	private ToggleButton btnBirth, btnAnn, btnCount;

	/**
	 * Index of the last choice in the edit/delete dialog: 0 is edit, 1 is delete.
	 */
	private int select = -1;
	/**
	 * Current category: 0 birthdays, 1 anniversaries, 2 countdowns; read from the intent and
	 * changed by the toggles.
	 */
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The launching intent must carry extras; a missing "type" key reads as 0, the birthday
		// category.
		final Bundle extras = getIntent().getExtras();
		type = extras.getInt("type");
		setContentView(R.layout.page_feslist);
		init();
		setClickListener();
	}

	/**
	 * 初始化
	 */
	private void init() {
		this.layout = (LinearLayout) this.findViewById(R.id.fespage_root_layout);
		this.layout.setBackgroundDrawable(ChangeTheme.getThemeDrawable(this));
		this.btnBack = (Button) this.findViewById(R.id.fespage_btn_back);
		this.btnAdd = (Button) this.findViewById(R.id.fespage_btn_add);
		this.layout1 = (LinearLayout) this.findViewById(R.id.fespage_1_layout);
		this.txt1Name = (TextView) this.findViewById(R.id.fespage_1_name);
		this.txt1Date = (TextView) this.findViewById(R.id.fespage_1_date);
		this.txt1Days = (TextView) this.findViewById(R.id.fespage_1_days);
		this.txt1Haiyou = (TextView) this.findViewById(R.id.fespage_1_haiyou);
		this.txt1Animal = (TextView) this.findViewById(R.id.fespage_1_annimal);
		this.txt1Star = (TextView) this.findViewById(R.id.fespage_1_star);
		this.img1Remind = (ImageView) this.findViewById(R.id.fespage_1_remind);
		this.img1Send = (ImageView) this.findViewById(R.id.fespage_1_send);
		this.btnBirth = (ToggleButton) this.findViewById(R.id.fespage_tolBtn2);
		this.btnAnn = (ToggleButton) this.findViewById(R.id.fespage_tolBtn3);
		this.btnCount = (ToggleButton) this.findViewById(R.id.fespage_tolBtn4);
		this.listView = (ListView) this.findViewById(R.id.fespage_listView);

		// Checks only the toggle matching type. This runs before setClickListener, so these
		// setChecked calls fire no listener and cannot trigger a relaunch.
		switch (type) {
		case 0:
			this.btnBirth.setChecked(true);
			this.btnAnn.setChecked(false);
			this.btnCount.setChecked(false);
			break;
		case 1:
			this.btnBirth.setChecked(false);
			this.btnAnn.setChecked(true);
			this.btnCount.setChecked(false);
			break;
		case 2:
			this.btnBirth.setChecked(false);
			this.btnAnn.setChecked(false);
			this.btnCount.setChecked(true);
			break;
		}

		// popupView 与 PopupWindow
		final LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; the PopupWindow below is sized to its content.
		View popupView = layoutInflater.inflate(R.layout.popupwindow_fesliat_add, null);
		popupFesLayout = (LinearLayout) popupView.findViewById(R.id.popup_feslist_add_layout);
		Drawable drawable = popupFesLayout.getBackground();
		// Alpha 180 of 255 leaves the popup background about 70% opaque.
		drawable.setAlpha(180);
		popupFesLayout.invalidate();
		this.popupAdd = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.pupBirth = (LinearLayout) popupView.findViewById(R.id.popup_addfes_birth);
		this.pupAnn = (LinearLayout) popupView.findViewById(R.id.popup_addfes_ann);
		this.pupCount = (LinearLayout) popupView.findViewById(R.id.popup_addfes_countdown);

		// 数据库
		this.myDbAdapter = new MyDataBaseAdapter(this);
		// Must be open before the DAOs below read any records.
		this.myDbAdapter.openDatabase();
		this.birthDao = new BirthdayDAO(myDbAdapter);
		this.annDao = new AnniversaryDAO(myDbAdapter);
		this.countDao = new CountdownDAO(myDbAdapter);

		this.birthList = new ArrayList<Birthday>();
		this.annList = new ArrayList<Anniversary>();
		this.countList = new ArrayList<Countdown>();
		// The order the DAO returns decides which record becomes the header; the lists built above
		// are replaced here.
		this.birthList = this.birthDao.getAllBirthday();
		this.annList = this.annDao.getAllAnniversary();
		this.countList = this.countDao.getAllCountdown();
		this.fesList = new ArrayList<FesListAdapter.FesItem>();
		// Used only to judge whether a non-repeating anniversary or countdown date is already
		// past.
		final Calendar now = Calendar.getInstance();

		switch (type) {
		case 0:
			// Birthdays are treated as yearly: the header always shows the days left via
			// getThisYearRestDays, in green, with "还有".
			if (this.birthList.size() > 0) {
				this.layout1.setVisibility(View.VISIBLE);
				final Calendar call = Calendar.getInstance();
				call.setTime(this.birthList.get(0).getBirthday());
				this.txt1Name.setText(this.birthList.get(0).getName());
				// 时间
				String timeStr = String.format("%02d:%02d", call.get(Calendar.HOUR_OF_DAY), call.get(Calendar.MINUTE));
				// Type 0 shows the stored Gregorian date; any other value converts it and shows
				// the lunar date.
				if (this.birthList.get(0).getBirthType() == 0) {
					this.txt1Date.setText(CalendarUtil.calToString(call) + " " + timeStr);
				} else {
					final LunarDate mLunar = CalendarUtil.calToLunar(call);
					this.txt1Date.setText(mLunar.toString() + " " + timeStr);
				}
				this.txt1Days.setText(CalendarUtil.getThisYearRestDays(call) + "");
				this.txt1Days.setTextColor(this.getResources().getColor(R.color.mygreen));
				this.txt1Haiyou.setText("还有");
				// The zodiac animal and star sign are both computed from the stored birth date.
				final SpecialCalendar util = new SpecialCalendar(call);
				this.txt1Animal.setText(util.animalsYear());
				this.txt1Star.setText(CalendarUtil.getStar(call));
				// Icons are set to their "on" images but made visible only when a reminder
				// (regular not 0) or the SMS flag is set.
				this.img1Remind.setImageResource(R.drawable.ic_remind_on);
				this.img1Send.setImageResource(R.drawable.ic_sms_on);
				if (this.birthList.get(0).getRegular() != 0) {
					this.img1Remind.setVisibility(View.VISIBLE);
				}
				if (this.birthList.get(0).isSend()) {
					this.img1Send.setVisibility(View.VISIBLE);
				}
			} else {
				this.layout1.setVisibility(View.GONE);
			}

			// Starts at 1 because index 0 is already shown in the header.
			for (int i = 1; i < this.birthList.size(); i++) {
				FesItem item = new FesItem();
				item.content = this.birthList.get(i).getName();
				item.date.setTime(this.birthList.get(i).getBirthday());
				item.dateType = this.birthList.get(i).getBirthType();
				item.issend = this.birthList.get(i).isSend();
				item.remind = this.birthList.get(i).getRegular();
				// Birthday items get a fixed repeat value of 4, not a stored field.
				item.repeat = 4;
				this.fesList.add(item);
			}
			break;
		case 1:
			if (this.annList.size() > 0) {
				this.layout1.setVisibility(View.VISIBLE);
				final Calendar call = Calendar.getInstance();
				call.setTime(this.annList.get(0).getDate());
				this.txt1Name.setText(this.annList.get(0).getContent());
				// 时间
				String timeStr = String.format("%02d:%02d", call.get(Calendar.HOUR_OF_DAY), call.get(Calendar.MINUTE));
				if (this.annList.get(0).getDateType() == 0) {
					this.txt1Date.setText(CalendarUtil.calToString(call) + " " + timeStr);
				} else {
					final LunarDate mLunar = CalendarUtil.calToLunar(call);
					this.txt1Date.setText(mLunar.toString() + " " + timeStr);
				}
				// Default header text is the days left this year; it is overwritten below if the
				// date is past and does not repeat.
				this.txt1Days.setText(CalendarUtil.getThisYearRestDays(call) + "");
				if (this.annList.get(0).getRegular() != 0) {
					this.img1Remind.setImageResource(R.drawable.ic_remind_on);
					this.img1Remind.setVisibility(View.VISIBLE);
				}
				if (this.annList.get(0).isSend()) {
					this.img1Send.setImageResource(R.drawable.ic_sms_on);
					this.img1Send.setVisibility(View.VISIBLE);
				}
				final Calendar cal = Calendar.getInstance();
				cal.setTime(this.annList.get(0).getDate());
				// A non-repeating (repeat 0) anniversary dated before now shows "已过" with
				// getBetweenDays in gray, and both icons switch to their dimmed images.
				if (this.annList.get(0).getRepeat() == 0 && cal.before(now)) {
					this.txt1Haiyou.setText("已过");
					this.txt1Days.setText(CalendarUtil.getBetweenDays(cal) + "");
					this.txt1Days.setTextColor(this.getResources().getColor(R.color.gray));
					this.img1Remind.setImageResource(R.drawable.ic_remind);
					this.img1Send.setImageResource(R.drawable.ic_sms);
				}
			} else {
				this.layout1.setVisibility(View.GONE);
			}

			for (int i = 1; i < this.annList.size(); i++) {
				FesItem item = new FesItem();
				item.content = this.annList.get(i).getContent();
				item.date.setTime(this.annList.get(i).getDate());
				item.dateType = this.annList.get(i).getDateType();
				item.issend = this.annList.get(i).isSend();
				item.remind = this.annList.get(i).getRegular();
				item.repeat = this.annList.get(i).getRepeat();
				this.fesList.add(item);
			}
			break;
		case 2:
			// Countdowns have no SMS option: the header shows no send icon and each list item gets
			// issend false.
			if (this.countList.size() > 0) {
				this.layout1.setVisibility(View.VISIBLE);
				final Calendar call = Calendar.getInstance();
				call.setTime(this.countList.get(0).getDate());
				this.txt1Name.setText(this.countList.get(0).getContent());
				// 时间
				String timeStr = String.format("%02d:%02d", call.get(Calendar.HOUR_OF_DAY), call.get(Calendar.MINUTE));
				if (this.countList.get(0).getDateType() == 0) {
					this.txt1Date.setText(CalendarUtil.calToString(call) + " " + timeStr);
				} else {
					final LunarDate mLunar = CalendarUtil.calToLunar(call);
					this.txt1Date.setText(mLunar.toString() + " " + timeStr);
				}
				this.txt1Days.setText(CalendarUtil.getThisYearRestDays(call) + "");
				if (this.countList.get(0).getRegular() != 0) {
					this.img1Remind.setImageResource(R.drawable.ic_remind_on);
					this.img1Remind.setVisibility(View.VISIBLE);
				}
				final Calendar cal = Calendar.getInstance();
				cal.setTime(this.countList.get(0).getDate());
				if (this.countList.get(0).getRepeat() == 0 && cal.before(now)) {
					this.txt1Haiyou.setText("已过");
					this.txt1Days.setText(CalendarUtil.getBetweenDays(cal) + "");
					this.txt1Days.setTextColor(this.getResources().getColor(R.color.gray));
					this.img1Remind.setImageResource(R.drawable.ic_remind);
				}
			} else {
				this.layout1.setVisibility(View.GONE);
			}

			for (int i = 1; i < this.countList.size(); i++) {
				FesItem item = new FesItem();
				item.content = this.countList.get(i).getContent();
				item.date.setTime(this.countList.get(i).getDate());
				item.dateType = this.countList.get(i).getDateType();
				item.issend = false;
				item.remind = this.countList.get(i).getRegular();
				item.repeat = this.countList.get(i).getRepeat();
				this.fesList.add(item);
			}
			break;
		}

		// The adapter gets type so it can render the rows for the current category.
		this.listAdapter = new FesListAdapter(this, this.fesList, type);
		this.listView.setAdapter(this.listAdapter);

	}

	/**
	 * 添加监听器
	 */
	private void setClickListener() {
		// 返回
		this.btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Back button: close the database and open the home page explicitly instead of
				// returning to whatever screen was below.
				myDbAdapter.close();
				final Intent intent = new Intent(FesListPageActivity.this, HomePageActivity.class);
				startActivity(intent);
				FesListPageActivity.this.finish();
			}
		});
		// 添加按钮
		this.btnAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The add button toggles the popup: a second tap dismisses it and drops focus.
				if (popupAdd.isShowing()) {
					popupAdd.dismiss();
					popupAdd.setFocusable(false);
				} else {
					// 这样setOutsideTouchable(true)，点击popup之外的地方， popup会消失
					popupAdd.setOutsideTouchable(true);
					// Needed together with outside touchable so a touch outside the popup
					// dismisses it.
					popupAdd.setBackgroundDrawable(new BitmapDrawable());
					// The popup is pinned to the window's top-right corner, 70 dp down, converted
					// to pixels for this screen.
					final int yoffInDip = ScreenUtil.dip2px(FesListPageActivity.this, 70);
					popupAdd.showAtLocation(btnAdd, Gravity.TOP | Gravity.RIGHT, 0, yoffInDip);
					popupAdd.setFocusable(true);
				}
				// Logs an "add" event under "homepage" on every tap, whether the popup opens or
				// closes.
				StatService.onEvent(FesListPageActivity.this, "homepage", "add", 1);
			}
		});
		// 弹出窗口按钮
		this.pupBirth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDbAdapter.close();
				final Intent intent = new Intent(FesListPageActivity.this, BirthdayPageActivity.class);
				intent.putExtra("id", 0);// 新建生日
				startActivity(intent);
				// The home-menu enter/exit animation pair is applied right after startActivity so
				// it covers this switch.
				FesListPageActivity.this.overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				FesListPageActivity.this.finish();
			}
		});
		this.pupAnn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDbAdapter.close();
				final Intent intent = new Intent(FesListPageActivity.this, AnniversaryPageActivity.class);
				intent.putExtra("id", 0);// 新建纪念日
				startActivity(intent);
				FesListPageActivity.this.overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				FesListPageActivity.this.finish();
			}
		});
		this.pupCount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myDbAdapter.close();
				final Intent intent = new Intent(FesListPageActivity.this, CountdownPageActivity.class);
				intent.putExtra("id", 0);// 新建倒计时
				startActivity(intent);
				FesListPageActivity.this.overridePendingTransition(AnimUtil.homeMenu[0], AnimUtil.homeMenu[1]);
				FesListPageActivity.this.finish();
			}
		});

		// Header row click: a two-item dialog whose choice acts on index 0 of the current
		// category's list.
		this.layout1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(FesListPageActivity.this);
				builder.setItems(new String[] { "编辑", "删除" }, new DialogInterface.OnClickListener() { // 设置列表对话框
					@Override
					public void onClick(DialogInterface dialog, int which) {
						select = which;
						dialog.dismiss();

						switch (type) {
						case 0:
							// The size check keeps index 0 valid if the header is tapped while the
							// list is empty.
							if (birthList.size() > 0) {
								switch (select) {
								case 0:
									myDbAdapter.close();
									final Intent intent = new Intent(FesListPageActivity.this, BirthdayPageActivity.class);
									intent.putExtra("id", birthList.get(0).getId());// 编辑已有生日
									startActivity(intent);
									FesListPageActivity.this.finish();
									break;
								case 1:
									// The alarm and SMS are cancelled while the record object is
									// still in hand, before its row is deleted; updateView then
									// relaunches so the next record moves up into the header.
									if (birthList.get(0).getRegular() != 0) {
										AlarmOperator.cancelAlarm(FesListPageActivity.this, birthList.get(0));
									}
									if (birthList.get(0).isSend()) {
										SMSOperator.cancelSms(FesListPageActivity.this, birthList.get(0));
									}
									birthDao.deleteBirthday(birthList.get(0).getId());
									updateView(0);
									break;
								}
							}
							break;
						case 1:
							if (annList.size() > 0) {
								switch (select) {
								case 0:
									myDbAdapter.close();
									final Intent intent = new Intent(FesListPageActivity.this, AnniversaryPageActivity.class);
									intent.putExtra("id", annList.get(0).getId());// 编辑已有纪念日
									startActivity(intent);
									FesListPageActivity.this.finish();
									break;
								case 1:
									if (annList.get(0).getRegular() != 0) {
										AlarmOperator.cancelAlarm(FesListPageActivity.this, annList.get(0));
									}
									if (annList.get(0).isSend()) {
										SMSOperator.cancelSms(FesListPageActivity.this, annList.get(0));
									}
									annDao.deleteAnniversary(annList.get(0).getId());
									updateView(1);
									break;
								}
							}
							break;
						case 2:
							if (countList.size() > 0) {
								switch (select) {
								case 0:
									myDbAdapter.close();
									final Intent intent = new Intent(FesListPageActivity.this, CountdownPageActivity.class);
									intent.putExtra("id", countList.get(0).getId());// 编辑已有倒计时
									startActivity(intent);
									FesListPageActivity.this.finish();
									break;
								case 1:
									// Countdowns cancel only the alarm, since they carry no SMS.
									if (countList.get(0).getRegular() != 0) {
										AlarmOperator.cancelAlarm(FesListPageActivity.this, countList.get(0));
									}
									countDao.deleteCountdown(countList.get(0).getId());
									updateView(2);
									break;
								}
							}
							break;
						}

					}
				});
				builder.show();
			}
		});

		// List row click: the tapped position maps to source index position + 1, the header record
		// being index 0.
		this.listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, final int position, long id) {
				AlertDialog.Builder builder;
				builder = new AlertDialog.Builder(FesListPageActivity.this);
				builder.setItems(new String[] { "编辑", "删除" }, new DialogInterface.OnClickListener() { // 设置列表对话框
					@Override
					public void onClick(DialogInterface dialog, int which) {
						select = which;
						dialog.dismiss();

						switch (type) {
						case 0:
							switch (select) {
							case 0:
								myDbAdapter.close();
								final Intent intent = new Intent(FesListPageActivity.this, BirthdayPageActivity.class);
								// Editing passes the stored record id; the edit page is expected
								// to load that record.
								intent.putExtra("id", birthList.get(position + 1).getId());// 编辑已有生日
								startActivity(intent);
								FesListPageActivity.this.finish();
								break;
							case 1:
								if (birthList.get(position + 1).getRegular() != 0) {
									AlarmOperator.cancelAlarm(FesListPageActivity.this, birthList.get(position + 1));
								}
								if (birthList.get(position + 1).isSend()) {
									SMSOperator.cancelSms(FesListPageActivity.this, birthList.get(position + 1));
								}
								// The adapter item is removed, then the database row is deleted by
								// the id read from birthList at position + 1, then that source
								// entry is removed, keeping both lists one apart. For example,
								// tapping position 2 deletes birthList[3] and fesList[2]. The list
								// refreshes in place without a relaunch.
								fesList.remove(position);
								birthDao.deleteBirthday(birthList.get(position + 1).getId());
								birthList.remove(position + 1);
								listAdapter.notifyDataSetChanged();
								break;
							}
							break;
						case 1:
							switch (select) {
							case 0:
								myDbAdapter.close();
								final Intent intent = new Intent(FesListPageActivity.this, AnniversaryPageActivity.class);
								intent.putExtra("id", annList.get(position + 1).getId());// 编辑已有纪念日
								startActivity(intent);
								FesListPageActivity.this.finish();
								break;
							case 1:
								if (annList.get(position + 1).getRegular() != 0) {
									AlarmOperator.cancelAlarm(FesListPageActivity.this, annList.get(position + 1));
								}
								if (annList.get(position + 1).isSend()) {
									SMSOperator.cancelSms(FesListPageActivity.this, annList.get(position + 1));
								}
								// Same order as the birthday delete: adapter item, then the
								// database row, then the source entry at position + 1.
								fesList.remove(position);
								annDao.deleteAnniversary(annList.get(position + 1).getId());
								annList.remove(position + 1);
								listAdapter.notifyDataSetChanged();
								break;
							}
							break;
						case 2:
							switch (select) {
							case 0:
								myDbAdapter.close();
								final Intent intent = new Intent(FesListPageActivity.this, CountdownPageActivity.class);
								intent.putExtra("id", countList.get(position + 1).getId());// 编辑已有倒计时
								startActivity(intent);
								FesListPageActivity.this.finish();
								break;
							case 1:
								if (countList.get(position + 1).getRegular() != 0) {
									AlarmOperator.cancelAlarm(FesListPageActivity.this, countList.get(position + 1));
								}
								// The countdown delete follows the same order, with no SMS to
								// cancel.
								fesList.remove(position);
								countDao.deleteCountdown(countList.get(position + 1).getId());
								countList.remove(position + 1);
								listAdapter.notifyDataSetChanged();
								break;
						}
						break;
					}
					
					}
				});
				builder.show();
			}
		});

		// Checking one toggle unchecks the other two; those listeners get isChecked false and do
		// nothing, so only one relaunch happens. Tapping the already checked toggle only unchecks
		// it, and no refresh follows.
		this.btnBirth.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					btnAnn.setChecked(false);
					btnCount.setChecked(false);
					// 刷新界面
					type = 0;
					// type is set before the relaunch, which reads it as the extra for the new
					// instance.
					updateView(type);
				}

			}
		});
		this.btnAnn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					btnBirth.setChecked(false);
					btnCount.setChecked(false);
					// 刷新界面
					type = 1;
					updateView(type);
				}
			}
		});
		this.btnCount.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
				if (isChecked) {
					btnBirth.setChecked(false);
					btnAnn.setChecked(false);
					// 刷新界面
					type = 2;
					updateView(type);
				}
			}
		});
	}

	/**
	 * 刷新显示界面
	 */
	private void updateView(int type) {
		// Rebuilds the screen by starting a fresh instance with the given type and finishing this
		// one, closing the database first because the new instance opens its own.
		myDbAdapter.close();
		final Intent intent = new Intent(FesListPageActivity.this, FesListPageActivity.class);
		intent.putExtra("type", type);// 传递值
		startActivity(intent);
		FesListPageActivity.this.finish();
	}

	// 界面销毁
	@Override
	public void onDestroy() {
		// The popup is dismissed so it does not stay attached to the window being destroyed.
		if (popupAdd != null && popupAdd.isShowing()) {
			popupAdd.dismiss();
		}
		myDbAdapter.close();// also when the page goes without a button or the back key
		super.onDestroy();
	}

	// 捕捉返回事件按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 这里重写返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			myDbAdapter.close();
			final Intent intent = new Intent(FesListPageActivity.this, HomePageActivity.class);
			startActivity(intent);
			FesListPageActivity.this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
