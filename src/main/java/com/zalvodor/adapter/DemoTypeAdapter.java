/*
 * Shows one ToggleButton per DemoType, labeled with its type string and checked when its select
 * flag is set. Each getView inflates a new row, so a row's state comes only from its list entry.
 */
package com.zalvodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ToggleButton;

import com.zalvodor.R;

import java.util.ArrayList;
import java.util.List;

public class DemoTypeAdapter extends BaseAdapter{

	private List<DemoType> listItems=new ArrayList<DemoType>();
	private LayoutInflater listContainer;
	public DemoTypeAdapter(Context context,List<DemoType> list)
	{
		this.listContainer= LayoutInflater.from(context);
		this.listItems=list;
		
	}
	public static class ItemView{
	public ToggleButton togBtn;
	}
	/**
	 * Entry for one row: type is the label, and select is the checked state.
	 */
	public static class DemoType{
		public String type; 
		public boolean select;
		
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
		ItemView  itemView=new ItemView();
		View view = listContainer.inflate(R.layout.item_demo_type, null);	//获取list_item布局文件的视图
		itemView.togBtn=(ToggleButton)view.findViewById(R.id.item_smsdemo_togbtn);
		view.setTag(itemView);	//通过setTag将itemView存入convertView
		
		if(listItems.size()!=0){
		   // The same text is used for on and off, so toggling does not change the label.
		   itemView.togBtn.setTextOn(listItems.get(position).type);
		   itemView.togBtn.setTextOff(listItems.get(position).type);
		}
		// select drives the check state on every bind; toggling the button does not change select
		// here, and a redraw restores the entry's state.
		if(listItems.get(position).select){
			itemView.togBtn.setChecked(true);
		}
		else{itemView.togBtn.setChecked(false);}
			
		return view;	//返回视图
	}

}
