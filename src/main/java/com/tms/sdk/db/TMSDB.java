/*
 * Keeps the SDK's local SQLite store through one shared instance and has four tables: message
 * groups, messages, logs and key/value data. TBL_MSG holds each message, and TBL_MSG_GRP holds one
 * summary row per MSG_GRP_CD whose NEW_MSG_CNT is recomputed from TBL_MSG by subqueries. Messages
 * are soft-deleted by setting DEL_YN to 'Y', but group deletion removes rows outright. Methods
 * that return a Cursor leave closing it to the caller, while the single-row and count lookups
 * close their own cursors in finally blocks.
 */
package com.tms.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tms.sdk.bean.Data;
import com.tms.sdk.bean.Logs;
import com.tms.sdk.bean.Msg;
import com.tms.sdk.bean.MsgGrp;
import com.tms.sdk.common.db.EDBAdapter;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DateUtil;
import com.tms.sdk.common.util.StringUtil;

import java.util.ArrayList;

public class TMSDB extends EDBAdapter {

	// singleton instance
	private static TMSDB instance;

	/**
	 * database getInstance
	 * 
	 * @param context
	 * @return TMSDB
	 */
	public static TMSDB getInstance(Context context) {
		// Lazily builds the instance on the first call; later calls return that same object, and
		// their context argument is not used.
		if (instance == null)
			instance = new TMSDB(context);
		return instance;
	}

	private TMSDB(Context context_) {
		super(context_);
		// The name and version are assigned to inherited fields right after the super constructor
		// runs.
		DATABASE_NAME = "tms_1.0.db";
		DATABASE_VERSION = 1;
	}

