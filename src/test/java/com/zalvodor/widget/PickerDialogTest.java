/*
 * Sets the NumberPicker wheels of the custom date and time dialogs directly by view id. It then
 * checks that the dialogs' getters read the same values back as a Calendar or a LunarDate. The
 * lunar case also ticks the dialog's lunar check box and feeds value changes to the dialog by
 * hand.
 */
package com.zalvodor.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import com.zalvodor.R;
import com.zalvodor.calendar.LunarDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** 对话框的滚轮设到哪天、哪个时刻，取回的就是哪天、哪个时刻。 */
@RunWith(RobolectricTestRunner.class)
public class PickerDialogTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static NumberPicker wheel(View view, int id) {
		return (NumberPicker) view.findViewById(id);
	}

	@Test
	public void pickedSolarDate() {
		DatePickerDialog dialog = new DatePickerDialog(context, 0);
		// Month wheel value 8 must come back as Calendar.AUGUST, the zero-based month 7.
		View view = dialog.getCustomView();
		wheel(view, R.id.wheelview_year).setValue(2008);
		wheel(view, R.id.wheelview_month).setValue(8);
		wheel(view, R.id.wheelview_day).setValue(8);
		Calendar cal = dialog.getPickedCalendar();
		assertEquals(2008, cal.get(Calendar.YEAR));
		assertEquals(Calendar.AUGUST, cal.get(Calendar.MONTH));
		assertEquals(8, cal.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void pickedLunarLeapMonthDate() {
		DatePickerDialog dialog = new DatePickerDialog(context, 0, R.layout.dialog_lunar_picker);
		dialog.setShowNongli(true);
		View view = dialog.getCustomView();
		((CheckBox) view.findViewById(R.id.dialog_lunar_check)).setChecked(true);
		NumberPicker year = wheel(view, R.id.wheelview_year), month = wheel(view, R.id.wheelview_month);
		year.setValue(2023);
		// NumberPicker.setValue does not notify the value-change listener, so the test calls
		// onValueChange itself. The year goes first, so the month wheel's third entry is read
		// among the 2023 months.
		dialog.onValueChange(year, 0, 2023);
		month.setValue(3);// 农历2023年：正月、二月、闰二月……
		dialog.onValueChange(month, 0, 3);
		wheel(view, R.id.wheelview_day).setValue(15);
		assertTrue(dialog.getNongli());
		LunarDate lunar = dialog.getPickedLunarDate();
		assertEquals(2023, lunar.iYear);
		// Wheel entry 3 must map to month 2 with isLeap set, not to the third month.
		assertEquals(2, lunar.iMonth);
		assertEquals(15, lunar.iDay);
		assertTrue(lunar.isLeap);
		Calendar cal = dialog.getPickedCalendar();// 公历2023-04-05
		assertEquals(Calendar.APRIL, cal.get(Calendar.MONTH));
		assertEquals(5, cal.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void pickedTime() {
		TimePickerDialog dialog = new TimePickerDialog(context, 0);
		wheel(dialog.getCustomView(), R.id.wheelview_hour).setValue(7);
		wheel(dialog.getCustomView(), R.id.wheelview_minute).setValue(45);
		// The hour and minute wheel values come back unchanged, the hour as the 24-hour field.
		assertEquals(7, dialog.getPickedTime().get(Calendar.HOUR_OF_DAY));
		assertEquals(45, dialog.getPickedTime().get(Calendar.MINUTE));
	}
}
