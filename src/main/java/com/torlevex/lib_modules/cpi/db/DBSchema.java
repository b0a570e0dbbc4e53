/*
 * Holds the names and constants shared by the cpi database code: the database file and version
 * that DataBaseHelper hands to SQLiteOpenHelper, the table's column names, and status and ordering
 * values.
 */
package com.torlevex.lib_modules.cpi.db;

public class DBSchema
{
    public final static int DATABASE_VERSION = 1;
    public final static String DATABASE_NAME = "cpi.db";
    public final static String TABLE_NAME = "cpi_table";

    /**
     * Column names used by DataBaseHelper.onCreate when it builds the table.
     */
    public static final class CPITABLE
    {
        public final static String ID = "id";
        public final static String PACKAGE_ID = "package_id";
        public final static String START_DATE = "start_date";
        public final static String  END_DATE= "end_date";
        public final static String STATE = "state";
    }

    public static final class VALUE
    {
        /**
         * Codes that DataRequest.process passes to listeners: SUCCESS when the request's result is
         * non-null, FAIL otherwise.
         */
        public final static int SUCCESS = 1;
        public final static int FAIL = 0;
        
        public final static int INSTALL_APP = 1;
        public final static int UNINSTALL_APP = 0;
        public final static int SEND_APPINFO_WHEN_LOGOUT = 2;
        public final static int SEND_APPINFO_WHEN_LOGIN = 3; 
        
        /**
         * The leading space lets these be appended straight after a column name, e.g. START_DATE +
         * ORDER_DESCENT gives "start_date DESC".
         */
        public final static String ORDER_ASCENT = " ASC";
        public final static String ORDER_DESCENT = " DESC";
        
    }
}
