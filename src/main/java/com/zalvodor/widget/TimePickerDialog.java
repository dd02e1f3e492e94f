/*
 * A dialog of hour 0..23 and minute 0..59 wheels that starts at the current time; the host handles
 * its buttons through getCustomView and reads the choice through getPickedTime.
 */
package com.zalvodor.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.zalvodor.R;

import java.util.Calendar;

/**
 * 时间选择对话框：时、分两个滚轮，从现在开始。确定、取消按钮由页面通过getCustomView()找到并处理。
 */
public class TimePickerDialog extends Dialog {

	private View view;
	private NumberPicker hour, minute;

	public TimePickerDialog(Context context, int theme) {
		super(context, theme);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_time_picker, null);
		setContentView(view);
		hour = (NumberPicker) view.findViewById(R.id.wheelview_hour);
		minute = (NumberPicker) view.findViewById(R.id.wheelview_minute);
		// The minimums stay at NumberPicker's default of 0, so only the maximums are set.
		hour.setMaxValue(23);
		minute.setMaxValue(59);
		Calendar now = Calendar.getInstance();
		setDefaultTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
	}

	public View getCustomView() {
		return view;
	}

	public void setDefaultTime(int hourOfDay, int min) {
		hour.setValue(hourOfDay);
		minute.setValue(min);
	}

	/** 选中的时、分（今天），每次一个新的Calendar */
	public Calendar getPickedTime() {
		// The date, seconds and milliseconds keep their current values; only the hour and minute
		// come from the wheels.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, hour.getValue());
		cal.set(Calendar.MINUTE, minute.getValue());
		return cal;
	}
}
