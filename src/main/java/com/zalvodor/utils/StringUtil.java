/*
 * Small string checks that accept null; isNullOrEmpty treats null and "" alike, but not " ".
 */
package com.zalvodor.utils;

/**
 * 字符串工具，null 安全。
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 两个都为 null 时相等 */
	public static boolean equals(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** null 显示为空串 */
	public static String checkStr(String str) {
		return str == null ? "" : str;
	}
}
