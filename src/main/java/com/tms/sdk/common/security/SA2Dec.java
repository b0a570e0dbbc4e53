package com.tms.sdk.common.security;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

/**
 * SA2Enc 의 역변환 : Base64 decoding 후 seed decrypt, gzip 해제
 */
public class SA2Dec {

	private static String _USER_KEY = "USERKEY00000";

	/**
	 * @return the text, or null if data is empty or does not decrypt with key
	 */
	public static String decrypt(String data, String key) {
		if (data == null || data.length() == 0 || key == null) {
			return null;
		}
		try {
			if (key.getBytes().length < 16) {
				// Pads the key to 16 bytes with the leading characters of _USER_KEY; e.g. a
				// 10-byte key takes 6 of them. A key under 4 bytes would need more than _USER_KEY
				// holds, so substring throws and the result is null.
				key = key + _USER_KEY.substring(0, 16 - key.getBytes().length);
			}
			byte[] dataByte = Base64.decode(data);
			// SEED works on 16-byte blocks, so any other length cannot be ciphertext.
			if (dataByte.length == 0 || dataByte.length % 16 != 0) {
				return null;
			}
			// the zero padding of the last block stays behind the gzip trailer
			byte[] tempData = Seed.seedDecrypt(dataByte, key.getBytes());

			GZIPInputStream gi = new GZIPInputStream(new ByteArrayInputStream(tempData));
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int read;
			while ((read = gi.read(buf)) > 0) {
				baos.write(buf, 0, read);
			}
			gi.close();
			return new String(baos.toByteArray(), "UTF-8");
		} catch (Exception e) {
			// Bad Base64, a wrong key or broken gzip all end here as null, the same as empty
			// input.
			return null;
		}
	}
}
