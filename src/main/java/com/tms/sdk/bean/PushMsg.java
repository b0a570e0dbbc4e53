/*
 * Copies the push fields out of an intent's Bundle into strings that are never null, and prints
 * them for logging.
 */
package com.tms.sdk.bean;

import android.os.Bundle;

/**
 * A received push as PushReceiver puts it in the intent extras.
 */
public class PushMsg {
    public String msgId = "";
    public String notiTitle = "";
    public String notiMsg = "";
    public String msgType = "";
    public String message = "";

    public PushMsg(Bundle extras) {
        // A null bundle leaves every field at "".
        if (extras == null) return;
        // getString with a default returns "" for a missing key or a null value, so no field can
        // become null.
        msgId = extras.getString("i", "");
        notiTitle = extras.getString("notiTitle", "");
        notiMsg = extras.getString("notiMsg", "");
        msgType = extras.getString("t", "");
        message = extras.getString("message", "");
    }

    @Override
    public String toString() {
        return "PushMsg{msgId=" + msgId + ", notiTitle=" + notiTitle + ", notiMsg=" + notiMsg
                + ", msgType=" + msgType + ", message=" + message + "}";
    }
}