	@Override
	protected void onDBCreate(SQLiteDatabase db_) {
		CLog.i("onDBCreate");
		// Each statement gets its own buffer, so every CREATE TABLE is run on its own through
		// execSQL.
		StringBuffer sb = null;
		// create TBL_MSG_GRP
		sb = new StringBuffer();
		sb.append( "CREATE TABLE TBL_MSG_GRP( ");
		sb.append( "_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append( "USER_MSG_ID INTEGER, ");
		sb.append( "MSG_GRP_NM TEXT, ");
		sb.append( "MSG_TEXT TEXT, ");
		sb.append( "MSG_GRP_CD TEXT, ");
		sb.append( "MSG_ID INTEGER, ");
		sb.append( "MSG_TYPE TEXT, ");
		sb.append( "NEW_MSG_CNT INTEGER DEFAULT 0, ");
		sb.append( "REG_DATE TEXT ");
		sb.append( ");" );
		db_.execSQL(sb.toString());
		
		// create TBL_MSG
		sb = new StringBuffer();
		sb.append( "CREATE TABLE TBL_MSG( ");
		sb.append( "_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append( "USER_MSG_ID INTEGER, ");
		sb.append( "MSG_GRP_NM TEXT, ");
		sb.append( "APP_LINK TEXT, ");
		sb.append( "ICON_NAME TEXT, ");
		sb.append( "MSG_ID INTEGER, ");
		sb.append( "PUSH_TITLE TEXT, ");
		sb.append( "PUSH_MSG TEXT, ");
		sb.append( "PUSH_IMG TEXT, ");
		sb.append( "MSG_TEXT TEXT, ");
		sb.append( "MAP1 TEXT, ");
		sb.append( "MAP2 TEXT, ");
		sb.append( "MAP3 TEXT, ");
		sb.append( "MSG_TYPE TEXT, ");
		//readYN  'Y':읽음, 'N':안읽음
		sb.append( "READ_YN TEXT, ");
		sb.append( "DEL_YN TEXT, ");
		sb.append( "EXPIRE_DATE TEXT, ");
		sb.append( "REG_DATE TEXT, ");
		sb.append( "MSG_GRP_CD TEXT ");
		sb.append( ");" );
		db_.execSQL(sb.toString());

		// create TBL_LOGS
		sb = new StringBuffer();
		sb.append( "CREATE TABLE TBL_LOGS(");
		sb.append( "_ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append( "_DATE TEXT, ");
		sb.append( "_TIME TEXT, ");
		sb.append( "LOG_TYPE_FLAG TEXT, ");
		sb.append( "API TEXT, ");
		sb.append( "PARAM TEXT, ");
		sb.append( "RESULT TEXT, ");
		sb.append( "PRIVATELOG TEXT ");
		sb.append( ");");
		db_.execSQL(sb.toString());
		
		// TBL_DATA has no primary key or unique constraint on KEY, so the same key can be inserted
		// more than once.
		sb = new StringBuffer();
		sb.append( "CREATE TABLE TBL_DATA( " );
		sb.append("KEY TEXT, ");
		sb.append("VALUE TEXT " );
		sb.append( ");" );
		db_.execSQL(sb.toString());
		
	}

	@Override
	protected void onDBUpgrade(SQLiteDatabase db_, int oldVersion_, int newVersion_) {
		// Only logs the version change and leaves the schema unchanged.
		CLog.i("onUpgrade:Upgrading database from version " + oldVersion_ + " to " + newVersion_);
	}

	@Override
	protected void printError(Exception e_) {
		CLog.e("printError:" + e_.getMessage());
		e_.printStackTrace();
	}

	/**
	 * delete all table
	 */
	public void deleteAll() {
		// TBL_DATA is not cleared here, so stored key/value entries survive this call.
		delete("TBL_MSG_GRP", null, null);
		delete("TBL_MSG", null, null);
		delete("TBL_LOGS", null, null);
	}

	/**
	 * select message group list return msg group list cursor
	 */
	public Cursor selectMsgGrpList() {
		// REG_DATE is sorted as text, and USER_MSG_ID is cast for the tie-break so it sorts by
		// number: "10" ranks above "9", which plain text order would reverse.
		String query = "SELECT *  FROM TBL_MSG_GRP ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC";
		return rawQuery(query, null);
	}

	/**
	 * select msg group where msg_grp_cd
	 */
	public MsgGrp selectMsgGrp(String msgGrpCd) {
		String query = "SELECT *  FROM TBL_MSG_GRP WHERE MSG_GRP_CD=?";

		MsgGrp msgGrp = null;

		// Only the first matching row is read; null comes back when nothing matches or when
		// building the MsgGrp throws, because the exception is swallowed.
		Cursor c = rawQuery(query, new String[] { msgGrpCd });
		try {
			if (c.moveToFirst()) {
				msgGrp = new MsgGrp(c);
			}
		} catch (Exception e) {

		} finally {
			c.close();
		}

		return msgGrp;
	}
	
	/**
	 * select new message count
	 */
	public int selectNewMsgCnt ()
	{
		// Counts every TBL_MSG row with READ_YN 'N' in all groups, with no DEL_YN condition.
		String query = "SELECT COUNT(0)  FROM TBL_MSG WHERE READ_YN='N'";
		
		int msgCnt=0;
		
		Cursor c = rawQuery(query, null);
		
		try
		{
			if( c.moveToFirst() )
			{
				msgCnt = c.getInt(0);
			}
		}
		catch(Exception e )
		{
			
		}
		finally
		{
			c.close();
		}
		return msgCnt;
	}
	
	/**
	 * insert recent msg group
	 * 
	 * @param msg
	 */
	public void insertMsgGrp(Msg msg) {

		StringBuffer sb = new StringBuffer();

		sb.append("INSERT INTO TBL_MSG_GRP(");
		sb.append("USER_MSG_ID,");
		sb.append("MSG_GRP_NM,");
		sb.append("MSG_TEXT,");
		sb.append("MSG_GRP_CD,");
		sb.append("MSG_ID,");
		sb.append("MSG_TYPE,");
		sb.append("REG_DATE,");
		sb.append("NEW_MSG_CNT) ");
		// NEW_MSG_CNT is filled by a subquery that counts every TBL_MSG row of the group, read or
		// unread, at insert time.
		sb.append(" VALUES ( ?, ?, ?, ?, ?, ?, ?, (");
		sb.append("SELECT COUNT(0) FROM TBL_MSG WHERE MSG_GRP_CD = ?");
		sb.append("))");
		
		// Arguments must follow placeholder order; msgGrpCd is added twice, first for the
		// MSG_GRP_CD column and then for the subquery.
		ArrayList<String> args = new ArrayList<String>();

		args.add(msg.userMsgId);
		args.add(msg.msgGrpNm);
		args.add(msg.msgText);
		args.add(msg.msgGrpCd);
		args.add(msg.msgId);
		args.add(msg.msgType);
		args.add(msg.regDate);
		args.add(msg.msgGrpCd);

		statementSQL(sb.toString(), args);
	}

	public long insertMsgGrp(ContentValues msgGrp) {
		return insert("TBL_MSG_GRP", null, msgGrp);
	}

	/**
	 * update recent msg group
	 * 
	 * @param msg
	 */
	public void updateRecentMsgGrp(Msg msg) {
		StringBuffer sb = new StringBuffer();

		sb.append("UPDATE TBL_MSG_GRP SET ");
		sb.append("USER_MSG_ID=?, ");
		sb.append("MSG_GRP_NM=?, ");
		sb.append("MSG_TEXT=?, ");
		sb.append("MSG_GRP_CD=?, ");
		sb.append("MSG_ID=?, ");
		sb.append("MSG_TYPE=?, ");
		sb.append("REG_DATE=?, ");
		// Unlike insertMsgGrp, this count includes only unread messages ('N') of the group.
		sb.append("NEW_MSG_CNT = CAST (");
		sb.append("( SELECT COUNT(0) FROM TBL_MSG WHERE READ_YN = 'N' AND MSG_GRP_CD =?");
		sb.append(" ) AS INTEGER)");
		sb.append(" WHERE MSG_GRP_CD=? ");
		
		ArrayList<String> args = new ArrayList<String>();

		// Nine placeholders in order: the seven column values, then msgGrpCd for the subquery and
		// again for the WHERE. If no group row has this code, nothing is written.
		args.add(msg.userMsgId);
		args.add(msg.msgGrpNm);
		args.add(msg.msgText);
		args.add(msg.msgGrpCd);
		args.add(msg.msgId);
		args.add(msg.msgType);
		args.add(msg.regDate);
		args.add(msg.msgGrpCd);	
		args.add(msg.msgGrpCd);

		statementSQL(sb.toString(), args);
	}

	/**
	 * update new CNT
	 */
	public void updateNewMsgCnt ()
	{
		// Walks every group row and recounts its unread messages one UPDATE at a time, so each
		// group's NEW_MSG_CNT matches TBL_MSG after the loop.
		Cursor msg_grps = selectMsgGrpList();
		try 
		{

			msg_grps.moveToFirst();

			while (!msg_grps.isAfterLast()) {
				String msgGrpCd = getStringFromCursor(msg_grps, "MSG_GRP_CD");
				String query = "UPDATE TBL_MSG_GRP SET NEW_MSG_CNT = CAST (( SELECT COUNT(0) "
						+" FROM TBL_MSG WHERE READ_YN = 'N' AND MSG_GRP_CD =? )"
						+" AS INTEGER) WHERE MSG_GRP_CD=?";
				ArrayList<String> args = new ArrayList<String>();
				args.add(msgGrpCd);
				args.add(msgGrpCd);
				statementSQL(query, args);
				msg_grps.moveToNext();
			}

		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			// The finally block closes the group cursor even when an UPDATE throws partway through
			// the loop.
			if( !msg_grps.isClosed() )
			{
				msg_grps.close();
			}
		}
	}
	
	/**
	 * update msg group where msg_grp_cd
	 * 
	 * @param msgGrpCd
	 * @param values_
	 * @return
	 */
	public long updateMsgGrp(String msgGrpCd, ContentValues values_) {
		return update("TBL_MSG_GRP", values_, "MSG_GRP_CD=?", new String[] { msgGrpCd });
	}

	/**
	 * Writes every group column, NEW_MSG_CNT included, from the bean and matches the row on the
	 * bean's own msgGrpCd.
	 */
	public long updateMsgGrp(MsgGrp msgGrp) {
		ContentValues item = new ContentValues();
		item.put("USER_MSG_ID", msgGrp.userMsgId);
		item.put("MSG_GRP_NM", msgGrp.msgGrpNm);
		item.put("MSG_TEXT", msgGrp.msgText);
		item.put("MSG_GRP_CD", msgGrp.msgGrpCd);
		item.put("MSG_ID", msgGrp.msgId);
		item.put("MSG_TYPE", msgGrp.msgType);
		item.put("REG_DATE", msgGrp.regDate);
		item.put("NEW_MSG_CNT", msgGrp.newMsgCnt);
		return updateMsgGrp(msgGrp.msgGrpCd, item);
	}

	/**
	 * delete msg group where msg_grp_Cd
	 * 
	 * @param msgGrpCd
	 * @return
	 */
	public long deleteMsgGrp(String msgGrpCd) {
		long result = 0;
		// Returns the sum of rows removed from both tables; messages here are removed physically,
		// not soft-deleted with DEL_YN.
		result += delete("TBL_MSG_GRP", "MSG_GRP_CD=?", new String[] { msgGrpCd });
		result += delete("TBL_MSG", "MSG_GRP_CD=?", new String[] { msgGrpCd });
		return result;
	}

	/**
	 * delete empty msgGrp
	 */
	public void deleteEmptyMsgGrp() {
		Cursor msgGrps = selectMsgGrpList();
		msgGrps.moveToFirst();
		while (!msgGrps.isAfterLast()) {
			String msgGrpCd = getStringFromCursor(msgGrps, "MSG_GRP_CD");
			// The subquery counts soft-deleted messages too, so a group whose messages all have
			// DEL_YN 'Y' is kept.
			delete("TBL_MSG_GRP",
					"(SELECT COUNT(0) FROM TBL_MSG WHERE MSG_GRP_CD = ?) <= 0 "+
					" AND MSG_GRP_CD = ?", new String[] { msgGrpCd, msgGrpCd });
			msgGrps.moveToNext();
		}
		msgGrps.close();
	}

	/**
	 * select msg list where del_yn = 'N' return msg cursor
	 */
	public Cursor selectMsgList(int page, int cnt) {
		// page is 1-based: page 3 with cnt 20 gives LIMIT 20 OFFSET 40.
		String query = "SELECT * FROM TBL_MSG WHERE DEL_YN='N' ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC "
				+ "LIMIT " + cnt + " OFFSET " + (page - 1) * cnt;

		return rawQuery(query, null);
	}

	/**
	 * select msg list where del_yn = 'N' return msg cursor
	 */
	public Cursor selectMsgList(String msgGrpCd) {
		String query = "SELECT *  FROM TBL_MSG WHERE MSG_GRP_CD=?"
				+ " AND DEL_YN='N' ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC";

		return rawQuery(query, new String[] { msgGrpCd });
	}

	/**
	 * select msg list where msg_grp_cd return msg cursor
	 */
	public Cursor selectMsgList(String msgGrpCd, int page, int cnt) {
		// Same paging as the all-groups list, limited to one group code through the bound
		// parameter.
		String query = "SELECT *  FROM TBL_MSG WHERE MSG_GRP_CD=?"
				+ " AND DEL_YN='N' ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC " + "LIMIT " + cnt
				+ " OFFSET " + (page - 1) * cnt;
		return rawQuery(query, new String[] { msgGrpCd });
	}

	/**
	 * select msg where msgId
	 */
	public Msg selectMsgWhereMsgId(String msgId) {
		// Soft-deleted rows are excluded, so a message with DEL_YN 'Y' yields null just like a
		// missing one.
		String query = "SELECT *  FROM TBL_MSG WHERE MSG_ID=? AND DEL_YN='N'";

		Msg msg = null;

		Cursor c = rawQuery(query, new String[] { msgId });
		try {
			if (c.moveToFirst()) {
				msg = new Msg(c);
			}
		} catch (Exception e) {

		} finally {
			c.close();
		}

		return msg;
	}

	/**
	 * select msg where userMsgid
	 */
	public Msg selectMsgWhereUserMsgId(String userMsgId) {
		String query = "SELECT *  FROM TBL_MSG WHERE USER_MSG_ID=? AND DEL_YN='N'";

		Msg msg = null;

		Cursor c = rawQuery(query, new String[] { userMsgId });
		try
		{
			if (c.moveToFirst()) {
				msg = new Msg(c);
			}
		} 
		catch (Exception e) 
		{

		} 
		finally
		{
			c.close();
		}

		return msg;
	}

	/**
	 * smallest numeric MSG_GRP_CD, or -1 if there is no group
	 */
	public int selectMinMsgCode() {
		// IFNULL turns the NULL that MIN returns on an empty table into -1; codes that are not
		// numeric cast to 0 and take part in the minimum.
		String query = "SELECT IFNULL(MIN(CAST(MSG_GRP_CD AS INTEGER)), -1)  FROM TBL_MSG_GRP";

		Cursor c = rawQuery(query, null);

		c.moveToFirst();
		int min = c.getInt(0);
		c.close();

		return min;
	}

	/**
	 * Runs the given SQL as-is with no bound arguments; the caller must close the returned cursor.
	 */
	public Cursor selectQuery(String query) {
		return rawQuery(query, null);
	}

	/**
	 * insert msg
	 * 
	 * @param msg
	 * @return
	 */
	public long insertMsg(ContentValues msg) {
		return insert("TBL_MSG", null, msg);
	}

	public long insertMsg(Msg msg) {

		// Copies all eighteen non-key columns; _id is left for AUTOINCREMENT to assign.
		ContentValues item = new ContentValues();
		item.put("USER_MSG_ID", msg.userMsgId);
		item.put("MSG_GRP_NM", msg.msgGrpNm);
		item.put("APP_LINK", msg.appLink);
		item.put("ICON_NAME", msg.iconName);
		item.put("MSG_ID", msg.msgId);
		item.put("PUSH_TITLE", msg.pushTitle);
		item.put("PUSH_MSG", msg.pushMsg);
		item.put("PUSH_IMG", msg.pushImg);
		item.put("MSG_TEXT", msg.msgText);
		item.put("MAP1", msg.map1);
		item.put("MAP2", msg.map2);
		item.put("MAP3", msg.map3);
		item.put("MSG_TYPE", msg.msgType);
		item.put("DEL_YN", msg.delYn);
		item.put("READ_YN", msg.readYn);
		item.put("EXPIRE_DATE", msg.expireDate);
		item.put("REG_DATE", msg.regDate);
		item.put("MSG_GRP_CD", msg.msgGrpCd);
		return insertMsg(item);
	}

	/**
	 * update msg where userMsgId
	 * 
	 * @param msg
	 * @return
	 */
	public long updateMsg(Msg msg) {

		// MSG_ID is not in this update, so a stored message keeps its original MSG_ID.
		ContentValues item = new ContentValues();
		item.put("USER_MSG_ID", msg.userMsgId);
		item.put("MSG_GRP_NM", msg.msgGrpNm);
		item.put("APP_LINK", msg.appLink);
		item.put("ICON_NAME", msg.iconName);
		item.put("PUSH_TITLE", msg.pushTitle);
		item.put("PUSH_MSG", msg.pushMsg);
		item.put("PUSH_IMG", msg.pushImg);
		item.put("MSG_TEXT", msg.msgText);
		item.put("MAP1", msg.map1);
		item.put("MAP2", msg.map2);
		item.put("MAP3", msg.map3);
		// A group code of "-1" keeps the stored MSG_GRP_CD unchanged. msgGrpCd must be non-null,
		// or equals throws.
		if (!msg.msgGrpCd.equals("-1"))
			item.put("MSG_GRP_CD", msg.msgGrpCd);
		item.put("MSG_TYPE", msg.msgType);
		
		// An empty or null delYn is written as 'N', so this update makes a message with DEL_YN 'Y'
		// visible again.
		if (StringUtil.isEmpty(msg.delYn)) {
			item.put("DEL_YN", "N");
		} else {
			item.put("DEL_YN", msg.delYn);
		}
		item.put("READ_YN", msg.readYn);
		item.put("EXPIRE_DATE", msg.expireDate);
		item.put("REG_DATE", msg.regDate);
		return updateMsg(msg.userMsgId, item);
	}

	/**
	 * update readYn=Y where msg_grp_cd and userMsgid >=startUserMsgId and
	 * userMsgId <=endUserMsgId
	 * 
	 * @param msgGrpCd
	 * @param startUserMsgId
	 * @param endUserMsgId
	 * @return
	 */
	public long updateReadMsg(String msgGrpCd, String startUserMsgId, String endUserMsgId) {
		ContentValues item = new ContentValues();
		item.put("READ_YN", "Y");
		// USER_MSG_ID has INTEGER affinity, so the text bounds are compared as numbers: start "5"
		// and end "12" mark messages 5 through 12, inclusive, as read.
		return update("TBL_MSG", item, "MSG_GRP_CD=? AND USER_MSG_ID>=? AND USER_MSG_ID<=?", new String[] { msgGrpCd,
				startUserMsgId, endUserMsgId });
	}
	
	public long updateReadMsgWhereUserMsgId(String userMsgId)
	{
		ContentValues values  = new ContentValues();
		values.put("READ_YN", "Y");
		return update("TBL_MSG", values, "USER_MSG_ID=?", new String[] { userMsgId });
	}
	
	public long updateReadMsgWhereMsgId(String msgId) {
		ContentValues item = new ContentValues();
		item.put("READ_YN", "Y");
		return update("TBL_MSG", item, "MSG_ID=?", new String[] { msgId });
	}
	
	/**
	 * update msg where userMsgId
	 * 
	 * @param userMsgId
	 * @param values
	 * @return
	 */
	public long updateMsg(String userMsgId, ContentValues values) {
		// Every row sharing this USER_MSG_ID is updated, and the result of update is returned.
		return update("TBL_MSG", values, "USER_MSG_ID=?", new String[] { userMsgId });
	}

	/**
	 * delete expire msg
	 * 
	 * @return
	 */
	public long deleteExpireMsg() {
		// Integer division drops the last two digits of the current date, and the SQL drops the
		// same two digits from EXPIRE_DATE before comparing. If getNowDate is not numeric,
		// parseLong throws.
		String nowDate = "" + (Long.parseLong(DateUtil.getNowDate()) / 100);
		// For example, EXPIRE_DATE 20140224000000 becomes 201402240000 and is deleted only when
		// the truncated current value is larger. A NULL EXPIRE_DATE makes the comparison NULL, so
		// that row is kept.
		return delete("TBL_MSG", "CAST(EXPIRE_DATE AS LONG) / 100 < CAST(? AS LONG)", new String[] { nowDate });
	}

	/**
	 * delete msg where USER_MSG_ID (set DEL_YN to 'Y')
	 * 
	 * @param userMsgId
	 * @return
	 */
	public long deleteUserMsgId(String userMsgId) {
		ContentValues values = new ContentValues();
		values.put("DEL_YN", "Y");
		// This is a soft delete: the row stays in TBL_MSG with DEL_YN 'Y' and still counts toward
		// group totals and deleteEmptyMsgGrp.
		return update("TBL_MSG", values, "USER_MSG_ID=?", new String[] { userMsgId });
	}

	/**
	 * delete msg where msgId (set DEL_YN to 'Y')
	 * 
	 * @param msgId
	 * @return
	 */
	public long deleteMsgId(String msgId) {
		ContentValues values = new ContentValues();
		values.put("DEL_YN", "Y");
		return update("TBL_MSG", values, "MSG_ID=?", new String[] { msgId });
	}

	/**
	 * select logs where LOG_TYPE_FLAG and _DATE return logs cursor
	 * 
	 * @param logFlag
	 * @param date
	 * @return
	 */
	public Cursor selectLog(String logFlag, String date) {
		// Ascending _ID returns the logs in insertion order.
		String query = "SELECT *  FROM TBL_LOGS WHERE LOG_TYPE_FLAG=? AND _DATE=?"
				+ " ORDER BY _ID ASC ";
		return rawQuery(query, new String[] { logFlag, date });
	}

	/**
	 * insert logs
	 * 
	 * @param tmsLog
	 * @return
	 */
	public long insertLog(Logs tmsLog) {
		ContentValues values = new ContentValues();
		values.put("_DATE", tmsLog.date);
		values.put("_TIME", tmsLog.time);
		values.put("LOG_TYPE_FLAG", tmsLog.logFlag);
		// Flag "A" stores the API, parameter and result columns, and "P" stores only PRIVATELOG;
		// any other flag stores just date, time and flag.
		if ("A".equals(tmsLog.logFlag)) {
			values.put("API", tmsLog.api);
			values.put("PARAM", tmsLog.param);
			values.put("RESULT", tmsLog.result);
		} else if ("P".equals(tmsLog.logFlag)) {
			values.put("PRIVATELOG", tmsLog.privateLog);
		}
		return insert("TBL_LOGS", null, values);
	}

	/**
	 * delete logs where _DATE
	 * 
	 * @param date
	 * @return
	 */
	public long deleteLog(String date) {
		return delete("TBL_LOGS", "_DATE=?", new String[] { date });
	}

	/**
	 * select data where key
	 * 
	 * @param key
	 * @return
	 */
	public Cursor selectKey(String key) {
		String query = "SELECT *  FROM TBL_DATA WHERE KEY=?";

		return rawQuery(query, new String[] { key });
	}

	/**
	 * data count where key
	 * 
	 * @param key
	 * @return
	 */
	public int selectKeyData(String key) {
		// Because KEY is not unique, this count can exceed 1 for one key.
		String query = "SELECT COUNT(0) FROM TBL_DATA WHERE KEY=?";

		int msgCnt = 0;
		Cursor c = rawQuery(query, new String[] { key });
		try {
			if (c.moveToFirst()) {
				msgCnt = c.getInt(0);
			}
		} catch (Exception e) {

		} finally {
			c.close();
		}

		return msgCnt;
	}

	/*
	 * insert setting meta
	 */
	public long insertDataValue (Data data)
	{
		ContentValues values = new ContentValues();
		values.put("KEY", data.key);
		values.put("VALUE", data.value);
		// Adds a new row even when the key already exists.
		return insertData(values);
	}
	
	/*
	 * insert setting meta
	 */
	public long insertData(ContentValues values) 
	{
		return insert("TBL_DATA", null, values);
	}

	/**
	 * update data value where key
	 * 
	 * @param key
	 * @param value
	 * @return
	 */
	public long updateDataValue(String key, String value) {

		ContentValues item = new ContentValues();
		item.put("VALUE", value);
		// Changes VALUE on every row with this key, so duplicates all get the new value.
		return update("TBL_DATA", item, "KEY=?", new String[] { key });
	}

	/**
	 * get text value of columnName of cursor
	 * @param cursor
	 * @param columnName
	 * @return
	 */
	public static String getStringFromCursor(Cursor cursor, String columnName) {
		// getColumnIndexOrThrow throws IllegalArgumentException when the column is absent from the
		// cursor.
		int columnIndex = cursor.getColumnIndexOrThrow(columnName);
		return cursor.getString(columnIndex);
	}
	
	
	public void showAllTable(String... args) {
		for (String tableName : args) {
			CLog.d("-----------------------------------table name:" + tableName + "-----------------------------------");

			// Selects every row and column of each named table and logs the column names, then
			// each row, joined with "|".
			Cursor cur = query(tableName, null, null, null, null, null, null);

			CLog.d("======== column ========");
			StringBuilder sb = new StringBuilder();
			for (String name : cur.getColumnNames()) {
				sb.append(name + "|");
			}
			CLog.d(sb.toString());

			CLog.d("========  data  ========");
			while (cur.moveToNext()) {
				StringBuilder itemSb = new StringBuilder();
				for (String name : cur.getColumnNames()) {
					itemSb.append(getStringFromCursor(cur, name) + "|");
				}
				CLog.d(itemSb.toString() + "\n");
			}

			CLog.d("----------------------------------------------------------------------");

			CLog.d(" ");
		}
	}
	
	
	public void testInsertMsgGrp (String msgGrpCd, int len)
	{
		Msg msg = null;
		// Each message gets USER_MSG_ID i and MSG_ID "1000" followed by i, so i = 12 gives
		// "100012".
		for( int i = 0 ; i < len ; i++ )
		{
			msg = new Msg();
			msg.userMsgId = String.valueOf(i);
			msg.msgGrpNm = "테스트";
			msg.pushTitle = "push title";
			msg.pushMsg = "push message" + i;
			msg.msgText = "message text";
			msg.msgGrpCd = msgGrpCd;
			msg.msgId = "1000" + i;
			msg.msgType = "A";
			
			// Math.random() * 2 truncated to int is 0 or 1, so each message is read or unread with
			// even odds.
			int temp = (int) (Math.random() * 2);
			if( temp > 0 )
			{
				msg.readYn = "Y";
			}
			else
			{
				msg.readYn = "N";
			}
			
			msg.expireDate = "20140224000000";
			msg.regDate = "20140211215500";
		
			insertMsg(msg);
		}
		
		MsgGrp grp = new MsgGrp();
		grp.msgGrpNm=msg.msgGrpNm;
		grp.msgText=msg.msgText;
		grp.msgGrpCd=msg.msgGrpCd;
		grp.msgId=msg.msgId;
		grp.msgType=msg.msgType;
		grp.newMsgCnt=len+"";
		grp.regDate=msg.regDate;
		// The group row is inserted from the last message in the loop, so len must be at least 1
		// or msg is still null. Its NEW_MSG_CNT comes from the subquery, which counts all of the
		// group's messages.
		insertMsgGrp(msg);
	}
	
	
	public void testInsertLogs (String type, int len )
	{
		for (int i = 0; i < len; i++) {
			Logs tmsLogs = new Logs();
			tmsLogs.date = "20140204";
			// i is appended to "14122", so i = 3 gives "141223".
			tmsLogs.time = "14122"+i;
			tmsLogs.logFlag = type;
			if ("A".equals(type)) {
				tmsLogs.api = "deviceCert";
				tmsLogs.param = "{\"asdasdasdasdasd\"}";
				tmsLogs.result = "{\"asdasd\":\"asdasdasd\"}";
			} else if ("P".equals(type)) {
				tmsLogs.privateLog = "1";
			}
			insertLog(tmsLogs);
		}
	}
	
	public void testSelectLogs ( String type, String date )
	{
		Cursor cursor = selectLog(type, date);
		
		StringBuilder fullSb = new StringBuilder();
		// Rows from selectLog are joined with "|", one line per row, and logged in a single call.
		while (cursor.moveToNext()) {
			StringBuilder itemSb = new StringBuilder();

			for (String name : cursor.getColumnNames()) {
				itemSb.append(getStringFromCursor(cursor, name) + "|");
			}
			fullSb.append(itemSb.toString() + "\n");
		}

		CLog.d("========  data  ========");
		CLog.d(fullSb.toString());
	}

	
	public void testDelectLogs ( String date)
	{
		deleteLog(date);
	}

	public void testUpdateLogs()
	{
		String query = "SELECT *  FROM TBL_LOGS";
		
		Cursor cursor = rawQuery(query, null);
		
		CLog.e(cursor.getCount()+"");
		
		while( cursor.moveToNext() )
		{
			Logs logs = new Logs( cursor );
			
			CLog.e( logs.id +" "+logs.time );
			
			// Only times that begin with "24" are rewritten, and those two digits become "00":
			// "240512" becomes "000512". A "24" later in the string is left alone.
			int index = logs.time.indexOf("24");
			
			if( index != -1 )
			{
				if( index == 0 )
				{
					logs.time = "00"+logs.time.substring(2, logs.time.length());
					CLog.e( logs.id +" "+logs.time );
					
					// The row is matched by its _ID read through the Logs bean.
					long updateResult = testUpdate( logs.id, logs.time );
					CLog.e ( updateResult+"");
				}
			}
		}
	}
	
	public long testUpdate(String id, String time ) 
	{
		ContentValues item = new ContentValues();
		item.put("_TIME", time);
		// Sets _TIME on the TBL_LOGS row whose _ID equals id and returns the result of update.
		return update("TBL_LOGS", item, "_ID=?", new String[] { id });
	}
}
