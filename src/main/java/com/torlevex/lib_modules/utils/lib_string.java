/*
 * Single helper that treats null or zero-length strings as missing; the literal text "null" counts
 * as present.
 */
package com.torlevex.lib_modules.utils;

public class lib_string {
    public static boolean isNull(String object) {
        return object == null || object.equals("");
    }
}
