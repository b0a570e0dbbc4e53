/*
 * Wraps one lazily opened SQLite connection for subclasses, which supply the schema creation and
 * upgrade steps and the error handler. Each protected data method opens the connection if needed,
 * runs one SQLiteDatabase call inside try/catch/finally, and hands any exception to printError
 * rather than throwing it. The connection persists across calls, so every method on one instance
 * shares the same mDB.
 */
package com.tms.sdk.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;

public abstract class EDBAdapter {
	/**
	 * These are static, so they are shared by every subclass. open reads them when it builds the
	 * helper, so any change must happen before the first open.
	 */
	protected static String DATABASE_NAME = "default.db";
	protected static int DATABASE_VERSION = 1;

	private SQLiteDatabase mDB;
	private EDBOpenHelper mHelper;
	private final Context mContext;

	protected EDBAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Forwards the platform's create and upgrade callbacks to the adapter's abstract hooks, so
	 * subclasses never subclass SQLiteOpenHelper themselves.
	 */
	public class EDBOpenHelper extends SQLiteOpenHelper {

		public EDBOpenHelper(Context context, String name, int version) {
			super(context, name, null, version);
		}

		public EDBOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			onDBCreate(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			onDBUpgrade(db, oldVersion, newVersion);
		}
	}

	/**
	 * Keeps reusing an open handle and builds a new helper only when mDB is null or closed.
	 * getWritableDatabase may run onDBCreate or onDBUpgrade before returning.
	 */
	protected void open(Context context) {
		if (mDB == null || !mDB.isOpen()) {
			mHelper = new EDBOpenHelper(context, DATABASE_NAME,
					DATABASE_VERSION);
			mDB = mHelper.getWritableDatabase();
		}
	}

	protected abstract void onDBCreate(SQLiteDatabase db);

	protected abstract void onDBUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	protected long insert(String sTable, String sNullColumnHack,
			ContentValues contentvalues) {
		// Stays -1 if open or the insert throws; otherwise it holds the new row id.
		long ret = -1l;
		try {
			open(mContext);
			ret = mDB.insert(sTable, sNullColumnHack, contentvalues);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
		return ret;
	}

	protected long update(String sTable, ContentValues contentvalues,
			String sWhere, String[] sWhereArgs) {
		long ret = -1l;
		try {
			open(mContext);

			// On success this is the affected row count, widened to long.
			ret = mDB.update(sTable, contentvalues, sWhere, sWhereArgs);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
		return ret;
	}

	protected long delete(String sTable, String sWhere, String[] sWhereArgs) {
		long ret = -1l;
		try {
			open(mContext);

			ret = mDB.delete(sTable, sWhere, sWhereArgs);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
		return ret;
	}

	protected void execSQL(String sql) {
		try {
			open(mContext);

			mDB.execSQL(sql);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
	}

	protected void execSQL(String sql, Object[] args) {
		try {
			open(mContext);

			mDB.execSQL(sql, args);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
	}

	protected void statementSQL(String sql, ArrayList<String> args) {
		try {
			open(mContext);

			SQLiteStatement statement = mDB.compileStatement(sql);

			// SQLite parameters are 1-based, so two args bind to indices 1 and 2. A null list
			// throws here, and printError receives it.
			for (int i =0;i<args.size();i++) {
				statement.bindString(i+1, args.get(i));
			}

			statement.execute();
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}
	}

	protected Cursor rawQuery(String rawQuery, String[] selectionArgs) {
		Cursor cursor = null;

		try {
			open(mContext);

			// Stays null if open or the query throws, so callers must check for null before
			// reading.
			cursor = mDB.rawQuery(rawQuery, selectionArgs);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}

		return cursor;
	}

	protected Cursor query(String sTable, String[] sColumns, String sWhere,
			String[] sWhereArgs, String sGroupBy, String sHaving, String sOrder) {
		Cursor cursor = null;

		try {
			open(mContext);

			cursor = mDB.query(sTable, sColumns, sWhere, sWhereArgs, sGroupBy,
					sHaving, sOrder);
		} catch (Exception e) {
			printError(e);
		} finally {
			close();
		}

		return cursor;
	}

	/**
	 * Every wrapper routes caught exceptions here instead of rethrowing, so callers see only the
	 * -1 or null result.
	 */
	protected abstract void printError(Exception e);

	// The database stays open between calls.
	private void close() {
	}
}
