package com.tms.sdk.common.security;

/**
 * Base64 (standard alphabet, '=' padding) of the encrypted API payloads.
 */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		// NO_WRAP gives a single line with no trailing newline.
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	/**
	 * Line breaks and other white space in the text are skipped; throws IllegalArgumentException on
	 * bad input.
	 */
	public static byte[] decode(String s) {
		// DEFAULT also accepts the output of encodeBytes.
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
