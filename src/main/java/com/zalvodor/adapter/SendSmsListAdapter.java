/*
 * Turns a list of SendSms records into rows showing recipient names, message text, send date and
 * time, and a status icon. getView reuses a recycled row when one is passed in, reading its cached
 * views from the ItemView tag, and otherwise inflates the row and caches the views. The type given
 * to the constructor picks one of two looks. Type 0 shows each item's send status with black date
 * text and a shadow on the first row. Any other type marks every row with a check icon and gray
 * text. One shared Calendar is reset from each item's send time before its date and time are
 * formatted.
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
import com.zalvodor.bean.SendSms;
import com.zalvodor.calendar.LunarDate;
import com.zalvodor.utils.CalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SendSmsListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<SendSms> listItems = new ArrayList<SendSms>();
	/**
	 * Shared scratch calendar that getView overwrites for each row, so its value belongs only to
	 * the row most recently bound.
	 */
	private Calendar sendDate;
	/**
	 * Picks the row style in getView: 0 gives the pending-status layout, and any other value gives
	 * the completed layout.
	 */
	private int type = 0;
	private Context mContext;
	/**
	 * Holds the lunar date of the last row bound with a non-zero send type; it is only a temporary
	 * used for formatting.
	 */
	private LunarDate lunar;

	public SendSmsListAdapter(Context context, List<SendSms> listItems, int type) {
		sendDate = Calendar.getInstance();
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		this.mContext = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return listItems != null ? listItems.size() : 0;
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

		ItemView itemView = new ItemView();
		// Views are looked up only when a row is inflated; recycled rows get them back from the
		// tag. Any view state that only some branches below set can therefore carry over from the
		// row that last used the recycled view.
		if (null == convertView) {
			convertView = listContainer.inflate(
					R.layout.item_sendsmslist, null);
			itemView.img = (ImageView) convertView
					.findViewById(R.id.item_smslist_img);
			itemView.txt_names = (TextView) convertView
					.findViewById(R.id.item_smslist_name);
			itemView.txt_sms = (TextView) convertView
					.findViewById(R.id.item_smslist_sms);
			itemView.txt_date = (TextView) convertView
					.findViewById(R.id.item_smslist_date);
			itemView.txt_time = (TextView) convertView
					.findViewById(R.id.item_smslist_time);
			itemView.txt_fail = (TextView) convertView
					.findViewById(R.id.item_smslist_txt_fail);
			itemView.img_shadow = (ImageView) convertView
					.findViewById(R.id.item_smslist_shadow);
			convertView.setTag(itemView);
		} else {
			itemView = (ItemView) convertView.getTag();
		}

		if (listItems.size() != 0) {
			// "#" separates recipient names and is shown as the Chinese enumeration comma, so
			// "A#B" appears as "A、B".
			itemView.txt_names.setText(listItems.get(position).getNames()
					.replace("#", "、"));
			itemView.txt_sms.setText(listItems.get(position).getSms());
			sendDate.setTime(listItems.get(position).getSendTime());
			// Send type 0 shows the Gregorian date from CalendarUtil.calToString; any other send
			// type converts the date to a LunarDate and shows its toString.
			if (listItems.get(position).getSendType() == 0)
				itemView.txt_date.setText(CalendarUtil.calToString(sendDate));
			else {
				lunar = CalendarUtil.calToLunar(sendDate);
				itemView.txt_date.setText(lunar.toString());
			}
			// Shows a zero-padded 24-hour time, so a send at 9:05 pm reads "21:05".
			itemView.txt_time.setText(String.format("%02d:%02d",
					sendDate.get(Calendar.HOUR_OF_DAY),
					sendDate.get(Calendar.MINUTE)));
			if (type == 0) {
				// Send status 0 shows the unsynced icon and the failure text, and 2 shows the
				// clock icon and hides that text. Other status values change neither the icon nor
				// the text.
				switch (listItems.get(position).getSendSuccess()) {
				case 0:
					itemView.img.setImageResource(R.drawable.ic_unsyn);
					itemView.txt_fail.setVisibility(View.VISIBLE);

					break;

				case 2:
					itemView.img.setImageResource(R.drawable.ic_clock);
					itemView.txt_fail.setVisibility(View.GONE);
					break;
				default:
					break;
				}
				itemView.txt_date.setTextColor(mContext.getResources().getColor(
						R.color.black));
				itemView.txt_time.setTextColor(mContext.getResources().getColor(
						R.color.black));
				// Only the top row shows the shadow, and the else branch hides it again when a
				// recycled view lands at another position.
				if (position == 0) {
					itemView.img_shadow.setVisibility(View.VISIBLE);
				} else {
					itemView.img_shadow.setVisibility(View.GONE);
				}
			} else {
				// With a non-zero type every row gets the check icon and gray date and time, and
				// the failure text and shadow are hidden.
				itemView.img.setImageResource(R.drawable.ic_ok);
				itemView.txt_date.setTextColor(mContext.getResources().getColor(
						R.color.gray));
				itemView.txt_time.setTextColor(mContext.getResources().getColor(
						R.color.gray));
				itemView.txt_fail.setVisibility(View.GONE);
				itemView.img_shadow.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public static class ItemView { // 自定义控件集合
		public ImageView img;
		public TextView txt_names;
		public TextView txt_sms;
		public TextView txt_date;
		public TextView txt_time;
		public TextView txt_fail;
		public ImageView img_shadow;
	}
}
