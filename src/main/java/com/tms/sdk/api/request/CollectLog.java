/*
 * Builds a per-day report of stored logs from a start date up to today and posts it to
 * "collectLog.m". On result "000" it purges the sent days from the local database. getParam walks
 * the date range twice: first for "A" rows under "apiLogs", then for "P" rows under "privateLogs",
 * reading rows through mDB.selectLog. Private rows are grouped by hour, with setHashMapDate and
 * getMaxTime tracking which value lasted longest in each hour. requiredResultProc maintains the
 * purge range and the "yesterday" key that serves as the next start date.
 */
package com.tms.sdk.api.request;

import android.content.Context;
import android.database.Cursor;

import com.tms.sdk.api.APIManager;
import com.tms.sdk.bean.Logs;
import com.tms.sdk.common.util.DataKeyUtil;
import com.tms.sdk.common.util.DateUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectLog extends BaseRequest {

	public CollectLog(Context _context) {
		super(_context);
	}

	public JSONObject getParam(String startDate) {
		try {
			// Maps a private log value to the longest gap it held before the next row. It is
			// cleared at each hour change.
			HashMap<String, Long> timeMap = new HashMap<String, Long>();
			JSONObject daysObj = new JSONObject();
			JSONObject paramObj = new JSONObject();
			String strNowDate  = DateUtil.getNowDateMo();
			String currentDate = startDate;
			// diffDate is the number of days walked; if it is zero or less, no day is read, bExist
			// stays false and getParam returns null.
			long   diffDate    = DateUtil.diffOfDate(startDate, strNowDate);
			Boolean bExist = false;
			
			for(int type=0; type<2; type++)
			{
				String divType = "";
				paramObj = new JSONObject();
				JSONObject dayObj  = new JSONObject();
				JSONArray dataDate = new JSONArray();
				// stringBuilder collects the values of the current hour; maxTime collects, for
				// each finished hour, the longest-held value followed by "|".
				StringBuilder stringBuilder = new StringBuilder(1024);
				StringBuilder maxTime = new StringBuilder(1024);
				// time, lastHour and lastBattery describe the previous private row. Starting at
				// "000000", "00" and "-1", a first row in hour 00 only opens the buffer, while a
				// first row in any other hour flushes an empty string under "00".
				String time = "000000";
				String lastHour = "00";
				String lastBattery = "-1";
				Cursor cur = null;
				int nRowCnt = 0;
				
				for (int k=0; k<diffDate; k++) {
					nRowCnt = 0;
					if(type == 0){
						cur = mDB.selectLog("A",currentDate);
						divType = "apiLogs";
					}else if(type == 1){
						cur = mDB.selectLog("P",currentDate);
						divType = "privateLogs";
					}
					
					
					// bExist is set for any row read, even one whose flag setting is not "Y", so a
					// filled but disabled log still yields a non-null body.
					while(cur.moveToNext()){
						bExist = true;
						Logs log = new Logs(cur);
						
						// The flag setting is re-read through DataKeyUtil for each row; a new
						// paramObj is created after each put, so every array element is its own
						// object.
						if ("A".equals(log.logFlag) && "Y".equals(DataKeyUtil.getDBKey(mContext, "api_log_flag"))) {
							paramObj.put("time", log.time);
							paramObj.put("api", log.api);
							paramObj.put("param", log.param);
							paramObj.put("result", log.result);
							dataDate.put(paramObj);
							paramObj = new JSONObject();
						} else if("P".equals(log.logFlag) && "Y".equals(DataKeyUtil.getDBKey(mContext, "private_log_flag"))){	

							String curTime = log.time;
							String curHour = curTime.substring(0, 2);
							String curBattery = log.privateLog;
							// curBatteryTime is the gap between the previous row's time and this
							// one, as DateUtil.diffOfTime computes it for currentDate; it is
							// credited to lastBattery, the value that held during that gap.
							long curBatteryTime = DateUtil.diffOfTime(time, curTime, currentDate);
							
							if(curHour.equals(lastHour)) {
								stringBuilder.append(curBattery);
								
								if(!lastBattery.equals("-1")) {
									setHashMapDate(timeMap, curBatteryTime, lastBattery);
								}
							} else {
								String batteryStr = stringBuilder.toString();
								
								// Only the last ten characters are kept; for example
								// "123456789012" becomes "3456789012".
								if(batteryStr.length() >= 10) {
									batteryStr = batteryStr.substring(batteryStr.length() - 10, batteryStr.length());
								}
								
								// At an hour change the hour that just ended is closed: its value
								// string goes under lastHour, and its longest-held value joins
								// maxTime before timeMap is cleared.
								setHashMapDate(timeMap, curBatteryTime, lastBattery);
								paramObj.put(lastHour, batteryStr);
								
								stringBuilder.delete(0, stringBuilder.length());
								stringBuilder.append(curBattery);
								maxTime.append(getMaxTime(timeMap) + "|");
								timeMap.clear();
							}
							
							// nRowCnt is reset per day, so this final flush fires on the
							// last row of each day that has rows.
							if( cur.getCount() - 1  == nRowCnt) {
								String batteryStr = stringBuilder.toString();

								if(batteryStr.length() >= 10) {
									batteryStr = batteryStr.substring(batteryStr.length() - 10, batteryStr.length());
								}
								
								maxTime.append(getMaxTime(timeMap) + "|");
								paramObj.put(curHour, batteryStr);
								// "S" gets the maxTime entries joined by "|" with the trailing
								// separator dropped; for hours whose winners were "80" and "79"
								// that is "80|79".
								paramObj.put("S", maxTime.toString().substring(0, maxTime.length() - 1));
							}

							lastBattery = log.privateLog;
							nRowCnt++;
							time = curTime;
							lastHour = curHour;
						}
					}
					
					if(type == 0){
						dayObj.put(currentDate, dataDate);
						currentDate = DateUtil.getTomorrowDate(currentDate);
					}else if(type == 1){
						// For private logs paramObj holds one day's hour keys plus "S", so it is
						// replaced after being stored under the date.
						dayObj.put(currentDate, paramObj);
						paramObj = new JSONObject();
						currentDate = DateUtil.getTomorrowDate(currentDate);
					}
				}

				daysObj.put(divType, dayObj);
				// currentDate is rewound so the private-log pass covers the same days as the
				// API-log pass.
				currentDate = startDate;
			}
			
			return (!bExist) ? null : daysObj;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Nothing is sent, and the callback is never called, when getParam finds no rows or fails.
	 */
	public void request(String startDate, final APIManager.APICallback apiCallback) {
		try {
			JSONObject param = getParam(startDate);
			if (param == null) return;

			apiManager.call("collectLog.m", param,
					new APIManager.APICallback() {
						@Override
						public void response(String resultCode,
								JSONObject jsonRespon) {
							if ("000".equals(resultCode)) {
								requiredResultProc(jsonRespon);
							}

							if (apiCallback != null) {
								apiCallback.response(resultCode, jsonRespon);
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean requiredResultProc(JSONObject result) {
		try {
			// Deletes diffDate days one at a time, starting at the stored "yesterday" date, then
			// moves "yesterday" to today and sets "oneday_log" to "Y". A failure during deletion
			// leaves both keys unchanged and returns false.
			String startDate = DataKeyUtil.getDBKey(mContext, "yesterday");
			String endDate = DateUtil.getNowDateMo();
			long diffDate = DateUtil.diffOfDate(startDate, endDate);
			
			for (int k=0; k<diffDate; k++) {
				mDB.deleteLog(startDate);
				startDate = DateUtil.getTomorrowDate(startDate);
			}
			
			DataKeyUtil.setDBKey(mContext, "yesterday",
					DateUtil.getNowDateMo());
			DataKeyUtil.setDBKey(mContext, "oneday_log", "Y");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Returns the key with the largest value. Because the test is "<=", a tie goes to the key met
	 * later in HashMap order, and an empty map gives "".
	 */
	private String getMaxTime(HashMap<String, Long> timeMap)
	{
		long curMaxValue = 0;
		String maxKey = "";
		
		for (String key : timeMap.keySet()) {
	        long value = timeMap.get(key);
	        
	        if(curMaxValue <= value) { 
	        	maxKey = key;
	        	curMaxValue = value;
	        }
	    }
		
		return maxKey;
	}
	
	/**
	 * Keeps the larger of the stored and new value per key; for example a stored 120 with a new 60
	 * stays 120, while a new 300 replaces it.
	 */
	private void setHashMapDate(HashMap<String, Long> timeMap, long value, String key) {
		
		if( timeMap.containsKey(key) ){
			long prevLongValue = Long.valueOf(timeMap.get(key));
			
			if(value < prevLongValue){
				value = prevLongValue;
			}
		}

		timeMap.put(key, value);
	}
}
