/*
 * Checks that a GET made with NetHttpGet sends the device id stored in app preferences as the
 * MAPP_UID header, and a User-Agent that starts with the app's MOMS marker. A local JDK HttpServer
 * records both headers from the single request and answers with a fixed JSON body, which must also
 * come back unchanged from get.
 */
package com.torlevex.lib_modules.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;
import com.torlevex.lib_modules.etc.lib_sharePreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class MappUidHeaderTest {

    @Test
    public void requestsCarryTheStoredDeviceIdAndVersionName() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // where IntroActivity keeps the id it made
        lib_sharePreferences.setAppPreferences_str(context, "_DEVICE_UNIQUE_ID_", "device-1234");

        // Slot 0 receives MAPP_UID and slot 1 receives User-Agent. The handler fills both before
        // it writes the response, so they are set by the time get has returned the body.
        final String[] headers = new String[2];
        // Port 0 lets the OS pick a free port, and getAddress().getPort() then supplies the real
        // port for the request URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            headers[0] = exchange.getRequestHeaders().getFirst("MAPP_UID");
            headers[1] = exchange.getRequestHeaders().getFirst("User-Agent");
            byte[] body = "{\"info\":{\"response\":100}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String body = new NetHttpGet(context).get("http://127.0.0.1:" + server.getAddress().getPort() + "/api/x", "");
            assertEquals("{\"info\":{\"response\":100}}", body);
        } finally {
            // Stopping in finally frees the port even when the body assertion fails.
            server.stop(0);
        }
        assertEquals("device-1234", headers[0]);
        assertTrue(headers[1], headers[1].startsWith("MOMS(app;lullaby;1.0;ANDROID "));
    }
}
