/*
 * Opens the cpi database file named in DBSchema and creates its single table when SQLiteOpenHelper
 * finds no existing database.
 */
package com.torlevex.lib_modules.cpi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper
{
    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public DataBaseHelper(Context context)
    {
        this(context, DBSchema.DATABASE_NAME, null, DBSchema.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Builds CREATE TABLE cpi_table (id INTEGER PRIMARY KEY ASC , package_id TEXT , start_date
        // NUMBER , end_date NUMBER , state NUMBER ); in SQLite an INTEGER PRIMARY KEY column is an
        // alias for the rowid, so an insert without an id gets the next number.
        String query = "CREATE TABLE " + DBSchema.TABLE_NAME + " (";
        query += DBSchema.CPITABLE.ID + " INTEGER PRIMARY KEY ASC , ";
        query += DBSchema.CPITABLE.PACKAGE_ID +" TEXT , ";
        query += DBSchema.CPITABLE.START_DATE +" NUMBER , ";
        query += DBSchema.CPITABLE.END_DATE+ " NUMBER , ";
        query += DBSchema.CPITABLE.STATE +" NUMBER );";
        db.execSQL(query);
    }

    /**
     * Called when DATABASE_VERSION is higher than the stored version; the existing table is left
     * as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
