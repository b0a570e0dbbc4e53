package com.torlevex.support.library.cipher;

import android.util.Base64;

import com.torlevex.lib_modules.utils.lib_util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes the event popups' "adinfo" parameter for the ad server.
 *
 * Wire format (the server decodes it the other way round):
 *   adinfo = Base64( AES/CBC/PKCS5Padding( UTF-8 bytes of the query string ) ), standard alphabet, no line breaks
 *   key    = the 32 UTF-8 bytes of lib_util.AES256Cipher_KEY (AES-256)
 *   iv     = the first 16 bytes of that key
 * The caller then URL-encodes the result.
 */
public class MomsCipher {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * @return the encoded text, or "" when it can't be encoded
     */
    public static String encode(String plain) {
        try {
            // The key must be 16, 24 or 32 bytes, or init throws and encode returns "".
            byte[] key = lib_util.AES256Cipher_KEY.getBytes("UTF-8");
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key, 0, 16));
            return Base64.encodeToString(cipher.doFinal(plain.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // Failure gives "" rather than null, so a caller's string building does not break.
            return "";
        }
    }
}
