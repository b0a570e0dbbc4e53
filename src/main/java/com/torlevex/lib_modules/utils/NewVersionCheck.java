package com.torlevex.lib_modules.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the version of an app from its store page, the same "softwareVersion" mark that
 * NetHttpTask's task 3858 looks for. The page is read only up to the mark.
 */
public class NewVersionCheck {
	private static final String MARKET_URL = "https://play.google.com/store/apps/details?id=";
	private static final String VERSION_MARK = "softwareVersion\">";

	/**
	 * @return the version shown on the store page, or null when the page can't be had or shows none
	 */
	public String getMarketVersionFast(String packageName) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(MARKET_URL + packageName).openConnection();
			// The limit is 10 s for the connect and 10 s for each read. A timeout lands in the
			// catch and returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				int start = line.indexOf(VERSION_MARK);
				// The mark is searched line by line, so a mark split across two lines is not
				// found.
				if (start == -1) continue;
				start += VERSION_MARK.length();
				// The version runs to the next '<', or to the line end if there is none. For
				// example, softwareVersion"> 1.2.3 </div> gives "1.2.3".
				int end = line.indexOf('<', start);
				// Reading stops at the first mark; the rest of the page is not read.
				reader.close();
				return (end == -1 ? line.substring(start) : line.substring(start, end)).trim();
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) conn.disconnect();
		}
		return null;
	}
}
