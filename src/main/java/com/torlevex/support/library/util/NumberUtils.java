/*
 * Converts a string to long, returning 0 for null or empty text without parsing.
 */
package com.torlevex.support.library.util;

import android.text.TextUtils;

public class NumberUtils {
    public static long getLong(String value) {
        long result = 0;
        if(!TextUtils.isEmpty(value)) {
            result = Long.parseLong(value);
        }
        return result;
    }
}
