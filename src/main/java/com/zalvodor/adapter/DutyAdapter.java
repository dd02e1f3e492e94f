/*
 * Renders Duty items as rows showing completion status, optional begin and end times, a repeat
 * icon, and a subject-colored label and icon. Each getView inflates a fresh row and fills it in
 * three steps. First comes the finished state, then the time and flag section gated by
 * getMoreSetting, then subject and content. A time that falls on the same day as
 * CalendarUtil.getErrorCal counts as unset and is hidden.
 */
package com.zalvodor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Duty;
import com.zalvodor.utils.CalendarUtil;
import com.zalvodor.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**<p>文件名称:DutyAdapter.java</p>
 * <p>文件描述:DutyList的适配器</p>*/
public class DutyAdapter extends BaseAdapter{

	/**
	 * Held by reference to the caller's list.
	 */
	private List<Duty> listItems = new ArrayList<Duty>();
	private LayoutInflater listContainer;
	private Resources resources;
	
	
	/*构造函数*/
	public DutyAdapter(Context context,List<Duty> list)
	{
		this.listContainer= LayoutInflater.from(context);
		this.resources = context.getResources();
		this.listItems=list;
	}
	
	public static class ItemView{

		public ImageView 	img;
		public TextView 	txtBeginTime;
		public TextView 	txtEndTime;
		public TextView 	txtFinish;
		public TextView 	txtSubject;
		public TextView 	txtContent;
		public ImageView 	imgRemind;
		public ImageView	imgRepeat;
	
	}
	

	@Override
	public int getCount()
	{

		return listItems != null ? listItems.size():0;
	}

	@Override
	public Object getItem(int position)
	{
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// There is no row recycling: each call makes a new row and holder, so visibility set below
		// never carries over from another duty.
		ItemView  itemView=new ItemView();
		View view = listContainer.inflate(R.layout.item_duty, null);	//获取list_item布局文件的视图
		itemView.img=		(ImageView)view.findViewById(R.id.item_duty_img);
		itemView.txtBeginTime=	(TextView)view.findViewById(R.id.item_duty_txt_begintime);
		itemView.txtEndTime=	(TextView)view.findViewById(R.id.item_duty_txt_endtime);
		itemView.txtFinish= 	(TextView)view.findViewById(R.id.item_duty_finished);
		itemView.txtSubject= 	(TextView)view.findViewById(R.id.item_duty_txt_subject);
		itemView.txtContent= 	(TextView)view.findViewById(R.id.item_duty_txt_content);
		itemView.imgRemind= 	(ImageView)view.findViewById(R.id.item_duty_img_remind);
		itemView.imgRepeat= 	(ImageView)view.findViewById(R.id.item_duty_img_repeat);
		view.setTag(itemView);	//通过setTag将itemView存入convertView
		
		// With an empty list nothing is filled in, and the bare inflated row is returned.
		if(listItems.size()!=0){
			Duty duty=listItems.get(position);//当前item代表的duty
			
			/**1.盛装完成标志“已完成，未完成”*/
			if(duty.getFinished()){
				itemView.txtFinish.setTextColor(resources.getColor(R.color.gray));
				itemView.txtFinish.setText("已完成");
				itemView.txtContent.setTextColor(resources.getColor(R.color.gray));//已完成灰色
			}else{
				itemView.txtFinish.setTextColor(resources.getColor(R.color.todaypage_hotpink));
				itemView.txtFinish.setText("未完成");
				itemView.txtContent.setTextColor(resources.getColor(R.color.black));
			}
		
			/**2.盛装开始时间、结束时间、提醒标志等*/
			if(duty.getMoreSetting()){		
					//盛装开始时间
					if (!CalendarUtil.equalToOneDay(duty.getBeginTime(), CalendarUtil.getErrorCal().getTime())) {
						// Times are compared by day, so a begin time on the getErrorCal date at
						// any hour counts as unset and hides the field. Otherwise it shows as hour
						// and minute.
						itemView.txtBeginTime.setVisibility(View.VISIBLE);
						itemView.txtBeginTime.setText(CalendarUtil.dateToStrOnlyHourAndMinute(duty.getBeginTime()));
					}else{
						itemView.txtBeginTime.setVisibility(View.GONE);
					}
					//盛装结束时间
					if (!CalendarUtil.equalToOneDay(duty.getEndTime(), CalendarUtil.getErrorCal().getTime())) {
						// The end time follows the same day test as the begin time.
						itemView.txtEndTime.setVisibility(View.VISIBLE);
						itemView.txtEndTime.setText(CalendarUtil.dateToStrOnlyHourAndMinute(duty.getEndTime()));
					}else{
						itemView.txtEndTime.setVisibility(View.GONE);
					}
					
					/**待完善Remind标志*/
					itemView.imgRemind.setVisibility(View.GONE);
				
					/**盛装重复标志*/
					if(duty.getRepeat()!=0){
						// Any nonzero repeat value shows the repeat icon; the remind icon above is
						// hidden whatever the duty holds.
						itemView.imgRepeat.setVisibility(View.VISIBLE);
					}else {
						itemView.imgRepeat.setVisibility(View.GONE);
					}
					
				
			}else {
				// With getMoreSetting false the whole section is hidden, whatever the times and
				// repeat value hold.
				itemView.txtBeginTime.setVisibility(View.GONE);
				itemView.txtEndTime.setVisibility(View.GONE);
				itemView.imgRemind.setVisibility(View.GONE);
				itemView.imgRepeat.setVisibility(View.GONE);
			}
			
			/**3.盛装科目、内容及对应的文字颜色和科目小图标*/
			
			String subject=duty.getSubject();				//当前duty的科目
			itemView.txtSubject.setText(subject);
			// Five fixed subject strings each select a text color and an icon, and the last of
			// them also hides the subject text. Any other subject keeps the layout's default color
			// and image.
			if(StringUtil.equals(subject, "英语")){
				itemView.txtSubject.setTextColor(resources.getColor(R.color.todaypage_yellow));
				itemView.img.setImageResource(R.drawable.yellow);
			}else if(StringUtil.equals(subject, "数学")){
				itemView.txtSubject.setTextColor(resources.getColor(R.color.todaypage_royalblue));
				itemView.img.setImageResource(R.drawable.blue);
			}else if(StringUtil.equals(subject, "政治")){
				itemView.txtSubject.setTextColor(resources.getColor(R.color.todaypage_orange));
				itemView.img.setImageResource(R.drawable.orange);
			}else if(StringUtil.equals(subject, "专业")){
				itemView.txtSubject.setTextColor(resources.getColor(R.color.todaypage_cyan));
				itemView.img.setImageResource(R.drawable.cyan);
			}else if(StringUtil.equals(subject, "其它")){
				itemView.txtSubject.setTextColor(resources.getColor(R.color.todaypage_hotpink));
				itemView.txtSubject.setVisibility(View.GONE);
				itemView.img.setImageResource(R.drawable.hotpink);
			}
			// Content is set for every duty, whatever its subject.
			itemView.txtContent.setText(listItems.get(position).getContent()); // 设置文字
		}
				
		return view;	
	}

}
