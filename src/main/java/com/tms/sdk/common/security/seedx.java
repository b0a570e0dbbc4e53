package com.tms.sdk.common.security;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * SEED-128 (KISA, RFC 4269) block functions in the form Seed calls them; the block cipher itself is
 * BouncyCastle's SEEDEngine. The "round key" array carries the 16 user key bytes (big-endian words
 * 0..3) from SeedRoundKey to SeedEncrypt/SeedDecrypt.
 */
public class seedx {

	public static void SeedRoundKey(int[] pdwRoundKey, byte[] pbUserKey) {
		for (int i = 0; i < 4; i++) {
			// Packs four key bytes per word, big-endian: bytes 01 02 03 04 give 0x01020304.
			// pbUserKey needs at least 16 bytes.
			pdwRoundKey[i] = ((pbUserKey[4 * i] & 0xff) << 24) | ((pbUserKey[4 * i + 1] & 0xff) << 16)
					| ((pbUserKey[4 * i + 2] & 0xff) << 8) | (pbUserKey[4 * i + 3] & 0xff);
		}
	}

	public static void SeedEncrypt(byte[] pbData, int[] pdwRoundKey, byte[] outData) {
		process(true, pbData, pdwRoundKey, outData);
	}

	public static void SeedDecrypt(byte[] pbData, int[] pdwRoundKey, byte[] outData) {
		process(false, pbData, pdwRoundKey, outData);
	}

	private static void process(boolean encrypt, byte[] in, int[] pdwRoundKey, byte[] out) {
		byte[] key = new byte[16];
		for (int i = 0; i < 16; i++) {
			// Unpacks the words back to the same 16 bytes, so the engine gets the user key
			// unchanged.
			key[i] = (byte) (pdwRoundKey[i / 4] >>> (24 - 8 * (i % 4)));
		}
		SEEDEngine engine = new SEEDEngine();
		engine.init(encrypt, new KeyParameter(key));
		// Processes one 16-byte block from offset 0 of in to offset 0 of out, with a new engine
		// keyed on every call.
		engine.processBlock(in, 0, out, 0);
	}
}
