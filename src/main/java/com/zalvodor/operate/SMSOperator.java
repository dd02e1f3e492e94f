/*
 * Schedules, cancels and re-registers one-shot alarms that deliver a send id to SMSReceiver at a
 * row's send time. Every PendingIntent uses the row id plus 30000 as its request code with the
 * same receiver intent, so cancelling has to rebuild that exact code to match the alarm that was
 * set. The static sendTime calendar and database fields are shared by all calls.
 */
package com.zalvodor.operate;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zalvodor.bean.Anniversary;
import com.zalvodor.bean.Birthday;
import com.zalvodor.bean.SendSms;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.SendSmsDAO;
import com.zalvodor.receiver.AlarmReceiver;
import com.zalvodor.receiver.SMSReceiver;
import com.zalvodor.utils.CalendarUtil;

import java.util.Calendar;
import java.util.List;

public class SMSOperator {
	
	public static final int SOLAR = 0;
	public static final int LUNAR = 1;
	
	/**
	 * The last id matched by a cancelSms search; because it is static, it keeps its value between
	 * calls.
	 */
	private static long sendId = 0;
	private static SendSmsDAO sendDao;
	private static MyDataBaseAdapter myDbAdapter;
	/**
	 * This single shared calendar is overwritten by each sendSMS and setAllSendSms call before it
	 * is read.
	 */
	private static Calendar sendTime = Calendar.getInstance();
	
	public static void sendSMS(Context context,SendSms send){
		Intent intent = new Intent(context, SMSReceiver.class);
		intent.putExtra("sendId", send.getId());
		// The long id is cast to int before the offset is added, for example id 5 gives request
		// code 30005.
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)send.getId()+30000, 
			intent, 0);
		//定时发送短信
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		sendTime.setTime(send.getSendTime());
		// RTC_WAKEUP takes wall-clock milliseconds and wakes the device at that time.
		am.set(AlarmManager.RTC_WAKEUP, sendTime.getTimeInMillis(), pIntent);
		
		// Names are stored joined by #, so A#B is shown as A、B.
		Toast.makeText(context, "主人，我将在 "+CalendarUtil.calToStrWithTime(sendTime)+
			"自动给 "+send.getNames().replace("#", "、")+" 发送祝福！", Toast.LENGTH_LONG).show();
	}
	
	public static void cancelSms(Context context,Birthday birth){
		myDbAdapter = new MyDataBaseAdapter(context);
		myDbAdapter.openDatabase();
		sendDao = new SendSmsDAO(myDbAdapter);
		// All five fields must match for a row to be selected. Each mismatch resets sendId to 0,
		// so if no row matches, the code cancelled is 30000.
		List<SendSms> allSendSms = sendDao.getAllSendSms();
		// With an empty list the loop does not run, and the previous static sendId is used.
		for(int i=0;i<allSendSms.size();i++){
			SendSms sSms = allSendSms.get(i);
			if(sSms.getNames().equals(birth.getName())	&& sSms.getPhones().equals(birth.getPhone()) &&
					sSms.getSms().equals(birth.getSms()) && sSms.getSendType() == birth.getSendTimeType()	&&
					CalendarUtil.equal(sSms.getSendTime(), birth.getSendTime())){
				sendId = sSms.getId();
				break;
			} else {
				sendId = 0;
			}
		}
		
		// No extras are set here, because extras do not count when Android matches a
		// PendingIntent, while the component and request code do.
		Intent intent = new Intent(context, SMSReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)sendId + 30000, 
			intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}
	
	public static void cancelSms(Context context,Anniversary ann){
		myDbAdapter = new MyDataBaseAdapter(context);
		myDbAdapter.openDatabase();
		sendDao = new SendSmsDAO(myDbAdapter);
		List<SendSms> allSendSms = sendDao.getAllSendSms();
		// The same search as the Birthday overload, using the anniversary's names, phones and send
		// type instead.
		for(int i=0;i<allSendSms.size();i++){
			SendSms sSms = allSendSms.get(i);
			if(sSms.getNames().equals(ann.getNames())	&& sSms.getPhones().equals(ann.getPhones()) &&
					sSms.getSms().equals(ann.getSms()) && sSms.getSendType() == ann.getSendType()	&&
					CalendarUtil.equal(sSms.getSendTime(), ann.getSendTime())) {
				sendId = sSms.getId();
				break;
			} else
				sendId = 0;
		}
		
		Intent intent = new Intent(context, SMSReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)sendId + 30000, 
			intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}
	
	/**
	 * The id is already known here, so no database search is needed.
	 */
	public static void cancelSms(Context context,SendSms send){
		Intent intent = new Intent(context, SMSReceiver.class);
		PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)send.getId() + 30000, 
			intent, 0);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pIntent);
	}
	
	/**
	 * Registers alarms only for rows with auto send on and sendSuccess equal to 2. This method
	 * adds 30000 to the id for the request code, as sendSMS and cancelSms do.
	 */
	public static void setAllSendSms(Context context){
		// A new adapter is opened on each call and assigned to the shared static field.
		myDbAdapter = new MyDataBaseAdapter(context);
		myDbAdapter.openDatabase();
		sendDao = new SendSmsDAO(myDbAdapter);
		List<SendSms> allSendSms = sendDao.getAllSendSms();
		for(int i=0;i<allSendSms.size();i++){
			if(allSendSms.get(i).getAutoSend() && allSendSms.get(i).getSendSuccess() == 2){
				Intent intent = new Intent(context, SMSReceiver.class);
				intent.putExtra("sendId",allSendSms.get(i).getId());
				PendingIntent pIntent = PendingIntent.getBroadcast(context, (int)allSendSms.get(i).getId()+30000, 
					intent, 0);
				//定时发送短信
				AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
				// The id extra lets SMSReceiver look up the row that fired.
				sendTime.setTime(allSendSms.get(i).getSendTime());
				am.set(AlarmManager.RTC_WAKEUP, sendTime.getTimeInMillis(), pIntent);
			}
		}
	}
}
