package com.torlevex.lib_modules.cpi.db.delete;

import android.database.sqlite.SQLiteDatabase;

import com.torlevex.lib_modules.cpi.db.DataRequest;

/**
 * Write request: deletes the rows of the where clause; the result is the number of rows deleted.
 */
public abstract class Delete_DataRequest extends DataRequest
{
    @Override
    public boolean isWriteAble()
    {
        return true;
    }

    @Override
    public void excuteSQL(SQLiteDatabase db)
    {
        // A null where clause deletes every row of the table.
        setResult(db.delete(getTable(), getWhereClause(), getWhereArgs()));
    }
}
