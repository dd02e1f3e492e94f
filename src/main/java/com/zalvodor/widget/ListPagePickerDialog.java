/*
 * A dialog with a list wheel of 1..50 and a page wheel whose range depends on how many words the
 * chosen list holds and on the WordNum setting. onStart restores both wheels from the Setting_file
 * preferences each time the dialog shows, and changing the list recounts pages through the
 * database. Pages are 1-based on the wheel and 0-based to callers.
 */
package com.zalvodor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.zalvodor.R;
import com.zalvodor.localdatabase.MyDataBaseAdapter;
import com.zalvodor.localdatabase.NewEastWordDAO;

/**
 * 单词list和page的选择对话框：list 1..50，page按该list的单词数和每页单词数（WordNum）分页。
 * 每次显示时从设置中的List、Page开始。确定、取消按钮由页面通过getCustomView()找到并处理。
 */
public class ListPagePickerDialog extends Dialog {

	private View view;
	private NumberPicker list, page;

	public ListPagePickerDialog(Context context, int theme) {
		super(context, theme);
		view = LayoutInflater.from(context).inflate(R.layout.dialog_list_page_picker, null);
		setContentView(view);
		list = (NumberPicker) view.findViewById(R.id.wheelview_list);
		page = (NumberPicker) view.findViewById(R.id.wheelview_page);
		list.setMaxValue(50);
		list.setMinValue(1);
		page.setMinValue(1);
		list.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				setPages();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		SharedPreferences setting = getContext().getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
		list.setValue(setting.getInt("List", 1));
		// setPages must run before the page value is set, or a stored page above the old maximum
		// would be clamped; the stored page is 0-based, hence the plus one.
		setPages();
		page.setValue(setting.getInt("Page", 0) + 1);
	}

	/** 按list的单词数和WordNum重设page滚轮（显示1起） */
	private void setPages() {
		int wordNum = getContext().getSharedPreferences("Setting_file", Context.MODE_PRIVATE).getInt("WordNum", 10);
		MyDataBaseAdapter myDbAdapter = new MyDataBaseAdapter(getContext());
		myDbAdapter.openDatabase();
		int words = new NewEastWordDAO(myDbAdapter).getListWord(list.getValue()).size();
		myDbAdapter.close();
		// Ceiling division with at least one page: 23 words at 10 per page gives (23 + 9) / 10 =
		// 3, and an empty list still gives 1.
		page.setMaxValue(Math.max(1, (words + wordNum - 1) / wordNum));
	}

	public View getCustomView() {
		return view;
	}

	public int getList() {
		return list.getValue();
	}

	/** 从0起的page */
	public int getPage() {
		return page.getValue() - 1;
	}
}
