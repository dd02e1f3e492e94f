/*
 * Shows a list of Contacter rows and filters them by a typed prefix. getView binds each row
 * through a cached ItemView holder, and hides the checkbox when the adapter type is 0. On its
 * first run the filter snapshots the full list into mOriginalValues, and it matches every later
 * query against that snapshot. publishResults then swaps listItems for the result, so getCount and
 * getView show only the matches.
 */
package com.zalvodor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Contacter;

import java.util.ArrayList;
import java.util.List;

/**<p>文件名称:ContactListAdapter.java</p>
 * <p>文件描述:联系人列表的Adapter</p>*/
public class ContactListAdapter extends BaseAdapter implements Filterable
{
	/**
	 * Points at the caller's list until a filter result replaces it.
	 */
	private List<Contacter> 		listItems = new ArrayList<Contacter>();	//联系人链表
	private LayoutInflater 			listContainer;				//视图容器
	/**
	 * Null until the first filtering; after that it is the unfiltered list every query starts
	 * from.
	 */
	private ArrayList<Contacter> 	mOriginalValues;
	private final Object 			mLock = new Object();		//防止多线程情况下的同步问题
	private MyFilter 				myFilter;
	/**
	 * Type 0 hides the row checkbox; other values leave it as laid out.
	 */
	private int						type;


	public ContactListAdapter(Context context, List<Contacter> list, int mType)
	{
		listContainer= LayoutInflater.from(context);	//创建视图容器并设置上下文
		listItems = list;
		type=mType;
	}

	public static class ItemView				//自定义控件集合
	{
		public ImageView 		img;
		public TextView 		name;
		public TextView 		phone;
		public CheckBox			checkBox;
		public int 				position;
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
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ItemView  itemView=null;
		// Rows are inflated only when no recycled view is passed; a recycled view brings back its
		// holder from the tag.
		if (convertView == null)
		{
			convertView = listContainer.inflate(R.layout.item_contact, null);		//获取list_item布局文件的视图
			itemView = new ItemView();
			
			itemView.img			= (ImageView) convertView.findViewById(R.id.item_contact_usericon);
			itemView.name			= (TextView) convertView.findViewById(R.id.item_contact_name);
			itemView.phone			= (TextView) convertView.findViewById(R.id.item_contact_phone);
			itemView.checkBox		= (CheckBox) convertView.findViewById(R.id.item_contact_checkbox);
			convertView.setTag(itemView);	//通过setTag将itemView存入convertView
		}else{
			itemView = (ItemView)convertView.getTag() ;	//重用convertView
		}
		// All four holder fields are rebound from the current contact, so a recycled row shows
		// this position's data.
		if(listItems.size()!=0){
			itemView.position=position;
			itemView.img.setImageBitmap(listItems.get(position).getImg());
			itemView.name.setText(listItems.get(position).getName());
			itemView.phone.setText(listItems.get(position).getPhone());
			itemView.checkBox.setChecked(listItems.get(position).isSelected());
		}
		if(type==0){
			itemView.checkBox.setVisibility(View.GONE);
		}
		itemView.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
			}
		});
		return convertView;	//返回视图
	}
	
	@Override
	public Filter getFilter() {
		if (myFilter == null) {
			myFilter = new MyFilter();
		}
		return myFilter;
	}
	
	class MyFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence prefix)
		{
			FilterResults results = new FilterResults();
			// The snapshot is taken only once. Filtering runs off the UI thread, so its creation
			// is guarded by mLock.
			if (mOriginalValues == null) {
				synchronized (mLock) {
					mOriginalValues = new ArrayList<Contacter>(listItems);
				}
			}

			/*设置输入框中输入的内容为空时，重新显示所有数据*/
			if (prefix == null || prefix.length() == 0) {
				// For an empty or null prefix a new copy of the snapshot is published, so
				// listItems never becomes the snapshot object itself.
				synchronized (mLock) {
					ArrayList<Contacter> list = new ArrayList<Contacter>(mOriginalValues);
					results.values = list;
					results.count = list.size();
				}
			} else {
				/*当输入框中输入的内容不为空时，按前缀匹配数据*/
				String prefixString = prefix.toString().toLowerCase();

				ArrayList<Contacter> values = mOriginalValues;
				int count = values.size();

				ArrayList<Contacter> newValues = new ArrayList<Contacter>(count);
				for (int i = 0; i < count; i++) {
					Contacter value = values.get(i);
					// A row matches when the lowercased name, the phone or the raw name starts
					// with the lowercased prefix. For example "Li" becomes "li", which matches the
					// name "Liu" through its lowercase form, and "13" matches the phone "1380000".
					if (value.getName().toLowerCase().startsWith(prefixString)||value.getPhone().startsWith(prefixString)||value.getName().startsWith(prefixString)) {
						newValues.add(value);
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			listItems = (List<Contacter>) results.values;
			// With zero matches the data set is invalidated instead of being reported as changed.
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
