/*
 * Converts Chinese text to pinyin with pinyin4j, using one shared instance whose output format is
 * fixed once in the private constructor. getSelling walks the text one char at a time and replaces
 * each character that has a reading with its first pinyin.
 */
package com.obneno.xinjue.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（小写、不带声调），用于按拼音搜索和排序。
 */
public class CharacterParser {

	/**
	 * Created when the class loads, so getInstance never returns null and needs no locking.
	 */
	private static CharacterParser instance = new CharacterParser();

	private HanyuPinyinOutputFormat format;

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v in the output.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 把文字中的汉字换成拼音，其他字符不变，例如 "北京A座" → "beijingAzuo"；多音字取第一个读音
	 */
	public String getSelling(String chs) {
		StringBuilder buffer = new StringBuilder();
		// Works per char, so a character outside the Basic Multilingual Plane is handled as two
		// surrogates, each appended unchanged; a null chs throws NullPointerException here.
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				// Returns null for characters that have no reading, such as letters and digits, so
				// those are appended unchanged below.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
