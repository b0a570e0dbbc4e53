/*
 * Provides logging calls shaped like android.util.Log, but none of them writes anything, so every
 * call returns without output.
 */
package com.torlevex.lib_modules.utils;

public class LogUtils {

    public static void dev(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    /**
     * Assembles a framed text with a separator, msg between angle markers, each arg on its own
     * line and a closing separator; the text is not passed on. A null args array throws
     * NullPointerException in the loop.
     */
    public static void d(String tag, String msg, String... args) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("==============================================\n");

        buffer.append("<<<<<     ");
        buffer.append(msg);
        buffer.append("     >>>>>");
        buffer.append("\n");

        for(String param : args){
            buffer.append(param);
            buffer.append("\n");
        }
        buffer.append("==============================================\n");
    }


    public static void i(String tag, String msg) {
    }

    public static void w(String tag, String msg) {
    }
    public static void w(String tag, String msg, Throwable t) {
    }


    public static void e(String tag, String msg) {
    }
    public static void e(String tag, String msg, Throwable t) {
    }


}
