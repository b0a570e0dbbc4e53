/*
 * Holds one inbox message as plain string fields. It also defines the TBL_MSG table name, the
 * column names and CREATE TABLE statement used to store the message, and constants for message
 * types and Y/N flags. A message is built empty, from a database cursor row, or from a server JSON
 * object. The request classes read and set its fields and pass it to the database layer for
 * inserts and updates.
 */
package com.tms.sdk.bean;

import android.database.Cursor;

import org.json.JSONObject;

public class Msg {

    /*
        b.	메시지 리스트 / 상세	/newMsg.m	/readMsg.m
    */

    /**
     * 타입
     * A : 일반 App 내 메시지 타입
     * T : 팝업 (Tail 문구 포함)
     * H : HTML
     * L : LIVE-HTML
     */
    public static final String TYPE_A = "A"; // App 내 메시지 : 보관함에 노출
    public static final String TYPE_T = "T"; // 팝업메시지
    /**
     * NewMsg handles H and L differently from other types: new ones get their own negative group
     * code and have a script appended to their text.
     */
    public static final String TYPE_H = "H"; // Web View
    public static final String TYPE_L = "L"; // Live WebView

    // 읽음 유무
    public static final String READ_Y = "Y";
    /**
     * NewMsg also uses this as the starting DEL_YN value for newly inserted messages.
     */
    public static final String READ_N = "N";

    // key
    public static final String CODE_DEFAULT = "00000";

    // const
    public static final int ROW_COUNT = 50;

    // TBL name
    public static final String TABLE_NAME = "TBL_MSG";

    //column name
    public static final String _ID = "_id";
    /**
     * Each column constant is used both in CREATE_MSG and in the cursor constructor, so renaming
     * one changes the schema and the lookup together.
     */
    public static final String USER_MSG_ID = "USER_MSG_ID";
    public static final String MSG_GRP_NM = "MSG_GRP_NM";
    public static final String APP_LINK = "APP_LINK";
    public static final String ICON_NAME = "ICON_NAME";
    public static final String MSG_ID = "MSG_ID";
    public static final String PUSH_TITLE = "PUSH_TITLE";
    public static final String PUSH_MSG = "PUSH_MSG";
    public static final String PUSH_IMG = "PUSH_IMG";
    public static final String MSG_TEXT = "MSG_TEXT";
    public static final String MAP1 = "MAP1";
    public static final String MAP2 = "MAP2";
    public static final String MAP3 = "MAP3";
    public static final String MSG_TYPE = "MSG_TYPE";
    public static final String READ_YN = "READ_YN";
    public static final String DEL_YN = "DEL_YN";
    public static final String EXPIRE_DATE = "EXPIRE_DATE";
    public static final String REG_DATE = "REG_DATE";
    public static final String MSG_GRP_CD = "MSG_GRP_CD";

    // 생성 테이블 쿼리
    public static final String CREATE_MSG = "CREATE TABLE " + TABLE_NAME + "( "
            +""+ _ID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
            +""+ USER_MSG_ID +" INTEGER, "        // 메시지 ID(int)
            +""+ MSG_GRP_NM +" TEXT, "
            +""+ APP_LINK +" TEXT, "        // 페이지 호출 링크
            +""+ ICON_NAME +" TEXT, "       // 아이콘이름
            +""+ MSG_ID +" INTEGER, "      // 메시지 고유 ID
            +""+ PUSH_TITLE +" TEXT, "      // 푸시 제목
            +""+ PUSH_MSG +" TEXT, "        // 푸시 메시지
            +""+ PUSH_IMG +" TEXT, "
            +""+ MSG_TEXT +" TEXT, "        // 메시지 본문 텍스트
            +""+ MAP1 +" TEXT, "
            +""+ MAP2 +" TEXT, "
            +""+ MAP3 +" TEXT, "
            +""+ MSG_TYPE +" TEXT, "        // 메시지 타입
            +""+ READ_YN +" TEXT, "         // 읽음 유무 Y,N
            +""+ DEL_YN +" TEXT, "           // 앱에서 삭제 유무  Y,N
            +""+ EXPIRE_DATE +" TEXT, "     // 만료 일자
            +""+ REG_DATE +" TEXT, "        // 등록 일자
            +""+ MSG_GRP_CD +" TEXT "
            +");";

