/*
 * Fetches the message list from newMsg.m one page at a time and merges it into the local message
 * store. request stores its arguments, builds the body with getParam and sends it. On code "000",
 * requiredResultProc saves the server's max user message id, inserts or updates each unexpired
 * message and records the latest message for each group code. It then calls request again with the
 * next page number while pages come back full. The isComplete flag, shared with the response
 * callback, decides when the caller's callback is finally invoked.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;
import com.tms.sdk.bean.Msg;
import com.tms.sdk.bean.MsgGrp;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.DateUtil;
import com.tms.sdk.common.util.StringUtil;
import com.tms.sdk.common.util.TMSUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMsg extends BaseRequest {

    /**
     * These request arguments are kept so requiredResultProc can repeat the call for the next page
     * with the same type, id, group and page size.
     */
    private APIManager.APICallback pApiCallback;
    private String pType;
    private String pReqUserMsgId;
    private String pMsgGrpCode;
    private String pPageNum;
    private String pPageSize;
    public NewMsg(Context context) {
        super(context);
    }

    /**
     * Builds the body {type, reqUserMsgId, msgGrpCd, pageInfo:{page, row}} and returns null if a
     * put fails.
     */
    public JSONObject getParam(String type, String reqUserMsgId, String msgGrpCd, String pageNumb, String rowCount){
        // 요청 URI : /newMsg.m
        try {
            JSONObject param = new JSONObject();
            param.put("type", type);
            param.put("reqUserMsgId", reqUserMsgId);
            param.put("msgGrpCd",msgGrpCd);
            JSONObject obj = new JSONObject();
            obj.put("page", pageNumb);
            obj.put("row",rowCount);
            param.put("pageInfo", obj);

            return param;
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
    }

    public void request(String type, String reqUserMsgId, String msgGrpCd, String pageNumb, String rowCount, final APIManager.APICallback apiCallback) {
        // This is reset here so that when requiredResultProc starts another page through this
        // method, the enclosing callback sees false and does not forward a partial result.
        isComplete = false;
        pType=type;
        pReqUserMsgId=reqUserMsgId;
        pMsgGrpCode=msgGrpCd;
        pPageNum=pageNumb;
        pPageSize=rowCount;
        pApiCallback=apiCallback;

        try {
            apiManager.call("newMsg.m", getParam(type, reqUserMsgId, msgGrpCd, pageNumb, rowCount) , new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject json) {
                    // A non-"000" code ends the sequence at once; on "000", requiredResultProc
                    // sets isComplete only when it requests no further page.
                    if("000".equals(code)){
                        requiredResultProc(json);
                    } else {
                        isComplete = true;
                    }
                    if (apiCallback != null && isComplete) apiCallback.response(code, json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean requiredResultProc(JSONObject jo) {
        try {
            Map<String, Msg> msgGrp = new HashMap<String, Msg>();

            // If maxUserMsgId is missing, this throws before any message is touched, so the method
            // returns false after the finally cleanup.
            String maxUserMsgId = jo.getString("maxUserMsgId");
            DataKeyUtil.setDBKey(mContext, "max_user_msg_id", maxUserMsgId);

            JSONArray msgs = jo.getJSONArray("msgs");
            int msgsLen = msgs.length();

            CLog.i("msgListSize="+msgsLen);

            if (msgsLen < 1) {
                isComplete = true;
            } else {
                for (int i = 0; i < msgsLen; i++) {
                    JSONObject item = msgs.getJSONObject(i);
                    Msg m = new Msg(item);

                    // Both values drop their last six digits before they are compared. For
                    // example, 12345678901234 becomes 12345678, so a message whose truncated
                    // expiry equals the truncated current value still counts as unexpired. An
                    // empty or non-numeric expireDate throws and stops processing for the rest of
                    // the page.
                    long expire = Long.parseLong(m.expireDate)/1000000L;
                    long now = Long.parseLong(DateUtil.getNowDate())/1000000L;

                    if (expire >= now) {
                        // 메세지 insert
                        Msg oldM = mDB.selectMsgWhereUserMsgId(m.userMsgId);
                        if (oldM != null) {
                            // Existing H and L rows are moved to group "-1" when they are updated.
                            if (Msg.TYPE_H.equals(m.msgType) || Msg.TYPE_L.equals(m.msgType)) m.msgGrpCd = "-1";
                            mDB.updateMsg(m);
                        } else {
                            // New rows start with the delete flag set to "N".
                            m.delYn = Msg.READ_N;
                            // h 와 L 타입은 스크립트 값 붙임.
                            if (Msg.TYPE_H.equals(m.msgType) || Msg.TYPE_L.equals(m.msgType)) {
                                String addScript = TMSUtil.getAddScript(mContext);
                                if (!StringUtil.isEmpty(addScript)) m.msgText += addScript;
                                // Each new H or L message gets its own group code, one below the
                                // stored minimum, clamped so the result is at most -1. A minimum
                                // of 5 gives "-1"; a minimum of -3 gives "-4".
                                int minVal = mDB.selectMinMsgCode();
                                if (minVal > 0) minVal = 0;
                                m.msgGrpCd = (minVal-1) + "";

                                mDB.insertMsgGrp(m);
                            }
                            mDB.insertMsg(m);
                        }

                        // 마지막 메세지 구성
                        if ( !Msg.TYPE_H.equals(m.msgType) || !Msg.TYPE_L.equals(m.msgType) ) {
                            // One message is kept per group code; a later message replaces it only
                            // if its regDate is not earlier and its msgId is strictly larger.
                            if ( !msgGrp.containsKey(m.msgGrpCd)) {
                                msgGrp.put(m.msgGrpCd, m);
                            } else if (msgGrp.containsKey(m.msgGrpCd) &&
                                    Long.parseLong(msgGrp.get(m.msgGrpCd).regDate) <= Long.parseLong(m.regDate) &&
                                    Long.parseLong(msgGrp.get(m.msgGrpCd).msgId) < Long.parseLong(m.msgId) ) {
                                msgGrp.put(m.msgGrpCd, m);
                            }
                        }
                    }
                }

                // 그룹 정보 업데이트.
                for ( String key : msgGrp.keySet() ) {
                    Msg m = msgGrp.get(key);
                    // Each group's chosen message is written as that group's recent message, and
                    // the group is inserted if it does not exist yet.
                    MsgGrp oldM = mDB.selectMsgGrp(key);
                    if (oldM != null)
                        mDB.updateRecentMsgGrp(m);
                    else
                        mDB.insertMsgGrp(m);
                }

                try {
                    // A page holding at least pPageSize messages counts as full: page "1" with 50
                    // of 50 rows requests page "2". Parse failures are caught here, after the
                    // group writes are done.
                    if (msgsLen >= Integer.parseInt(pPageSize)) {
                        int num = Integer.parseInt(pPageNum);
                        num++;
                        request(pType,pReqUserMsgId,pMsgGrpCode,""+num,pPageSize,pApiCallback);
                    } else {
                        isComplete = true;
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // This runs on every page, on success and on failure, and removes expired messages and
            // groups left with no messages.
            mDB.deleteExpireMsg();
            mDB.deleteEmptyMsgGrp();
        }
        return true;
    }
}
