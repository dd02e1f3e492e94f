/*
 * A frame whose first child is a menu kept hidden until openMenu shows it and shifts the second
 * child right by the menu's width; closeMenu undoes both steps. Whether the menu is open is read
 * from the first child's visibility.
 */
package com.zalvodor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 首页的侧滑菜单：第一个子view是"更多"菜单（靠左，宽度由布局定），第二个是主界面（铺满）。
 * openMenu把主界面向右移开菜单的宽度，露出菜单；closeMenu移回并藏起菜单。
 */
public class SlideMenu extends FrameLayout {

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(INVISIBLE);
	}

	public boolean isMainScreenShowing() {
		return getChildAt(0).getVisibility() != VISIBLE;
	}

	public void openMenu() {
		getChildAt(0).setVisibility(VISIBLE);
		getChildAt(1).setTranslationX(getChildAt(0).getWidth());
	}

	public void closeMenu() {
		getChildAt(1).setTranslationX(0);
		getChildAt(0).setVisibility(INVISIBLE);
	}
}
