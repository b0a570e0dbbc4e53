package com.tms.sdk.api.request;

import android.content.Context;

import com.tms.sdk.api.APIManager;
import com.tms.sdk.db.TMSDB;

/**
 * 모든 API 요청 클래스의 부모 : Context, DB, APIManager 를 갖는다.
 */
public class BaseRequest {
	protected Context mContext;
	protected TMSDB mDB;
	protected APIManager apiManager;
	// 페이지 요청 완료 여부 (NewMsg)
	protected boolean isComplete;

	public BaseRequest(Context context) {
		mContext = context;
		// The DB comes from the shared getInstance, while each request builds its own APIManager.
		mDB = TMSDB.getInstance(context);
		apiManager = new APIManager(context);
	}
}
