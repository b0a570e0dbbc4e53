package com.torlevex.support.library.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, made on the application context at first use.
 */
public class VolleyRequestWrapper {
    private static VolleyRequestWrapper instance;
    private final RequestQueue requestQueue;

    private VolleyRequestWrapper(Context context) {
        // The application context keeps the singleton from holding an activity alive.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so two first calls on different threads can't make two queues. The context of
     * later calls is ignored.
     */
    public static synchronized VolleyRequestWrapper getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyRequestWrapper(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
