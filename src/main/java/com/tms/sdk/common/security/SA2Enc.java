/*
 * Builds 16-character keys and encrypts strings. Encryption first gzip-compresses the string with
 * CZip, then encrypts the bytes with Seed, then Base64-encodes the result.
 */
package com.tms.sdk.common.security;

import com.tms.sdk.common.compress.CZip;

public class SA2Enc {

	private static String _USER_KEY = "USERKEY00000";
	public static String generateKey(String key) {
		// Takes the digits of the current millisecond time from index 8 on and multiplies them by
		// a fixed factor, so the filler digits change with the clock.
		long keyDate = Integer.parseInt((System.currentTimeMillis() + "").substring(8)) * 20091022;

		String number = keyDate + "" + "59483286493";

		String rndKey = "";

		// A null key gives the first 16 characters of number, a 20-character key is cut to 16, and
		// the key "abc" gets the first 13 characters of number appended.
		if (key == null) {
			rndKey = number.substring(0, 16);
		} else {
			if (key.length() > 16) {
				rndKey = key.substring(0, 16);
			} else {
				rndKey = key + number.substring(0, 16 - key.length());
			}
		}

		return rndKey;
	}

	/**
	 * seed encrypt 후 , Base64 encoding 하여 줌
	 * 
	 * @param data
	 * @param key
	 * @return
	 */
	public static String encode(String data, String key) {
		return encode(data, key, "UTF-8");
	}

	/**
	 * seed encrypt 후 , Base64 encoding 하여 줌
	 * 
	 * @param data
	 * @param key
	 * @param charset
	 * @return
	 */
	public static String encode(String data, String key, String charset) {

		if (data == null || key == null || charset == null) {
			return null;
		}
		
		// Keys under 16 bytes, counted in the platform default charset, are padded from the start
		// of _USER_KEY; a 10-byte key gets its first 6 characters.
		if(key.getBytes().length < 16){
			key = key+_USER_KEY.substring(0,16-key.getBytes().length);
		}

		String rtnVal = null;

		try {

			byte[] tempData = CZip.zipStringToBytes(data, charset);

			byte[] dataByte = null;
			if(key == null){
				dataByte = Seed.seedEncrypt(tempData);	
			}else{
				dataByte = Seed.seedEncrypt(tempData, key.getBytes());
			}
			// The result is the Base64 text of the encrypted gzip bytes.
			return Base64.encodeBytes(dataByte);

		} catch (Exception e) {
			// Any failure in compression or encryption is printed, and null is returned.
			e.printStackTrace();
		}

		return rtnVal;
	}

}
