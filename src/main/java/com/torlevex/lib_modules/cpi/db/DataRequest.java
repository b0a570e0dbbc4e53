/*
 * Base for one unit of database work run by DBThread. A subclass sets the table, values and where
 * clause it needs, then DBThread calls process on its worker thread with an open database. process
 * runs the subclass's excuteSQL, which stores its outcome through setResult, and posts a callback
 * to the handler. On the handler's thread the listener, if set, receives SUCCESS when the result
 * is non-null and FAIL otherwise, along with the request itself so the result can be read.
 */
package com.torlevex.lib_modules.cpi.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

public abstract class DataRequest
{
    /**
     * Stays null unless excuteSQL sets it, and the listener reads null as FAIL.
     */
    private Object result = null;
    private DataProcessListener processListener;

    // table, row values and where clause shared by the select/insert/update/delete bases; the where values go as parameters
    private String table;
    private ContentValues values;
    private String whereClause;
    private String[] whereArgs;

    public String getTable()
    {
        return table;
    }

    public void setTable(String table)
    {
        this.table = table;
    }

    public ContentValues getValues()
    {
        return values;
    }

    public void setValues(ContentValues values)
    {
        this.values = values;
    }

    public String getWhereClause()
    {
        return whereClause;
    }

    public void setWhereClause(String whereClause)
    {
        this.whereClause = whereClause;
    }

    public String[] getWhereArgs()
    {
        return whereArgs;
    }

    public void setWhereArgs(String[] whereArgs)
    {
        this.whereArgs = whereArgs;
    }

    public DataProcessListener getProcessListener()
    {
        return processListener;
    }

    public void setProcessListener(DataProcessListener processListener)
    {
        this.processListener = processListener;
    }

    /**
     * The handler must be non-null. getResult is read when the posted runnable runs, not when it
     * is posted. Always returns true.
     */
    public boolean process(SQLiteDatabase db, Handler handler)
    {
        excuteSQL(db);
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (getProcessListener() != null) {
                	if(getResult() == null)
                	{
                	    getProcessListener().OnDataProcess(DBSchema.VALUE.FAIL, DataRequest.this);
                	}
                	else
                	{
                		getProcessListener().OnDataProcess(DBSchema.VALUE.SUCCESS, DataRequest.this);
                	}
                }
            }
        });
        return true;
    }

    public Object getResult()
    {
        return result;
    }

    public void setResult(Object result)
    {
        this.result = result;
    }

    /**
     * True makes DBThread open the database with getWritableDatabase; false uses
     * getReadableDatabase.
     */
    public abstract boolean isWriteAble();

    /**
     * Runs on DBThread's thread. The database closes as soon as process returns, so anything
     * stored with setResult must not need the open database afterwards.
     */
    public abstract void excuteSQL(SQLiteDatabase db);

    /**
     * processcode is DBSchema.VALUE.SUCCESS or DBSchema.VALUE.FAIL.
     */
    public interface DataProcessListener
    {
        public void OnDataProcess(int processcode, DataRequest request);
    }

}
