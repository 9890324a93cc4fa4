/*
 * Parses text as an int; out-of-range text such as "3000000000" also yields defValue.
 */
package com.obneno.xinjue.util;

/**
 * 字符串转换
 */
public class StringUtil {

	/**
	 * 转成 int，不是整数（或 null）时返回 defValue
	 */
	public static int str2int(String str, int defValue) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return defValue;
		}
	}
}
