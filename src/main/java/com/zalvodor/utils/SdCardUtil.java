/*
 * Each getter builds a folder under the zalvodor directory of external storage, creating it and
 * its parents on every call if they are missing.
 */
package com.zalvodor.utils;

import android.os.Environment;

import java.io.File;

/**
 * SD 卡上的文件夹，没有时建出来。路径末尾不带 "/"。
 */
public class SdCardUtil {

	/** 本地主题图片 */
	public static String getThemePath() {
		return dir("theme");
	}

	/** 每日单词卡片 */
	public static String getEnWordPath() {
		return dir("enword");
	}

	private static String dir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "zalvodor/" + name);
		// The result of mkdirs is not checked, so the path is returned even when the folder could
		// not be made.
		dir.mkdirs();
		return dir.getPath();
	}
}
