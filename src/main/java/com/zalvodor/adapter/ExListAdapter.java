/*
 * Adapts a list of Experience beans for a ListView, one row per bean showing only its title. The
 * list is kept by reference, not copied, so changes to it show once the adapter is notified.
 */
package com.zalvodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Experience;

import java.util.List;

/**
 * 经验列表，每条经验一行，显示标题。
 */
public class ExListAdapter extends BaseAdapter {

	private LayoutInflater listContainer;
	private List<Experience> listEx;

	public ExListAdapter(Context context, List<Experience> listEx) {
		this.listContainer = LayoutInflater.from(context);
		this.listEx = listEx;
	}

	@Override
	public int getCount() {
		return listEx.size();
	}

	@Override
	public Object getItem(int position) {
		return listEx.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and the passed convertView is not reused.
		convertView = listContainer.inflate(R.layout.item_exlist, null);
		((TextView) convertView.findViewById(R.id.item_exlist_txt)).setText(listEx.get(position).getTitle());
		return convertView;
	}
}
