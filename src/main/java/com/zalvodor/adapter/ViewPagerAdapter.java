/*
 * Pages a fixed list of prebuilt views: instantiateItem adds the view for a position to the pager
 * and returns that same view as the page key, which isViewFromObject then matches by identity.
 */
package com.zalvodor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器，每页一个现成的View。
 */
public class ViewPagerAdapter extends PagerAdapter {

	private List<View> listViews;

	public ViewPagerAdapter(List<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		return listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so destroyItem must have removed it before its page is
		// built again.
		container.addView(listViews.get(position));
		return listViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 移除给出的view：首页在换新适配器前已改过同一个list
		container.removeView((View) object);
	}
}
