package com.tms.sdk.common.util;

public class StringUtil {

	public static boolean isEmpty(String str) {
		// A whitespace-only string counts as empty.
		return str == null || str.trim().length() == 0;
	}

	/**
	 * true if any of the strings is empty
	 */
	public static boolean isEmptyArr(String[] arr) {
		// A null array throws NullPointerException, and an empty one gives false.
		for (String str : arr) {
			if (isEmpty(str)) return true;
		}
		return false;
	}
}
