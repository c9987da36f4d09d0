/*
 * Computes HMAC-MD5 in two ways. hmacMd5Raw builds it by hand: it XORs the key block with the
 * inner and outer pads and nests two MD5 digests, returning the raw 16 bytes. hmacMd5Hex uses the
 * platform Mac engine for HmacMD5 and returns lowercase hex. The md5 and toHex helpers feed these
 * two public methods and keep no state between calls.
 */
package com.ss.union.game.sdk.common.util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HmacMd5实现类
 */
public class HmacMd5Utils {
    /**
     * An array of chars made of hexadecimal digits.
     */
    private static final char[] HEX_UPPER_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    private static final char[] HEX_LOWER_DIGITS = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // 转Hex
    private static String toHex(byte[] bytes, boolean upper) {
        if (bytes == null) {
            return "";
        }

        char[] chars = upper ? HEX_UPPER_DIGITS : HEX_LOWER_DIGITS;
        int len = bytes.length;
        if (len <= 0) {
            return "";
        }

        // Each byte becomes two digits, so the output is twice the input length. Masking with 0xF0
        // before the shift keeps the index in 0..15 even for negative bytes, e.g. (byte) 0xAB
        // gives 'a' then 'b' in lower mode.
        char[] out = new char[len << 1];
        // two characters form the hex value.
        for (int i = 0, j = 0; i < len; i++) {
            out[j++] = chars[(0xF0 & bytes[i]) >> 4];
            out[j++] = chars[0x0F & bytes[i]];
        }

        return new String(out);
    }

    // MD5 摘要
    private static byte[] md5(byte[] data) throws NoSuchAlgorithmException {
        // A fresh MessageDigest per call, so concurrent callers share no digest state.
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(data);
        return md5.digest();
    }

    /*
     * 通常定义的常量：opad 外层填充值：0x5C；ipad 内层填充值：0x36
    */
    public static byte[] hmacMd5Raw(byte[] key, byte[] message) throws NoSuchAlgorithmException {
        // MD5 works on 64-byte blocks, so the key and both pads are sized to one block.
        int blockSize = 64;
        byte[] ipad = new byte[blockSize];    // 内层填充
        byte[] opad = new byte[blockSize];    // 外层填充
        for (int i = 0; i < blockSize; i++) {
            ipad[i] = 0x36;
            opad[i] = 0x5C;
        }

        // 密钥常量，若加密密钥长度小于块大小，以0补位，
        // 若加密密钥长度大于块大小，以MD5摘要作为密钥
        byte[] k = new byte[blockSize];
        // A key longer than a block is replaced by its 16-byte MD5 digest, which is then
        // zero-padded to 64 bytes like any short key.
        if (key.length > blockSize) {
            key = md5(key);
        }

        for (int i = 0; i < key.length; i++) {
            k[i] = key[i];
        }
        if (key.length < blockSize) {
            for (int i = key.length; i < blockSize; i++) {
                k[i] = 0x00;
            }
        }

        // 内层填充补位并与内层填充常量进行异或运算
        byte[] in = new byte[k.length];
        // Inner hash is MD5 of (k XOR 0x36 repeated) followed by the message; its 16-byte result
        // is the only input the outer pass takes from the message.
        for (int i = 0; i < k.length; i++) {
            in[i] = (byte) (k[i] ^ ipad[i]);
        }
        // 内层附带消息数据
        byte[] inbuf = new byte[in.length + message.length];
        for (int i = 0; i < in.length; i++) {
            inbuf[i] = in[i];
        }
        for (int i = 0; i < message.length; i++) {
            inbuf[i + in.length] = message[i];
        }
        // 内层计算hash
        byte[] inhash = md5(inbuf);

        // 外层填充补位并与外层填充常量进行异或运算
        byte[] out = new byte[k.length];
        for (int i = 0; i < k.length; i++) {
            out[i] = (byte) (k[i] ^ opad[i]);
        }

        // 外层附带内层hash
        byte[] outbuf = new byte[out.length + inhash.length];
        for (int i = 0; i < out.length; i++) {
            outbuf[i] = out[i];
        }
        for (int i = 0; i < inhash.length; i++) {
            outbuf[i + out.length] = inhash[i];
        }

        // The outer digest over (k XOR 0x5C repeated) plus the 16-byte inner hash is the final
        // 16-byte HMAC.
        return md5(outbuf);
    }

    /**
     * Same keyed hash through the JCA Mac engine, returned as 32 lowercase hex characters instead
     * of raw bytes.
     */
    public static String hmacMd5Hex(byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException {

        Mac mac = Mac.getInstance("HmacMD5");
        SecretKeySpec secretKey = new SecretKeySpec(key, "HmacMD5");
        mac.init(secretKey);

        byte[] bytes=mac.doFinal(message);
        return toHex(bytes, false);
    }
}
