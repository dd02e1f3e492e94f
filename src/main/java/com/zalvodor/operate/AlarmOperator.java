/*
 * Schedules and cancels the reminder alarms for the four kinds of stored item: birthdays,
 * anniversaries, countdowns and duties. Each setAlarm overload finds the item's next occurrence
 * from its stored date, moves it earlier by the chosen lead time, pushes it into the future
 * according to the item's repeat rule, and hands it to AlarmManager as a broadcast to
 * AlarmReceiver. The receiver is told the item id and a type number from 0 to 3, and the
 * PendingIntent request code is the id plus 0, 10000, 20000 or 30000 by kind, so each cancelAlarm
 * must rebuild exactly that code. The static calendars and lists are shared scratch state that
 * every call overwrites. setAllAlarm reloads every table and schedules each item that has a
 * reminder set.
 */
package com.zalvodor.operate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvodor.bean.Anniversary;
import com.zalvodor.bean.Birthday;
import com.zalvodor.bean.Countdown;
import com.zalvodor.bean.Duty;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.localdatabase.AnniversaryDAO;
import com.zalvodor.localdatabase.BirthdayDAO;
import com.zalvodor.localdatabase.CountdownDAO;
import com.zalvodor.localdatabase.DutyDAO;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.receiver.AlarmReceiver;
import com.zalvodor.utils.CalendarUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 用于设置和取消闹钟的工具类
 */
public class AlarmOperator {
	// 公历日期变量
	public static final int SOLAR = 0;
	// 农历日期变量
	public static final int LUNAR = 1;
	
	// 与数据库中birthday表对应的Birthday的list
	private static List<Birthday> birthList;
	// 与数据库中anniversary表对应的Anniversary的list
	private static List<Anniversary> annList;
	// 与数据库中countdown表对应的Countdown的list
	private static List<Countdown> countList;
	// 与数据库中duty表对应的Duty的list
	private static List<Duty> dutyList;
	
	// 有关生日表的数据库操作接口类BirthdayDAO
	private static BirthdayDAO birthDao;
	// 有关纪念日表的数据库操作接口类AnniversaryDAO
	private static AnniversaryDAO annDao;
	// 有关倒计日表的数据库操作接口类CountdownDAO
	private static CountdownDAO countDao;
	// 有关清单表的数据库操作接口类DutyDAO
	private static DutyDAO dutyDao;
	
	// 用于操作数据库的自定义的MyDataBaseAdapter类
	private static MyDataBaseAdapter myDbAdapter;
	
	// 日期辅助类
	private static Calendar thisYearCal = Calendar.getInstance();
	/**
	 * With thisYearCal, these are shared across all calls rather than local, so each setAlarm
	 * overwrites them; the lunar branches even replace thisYearCal with the new Calendar from
	 * lunarToCal, so a later call sets fields on that object.
	 */
	private static Calendar alarmCal = Calendar.getInstance();
	private static Calendar today = Calendar.getInstance();
	
	/**
	 * Read again at the start of the birthday, anniversary and countdown setAlarm, so a process
	 * still running after New Year uses the new year.
	 */
	private static int curYear = today.get(Calendar.YEAR);

	// 设置某一生日对应的闹钟
	public static void setAlarm(Context context, Birthday birth) {
		curYear = Calendar.getInstance().get(Calendar.YEAR);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		// The type extra (0 birthday, 1 anniversary, 2 countdown, 3 duty) and the id let
		// AlarmReceiver find the row in the right table.
		intent.putExtra("id", birth.getId());
		intent.putExtra("type", 0);
		// Birthdays use the raw id as request code; the other kinds add 10000, 20000 or 30000, so
		// items of different kinds with equal ids get distinct PendingIntents while ids stay below
		// 10000.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)birth.getId(),
				intent, 0);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		// Only the month, day, hour and minute of the stored birthday are used; its year is
		// replaced by the current one below.
		Calendar cal = Calendar.getInstance();
		cal.setTime(birth.getBirthday());
		
