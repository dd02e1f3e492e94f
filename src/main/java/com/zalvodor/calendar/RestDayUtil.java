/*
 * Counts the days left until a yearly final day read from settings. setFinalDay must run first;
 * otherwise finalDay holds the moment the class loaded.
 */
package com.zalvodor.calendar;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvodor.utils.CalendarUtil;

import java.util.Calendar;

public class RestDayUtil {
	private static Calendar finalDay = Calendar.getInstance();

	public static void setFinalDay(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
		finalDay = CalendarUtil.strToCal(preferences.getString("FinalDay", "2015-01-03"));
	}

	public static int getRestDay(Calendar day) {
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		// Both dates are reset to midnight so the difference is in whole days. If the final day
		// has passed, its month and day move to the day's year, then to the next year if still
		// earlier. A day that falls on the target gives 0.
		c1.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		c2.set(finalDay.get(Calendar.YEAR), finalDay.get(Calendar.MONTH), finalDay.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
		if (c1.after(c2)) {
			c2.set(Calendar.YEAR, c1.get(Calendar.YEAR));
			if (c1.after(c2))
				c2.set(Calendar.YEAR, c1.get(Calendar.YEAR) + 1);
		}
		return (int) ((c2.getTimeInMillis() - c1.getTimeInMillis()) / 1000 / 60 / 60 / 24);// 将毫秒转换为天
	}
}
