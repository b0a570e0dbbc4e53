/*
 * Reports messages as read to readMsg.m and marks them read in the local database. The three entry
 * points name messages in different ways: a group code with a first and last user message id, an
 * array of objects carrying msgId, or an array of user message id strings. Each one builds its
 * body with the matching getParam method and updates local rows in the response callback. It then
 * refreshes the new-message count and forwards the code and JSON to the caller's callback if one
 * is given.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;
import com.tms.sdk.db.TMSDB;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReadMsg extends BaseRequest {

    public ReadMsg(Context context) {
        super(context);
    }

    /**
     * Builds the body for the range form, {msgGrpCd, firstUserMsgId, lastUserMsgId}, and returns
     * null if building fails.
     */
    public JSONObject getParam(String msgGrpCd, String firstUserMsgId, String lastUserMsgId){
        try {
            JSONObject param = new JSONObject();
            param.put("msgGrpCd", msgGrpCd);
            param.put("firstUserMsgId", firstUserMsgId);
            param.put("lastUserMsgId", lastUserMsgId);

            return param;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Wraps the caller's array unchanged under "reads".
     */
    public JSONObject getParam(JSONArray reads){
        try {
            JSONObject param = new JSONObject();
            param.put("reads", reads);

            return param;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the same kind of array under "userMsgIds" instead.
     */
    public JSONObject getParamUserId(JSONArray reads){
        try {
            JSONObject param = new JSONObject();
            param.put("userMsgIds", reads);

            return param;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void request(final String msgGrpCd, final String firstUserMsgId, final String lastUserMsgId, final APIManager.APICallback apiCallback) {
        try {
            apiManager.call("readMsg.m", getParam(msgGrpCd, firstUserMsgId,lastUserMsgId), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject json) {
                    // 결과 코드와 관계없이 로컬 DB 읽음 처리
                    TMSDB mDB = TMSDB.getInstance(mContext);
                    // Rows are updated by group and id range, and the new-message count is
                    // recomputed afterwards so it reflects the rows just marked.
                    mDB.updateReadMsg(msgGrpCd, firstUserMsgId, lastUserMsgId);
                    mDB.updateNewMsgCnt();
                    requiredResultProc(json);
                    if (apiCallback != null) apiCallback.response(code, json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void request(final JSONArray reads, final APIManager.APICallback apiCallback) {
        try {
            apiManager.call("readMsg.m", getParam(reads), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject json) {
                    // Unlike the range form, local rows change only after a "000" reply; the
                    // caller's callback still runs for any code.
                    if("000".equals(code)){
                        TMSDB mDB = TMSDB.getInstance(mContext);
                        for(int i=0; i<reads.length(); i++){
                            try {
                                // Each element must be an object with a "msgId" string. A bad
                                // element is logged and skipped, and the remaining ones are still
                                // marked.
                                mDB.updateReadMsgWhereMsgId(reads.getJSONObject(i).getString("msgId"));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        mDB.updateNewMsgCnt();
                        requiredResultProc(json);
                    }
                    if (apiCallback != null) apiCallback.response(code, json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestUserId(final JSONArray reads, final APIManager.APICallback apiCallback) {
        try {
            apiManager.call("readMsg.m", getParamUserId(reads), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject json) {
                    if("000".equals(code)){
                        TMSDB mDB = TMSDB.getInstance(mContext);
                        for(int i=0; i<reads.length(); i++){
                            try {
                                // Each element is read as a plain string holding a user message
                                // id.
                                mDB.updateReadMsgWhereUserMsgId(reads.getString(i));
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                        mDB.updateNewMsgCnt();
                        requiredResultProc(json);
                    }
                    if (apiCallback != null) apiCallback.response(code, json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does no work and always returns true; every caller ignores the result.
     */
    private boolean requiredResultProc(JSONObject jo) {
        return true;
    }

}
