/*
 * Sends the notification and marketing flags to setConfig.m together with the stored login state.
 * On a "000" reply it saves the flags returned by the server under the "noti_flag" and "mkt_flag"
 * keys. The caller's callback receives every response, successful or not.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;
import com.tms.sdk.common.util.DataKeyUtil;

import org.json.JSONObject;

public class SetConfig extends BaseRequest {

    public SetConfig(Context context) {
        super(context);
    }

    public JSONObject getParam(String notiFlag, String mktFlag){
        try {
            JSONObject param = new JSONObject();
            param.put("notiFlag", notiFlag);
            param.put("mktFlag", mktFlag);
            // The login state is read from the stored "logined_state" key each time the body is
            // built; the caller does not pass it.
            param.put("loginState", DataKeyUtil.getDBKey(mContext, "logined_state"));

            return param;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public void request(String notiFlag, String mktFlag, final APIManager.APICallback apiCallback){
        try {
            apiManager.call("setConfig.m", getParam(notiFlag,mktFlag), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject json) {
                    if("000".equals(code)) {
                        requiredResultProc(json);
                    }
                    if (apiCallback != null) apiCallback.response(code, json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean requiredResultProc(JSONObject jo) {
        try {
            // The values come from the response, not from the request arguments. If "notiFlag" is
            // missing nothing is saved; if only "mktFlag" is missing, the noti flag has already
            // been stored.
            DataKeyUtil.setDBKey(mContext, "noti_flag", jo.getString("notiFlag"));
            DataKeyUtil.setDBKey(mContext, "mkt_flag", jo.getString("mktFlag"));
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
