package com.zalvodor.utils;

/**
 * Raw resource IDs that must match the generated R values. Editing animation resources can shift
 * them.
 */
public class AnimUtil {
	// 进入/退出动画资源 ID
	public static final int[] btnBack = new int[] { 2130968616, 2130968617 };
	public static final int[] keyBack = new int[] { 2130968616, 2130968617 };
	public static final int[] homeMenu = new int[] { 2130968576, 2130968577 };
	public static final int[] listItem = new int[] { 2130968576, 2130968577 };
	public static final int[] bottomRight = new int[] { 2130968584, 2130968585 };
	/**
	 * Unlike the other pairs, these IDs are listed in descending order.
	 */
	public static final int[] bottomLeft = new int[] { 2130968603, 2130968602 };
	
}
