package com.torlevex.lib_modules.cpi.db.update;

import android.database.sqlite.SQLiteDatabase;

import com.torlevex.lib_modules.cpi.db.DataRequest;

/**
 * Write request: updates the rows of the where clause with the values; the result is the number of rows changed.
 */
public abstract class Update_DataRequest extends DataRequest
{
    @Override
    public boolean isWriteAble()
    {
        return true;
    }

    @Override
    public void excuteSQL(SQLiteDatabase db)
    {
        // A null where clause updates every row, and the result counts the rows matched.
        setResult(db.update(getTable(), getValues(), getWhereClause(), getWhereArgs()));
    }
}
