package com.tms.sdk.common.security;

import java.io.ByteArrayOutputStream;

/**
 * 
 * KISA의 SEED알고리즘를 사용하여 암복화 처리합니다.
 * 
 */
public class Seed {

	/**
	 * setStaticUserKey overwrites this array in place. The one-argument overloads use it.
	 */
	private static byte[] _STATIC_USER_KEY = { 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x00, 0x00, 0x00 };

	/**
	 * 내부 사용자 KEY설정을 합니다.
	 * 
	 * @param key
	 */
	public static void setStaticUserKey(byte[] key) {
		// Exactly 16 bytes are copied. A shorter key throws ArrayIndexOutOfBoundsException, and
		// extra bytes are ignored.
		System.arraycopy(key, 0, _STATIC_USER_KEY, 0, 16);
	}

	/**
	 * 내부 사용자 KEY로 암호화
	 * 
	 * @param indata
	 * @return
	 * @throws Exception
	 */
	public static byte[] seedEncrypt(byte[] indata) throws Exception {
		return seedEncrypt(indata, _STATIC_USER_KEY);
	}

	/**
	 * 설정 Key로 암호화
	 * 
	 * @param indata
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static byte[] seedEncrypt(byte[] indata, byte[] key)
			throws Exception {

		// SeedRoundKey fills 32 round-key words from the 16-byte key.
		int[] pdwRoundKey = new int[32];
		byte[] blk = new byte[16];
		byte[] tmp = new byte[16];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		seedx.SeedRoundKey(pdwRoundKey, key);

		int pos;


		// The data is processed in 16-byte blocks, and the last partial block is zero-padded. For
		// example, 20 bytes of input give 32 bytes of output, and empty input gives empty output.
		for (pos = 0; pos < indata.length; pos += 16) {
			// Clearing blk stops a short final block from carrying over bytes from the previous
			// block.
			for (int i = 0; i < blk.length; i++) {
				blk[i] = 0;
			}
			System.arraycopy(indata, pos, blk, 0,
					(indata.length - pos > 16) ? 16 : indata.length - pos);

			seedx.SeedEncrypt(blk, pdwRoundKey, tmp);
			baos.write(tmp);
		}

		return baos.toByteArray();
	}

	/**
	 * 내부 사용자 KEY로 복호화
	 * 
	 * @param indata
	 * @return
	 * @throws Exception
	 */
	public static byte[] seedDecrypt(byte[] indata) throws Exception {
		return seedDecrypt(indata, _STATIC_USER_KEY);
	}

	/**
	 * 설정 Key를 사용하여 복호화
	 * 
	 * @param indata
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static byte[] seedDecrypt(byte[] indata, byte[] key)
			throws Exception {

		int[] pdwRoundKey = new int[32];
		byte[] blk = new byte[16];
		byte[] tmp = new byte[16];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		seedx.SeedRoundKey(pdwRoundKey, key);

		int pos;

		// The zero padding added by encryption is not removed, so the output length is always a
		// multiple of 16.
		for (pos = 0; pos < indata.length; pos += 16) {
			for (int i = 0; i < 16; i++) {
				blk[i] = 0;
			}
			System.arraycopy(indata, pos, blk, 0,
					(indata.length - pos > 16) ? 16 : indata.length - pos);

			seedx.SeedDecrypt(blk, pdwRoundKey, tmp);
			baos.write(tmp);
		}

		return baos.toByteArray();
	}
}
