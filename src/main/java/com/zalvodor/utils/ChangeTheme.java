/*
 * Builds the background drawable from two stored settings each time it is called, so a theme
 * change shows on the next call.
 */
package com.zalvodor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 当前主题的背景，按 ThemePageActivity 写下的设置 "ThemeFrom" 与 "Theme"：
 * 0 是名为 Theme 的 drawable，1 是主题文件夹里名为 Theme 的图片；没设过时是 drawable bg。
 */
public class ChangeTheme {

	public static Drawable getThemeDrawable(Context context) {
		SharedPreferences setting = context.getSharedPreferences("Setting_file", Context.MODE_PRIVATE);
		String theme = setting.getString("Theme", "bg");
		Resources res = context.getResources();
		if (setting.getInt("ThemeFrom", 0) == 1) {
			return new BitmapDrawable(res, SdCardUtil.getThemePath() + "/" + theme);
		}
		// getIdentifier returns 0 when no drawable has that name, and getDrawable(0) then throws
		// Resources.NotFoundException.
		return res.getDrawable(res.getIdentifier(theme, "drawable", context.getPackageName()));
	}
}
