/*
 * Lays a grid's cells out in seven columns whose widths stretch to fill the row.
 */
package com.zalvodor.widget;

import android.content.Context;
import android.widget.GridView;

/**
 * 首页月历的一页：7列（一周），无间距，格子由CalendarGridViewAdapter给出。
 */
public class CalendarGridView extends GridView {

	public CalendarGridView(Context context) {
		super(context);
		setNumColumns(7);
		setStretchMode(STRETCH_COLUMN_WIDTH);
	}
}
