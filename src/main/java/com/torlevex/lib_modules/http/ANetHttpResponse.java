/*
 * Base class for response handlers: one abstract callback per request kind, plus two helpers that
 * subclasses use before handling a body. checkResponse replaces the shared resultMsg with a new
 * Message. When the body is null it puts an error text in obj, reports it through
 * mNetPost.onPostError and returns false. getResponseJson turns a body into a JSONObject, or into
 * null when the text is not valid JSON. mNetPost must be set before a null body arrives, or the
 * listener call fails.
 */
package com.torlevex.lib_modules.http;

import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ANetHttpResponse {

	protected INetPost mNetPost = null;
	/**
	 * Shared by the helpers and the subclass handlers; checkResponse replaces it on every call, so
	 * fields a subclass set earlier are lost.
	 */
	protected Message resultMsg = null;
	
	protected boolean checkResponse(String response){
		
		// A new Message is made here so that what and data from the previous response do not carry
		// over; what starts at 0.
		resultMsg = new Message();
		
		if(response == null){
			resultMsg.obj = "데이터 수신 에러";
			try{
				// Listener exceptions are caught and printed, including a NullPointerException
				// when mNetPost is unset, so false is still returned.
				mNetPost.onPostError(resultMsg);
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	protected JSONObject getResponseJson(String response){
		
		JSONObject json = null;
		
		try{
			
			// On a JSONException json stays null, so callers must check the result before reading
			// keys.
			json =  new JSONObject(response);
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		
		return json;
	}

	public abstract void RES_DEFAULT(String response); 

	public abstract void RES_BOTTOM_SLIDE_AUTO(String response); 

	public abstract void RES_LEFT_BANNER(String response);
	
	public abstract void RES_URL_TOKEN_LOGIN(String response);

	/**
	 * Unlike the other callbacks, login also receives the submitted user id and a third credential
	 * string.
	 */
	public abstract void RES_URL_LOGIN(String response, String userId, String password);

	public abstract void RES_URL_LOGOUT(String response);

	public abstract void RES_URL_MEMBER_INFO(String response);

	public abstract void RES_URL_EVENT_LIST(String response);
	
	public abstract void RES_URL_EVENT_PAGE(String response);
	
	public abstract void RES_URL_ONGOING_EVENT_NUMBER(String response);
	
	public abstract void RES_URL_MAIN_TOP_BANNER(String response);	
	
	public abstract void RES_URL_MAIN_ICON_BANNER(String response);
	
	public abstract void RES_URL_MAIN_BOTTOM_BANNER(String response);
	
	public abstract void RES_URL_MAIN_BOTTOM_SLIDE(String response);
	
	public abstract void RES_URL_MUSIC_DOWNLOAD();
	
	public abstract void RES_URL_JOIN_BENEFIT(String response);
	
	public abstract void RES_URL_MAIN_BOTTOM_EVENT(String response);
	
	public abstract void RES_URL_MENU_LEFT_TOP_BANNER(String response);
	
	public abstract void RES_URL_MENU_LEFT_BANNER(String response);
	
	public abstract void RES_URL_MENU_LEFT_BOTTOM_BANNER(String response);

	public abstract void RES_URL_START_BANNER(String response);

	public abstract void RES_URL_EXIT_BANNER(String response);
	
	public abstract void RES_VERSION_CHECK();
	
	public abstract void RES_URL_RECOMMEND_APP_LIST(String response);

	public abstract void RES_WIDGET_SKIN_LIST(String response);
	
}
