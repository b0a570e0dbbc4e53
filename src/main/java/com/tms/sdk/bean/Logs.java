/*
 * Holds one log entry as strings, filled either field by field through the empty constructor or
 * from the current row of a Cursor.
 */
package com.tms.sdk.bean;

import android.database.Cursor;

/**
 * One row of TBL_LOGS: an API log (flag "A") or a private log (flag "P").
 */
public class Logs {
    /**
     * "-1" stays as the id until a row is read.
     */
    public String id = "-1";
    public String date = "";
    public String time = "";
    public String logFlag = "";
    public String api = "";
    public String param = "";
    public String result = "";
    public String privateLog = "";

    public Logs() {
    }

    /**
     * Columns are found by name; getColumnIndexOrThrow throws IllegalArgumentException when the
     * query did not select one of them.
     */
    public Logs(Cursor c) {
        id = c.getString(c.getColumnIndexOrThrow("_ID"));
        date = c.getString(c.getColumnIndexOrThrow("_DATE"));
        time = c.getString(c.getColumnIndexOrThrow("_TIME"));
        logFlag = c.getString(c.getColumnIndexOrThrow("LOG_TYPE_FLAG"));
        api = c.getString(c.getColumnIndexOrThrow("API"));
        param = c.getString(c.getColumnIndexOrThrow("PARAM"));
        result = c.getString(c.getColumnIndexOrThrow("RESULT"));
        privateLog = c.getString(c.getColumnIndexOrThrow("PRIVATELOG"));
    }
}
