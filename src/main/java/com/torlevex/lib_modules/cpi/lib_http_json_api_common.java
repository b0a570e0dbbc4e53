package com.torlevex.lib_modules.cpi;

import android.content.Context;

import com.torlevex.lib_modules.http.HttpJsonApiCommon;

/**
 * The same base as HttpJsonApiCommon, under the name the CPI and login requests import.
 */
public class lib_http_json_api_common extends HttpJsonApiCommon {
	public lib_http_json_api_common(Context context) {
		// Adds nothing; the Context goes to HttpJsonApiCommon unchanged.
		super(context);
	}
}
