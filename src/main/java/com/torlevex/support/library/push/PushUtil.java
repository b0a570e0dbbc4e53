/*
 * Static helpers for push handling: reading the current weekday, hour and minute, clearing
 * notifications, and downloading an image. getToday returns a three-element list: weekday (0 is
 * Monday, 6 is Sunday), hour (0 to 23) and minute.
 */
package com.torlevex.support.library.push;

import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

class PushUtil {

    static ArrayList<Integer> getToday() {
        ArrayList<Integer> result = new ArrayList<Integer>();
        // The locale changes only week-numbering rules; the values come from the default time
        // zone.
        Calendar nowTime = Calendar.getInstance(Locale.KOREA);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives a Sunday-based
        // 0 to 6. Sunday 1 becomes 0 and then 6; Monday 2 becomes 1 and then 0.
        result.add(getDayOfWeek(nowTime.get(Calendar.DAY_OF_WEEK) - 1));

        result.add((nowTime.get(Calendar.HOUR_OF_DAY)));
        result.add(nowTime.get(Calendar.MINUTE));

        return result;
    }

    // Converts a Sunday-based index (0 = Sunday) to a Monday-based one (0 = Monday).
    private static int getDayOfWeek(int i) {
        int now;
        if (i == 0) {
            now = 6;
        } else {
            now = i - 1;
        }
        return now;
    }

    static void removeNotiAll(NotificationManager notificationManager) {
        notificationManager.cancelAll();
    }


    public static Bitmap getBitmapFromURL(String strURL) {
        try {
            URL url = new URL(strURL);
            // This blocks on the network, so on Android it must be called off the main thread.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = new BufferedInputStream(connection.getInputStream());
            // Returns null when the data cannot be decoded as an image, the same result as an I/O
            // failure below.
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

}
