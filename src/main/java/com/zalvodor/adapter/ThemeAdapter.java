/*
 * Turns a list of Theme entries into rows with an image, a title and a selected mark. Each Theme
 * names its image by a string, and getView resolves that string through reflection to a static
 * field of R.drawable, so the string must match a drawable resource name exactly. The constructor
 * logs the list size and each image name, and because it calls size() on the list, a null list
 * fails there.
 */
package com.zalvodor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvodor.R;
import com.zalvodor.bean.Theme;

import java.util.ArrayList;
import java.util.List;

public class ThemeAdapter extends BaseAdapter {
	private LayoutInflater listContainer;
	private List<Theme> listItems = new ArrayList<Theme>();

	public ThemeAdapter(Context context, List<Theme> listItems) {
		this.listContainer = LayoutInflater.from(context);
		this.listItems = listItems;
		Log.e("listItems", listItems.size() + "");
		for (int i = 0; i < listItems.size(); i++) {
			Log.e("listItems", i + "  " + listItems.get(i).getImage());
		}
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
		// A row is inflated on every call and convertView is not reused, so each row starts from
		// the layout's defaults.
		convertView = listContainer.inflate(R.layout.item_theme, null);
		itemView.image = (ImageView) convertView.findViewById(R.id.theme_img);
		itemView.title = (TextView) convertView.findViewById(R.id.theme_txt);
		itemView.selected = (ImageView) convertView
				.findViewById(R.id.theme_selected);
		convertView.setTag(itemView);

		if (listItems.size() != 0) {
			Log.e("postion", position + "");
			try {
				// Reads the static int field of R.drawable whose name equals the item's image
				// string and uses it as the resource id. If no such field exists, or the lookup
				// throws, the stack trace is printed and the image keeps the layout's default.
				Class<R.drawable> drawable = R.drawable.class;
				int resId = drawable
						.getDeclaredField(listItems.get(position).getImage())
						.getInt(null);
				itemView.image.setImageResource(resId);
			} catch (Exception exc) {
				exc.printStackTrace();
			}
			itemView.title.setText(listItems.get(position).getTitle());
			// Only selected themes get the check mark; unselected rows keep the default of the
			// freshly inflated ImageView.
			if(listItems.get(position).getSelected())
			{
				itemView.selected.setImageResource(R.drawable.ic_ok);
			}
		}

		return convertView;
	}

	public static class ItemView { // 自定义控件集合
		public ImageView image;
		public TextView title;
		public ImageView selected;
	}
}
