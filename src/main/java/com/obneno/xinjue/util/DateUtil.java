package com.obneno.xinjue.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式转换
 */
public class DateUtil {

	/**
	 * 把 inPattern 格式的日期文字转成 outPattern 格式，例如 "2016-05-04 10:20:30" 从
	 * "yyyy-MM-dd HH:mm:ss" 到 "yyyy-MM-dd" 得 "2016-05-04"。解析失败时原样返回 src。
	 */
	public static String getNewFormatDateString(String src, String inPattern, String outPattern) {
		try {
			Date date = new SimpleDateFormat(inPattern).parse(src);
			return new SimpleDateFormat(outPattern).format(date);
		} catch (Exception e) {
			return src;
		}
	}

	/**
	 * 当前时间（毫秒）
	 */
	public static long getCurrentTimeLong() {
		return System.currentTimeMillis();
	}

	/**
	 * 按 pattern 格式化日期
	 */
	public static String formatDate2String(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
