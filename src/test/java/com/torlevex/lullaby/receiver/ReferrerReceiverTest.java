/*
 * Sends the install referrer broadcast to the app's own package and checks that the referrer is
 * stored under MARKET_REFERRER. It then checks that a push registration sends the referrer to the
 * server as a multipart field, next to the push token. A StubServer route puts the request body
 * into a queue, so the test can wait for the registration's background send.
 */
package com.torlevex.lullaby.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.torlevex.lib_modules.utils.PreferenceWrapper;
import com.torlevex.lullaby.gcm.util.lib_receive_gcm_registration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {
    @Test
    public void installReferrerBroadcastIsStoredAndSentWithThePushRegistration() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to this app's receivers.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(context.getPackageName())
                .putExtra("referrer", "utm_source=store&utm_campaign=night");
        context.sendBroadcast(intent);
        // The broadcast is only delivered when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("utm_source=store&utm_campaign=night",
                PreferenceWrapper.getString(context, "MARKET_REFERRER", null));

        // the registration as the server receives it
        BlockingQueue<String> sent = new LinkedBlockingQueue<>();
        StubServer.start().route("api.example", "/api/noti/regi-push", exchange -> {
            sent.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            StubServer.send(exchange, 200, "application/json", "{\"info\":{\"response\":\"100\"}}");
        });
        new lib_receive_gcm_registration(context, "push-token-1");
        // Waits up to 20 seconds; null means no request arrived.
        String body = sent.poll(20, TimeUnit.SECONDS);
        assertNotNull(body);
        // Each multipart part is the field name line, a blank line, the value and then CRLF, so
        // the value must match exactly.
        assertTrue(body.contains("name=\"referrer\"\r\n\r\nutm_source=store&utm_campaign=night\r\n"));
        assertTrue(body.contains("name=\"d_key\"\r\n\r\npush-token-1\r\n"));
    }
}
