/*
 * Processes push-message intents on a background worker thread while a partial wake lock keeps the
 * CPU awake. Callers use runIntentInService, which lazily creates one shared wake lock, acquires
 * it, points the intent at this service and starts it. onHandleIntent then dispatches on the
 * intent action and releases one hold in its finally block, so every successful start is paired
 * with one release. The context from the most recent runIntentInService call is kept in a static
 * field and used when building each PushHandleMessage.
 */
package com.torlevex.support.library.push;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

@SuppressLint("ParserError")
public class PushIntentService extends IntentService {

    public static final String TAG = PushIntentService.class.getSimpleName();

    public static Context sContext = null;

    // Wake Lock syncronized for device sleep
    private static final Object sLock = PushIntentService.class;
    /**
     * Created once, on the first call, and shared by all later calls; creation is guarded by
     * sLock.
     */
    private static PowerManager.WakeLock sWakeLock;

    public static void runIntentInService(Context context, Intent intent) {
        synchronized (sLock) {
            if (sWakeLock == null) {
                PowerManager pwManager = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
                sWakeLock = pwManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "my_wakelock");
            }
        }
        // Each call adds one hold on the lock; it is matched by the release in onHandleIntent, or
        // by the one below if the service cannot be started.
        sWakeLock.acquire();

        // Start the service
        intent.setClassName(context, PushIntentService.class.getName());
        try {
            context.startService(intent);
        } catch (RuntimeException e) {
            synchronized (sLock) {
                // When startService throws, onHandleIntent will never run for this intent, so the
                // hold is given back here before the exception is rethrown.
                sWakeLock.release();
            }
            throw e;
        }

        // handleMessage passes this caller's context, not the service itself, to
        // PushHandleMessage.
        sContext = context;

    }


    public PushIntentService() {
        super(TAG);
    }

    /**
     * @see IntentService#onHandleIntent(Intent intent)
     */
    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            String action = intent.getAction();

            // Both receive actions, c2dm and fcm, go to handleMessage; registration and unknown
            // actions do nothing, but the finally block still releases the lock.
            if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
                // Registration intents are ignored.
            } else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
                handleMessage(intent);
            } else if (action.equals("com.google.android.fcm.intent.RECEIVE")) {
                handleMessage(intent);
            }
        } finally {
            // Release the power lock, so phone can get back to sleep.
            // The lock is reference counted by default, so multiple
            // messages are ok.
            synchronized (sLock) {
                // Sanity check for null as this is a public method
                if (sWakeLock != null) {
                    sWakeLock.release();
                }
            }
        }
    }

    /**
     * Called when a cloud message has been received.
     */
    private void handleMessage(Intent intent) {
        try {
            // The object is built only for what its constructor does; any exception is printed and
            // swallowed so one bad message does not fail the service.
            PushHandleMessage msg = new PushHandleMessage(sContext, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
