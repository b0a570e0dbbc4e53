/*
 * Callback pair through which handlers report a result or an error.
 */
package com.torlevex.lib_modules.http;

public interface INetPost {

	public void onPostResult(Object o) throws Exception;
	
	public void onPostError(Object o) throws Exception;
	
}
