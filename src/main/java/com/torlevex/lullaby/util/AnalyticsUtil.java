/*
 * Static helpers that send screen views and events to Firebase Analytics. Each helper catches any
 * exception and prints its stack trace, so a tracking failure never reaches the caller. The
 * Activity overloads get the analytics instance from the application, which must be a
 * LullabyApplication. The Context overloads call FirebaseAnalytics.getInstance instead. The
 * screen/event forms log the event under eventName with category and screen_name parameters. The
 * category/action/label forms log the event under category with those three strings. Each
 * four-argument form delegates to its five-argument form with a new empty Bundle.
 */
package com.torlevex.lullaby.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torlevex.lullaby.LullabyApplication;

public class AnalyticsUtil {


    public static void sendScreenTracker(Activity activity, String screenName) {

        try {
            // A ClassCastException here, when the application is some other class, is caught
            // below, and nothing is sent.
            LullabyApplication application = (LullabyApplication)  activity.getApplication();

            FirebaseAnalytics mTracker =  application.getAnalytics();

            // screenName is passed as both the screen name and the screen class override.
            mTracker.setCurrentScreen(activity, screenName, screenName);



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventTracker(Activity activity, String screenName, String eventName) {
        try {

            LullabyApplication application = (LullabyApplication)  activity.getApplication();
            FirebaseAnalytics mTracker = application.getAnalytics();

            Bundle bundle = new Bundle();
            bundle.putString("category", eventName);
            // category repeats the event name. For example, ("Home", "tap_play") logs event
            // "tap_play" with category=tap_play and screen_name=Home.
            bundle.putString("screen_name", screenName);

            mTracker.logEvent(eventName, bundle);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventTracker(Activity activity, String category, String action, String label) {

        // A fresh Bundle, so the event carries only category, action and label.
        sendEventTracker(activity, category, action, label, new Bundle());
    }

    public static void sendEventTracker(Activity activity, String category, String action, String label, Bundle parameterBundle) {
        try {
            LullabyApplication application = (LullabyApplication)  activity.getApplication();
            FirebaseAnalytics mTracker = application.getAnalytics();

            // The caller's bundle is modified in place, and these three keys overwrite any values
            // it already held under the same names.
            parameterBundle.putString("category", category);
            parameterBundle.putString("action", action);
            parameterBundle.putString("label", label);
            // The event name is category, not action. For example, ("player", "play", "song1")
            // logs event "player" with action=play and label=song1.
            mTracker.logEvent(category, parameterBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventTracker(Context context, String screenName, String eventName) {
        try {
            // No cast is needed, so this overload works from any Context, not only an Activity.
            FirebaseAnalytics mTracker = FirebaseAnalytics.getInstance(context);

            Bundle bundle = new Bundle();
            bundle.putString("category", eventName);
            bundle.putString("screen_name", screenName);

            mTracker.logEvent(eventName, bundle);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEventTracker(Context context, String category, String action, String label) {
        sendEventTracker(context, category, action, label, new Bundle());
    }

    public static void sendEventTracker(Context context, String category, String action, String label, Bundle parameterBundle) {
        try {

            FirebaseAnalytics mTracker = FirebaseAnalytics.getInstance(context);

            parameterBundle.putString("category", category);
            parameterBundle.putString("action", action);
            parameterBundle.putString("label", label);
            mTracker.logEvent(category, parameterBundle);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
