package com.torlevex.lib_modules.cpi.db.select;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlevex.lib_modules.cpi.db.DataRequest;

/**
 * Read request: queries the table with the columns, selection and order set, hands the cursor to
 * processCursor (which sets the result), then closes it.
 */
public abstract class Select_DataRequest extends DataRequest
{
    private String[] colums;
    private String selection;
    private String orderBy;

    public void setColums(String[] colums)
    {
        this.colums = colums;
    }

    public void setSelection(String selection)
    {
        this.selection = selection;
    }

    public void setOrderBy(String column, String order)
    {
        // This is plain concatenation, so the order must bring its own leading space, e.g.
        // setOrderBy("REG_DATE", " DESC").
        this.orderBy = column + order;
    }

    @Override
    public boolean isWriteAble()
    {
        return false;
    }

    @Override
    public void excuteSQL(SQLiteDatabase db)
    {
        // The filter comes from setSelection, not getWhereClause, and getWhereArgs fill its ?
        // marks. Null columns select every column.
        Cursor cursor = db.query(getTable(), colums, selection, getWhereArgs(), null, null, orderBy);
        try
        {
            processCursor(cursor);
        }
        finally
        {
            // The cursor is closed once processCursor returns or throws, so it must not be kept.
            cursor.close();
        }
    }

    protected abstract void processCursor(Cursor cursor);
}