		switch (birth.getBirthType()) {
		
		case SOLAR:
			// A solar birthday stored as 10 March 1990 08:00 becomes 10 March of curYear at 08:00.
			thisYearCal.set(curYear, cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), 
					cal.get(Calendar.MINUTE), 0);
			break;
		case LUNAR:
			// A lunar birthday is turned into its lunar month and day, given the current year as
			// lunar year, and converted back, so it lands on a different solar day each year; the
			// stored hour and minute are then put back.
			LunarDate lunar = CalendarUtil.calToLunar(cal);
			lunar.iYear = curYear;
			thisYearCal = CalendarUtil.lunarToCal(lunar);
			thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
			thisYearCal.set(Calendar.SECOND,0);
			break;
		}
		
		alarmCal = setAlarmCal(thisYearCal, birth);
		
		// Refreshed on every call, since the field is shared and only captured once at class load.
		today.setTimeInMillis(System.currentTimeMillis());
		today.add(Calendar.SECOND, 1); //为了避免当时添加闹钟后出现时间到达瞬间的意外发生，故将当前时间延迟1秒
		
		Log.e("thisYearCal", "" + thisYearCal.getTime());
		Log.e("alarmCal", "" + alarmCal.getTime());
		Log.e("today", "" + today.getTime());
		Log.e("after", "" + alarmCal.getTimeInMillis() + "  " + today.getTimeInMillis());
		//若本年的此时间已过，则设置为下一年的此时间
		if (alarmCal.before(today)) {
			switch (birth.getBirthType()) {
			case SOLAR:
				// alarmCal already carries the lead offset, so adding one year keeps it.
				alarmCal.add(Calendar.YEAR, 1);
				break;
			case LUNAR:
				// The next lunar occurrence is not one solar year later, so the date is redone
				// from the lunar month and day for curYear + 1 and the lead is applied again.
				LunarDate lunar = CalendarUtil.calToLunar(cal);
				lunar.iYear = curYear + 1;
				thisYearCal = CalendarUtil.lunarToCal(lunar);
				thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
				thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
				thisYearCal.set(Calendar.SECOND, 0);
				alarmCal = setAlarmCal(thisYearCal, birth);
				break;
			}
		}

		Log.e("birthAlarm", "" + alarmCal.getTime());
		
		// Regular 0 means no reminder, so nothing is scheduled; otherwise AlarmManager replaces
		// any earlier alarm set with an equal PendingIntent.
		if (birth.getRegular() != 0) {
			am.set(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), pIntent);
		}		
	}
	
	// 是根据提醒方式设置某一生日的闹钟时间（即提醒时间）的辅助方法
	private static Calendar setAlarmCal(Calendar thisYearCal, Birthday birth) {
		
		// A new Calendar is returned so the passed thisYearCal is left unmodified.
		Calendar alarmCal = Calendar.getInstance();
		alarmCal.setTime(thisYearCal.getTime());
		
		// Regular 1 rings at the moment itself, 2, 3 and 4 ring 1, 3 or 7 days earlier; for
		// example 10 March 08:00 with regular 3 gives 7 March 08:00. Any other value, including 0,
		// leaves the time unchanged.
		switch (birth.getRegular()) {

		case 1:
			alarmCal.add(Calendar.DATE, 0);
			break;
		case 2:
			alarmCal.add(Calendar.DAY_OF_YEAR, -1);
			break;
		case 3:
			alarmCal.add(Calendar.DAY_OF_YEAR, -3);
			break;
		case 4:
			alarmCal.add(Calendar.DAY_OF_YEAR, -7);
			break;
		}
		
		return alarmCal;
	}
	
	
	// 设置某一纪念日对应的闹钟
	public static void setAlarm(Context context, Anniversary ann) {
		curYear = Calendar.getInstance().get(Calendar.YEAR);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("id", ann.getId());
		intent.putExtra("type", 1);
		// Offset 10000 keeps anniversary request codes apart from birthday ones; cancelAlarm uses
		// the same sum.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)ann.getId() + 10000,
				intent, 0);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(ann.getDate());
		
		switch (ann.getDateType()) {
		
		case SOLAR:
			thisYearCal.set(curYear, cal.get(Calendar.MONTH), cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), 
					cal.get(Calendar.MINUTE), 0);
			break;
		case LUNAR:
			LunarDate lunar = CalendarUtil.calToLunar(cal);
			lunar.iYear = curYear;
			thisYearCal = CalendarUtil.lunarToCal(lunar);
			thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
			thisYearCal.set(Calendar.SECOND,0);
			break;
		}
		
		alarmCal = setAlarmCal(thisYearCal, ann);
		
		today.setTimeInMillis(System.currentTimeMillis());
		today.add(Calendar.SECOND, 1); //为了避免当时添加闹钟后出现时间到达瞬间的意外发生，故将当前时间延迟1秒
		
		Log.e("thisYearCal", "" + thisYearCal.getTime());
		Log.e("alarmCal", "" + alarmCal.getTime());
		Log.e("today", "" + today.getTime());
		Log.e("after", "" + alarmCal.getTimeInMillis() + "  " + today.getTimeInMillis());
		//若本次此时时间已过，则依据提醒方式重复的类型进行相应处理
		// A monthly one is always moved on from now, as its stored month may lie later this year.
		if (alarmCal.before(today) || ann.getRepeat() == 1) {
			// Repeat 0 is once only, 1 monthly and 2 yearly; the lead time chosen by regular is
			// already in alarmCal.
			switch (ann.getDateType()) {
			case SOLAR:
				switch (ann.getRepeat()) {
				//不重复，设为100年后以满足不再定时
				case 0:
					// Pushing a one-time anniversary 100 years ahead keeps the code path uniform
					// while the alarm effectively never fires.
					alarmCal.add(Calendar.YEAR, 100);
					break;
				//按月，设为下个月的此时
				case 1:
					// Moves to today's month with the stored day, then one month ahead if passed. A
					// 15th-of-the-month anniversary checked on 20 June rings on 15 July, and in
					// December the add carries into January of the next year.
					alarmCal.set(Calendar.MONTH, today.get(Calendar.MONTH));
					if (alarmCal.before(today))
						alarmCal.add(Calendar.MONTH, 1);
					break;
				//按年，设为明年的此时
				case 2:
					alarmCal.add(Calendar.YEAR, 1);
					break;
				}
				break;
			case LUNAR:
				// lunar holds the stored lunar month and day; only the monthly and yearly cases
				// read it below.
				LunarDate lunar = CalendarUtil.calToLunar(cal);
				lunar.iYear = curYear;
				switch (ann.getRepeat()) {
				//不重复，设为100年后以满足不再定时
				case 0:
					alarmCal.add(Calendar.YEAR, 100);
					break;
				//按月，设为下个月的此时
				case 1:
					// Month 12 wraps to month 1 of the following lunar year. From the month before
					// today's, the month steps on until the reminder is ahead of now.
					LunarDate now = CalendarUtil.calToLunar(today);
					// Starting one below today's lunar month means the first pass tries this
					// month; for example with today in lunar month 12 and the day already passed,
					// the second pass makes month 13, which wraps to month 1 of the next lunar
					// year.
					lunar.iYear = now.iYear;
					lunar.iMonth = now.iMonth - 1;
					do {
						lunar.iMonth = lunar.iMonth + 1;
						if (lunar.iMonth == 13) {
							lunar.iMonth = 1;
							lunar.iYear = lunar.iYear + 1;
						}
						thisYearCal = CalendarUtil.lunarToCal(lunar);
						thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
						thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
						thisYearCal.set(Calendar.SECOND, 0);
						// The lead is reapplied on every pass, so the loop ends only once the
						// reminder moment itself, not the anniversary date, is ahead of now.
						alarmCal = setAlarmCal(thisYearCal, ann);
					} while (alarmCal.before(today));
					break;
				//按年，设为明年的此时
				case 2:
					// For lunar yearly repeat the date is rebuilt from the stored lunar month and
					// day with year curYear + 1 and the lead applied again.
					lunar.iYear = curYear + 1;
					thisYearCal = CalendarUtil.lunarToCal(lunar);
					thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
					thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
					thisYearCal.set(Calendar.SECOND, 0);
					alarmCal = setAlarmCal(thisYearCal, ann);
					break;
				}
				break;
			}
		}
		
		Log.e("annAlarm", "" + alarmCal.getTime());
		// As for birthdays, a regular of 0 schedules nothing.
		if (ann.getRegular() != 0) {
			am.set(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), pIntent);
		}	
	}
	
	// 设置某一纪念日对应的辅助方法
	private static Calendar setAlarmCal(Calendar thisYearCal, Anniversary ann) {
		
		Calendar alarmCal = Calendar.getInstance();
		alarmCal.setTime(thisYearCal.getTime());
		
		// Same lead times as the birthday helper: 0, 1, 3 or 7 days earlier for regular 1 to 4.
		switch (ann.getRegular()) {

		case 1:
			alarmCal.add(Calendar.DATE, 0);
			break;
		case 2:
			alarmCal.add(Calendar.DAY_OF_YEAR, -1);
			break;
		case 3:
			alarmCal.add(Calendar.DAY_OF_YEAR, -3);
			break;
		case 4:
			alarmCal.add(Calendar.DAY_OF_YEAR, -7);
			break;
		}
		
		return alarmCal;
	}

	// 设置某一倒计日对应的闹钟
	public static void setAlarm(Context context, Countdown count) {
		curYear = Calendar.getInstance().get(Calendar.YEAR);
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("id", count.getId());
		intent.putExtra("type", 2);
		// Offset 20000 marks countdown request codes.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)count.getId() + 20000, 
				intent, 0);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(count.getDate());
		
		switch (count.getDateType()) {
		
		case SOLAR:
			// A countdown keeps its full stored date including the year, unlike birthdays and
			// anniversaries, which are moved to curYear.
			thisYearCal.setTime(count.getDate());
			break;
		case LUNAR:
			// The lunar branch converts to lunar and straight back, so it also keeps the stored
			// year; the time is copied from the stored date with seconds zeroed.
			LunarDate lunar = CalendarUtil.calToLunar(cal);
			thisYearCal = CalendarUtil.lunarToCal(lunar);
			thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
			thisYearCal.set(Calendar.SECOND,0);
			break;
		}
		
		alarmCal = setAlarmCal(thisYearCal, count);
		
		today.setTimeInMillis(System.currentTimeMillis());
		today.add(Calendar.SECOND, 1); //为了避免当时添加闹钟后出现时间到达瞬间的意外发生，故将当前时间延迟1秒
		
		Log.e("thisYearCal", "" + thisYearCal.getTime());
		Log.e("alarmCal", "" + alarmCal.getTime());
		Log.e("today", "" + today.getTime());
		Log.e("after", "" + alarmCal.before(today));
		//若本次此时时间已过，则依据提醒方式重复的类型进行相应处理
		if (alarmCal.before(today)) {
			// Only entered once the reminder moment has passed; a countdown still ahead rings at
			// its stored date unchanged.
			switch (count.getDateType()) {
			case SOLAR:
				// A countdown keeps its stored year, so a past one first moves into today's year.
				alarmCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
				switch (count.getRepeat()) {
				//不重复，设为100年后以满足不再定时
				case 0:
					// A one-time countdown is pushed a century past today's year so it effectively
					// never fires.
					alarmCal.add(Calendar.YEAR, 100);
					break;
				//按天，设为明天的此时
				case 1:
					// Daily repeat takes today's month and day and adds one day. The year field
					// was set to today's above.
					alarmCal.set(Calendar.MONTH, today.get(Calendar.MONTH));
					alarmCal.set(Calendar.DATE, today.get(Calendar.DATE));
					alarmCal.add(Calendar.DAY_OF_YEAR, 1);
					break;
				//按月，设为下个月的此时
				case 2:
					// Monthly repeat moves to today's month with the stored day, then one month
					// ahead if that has passed; a day-15 countdown seen on 20 June rings on 15
					// July.
					alarmCal.set(Calendar.MONTH, today.get(Calendar.MONTH));
					if (alarmCal.before(today))
						alarmCal.add(Calendar.MONTH, 1);
					break;
				//按年，设为明年的此时
				case 3:
					// After the year was set to today's, one more year is added only if this
					// year's date has also passed; a 1 March countdown seen on 5 May rings the
					// next 1 March.
					if (alarmCal.before(today))
						alarmCal.add(Calendar.YEAR, 1);
					break;
				}
				break;
			case LUNAR:
				// The curYear set here is overwritten by the monthly and yearly cases, which start
				// from the stored lunar year instead.
				LunarDate lunar = CalendarUtil.calToLunar(cal);
				lunar.iYear = curYear;
				switch (count.getRepeat()) {
				//不重复，设为100年后以满足不再定时
				case 0:
					alarmCal.add(Calendar.YEAR, 100);
					break;
				//按天，设为明天的此时
				case 1:
					// Lunar daily repeat ignores the lunar date and rings tomorrow at the stored
					// time, like the solar case.
					alarmCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
					alarmCal.set(Calendar.MONTH, today.get(Calendar.MONTH));
					alarmCal.set(Calendar.DATE, today.get(Calendar.DATE));
					alarmCal.add(Calendar.DAY_OF_YEAR, 1);
					break;
				//按月，设为下个月的此时
				case 2:
					// From the stored lunar month, step on a month at a time until the reminder is
					// ahead of now; month 12 wraps to month 1 of the following lunar year.
					lunar.iYear = CalendarUtil.calToLunar(cal).iYear;
					// Each pass rebuilds the solar date for the next lunar month and reapplies the
					// lead, stopping at the first reminder ahead of now.
					while (alarmCal.before(today)) {
						lunar.iMonth = lunar.iMonth + 1;
						if (lunar.iMonth == 13) {
							lunar.iMonth = 1;
							lunar.iYear = lunar.iYear + 1;
						}
						thisYearCal = CalendarUtil.lunarToCal(lunar);
						thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
						thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
						thisYearCal.set(Calendar.SECOND, 0);
						alarmCal = setAlarmCal(thisYearCal, count);
					}
					break;
				//按年，设为明年的此时
				case 3:
					// From the stored lunar year, step on a year at a time until the reminder is
					// ahead of now.
					lunar.iYear = CalendarUtil.calToLunar(cal).iYear;
					// Each pass adds one lunar year to the stored one, so a countdown several
					// years old is stepped forward until its reminder is ahead of now.
					while (alarmCal.before(today)) {
						lunar.iYear = lunar.iYear + 1;
						thisYearCal = CalendarUtil.lunarToCal(lunar);
						thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
						thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
						thisYearCal.set(Calendar.SECOND, 0);
						alarmCal = setAlarmCal(thisYearCal, count);
					}
					break;
				}
				break;
			}
		}
		
		Log.e("countAlarm", "" + alarmCal.getTime());
		// Regular 0 means no reminder for this countdown.
		if (count.getRegular() != 0) {
			am.set(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), pIntent);	
		}
	}

	// 设置某一倒计日对应的闹钟时间的辅助方法
	private static Calendar setAlarmCal(Calendar thisYearCal, Countdown count) {
		
		Calendar alarmCal = Calendar.getInstance();
		alarmCal.setTime(thisYearCal.getTime());
		
		// Countdown leads are shorter: regular 2 is 5 minutes, 3 is 30 minutes, 4 one hour and 5
		// one day before; 20:00 with regular 3 gives 19:30.
		switch (count.getRegular()) {

		case 1:
			alarmCal.add(Calendar.DATE, 0);
			break;
		case 2:
			alarmCal.add(Calendar.MINUTE, -5);
			break;
		case 3:
			alarmCal.add(Calendar.MINUTE, -30);
			break;
		case 4:
			alarmCal.add(Calendar.HOUR_OF_DAY, -1);
			break;
		case 5:
			alarmCal.add(Calendar.DAY_OF_YEAR, -1);
			break;
		}
		
		return alarmCal;
	}
	
	// 设置某一清单对应的闹钟
	public static void setAlarm(Context context, Duty duty) {
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Cast to long so the id extra is stored as a long.
		intent.putExtra("id", (long) duty.getId());
		intent.putExtra("type", 3);
		// Offset 30000 marks duty request codes, matched by cancelAlarm.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, duty.getId() + 30000,
				intent, 0);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(duty.getDate()); 
		
		thisYearCal.setTime(duty.getDate());
		cal.setTime(duty.getBeginTime());
		// The begin time's hour and minute are used only when equalToOneDay says it does not match
		// getErrorCal(); otherwise the time from the duty date stays.
		if (!CalendarUtil.equalToOneDay(cal, CalendarUtil.getErrorCal())) {
			thisYearCal.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
			thisYearCal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
		}
		
		// The duty reminder uses its full stored date, year included, at its begin time if set.
		alarmCal = getRemindCal(thisYearCal, duty);
		
		Calendar beginCal = Calendar.getInstance();
		Calendar endCal = Calendar.getInstance();
		
		// The repeat interval bounds are only read by repeat type 3.
		beginCal.setTime(duty.getRepeat_begin_date());
		endCal.setTime(duty.getRepeat_end_date());
		
		
		today.setTimeInMillis(System.currentTimeMillis());
		today.add(Calendar.SECOND, 1); //为了避免当时添加闹钟后出现时间到达瞬间的意外发生，故将当前时间延迟1秒
		
		Log.e("duty.thisYearCal", "" + thisYearCal.getTime());
		Log.e("duty.alarmCal", "" + alarmCal.getTime());
		Log.e("duty.today", "" + today.getTime());
		Log.e("duty.after", "" + alarmCal.before(today));
		//若本次此时时间已过，则依据提醒方式重复的类型进行相应处理
		 if (alarmCal.before(today)) {
			// A repeating duty keeps its stored year, so it first moves into today's year.
			alarmCal.set(Calendar.YEAR, today.get(Calendar.YEAR));
			// Repeat 0 is once only, 1 daily, 2 weekly and 3 within the begin and end interval.
			switch (duty.getRepeat()) {
			//不重复，设置为100年后以满足不再定时
			 case 0:
				 alarmCal.add(Calendar.YEAR, 100); 
				 break;
			//每天，设置为第二天此时
			 case 1:
				 // The day of year is replaced, in today's year set above. Repeat 1 lands
				 // one day after today and repeat 2 lands seven days after today.
				 alarmCal.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
				 alarmCal.add(Calendar.DAY_OF_YEAR, 1);
				 break;
			//每周，设置为一周后此时
			 case 2:
				 alarmCal.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
				 alarmCal.add(Calendar.DAY_OF_YEAR, 7);
				 break;
			//按重复区间，设为今天此时，若在区间内则设置为第二天此时
			 case 3:
				 // Interval repeat first takes today at the reminder time; only if that day lies
				 // between the interval bounds, as between reports, does it move to tomorrow.
				 alarmCal.set(Calendar.DAY_OF_YEAR, today.get(Calendar.DAY_OF_YEAR));
				 if(CalendarUtil.between(beginCal, endCal, alarmCal)) {
					 alarmCal.add(Calendar.DAY_OF_YEAR, 1);
				 }
				 break;
			 }
		 }
		
		Log.e("dutyAlarm", "" + alarmCal.getTime());
		
		// Duties use remind rather than regular to decide whether an alarm is set.
		if (duty.getRemind() != 0) {
			am.set(AlarmManager.RTC_WAKEUP, alarmCal.getTimeInMillis(), pIntent);
		}
	}
	
	// 设置某一清单对应的闹钟的辅助方法，根据提醒方式设置提醒时间
	private static Calendar getRemindCal(Calendar thisYearCal, Duty duty) {
		
		Calendar alarmCal = Calendar.getInstance();
		alarmCal.setTime(thisYearCal.getTime());
		
		// Same lead times as the countdown helper: 5 minutes, 30 minutes, one hour or one day
		// before for remind 2 to 5.
		switch (duty.getRemind()) {
		case 1:
			alarmCal.add(Calendar.DATE, 0);
			break;
		case 2:
			alarmCal.add(Calendar.MINUTE, -5);
			break;
		case 3:
			alarmCal.add(Calendar.MINUTE, -30);
			break;
		case 4:
			alarmCal.add(Calendar.HOUR_OF_DAY, -1);
			break;
		case 5:
			alarmCal.add(Calendar.DAY_OF_YEAR, -1);
			break;
		}
		
		return alarmCal;
	}
	
	// 取消生日对应的闹钟
	public static void cancelAlarm(Context context, Birthday birth) {
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		// The Intent carries no extras, but PendingIntent matching ignores extras, so with the
		// same receiver and request code this finds the alarm setAlarm made.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)birth.getId(),
				intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}
	
	// 取消纪念日对应的闹钟
	public static void cancelAlarm(Context context, Anniversary ann) {
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Must use the same 10000 offset as the anniversary setAlarm or the cancel matches
		// nothing.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)ann.getId() + 10000,
				intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}
	
	// 取消倒计日对应的闹钟
	public static void cancelAlarm(Context context, Countdown count) {
		
		Intent intent = new Intent(context, AlarmReceiver.class);
		// Same 20000 offset as the countdown setAlarm.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)count.getId() + 20000,
				intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}
		
	// 取消清单对应的闹钟
	public static void cancelAlarm(Context context, Duty duty) {

		Intent intent = new Intent(context, AlarmReceiver.class);
		// Same 30000 offset as the duty setAlarm.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, duty.getId() + 30000,
				intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}
	
	/**
	 * 为生日、纪念日、倒计日、清单中设置了提醒的item添加一项提醒
	 */
	public static void setAllAlarm(Context context) {

		// The database is opened and the DAOs and lists are rebuilt on every call, replacing any
		// earlier static ones.
		myDbAdapter = new MyDataBaseAdapter(context);
		myDbAdapter.openDatabase();
		birthDao = new BirthdayDAO(myDbAdapter);
		annDao = new AnniversaryDAO(myDbAdapter);
		countDao = new CountdownDAO(myDbAdapter);
		dutyDao = new DutyDAO(myDbAdapter);
		
		birthList = birthDao.getAllBirthday();
		annList = annDao.getAllAnniversary();
		countList = countDao.getAllCountdown();
		dutyList = dutyDao.getAllDuty();

		// Items whose regular or remind is 0 are skipped here, matching the same check inside each
		// setAlarm.
		for (int i = 0; i < birthList.size(); i++) {
			if (birthList.get(i).getRegular() != 0) {
				setAlarm(context, birthList.get(i));
			}

		}

		for (int i = 0; i < annList.size(); i++) {
			if (annList.get(i).getRegular() != 0) {
				setAlarm(context, annList.get(i));
			}

		}
		
		for (int i = 0; i < countList.size(); i++) {
			if (countList.get(i).getRegular() != 0) {
				setAlarm(context, countList.get(i));
			}

		}
		
		// Duties are filtered on remind rather than regular.
		for (int i = 0; i < dutyList.size(); i++) {
			if (dutyList.get(i).getRemind() != 0) {
				setAlarm(context, dutyList.get(i));
			}

		}
		
		
	}

	
}
