/*
 * A TextView that can only be built with attributes, as from XML; setAttrs sets size in pixels,
 * color and side padding while keeping the top and bottom padding.
 */
package com.zalvodor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 显示大段中文的TextView（逐字换行，保留\n）。setAttrs设字号（px）、颜色和左右留白（px）。
 */
public class AlignTextView extends TextView {

	public AlignTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAttrs(Context context, int textSize, int color, float paddingLeft, float paddingRight) {
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		setTextColor(color);
		// The float padding is cut to whole pixels, so 12.7 becomes 12.
		setPadding((int) paddingLeft, getPaddingTop(), (int) paddingRight, getPaddingBottom());
	}
}
