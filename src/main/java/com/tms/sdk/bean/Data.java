package com.tms.sdk.bean;

import android.database.Cursor;

/**
 * One row of TBL_DATA (KEY, VALUE).
 */
public class Data {
    public String key = "";
    public String value = "";

    public Data() {
    }

    /**
     * Reads the current cursor row; throws if the cursor is not on a row.
     */
    public Data(Cursor c) {
        // A NULL column gives null here, and a missing column throws IllegalArgumentException.
        key = c.getString(c.getColumnIndexOrThrow("KEY"));
        value = c.getString(c.getColumnIndexOrThrow("VALUE"));
    }
}
