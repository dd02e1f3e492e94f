/*
 * Lists ContentDemo text entries in AlignTextView rows. Each getView inflates a new row and sizes
 * the black text through ScreenUtil.sp2px(16) and AlignTextView.setAttrs. It alternates the row
 * background by position and shows the entry's content.
 */
package com.zalvodor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvodor.R;
import com.zalvodor.utils.ScreenUtil;
import com.zalvodor.widget.AlignTextView;

import java.util.ArrayList;
import java.util.List;

/**<p>文件名称:DemoContentAdapter.java</p>
 * <p>文件描述:示例短信的Adapter</p>*/
public class DemoContentAdapter extends BaseAdapter {

	private List<ContentDemo> listItems=new ArrayList<ContentDemo>();
	private LayoutInflater listContainer;
	private Context context;
	
	public DemoContentAdapter(Context context,List<ContentDemo> list)
	{
		this.listContainer= LayoutInflater.from(context);
		this.listItems=list;
		this.context=context;
		
	}
	/**
	 * Built fresh for each row and kept as the row's tag; id copies the entry's id.
	 */
	public static class ItemView{
	public long id; 
	public AlignTextView txt_content;
	
		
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
		// convertView is ignored, so every call inflates and styles a new row.
		View view = listContainer.inflate(R.layout.item_demo_content, null);//获取list_item布局文件的视图
		itemView.txt_content=(AlignTextView)view.findViewById(R.id.item_smsdemo_content);
		
		int textSize=ScreenUtil.sp2px(16, context);
		itemView.txt_content.setAttrs(context, textSize,Color.BLACK,5,5);
		
		// Color ints are ARGB: 0xffffff has alpha 0, leaving odd rows transparent, while even rows
		// get a light tint with alpha 0x10.
		if(position%2==1){
			itemView.txt_content.setBackgroundColor(0xffffff);}
		else{
			itemView.txt_content.setBackgroundColor(0x100000cd);}
		if(listItems.size()!=0){
		itemView.id=listItems.get(position).id;	
		itemView.txt_content.setText(listItems.get(position).content);	// 设置文字
		}
		
		view.setTag(itemView);	//通过setTag将itemView存入convertView
		return view;	//返回视图
	}
	
	/**
	 * One sample entry: content is the text shown, and id is copied into the row holder.
	 */
	public static class ContentDemo{
		public long id; 
		public String content;		
	}

}
