/*
 * Shows important-day entries as rows with date, time, days remaining, and remind and SMS icons.
 * The adapter type makes them birthdays, anniversaries or countdowns. Rows are recycled through an
 * ItemView holder. So each bind first resets the icon images, the leading label and, for types 0
 * to 2, the background, before the expired check may override them. Solar entries (dateType 0) use
 * CalendarUtil's Calendar overloads. Other entries are converted with calToLunar and use the
 * LunarDate overloads. Non-repeating entries whose date has passed are greyed and show the days
 * elapsed.
 */
package com.zalvodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.calendar.SpecialCalendar;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**<p>文件名称:FesListAdapter.java</p>
 * <p>文件描述:“重要日子”的适配器。可以同时适配生日、纪念日和倒计时数据</p>*/
public class FesListAdapter extends BaseAdapter {

	private List<FesItem> listItems = new ArrayList<FesItem>();
	private LayoutInflater listContainer;
	/**
	 * Adapter-wide row kind, used by the switch in getView: 0 birthday, 1 anniversary, 2
	 * countdown. Other values set no background and leave the animal and star fields as they were.
	 */
	private int type;
	private Context mContext;
	/**
	 * Scratch value reused across binds to hold the lunar form of the current entry.
	 */
	private LunarDate lunar;

	public FesListAdapter(Context context, List<FesItem> list, int mType){
		listContainer = LayoutInflater.from(context);
		this.listItems = list;
		this.type = mType;
		this.mContext = context;
	}

	public static class ItemView{
		public ImageView 	img;
		public TextView 	txt_content;
		public TextView 	txt_date;
		public TextView 	txt_animal;
		public TextView 	txt_star;
		public TextView 	txt_days;
		public TextView 	txt_haiyou;
		public ImageView 	img_remind;
		public ImageView 	img_send; 
	}
	
	/**
	 * date defaults to the moment of construction. dateType 0 means solar, repeat 0 makes the
	 * entry eligible for the expired display, and a nonzero remind shows the alarm icon.
	 */
	public static class FesItem{
		public Calendar date;//重要日子设定的时间（阳历或农历）
		public String content;//日子名字
		public int remind;//提醒方式
		public int repeat;
		public boolean issend;//是否发送短信
		public int dateType;
		public int days;
		
		
		public FesItem(){
			date = Calendar.getInstance();
		}
	}

	@Override
	public int getCount() {
		return listItems != null ? listItems.size():0;
	}

