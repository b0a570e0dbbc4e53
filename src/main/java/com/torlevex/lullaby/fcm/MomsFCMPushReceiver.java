/*
 * Receives a push broadcast whose payload is a JSON string in the org.mosquitto.android.mqtt.MSG
 * extra. It copies a fixed set of that object's fields onto the same intent as string extras, then
 * hands the intent to PushIntentService.runIntentInService. Malformed JSON is caught and its stack
 * trace printed, and the intent is then not forwarded.
 */
package com.torlevex.lullaby.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torlevex.support.library.push.PushIntentService;
import com.tms.sdk.ITMSConsts;

import org.json.JSONException;
import org.json.JSONObject;

public class MomsFCMPushReceiver extends BroadcastReceiver implements ITMSConsts {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing extra gives null, and such a message is dropped here: new JSONObject(null)
            // would throw NullPointerException, which this catch does not handle.
            String msg = intent.getStringExtra("org.mosquitto.android.mqtt.MSG");
            if (msg == null) {
                return;
            }
            // Each key below is copied only when present. An absent key leaves any extra of that
            // name untouched, while a present one overwrites it. getString returns non-string
            // values such as numbers in their string form.
            JSONObject tmsMsg = new JSONObject(msg);

            if (tmsMsg.has("i")) {
                intent.putExtra("i", tmsMsg.getString("i"));
            }
            if (tmsMsg.has("txt_color")) {
                intent.putExtra("txt_color", tmsMsg.getString("txt_color"));
            }
            if (tmsMsg.has("noti_title")) {
                intent.putExtra("noti_title", tmsMsg.getString("noti_title"));
            }
            if (tmsMsg.has("bg_color")) {
                intent.putExtra("bg_color", tmsMsg.getString("bg_color"));
            }
            if (tmsMsg.has("pop_img")) {
                intent.putExtra("pop_img", tmsMsg.getString("pop_img"));
            }
            if (tmsMsg.has("k")) {
                intent.putExtra("k", tmsMsg.getString("k"));
            }
            if (tmsMsg.has("t")) {
                intent.putExtra("t", tmsMsg.getString("t"));
            }
            if (tmsMsg.has("s")) {
                intent.putExtra("s", tmsMsg.getString("s"));
            }
            if (tmsMsg.has("z")) {
                intent.putExtra("z", tmsMsg.getString("z"));
            }
            if (tmsMsg.has("act")) {
                intent.putExtra("act", tmsMsg.getString("act"));
            }
            if (tmsMsg.has("img")) {
                intent.putExtra("img", tmsMsg.getString("img"));
            }
            if (tmsMsg.has("ico1")) {
                intent.putExtra("ico1", tmsMsg.getString("ico1"));
            }
            if (tmsMsg.has("mute")) {
                intent.putExtra("mute", tmsMsg.getString("mute"));
            }
            if (tmsMsg.has("type")) {
                intent.putExtra("type", tmsMsg.getString("type"));
            }
            if (tmsMsg.has("popup")) {
                intent.putExtra("popup", tmsMsg.getString("popup"));
            }
            if (tmsMsg.has("noti_ticker")) {
                intent.putExtra("noti_ticker", tmsMsg.getString("noti_ticker"));
            }
            if (tmsMsg.has("noti_message")) {
                intent.putExtra("noti_message", tmsMsg.getString("noti_message"));
            }
            if (tmsMsg.has("pop_type")) {
                intent.putExtra("pop_type", tmsMsg.getString("pop_type"));
            }
            if (tmsMsg.has("title_color")) {
                intent.putExtra("title_color", tmsMsg.getString("title_color"));
            }
            if (tmsMsg.has("noti_id")) {
                intent.putExtra("noti_id", tmsMsg.getString("noti_id"));
            }

            // The intent keeps its original extras, including the raw message string, alongside
            // the copied fields.
            PushIntentService.runIntentInService(context, intent);

        } catch (JSONException e) {
            // Reached when the message is not valid JSON; the service is not started for it.
            e.printStackTrace();
        }

    }
}
