/*
 * Calls sessionErrorTest.m with an empty JSON body and passes the response code and JSON straight
 * to the caller's callback, whatever the code.
 */
package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;

import org.json.JSONObject;

public class SessionErrorTest extends BaseRequest {

    public SessionErrorTest(Context context) {
        super(context);
    }

    public void request(final APIManager.APICallback apiCallback){
        try {
            apiManager.call("sessionErrorTest.m", new JSONObject(), new APIManager.APICallback() {
                @Override
                public void response(String code, JSONObject json) {
                    requiredResultProc(json);
                    if (apiCallback != null) apiCallback.response(code, json);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing with the response and returns true.
     */
    private boolean requiredResultProc(JSONObject jo) {
        return true;
    }

}
