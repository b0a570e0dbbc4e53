// Stand-in for Firebase Cloud Messaging's service (Google's push servers are not reached): it takes the
// MESSAGING_EVENT and NEW_TOKEN intents that the device's Play services app would send and hands them on.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (ACTION_NEW_TOKEN.equals(intent.getAction())) {
                onNewToken(intent.getStringExtra("token"));
            } else {
                // Any other action becomes a message; the real service also reports upstream sends
                // through onMessageSent.
                onMessageReceived(new RemoteMessage(intent.getExtras()));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {}

    public void onMessageSent(String messageId) {}

    public void onSendError(String messageId, Exception e) {}

    public void onNewToken(String token) {}
}
