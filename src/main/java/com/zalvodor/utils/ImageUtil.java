/*
 * Converts images between byte arrays, files and Bitmaps; byteToFile writes into the word card
 * folder.
 */
package com.zalvodor.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的字节、文件与 Bitmap 之间的转换
 */
public class ImageUtil {

	/** 没有图片（null）时返回 null */
	public static Bitmap byteToBitmap(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static Bitmap fileToBitmap(File file) {
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(file.getPath());
	}

	/** 写进单词卡片的文件夹 SdCardUtil.getEnWordPath() */
	public static void byteToFile(byte[] data, String fileName) {
		try {
			// Overwrites any file of that name; an IOException is only printed, so the caller is
			// not told the write failed.
			FileOutputStream out = new FileOutputStream(new File(SdCardUtil.getEnWordPath(), fileName));
			out.write(data);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 等比缩放到窗口宽 */
	public static Bitmap scaleImg(Bitmap bitmap, Context context, int width, int height) {
		// Keeps the ratio with integer arithmetic: a 400×300 bitmap at width 720 gets height
		// 300*720/400 = 540.
		return Bitmap.createScaledBitmap(bitmap, width,
				bitmap.getHeight() * width / bitmap.getWidth(), true);
	}
}