	@Override
	public Object getItem(int position) {			
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is created even on reuse, then replaced by the one stored in the tag.
		ItemView  itemView=new ItemView();
		if(convertView == null){
			convertView = listContainer.inflate(R.layout.item_feslist, null);	//获取list_item布局文件的视图
			itemView.img=(ImageView)convertView.findViewById(R.id.item_feslist_img);
			itemView.txt_content=(TextView)convertView.findViewById(R.id.item_feslist_content);
			itemView.txt_date=(TextView)convertView.findViewById(R.id.item_feslist_date);
			itemView.txt_animal=(TextView)convertView.findViewById(R.id.item_feslist_annimal);
			itemView.txt_star=(TextView)convertView.findViewById(R.id.item_feslist_star);
			itemView.txt_days=(TextView)convertView.findViewById(R.id.item_feslist_days);
			itemView.txt_haiyou=(TextView)convertView.findViewById(R.id.item_feslist_txt_haiyou);
			itemView.img_remind=(ImageView)convertView.findViewById(R.id.item_feslist_remind);
			itemView.img_send=(ImageView)convertView.findViewById(R.id.item_feslist_send);
			convertView.setTag(itemView);	//通过setTag将itemView存入convertView
		}else{
			itemView = (ItemView) convertView.getTag();
		}
		if(listItems.size() != 0){
			itemView.txt_content.setText(listItems.get(position).content); // 设置日子名称
			
			//设置时间，根据农历或者阳历显示不同格式
			String timeStr = String.format("%02d:%02d",listItems.get(position).date.get(Calendar.HOUR_OF_DAY),listItems.get(position).date.get(Calendar.MINUTE));
			// timeStr zero-pads hour and minute, so 9:05 becomes "09:05". dateType 0 formats the
			// date as solar; any other value formats it as lunar.
			if(listItems.get(position).dateType==0){
				itemView.txt_date.setText(CalendarUtil.calToString(listItems.get(position).date)+" "+timeStr);
				itemView.txt_days.setText(CalendarUtil.getThisYearRestDays(listItems.get(position).date)+"");
			}else{
				lunar=CalendarUtil.calToLunar(listItems.get(position).date);
				itemView.txt_date.setText(lunar.toString()+" "+timeStr);
				itemView.txt_days.setText(CalendarUtil.getThisYearRestDays(lunar)+"");
			}
			
			//设置提醒闹钟的显示
			itemView.img_remind.setImageResource(R.drawable.ic_remind_on);
			if(listItems.get(position).remind!=0)
				itemView.img_remind.setVisibility(View.VISIBLE);
			else itemView.img_remind.setVisibility(View.GONE);
			
			//设置短信发送的显示
			itemView.img_send.setImageResource(R.drawable.ic_sms_on);
			if(listItems.get(position).issend)itemView.img_send.setVisibility(View.VISIBLE);
			else itemView.img_send.setVisibility(View.GONE);
			
			//设置item的背景，还有属相、星座的显示，根据Type的类型
			itemView.txt_haiyou.setText("还有");
			SpecialCalendar util = new SpecialCalendar(listItems.get(position).date);
			// Only birthdays fill the animal and star fields, from SpecialCalendar.animalsYear and
			// CalendarUtil.getStar; the other two types hide those fields.
			switch(type){
			case 0://生日
				itemView.img.setBackgroundColor(mContext.getResources().getColor(R.color.festival_birthday));
				itemView.txt_animal.setText(util.animalsYear());
				itemView.txt_star.setText(CalendarUtil.getStar(listItems.get(position).date));
				break;
			case 1://纪念日
				itemView.img.setBackgroundColor(mContext.getResources().getColor(R.color.festival_anniversary));
				itemView.txt_animal.setVisibility(View.GONE);
				itemView.txt_star.setVisibility(View.GONE);
				break;
			case 2://倒计时
				itemView.img.setBackgroundColor(mContext.getResources().getColor(R.color.festival_countdown));
				itemView.txt_animal.setVisibility(View.GONE);
				itemView.txt_star.setVisibility(View.GONE);
				break;
			}
			
			//如果已经过期，item背景变成灰色，同时显示“已过”的天数
			Calendar now = Calendar.getInstance();
			// Repeating entries never get the expired look. For a one-off entry, before(now)
			// compares full date and time, so an entry earlier today already counts as past.
			if(listItems.get(position).repeat==0){
				if(listItems.get(position).date.before(now)){
					itemView.img.setBackgroundColor(mContext.getResources().getColor(R.color.gray));
					itemView.txt_haiyou.setText("已过");
					if(listItems.get(position).dateType==0){
						// The days since the date replace the remaining days, again through the
						// solar or lunar overload chosen by dateType.
						itemView.txt_days.setText(CalendarUtil.getBetweenDays(listItems.get(position).date)+"");
					}else{
						lunar=CalendarUtil.calToLunar(listItems.get(position).date);
						itemView.txt_days.setText(CalendarUtil.getBetweenDays(lunar)+"");
					}
					
					//设置提醒闹钟的显示
					if(listItems.get(position).remind!=0){
						// Expired rows switch to the ic_remind and ic_sms drawables, with the same
						// visibility rules as before.
						itemView.img_remind.setImageResource(R.drawable.ic_remind);
						itemView.img_remind.setVisibility(View.VISIBLE);
					}
					else itemView.img_remind.setVisibility(View.GONE);
					
					//设置短信发送的显示
					if(listItems.get(position).issend){
						itemView.img_send.setImageResource(R.drawable.ic_sms);
						itemView.img_send.setVisibility(View.VISIBLE);
					}
					else itemView.img_send.setVisibility(View.GONE);
				}
			}
			
			
		}

		return convertView;
	}

}
