/*
 * A dialog of three NumberPicker wheels for year, month and day that starts on today and can
 * switch its month and day wheels between solar and lunar months through a check box. setDate is
 * where the month and day ranges are rebuilt, and the wheel listeners and the check box all go
 * back through it. pickedSolar turns whatever the wheels show into a solar date for the getters.
 * The host handles the buttons in the view from getCustomView and reads the result through
 * getPickedCalendar or getPickedLunarDate.
 */
package com.zalvodor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import com.nlf.calendar.util.SolarUtil;
import com.zalvodor.R;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.utils.CalendarUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 日期选择对话框：年、月、日三个滚轮，从今天开始。勾选农历后月、日滚轮显示农历月（含闰月）和农历日。
 * 确定、今天、取消按钮由页面通过getCustomView()找到，点击由页面自己处理。
 */
public class DatePickerDialog extends Dialog implements NumberPicker.OnValueChangeListener,
		CompoundButton.OnCheckedChangeListener {

	private View view;
	private NumberPicker year, month, day;
	private CheckBox lunarCheck;
	private boolean nongli;// 滚轮当前是否为农历
	private List<LunarMonth> lunarMonths;// 农历时：滚轮上这一农历年的各月，闰月在其后

	public DatePickerDialog(Context context, int theme) {
		this(context, theme, R.layout.dialog_date_picker);
	}

	public DatePickerDialog(Context context, int theme, int layout) {
		super(context, theme);
		view = LayoutInflater.from(context).inflate(layout, null);
		setContentView(view);
		year = (NumberPicker) view.findViewById(R.id.wheelview_year);
		month = (NumberPicker) view.findViewById(R.id.wheelview_month);
		day = (NumberPicker) view.findViewById(R.id.wheelview_day);
		lunarCheck = (CheckBox) view.findViewById(R.id.dialog_lunar_check);
		// The year range stays the same in lunar mode; only the month and day wheels change.
		year.setMaxValue(2099);
		year.setMinValue(1901);
		month.setMinValue(1);
		day.setMinValue(1);
		// Only year and month changes rebuild ranges; a day change needs no listener, because the
		// day range depends on year and month alone.
		year.setOnValueChangedListener(this);
		month.setOnValueChangedListener(this);
		lunarCheck.setOnCheckedChangeListener(this);
		Calendar today = Calendar.getInstance();
		// nongli is still false here, so the start is in solar mode and m is the Calendar month
		// plus one.
		setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
	}

	/** 把滚轮设到y年m月d日（农历时m为农历月，负数为闰月），并按年、月重设月、日的范围 */
	private void setDate(int y, int m, int d) {
		year.setValue(y);
		String[] names = null;
		// In solar mode the wheel value is the month itself; in lunar mode it is a 1-based
		// position in lunarMonths found by the loop, so 0 means no month matched yet.
		int index = nongli ? 0 : m;
		if (nongli) {
			lunarMonths = LunarYear.fromYear(y).getMonthsInYear();
			names = new String[lunarMonths.size()];
			// Example: with m = -4 in a year that has no leap fourth month, no lm equals -4, but
			// the normal 4 meets lm == -m while index is still 0, so the wheel lands on the fourth
			// month; when both exist, the exact match either overwrites the plain one or stops it
			// from being taken.
			for (int i = 0; i < names.length; i++) {
				int lm = lunarMonths.get(i).getMonth();
				names[i] = lm < 0 ? "闰" + -lm : "" + lm;
				// 同一月优先；这一年没有该闰月时取同号的平月
				if (lm == m || index == 0 && lm == -m)
					index = i + 1;
			}
		}
		// The old names are cleared before the max changes, so the old array is never paired with
		// the new range; names is set again once the range matches, and stays null in solar mode
		// so plain numbers show.
		month.setDisplayedValues(null);
		month.setMaxValue(nongli ? names.length : 12);
		month.setDisplayedValues(names);
		month.setValue(index);
		// The day count comes from the chosen lunar month or the solar month, and d is clamped to
		// it, e.g. day 31 moved into a 30-day month shows 30.
		int days = nongli ? lunarMonths.get(index - 1).getDayCount() : SolarUtil.getDaysOfMonth(y, m);
		day.setMaxValue(days);
		day.setValue(Math.min(d, days));
	}

	/** 月滚轮上的月：公历1..12，农历为农历月（负数为闰月） */
	private int pickedMonth() {
		// In lunar mode the 1-based wheel position is mapped back through lunarMonths, so a leap
		// month comes out negative.
		return nongli ? lunarMonths.get(month.getValue() - 1).getMonth() : month.getValue();
	}

	/** 滚轮上的日期（公历） */
	private Solar pickedSolar() {
		return nongli ? Lunar.fromYmd(year.getValue(), pickedMonth(), day.getValue()).getSolar()
				: Solar.fromYmd(year.getValue(), month.getValue(), day.getValue());
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// In lunar mode pickedMonth still reads the old year's lunarMonths, so a year change keeps
		// the same month number, or its normal month when the new year lacks that leap month.
		setDate(year.getValue(), pickedMonth(), day.getValue());
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// The date is read before nongli flips, so it is read in the old mode and rewritten in the
		// new one, and the same day stays selected across the switch.
		Solar solar = pickedSolar();
		nongli = isChecked;
		if (nongli) {
			Lunar lunar = solar.getLunar();
			setDate(lunar.getYear(), lunar.getMonth(), lunar.getDay());
		} else {
			setDate(solar.getYear(), solar.getMonth(), solar.getDay());
		}
	}

	public View getCustomView() {
		return view;
	}

	/** 显示农历开关 */
	public void setShowNongli(boolean show) {
		lunarCheck.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public boolean getNongli() {
		return nongli;
	}

	/** 选中的公历日期，每次一个新的Calendar（时分为当前时间） */
	public Calendar getPickedCalendar() {
		Solar solar = pickedSolar();
		Calendar cal = Calendar.getInstance();
		// Calendar months are 0-based, hence the minus one; the time of day stays as now.
		cal.set(solar.getYear(), solar.getMonth() - 1, solar.getDay());
		return cal;
	}

	/** 选中的农历日期 */
	public LunarDate getPickedLunarDate() {
		// This goes through the solar Calendar, so in lunar mode the wheels are converted to solar
		// and back to lunar.
		return CalendarUtil.calToLunar(getPickedCalendar());
	}
}
