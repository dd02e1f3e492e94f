/*
 * Supplies the day cells of one calendar page to a GridView, using either a 35-cell or a 42-cell
 * layout. The constructor copies the start date. It then asks CalendarUtil for the page's dates
 * and, index by index alongside them, the lunar or festival labels and the rest-day labels.
 * getView reads all three lists at the same position. Only cells in the start date's month get
 * text, weekend colors and the today marker.
 */
package com.zalvodor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

/**<p>文件名称:CalendarGridViewAdapter.java</p>
 * <p>文件描述:日历的GridView适配器，兼容35/42行</p>*/
public class CalendarGridViewAdapter extends BaseAdapter{
	
	private Activity 				activity;
	private LayoutInflater 			container;
	private List<Calendar> 			calendarList = new ArrayList<Calendar>();
	/**
	 * Copied from the constructor argument, so the caller's Calendar object is not shared.
	 */
	private Calendar 				calStartDate = Calendar.getInstance();// 页面的第一天
	private Calendar 				calSelected = Calendar.getInstance();	// 当前选中的日期
	/**
	 * Captured once at construction, so the today marker compares against this instant, not the
	 * time of drawing.
	 */
	private Calendar 				calToday = Calendar.getInstance();	// 今日
	/**
	 * Month of calStartDate; getView leaves cells from any other month blank.
	 */
	private int 					month = -1;
	/**
	 * Read by getView to choose the cell layout. The constructor's firstDay goes only to
	 * CalendarUtil.getPageDates, so this stays SUNDAY until setFirstDayOfWeek is called.
	 */
	private int 					firstDayOfWeek = Calendar.SUNDAY;	// 每个星期的第一天是从星期天开始，还是从星期一开始
	private Context 				context;
	/**
	 * Each entry's first element is an Integer type code and its last element is the label shown
	 * under the day.
	 */
	private List<Vector<Object>> 	lunarList = new ArrayList<Vector<Object>>();
	private List<String>			restList = new ArrayList<String>();
	private Resources				resources;
	
	/**
	 * 构造函数
	 * @param act 
	 * @param calendar 当前页面的第一天
	 */
	public CalendarGridViewAdapter(Activity act, Calendar calendar, int firstDay){
		this.activity = act;
		this.calStartDate.setTime(calendar.getTime());
		this.month = calStartDate.get(Calendar.MONTH);
		this.resources = activity.getResources();
		this.context = activity.getApplicationContext();
		this.container = LayoutInflater.from(context);
		this.calendarList =  CalendarUtil.getPageDates(calStartDate, firstDay);
		this.lunarList = CalendarUtil.getPageSpecialDates(context,calendarList);
		this.restList = CalendarUtil.getPageRestDates(context, calendarList);
	}
	
	/**
	 * 设置选中的日期
	 * @param calendar
	 */
	public void setSelectedDate(Calendar calendar){
		// Keeps the caller's Calendar reference rather than a copy.
		this.calSelected = calendar;
	}
	
	/**
	 * 设置每个星期以星期天为第一天，还是以星期一为第一天
	 * @param showType
	 */
	public void setFirstDayOfWeek(int showType){
		this.firstDayOfWeek = showType;
	}

	@Override
	public int getCount() {
		return calendarList.size();
	}
	
	@Override
	public Object getItem(int position) {
		return calendarList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		// A copy of the listed date; this copy becomes the cell's tag.
		Calendar cal = Calendar.getInstance();
		cal.setTime(calendarList.get(position).getTime());
		int iMonth = cal.get(Calendar.MONTH);
		int iDay = cal.get(Calendar.DAY_OF_WEEK);
		// A fresh layout is inflated on every call and convertView is not reused. The 35 or 42
		// variant comes from CalendarUtil.getCalNum for this date and the current week start.
		switch(CalendarUtil.getCalNum(cal, firstDayOfWeek)){
		case 42:
			convertView = container.inflate(R.layout.item_calendar42, null);
			break;
		case 35:
			convertView = container.inflate(R.layout.item_calendar35, null);
			break;
		}
		FrameLayout mLayout = (FrameLayout)convertView.findViewById(R.id.layout_calendar_cell);// 每个cell可点击，以及滑动翻页。
		// Gives each cell a distinct id offset from its position (position 3 becomes 5003) and
		// stores the cell's date as its tag.
		mLayout.setId(5000+position);
		mLayout.setTag(cal);
	
		// Days spilling in from neighbouring months keep the layout's empty defaults.
		if (iMonth == month)
		{
			TextView txtSolarDay = (TextView)convertView.findViewById(R.id.txt_solarday);
			txtSolarDay.setText(""+cal.get(Calendar.DAY_OF_MONTH));
			
			TextView txtLunarDay = (TextView)convertView.findViewById(R.id.txt_lunarday);
			txtLunarDay.setText((String)lunarList.get(position).lastElement());	
			
			TextView txtRestDay = (TextView)convertView.findViewById(R.id.txt_restday);
			txtRestDay.setText(restList.get(position));
			
			ImageView img=(ImageView)convertView.findViewById(R.id.layout_calendar_cell_bg);
			
			/**1、显示农历或特殊节日、特殊节气文本*/
			int type=(Integer)lunarList.get(position).firstElement();
			// Type codes 1 to 3 each pick a label color; any other code keeps the layout's default
			// color.
			switch (type) {
			case 1:
				txtLunarDay.setTextColor(resources.getColor(R.color.homepage_txt_lunarFes));
				break;
			case 2:
				txtLunarDay.setTextColor(resources.getColor(R.color.homepage_txt_solorFes));
				break;
			case 3:
				txtLunarDay.setTextColor(resources.getColor(R.color.homepage_txt_jieqi));
				break;
			default:
				break;
			}

			/**2、显示周末*/
			if(iDay == Calendar.SATURDAY )
			{
				txtSolarDay.setTextColor(resources.getColor(R.color.text_6));
			} 
			else if(iDay == Calendar.SUNDAY)
			{
				txtSolarDay.setTextColor(resources.getColor(R.color.text_7));
			}
			// The match is by day, so the construction-time calToday still marks the right cell
			// for the rest of that day.
			if(CalendarUtil.equalToOneDay(calToday, cal))
			{
				img.setImageResource(R.drawable.today_circle);
			}
		}
		// Returns the inner FrameLayout, which carries the id and tag, rather than the inflated
		// root.
		return mLayout;
	}
}
