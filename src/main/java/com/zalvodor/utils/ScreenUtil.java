/*
 * Multiplies by the display density and adds 0.5 before cutting to int, rounding to nearest: 10 dp
 * at density 1.5 gives 15.
 */
package com.zalvodor.utils;

import android.content.Context;

/**
 * dp、sp 换算成像素
 */
public class ScreenUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int sp2px(float sp, Context context) {
		// scaledDensity also follows the user's font size setting.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}
}
