/*
 * Hashes a string with a named MessageDigest algorithm and returns it as lowercase hex, or "" when
 * the algorithm is unavailable.
 */
package net.daum.adam.common.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    public static synchronized String digest(String data, String algorithm) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        md.reset();
        md.update(data.getBytes());
        byte[] digest = md.digest();

        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Adding 0x100 makes every byte print as three hex digits, and substring(1) drops the
            // leading "1". For example, 0x0a gives "10a" and then "0a", and -1 gives "1ff" and
            // then "ff".
            sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
        }
        return sb.toString();
    }
}
