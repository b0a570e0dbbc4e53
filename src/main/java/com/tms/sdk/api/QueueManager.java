/*
 * Keeps one process-wide Volley RequestQueue for StringRequests, created and started once through
 * a lazily loaded holder class.
 */
package com.tms.sdk.api;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.StringRequest;
import com.tms.sdk.common.util.SelfSignedSocketFactory;

public class QueueManager {
	
	private static class QueueManagerHolder {
		/**
		 * The holder loads on the first getInstance call, so the queue is built then, exactly
		 * once.
		 */
		private static final QueueManager INSTANCE = new QueueManager();
	}
	
	private final int THREAD_POOL_COUNT = 6; // 한번에 처리를 위한 쓰레드풀 수
	private RequestQueue requestQueue = null;
	
	private QueueManager() {
		if(requestQueue == null){
			BasicNetwork network = new BasicNetwork(
					new HurlStack(null,SelfSignedSocketFactory.ApiSSLSocketFactory("TLS")));
			// No response cache and six network threads; start() launches the dispatchers so that
			// added requests run.
			requestQueue = new RequestQueue(new NoCache(),network, THREAD_POOL_COUNT);
			requestQueue.start();
		}
	}
	
	public static QueueManager getInstance() {
		return QueueManagerHolder.INSTANCE;
	}
	
	public void addRequestQueue(StringRequest stringRequest){
		// Once stop() has cleared the queue, requests passed here are ignored.
		if(requestQueue != null){
			requestQueue.add(stringRequest);
		}
	}
	
	public RequestQueue getRequestQueue(){
		return requestQueue;
	}

	@Deprecated
	public void stop(){
		if(requestQueue != null){
			requestQueue.stop();
			requestQueue = null;
		}
	}
}
