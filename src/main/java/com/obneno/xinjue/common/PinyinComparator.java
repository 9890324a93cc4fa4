/*
 * Sorts customers in plain string order of their sortLetters, with one exception for the "#"
 * group.
 */
package com.obneno.xinjue.common;

import com.obneno.xinjue.bean.CustomerInfo;

import java.util.Comparator;

/**
 * 客户按拼音首字母（sortLetters）排序，"#" 排在最后。
 */
public class PinyinComparator implements Comparator<CustomerInfo> {

	@Override
	public int compare(CustomerInfo o1, CustomerInfo o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		boolean other1 = "#".equals(l1);
		boolean other2 = "#".equals(l2);
		if (other1 || other2) {
			// If either side is "#", two "#" values are equal; otherwise the "#" side is greater,
			// so ("#", "B") returns 1.
			return other1 == other2 ? 0 : (other1 ? 1 : -1);
		}
		// This is reached only when neither value is "#", and l1 must be non-null here or
		// compareTo throws.
		return l1.compareTo(l2);
	}
}
