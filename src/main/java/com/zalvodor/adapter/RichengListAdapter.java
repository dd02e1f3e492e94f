/*
 * Turns a list of RichengItem entries into list rows, each showing the item's content text in a
 * color that depends on where the current time falls against the item's begin and end times.
 * getView builds a fresh row, writes the content text, then calls inDayZone to classify the
 * current time. The code that comes back picks gray for past items, orange for items under way and
 * black for upcoming ones. The constructor keeps the caller's list reference, so later changes to
 * that list show once the view refreshes.
 */
package com.zalvodor.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.RichengItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RichengListAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<RichengItem> listItems = new ArrayList<RichengItem>();
	private Resources resources;

	public RichengListAdapter(Context context, List<RichengItem> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.resources = context.getResources();
		this.listItems = listItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty here, but getItem and getView index the list directly and so
		// need a non-null list.
		return listItems != null ? listItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is used as the item id, so an id follows the position rather than the
		// item when the list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemView itemView = new ItemView();
		// A new row is inflated on every call and convertView is not reused, so the tag set below
		// is stored but not read back in this class.
		convertView = listContainer.inflate(R.layout.item_richeng, null);
		itemView.itemtxt = (TextView) convertView
				.findViewById(R.id.item_richeng);
		convertView.setTag(itemView);

		if (listItems.size() != 0) {
			String txt = listItems.get(position).getContent();
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(listItems.get(position).getBegin()
					.getTimeInMillis());
			Calendar end = Calendar.getInstance();
			end.setTimeInMillis(listItems.get(position).getEnd()
					.getTimeInMillis());
			// "#" in the content acts as a line break, so "A#B" is shown as two lines.
			itemView.itemtxt.setText(txt.replace("#", "\n"));
			// Codes from inDayZone map to colors: -1 (already past) gives gray, 0 (under way)
			// gives orange, 1 (not started) gives black.
			switch (inDayZone(listItems.get(position).getBegin(), listItems.get(
					position).getEnd())) {
			case -1:
				itemView.itemtxt.setTextColor(resources
						.getColor(R.color.gray));
				break;
			case 0:
				itemView.itemtxt.setTextColor(resources
						.getColor(R.color.orange));
				break;
			case 1:
				itemView.itemtxt
						.setTextColor(resources.getColor(R.color.black));
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Compares epoch milliseconds of now, begin c and end e, with both ends inclusive. It returns
	 * 0 when begin <= now <= end, 1 when now is before begin, and -1 when now is after end. For
	 * example, with begin 9:00 and end 10:00, now at 9:30 or at exactly 10:00:00.000 gives 0, and
	 * 10:00:00.001 gives -1. Only the millisecond values of the copies below are compared, so the
	 * caller's Calendars are left unchanged.
	 */
	public int inDayZone(Calendar c, Calendar e) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(c.getTimeInMillis());
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(e.getTimeInMillis());
		Calendar now = Calendar.getInstance();
		now.setTimeInMillis(System.currentTimeMillis());
		if (now.getTimeInMillis() >= cal.getTimeInMillis()
				&& now.getTimeInMillis() <= end.getTimeInMillis()) {
			return 0;//在其时间之内
		} else if (now.getTimeInMillis() < cal.getTimeInMillis()) {
			return 1;//尚未开始
		} else if (now.getTimeInMillis() > end.getTimeInMillis()) {
			return -1;//已经过去
		}
		return 2;
	}

	public static class ItemView { // 自定义控件集合
		public TextView itemtxt;
	}
}
