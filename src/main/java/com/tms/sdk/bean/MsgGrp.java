/*
 * Holds one message group as strings, either empty with defaults or read from the current row of a
 * Cursor whose query selected every listed column.
 */
package com.tms.sdk.bean;

import android.database.Cursor;

/**
 * One message group, one row of TBL_MSG_GRP: the latest message of the group and its unread count.
 */
public class MsgGrp {
    public String id = "-1";
    public String userMsgId = "";
    public String msgGrpNm = "";
    public String msgText = "";
    public String msgGrpCd = "";
    public String msgId = "";
    public String msgType = "";
    /**
     * The unread count is kept as text exactly as stored, so callers must parse it before doing
     * arithmetic.
     */
    public String newMsgCnt = "";
    public String regDate = "";

    public MsgGrp() {
    }

    /**
     * getColumnIndexOrThrow throws IllegalArgumentException when a column is absent from the
     * cursor's projection.
     */
    public MsgGrp(Cursor c) {
        id = c.getString(c.getColumnIndexOrThrow("_id"));
        userMsgId = c.getString(c.getColumnIndexOrThrow("USER_MSG_ID"));
        msgGrpNm = c.getString(c.getColumnIndexOrThrow("MSG_GRP_NM"));
        msgText = c.getString(c.getColumnIndexOrThrow("MSG_TEXT"));
        msgGrpCd = c.getString(c.getColumnIndexOrThrow("MSG_GRP_CD"));
        msgId = c.getString(c.getColumnIndexOrThrow("MSG_ID"));
        msgType = c.getString(c.getColumnIndexOrThrow("MSG_TYPE"));
        newMsgCnt = c.getString(c.getColumnIndexOrThrow("NEW_MSG_CNT"));
        regDate = c.getString(c.getColumnIndexOrThrow("REG_DATE"));
    }
}
