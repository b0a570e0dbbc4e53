package com.torlevex.lib_modules.http;

import android.content.Context;

/**
 * Base of the JSON API requests: holds the Context they read the preferences and user agent with.
 */
public class HttpJsonApiCommon {
	private Context mContext;

	public HttpJsonApiCommon(Context context) {
		// Kept as passed, and getContext returns this same object.
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}
}
