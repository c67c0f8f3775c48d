/*
 * Orders SortModel entries by their sort letters: the '@' group first, the '#' group last, and the
 * rest in plain string order.
 */
package com.dorlenor.view.sortlistview;

import java.util.Comparator;

/**
 * 按首字母排序：“@”组在最前，“#”组在最后，其余按字母
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		return rank(o1.getSortLetters()).compareTo(rank(o2.getSortLetters()));
	}

	/**
	 * Maps '@' and null to the empty string, which sorts before any letter, and '#' to the highest
	 * char, which sorts after any single letter.
	 */
	private static String rank(String letters) {
		if ("@".equals(letters)) {
			return "";
		}
		if ("#".equals(letters)) {
			return "\uffff";
		}
		return letters == null ? "" : letters;
	}
}
