// Stand-in for the Daum Ad@m ad SDK class: GETs a URL off the main thread and hands the body to the handler (what 2, data "uri"), or what 1 on failure.
package net.daum.adam.common;

import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    private final Handler handler;
    private final String userAgent;

    public ImageDownloader(Handler handler, String userAgent) {
        this.handler = handler;
        this.userAgent = userAgent;
    }

    public void download(final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(1);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestProperty("User-Agent", userAgent);
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
                    in.close();
                    msg = handler.obtainMessage(2, out.toString("UTF-8"));
                    msg.getData().putString("uri", url);
                } catch (Exception e) {
                }
                handler.sendMessage(msg);
            }
        }).start();
    }
}
