package com.torlevex.lib_modules.utils;

public class lib_string {
    /**
     * True for null or "" only. Whitespace and the text "null" count as non-empty here, unlike
     * lib_util.isEmpty.
     */
    public static boolean isNull(String object) {
        if (object == null || object.equals(""))
            return true;
        else
            return false;
    }
}
