/*
 * Shared animation resource ID pairs that screens use for transitions, one pair for each kind of
 * navigation.
 */
package com.zalvodor.utils;

import com.zalvodor.R;

public class AnimUtil {
	// 进入/退出动画资源 ID
	public static final int[] btnBack = new int[] { R.anim.zoom_enter, R.anim.zoom_exit };
	public static final int[] keyBack = new int[] { R.anim.zoom_enter, R.anim.zoom_exit };
	public static final int[] homeMenu = new int[] { R.anim.fade, R.anim.hold };
	public static final int[] listItem = new int[] { R.anim.fade, R.anim.hold };
	public static final int[] bottomRight = new int[] { R.anim.push_left_in, R.anim.push_left_out };
	/**
	 * This pair puts its out animation first, the reverse of the in-then-out order the other pairs
	 * use.
	 */
	public static final int[] bottomLeft = new int[] { R.anim.slide_right_out, R.anim.slide_right_in };
	
}
