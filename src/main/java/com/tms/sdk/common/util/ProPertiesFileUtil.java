/*
 * Looks up string values in the app's "tms.properties" asset, rereading the whole file into a
 * shared Properties object on every getString call and returning "" for a missing or empty value.
 */
package com.tms.sdk.common.util;

import android.content.Context;

import com.tms.sdk.ITMSConsts;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ProPertiesFileUtil implements ITMSConsts {

	private static Properties mProperty;

	private static void propertiesFileOpen(Context context){

		try{
			// A fresh object is made before opening, so a failed read leaves it empty and lookups
			// return "".
			mProperty = new Properties();
			InputStream inputStream = context.getAssets().open("tms.properties");
			mProperty.load(inputStream);
			inputStream.close();
			
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	public static String getString(Context context, String propertiesKey){
		
		propertiesFileOpen(context);
		
		String properties_val = mProperty.getProperty(propertiesKey);

		if(StringUtil.isEmpty(properties_val)){
			return "";
		}else{
			return properties_val;
		}

	}
}
