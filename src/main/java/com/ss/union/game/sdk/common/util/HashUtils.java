/*
 * Computes MD5 digests as 32 lower-case hex characters; digest encodes a string as UTF-8 and hands
 * the bytes to toHexString, which does both the hashing and the hex rendering, and gives null if
 * MD5 is unavailable.
 */
package com.ss.union.game.sdk.common.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes as lower-case hex.
 */
public class HashUtils {

    /**
     * MD5 of the UTF-8 bytes of {@code s}, as hex.
     */
    public static String digest(String s) {
        return toHexString(s.getBytes(Charset.forName("UTF-8")));
    }

    /**
     * MD5 of {@code bytes}, as hex.
     */
    public static String toHexString(byte[] bytes) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(md5.length * 2);
            for (byte b : md5) {
                // Each digest byte becomes two hex digits, high nibble first; the mask drops the
                // sign bits a negative byte carries after the shift, so 0xAF (-81) gives 'a' then
                // 'f'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
