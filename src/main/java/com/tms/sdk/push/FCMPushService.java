/*
 * Handles Firebase Cloud Messaging callbacks for the SDK. An incoming message is forwarded only
 * when its sender equals the stored project ID. It is rebroadcast as an explicit intent, carrying
 * the data payload as a JSON string, to a receiver class named in the properties file, or to
 * PushReceiver by default. A refreshed token is saved under the "registration_id" key.
 */
package com.tms.sdk.push;

import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tms.sdk.ITMSConsts;
import com.tms.sdk.common.util.CLog;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.ProPertiesFileUtil;
import com.tms.sdk.common.util.TMSUtil;

import org.json.JSONObject;

public class FCMPushService extends FirebaseMessagingService implements ITMSConsts {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            CLog.i("FCM OnMessageReceived From : " + remoteMessage.getFrom()
                    + "\npayload : " + remoteMessage.getData());
            String from = remoteMessage.getFrom();

            // A sender that does not match is only logged, so the message is never broadcast.
            if(TMSUtil.getGCMProjectId(this).equals(from)){
                Class<?> cls = null;
                // If the property is empty or names a class that cannot be loaded, cls stays null
                // and PushReceiver is used instead.
                String className = ProPertiesFileUtil.getString(getApplicationContext(), "push_receiver_class");
                if (!TextUtils.isEmpty(className)) {
                    try {
                        cls = Class.forName(className);
                    } catch (ClassNotFoundException e) {
                        CLog.e(e.getMessage());
                    }
                }
                Intent tms_push = null;
                if (cls != null) {
                    tms_push = new Intent(getApplicationContext(), cls);
                } else {
                    tms_push = new Intent(getApplicationContext(), PushReceiver.class);
                }
                tms_push.setAction("com.google.android.fcm.intent.RECEIVE");
                tms_push.addCategory(getApplication().getPackageName());
                // The data map is serialized into a single string extra; for example, data {a=1}
                // becomes {"a":"1"}.
                tms_push.putExtra("org.mosquitto.android.mqtt.MSG", new JSONObject(remoteMessage.getData()).toString());
                tms_push.putExtra("message_id", remoteMessage.getMessageId());
                sendBroadcast(tms_push);
            }else {
                CLog.e("missMatchSenderId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageSent(String s) {
        CLog.e("onMessageSent() " + s);
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        CLog.e("onSendError() " + s + ", " + e.toString());
        super.onSendError(s, e);
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The new token overwrites any earlier value stored under the same key.
        DataKeyUtil.setDBKey(getApplicationContext(), "registration_id", s);
        CLog.i("onNewToken, registration ID = " + s);
    }
}