    /**
     * The id stays "-1" unless the object was read from a cursor, because the JSON constructor
     * never sets it.
     */
    public String id = "-1";
    /**
     * Fields default to empty strings, so a key absent from the JSON leaves "" rather than null.
     * Values read from a cursor can still be null where the column is NULL.
     */
    public String userMsgId = "";
    public String msgGrpNm = "";
    public String appLink = "";
    public String iconName = "";
    /**
     * NewMsg parses this with Long.parseLong when it picks a group's latest message, so it must
     * hold digits there, although the field is a String while the column is INTEGER.
     */
    public String msgId = "";
    public String pushTitle = "";
    public String pushMsg = "";
    public String pushImg = "";
    public String msgText = "";
    public String map1 = "";
    public String map2 = "";
    public String map3 = "";
    public String msgType = "";
    public String readYn = "";
    public String delYn = "";
    /**
     * NewMsg parses this as a long for the expiry check, so an empty value makes that check throw.
     */
    public String expireDate = "";
    /**
     * This is also parsed as a long when NewMsg compares messages within a group.
     */
    public String regDate = "";
    public String msgGrpCd = "";

    /**
     * Leaves every field at its default.
     */
    public Msg() {
    }

    /**
     * Reads the cursor's current row. getColumnIndexOrThrow throws IllegalArgumentException for
     * any column missing from the query, so the cursor must select every one of these columns.
     */
    public Msg(Cursor c) {
        id = c.getString(c.getColumnIndexOrThrow(_ID));
        userMsgId = c.getString(c.getColumnIndexOrThrow(USER_MSG_ID));
        msgGrpNm = c.getString(c.getColumnIndexOrThrow(MSG_GRP_NM));
        appLink = c.getString(c.getColumnIndexOrThrow(APP_LINK));
        iconName = c.getString(c.getColumnIndexOrThrow(ICON_NAME));
        msgId = c.getString(c.getColumnIndexOrThrow(MSG_ID));
        pushTitle = c.getString(c.getColumnIndexOrThrow(PUSH_TITLE));
        pushMsg = c.getString(c.getColumnIndexOrThrow(PUSH_MSG));
        pushImg = c.getString(c.getColumnIndexOrThrow(PUSH_IMG));
        msgText = c.getString(c.getColumnIndexOrThrow(MSG_TEXT));
        msgType = c.getString(c.getColumnIndexOrThrow(MSG_TYPE));
        map1 = c.getString(c.getColumnIndexOrThrow(MAP1));
        map2 = c.getString(c.getColumnIndexOrThrow(MAP2));
        map3 = c.getString(c.getColumnIndexOrThrow(MAP3));
        readYn = c.getString(c.getColumnIndexOrThrow(READ_YN));
        delYn = c.getString(c.getColumnIndexOrThrow(DEL_YN));
        expireDate = c.getString(c.getColumnIndexOrThrow(EXPIRE_DATE));
        regDate = c.getString(c.getColumnIndexOrThrow(REG_DATE));
        msgGrpCd = c.getString(c.getColumnIndexOrThrow(MSG_GRP_CD));
    }

    /**
     * Copies only the keys that are present, and getString turns numbers into text. The delYn and
     * id fields are never read from the JSON.
     */
    public Msg(JSONObject jo) {
        try {
            if (jo.has("userMsgId")) userMsgId = jo.getString("userMsgId");
            if (jo.has("msgGrpNm")) msgGrpNm = jo.getString("msgGrpNm");
            if (jo.has("appLink")) appLink = jo.getString("appLink");
            if (jo.has("iconName")) iconName = jo.getString("iconName");
            if (jo.has("msgId")) msgId = jo.getString("msgId");
            if (jo.has("pushTitle")) pushTitle = jo.getString("pushTitle");
            if (jo.has("pushMsg")) pushMsg = jo.getString("pushMsg");
            if (jo.has("pushImg")) pushImg = jo.getString("pushImg");
            if (jo.has("msgText")) msgText = jo.getString("msgText");
            if (jo.has("msgType")) msgType = jo.getString("msgType");
            if (jo.has("map1")) map1 = jo.getString("map1");
            if (jo.has("map2")) map2 = jo.getString("map2");
            if (jo.has("map3")) map3 = jo.getString("map3");

            if (jo.has("readYn")) readYn = jo.getString("readYn");
            if (jo.has("expireDate")) expireDate = jo.getString("expireDate");
            if (jo.has("regDate")) regDate = jo.getString("regDate");
            if (jo.has("msgGrpCd")) msgGrpCd = jo.getString("msgGrpCd");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
