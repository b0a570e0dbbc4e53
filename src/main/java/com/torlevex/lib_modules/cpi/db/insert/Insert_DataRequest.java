package com.torlevex.lib_modules.cpi.db.insert;

import android.database.sqlite.SQLiteDatabase;

import com.torlevex.lib_modules.cpi.db.DataRequest;

/**
 * Write request: inserts the values as one row; the result is the new row id (-1 on a failed insert).
 */
public abstract class Insert_DataRequest extends DataRequest
{
    @Override
    public boolean isWriteAble()
    {
        return true;
    }

    @Override
    public void excuteSQL(SQLiteDatabase db)
    {
        // With no column hack, empty values make the insert fail and return -1.
        setResult(db.insert(getTable(), null, getValues()));
    }
}
