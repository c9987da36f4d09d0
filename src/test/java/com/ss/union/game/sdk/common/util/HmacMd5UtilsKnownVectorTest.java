/*
 * Checks that HmacMd5Utils' hex and raw outputs match the same known digests, first for a 16-byte
 * key and then for an 80-byte key. The 80-byte key is longer than MD5's 64-byte block, so HMAC
 * hashes it before use.
 */
package com.ss.union.game.sdk.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** RFC 2202 HMAC-MD5 test cases 1 (short key) and 6 (key longer than a block). */
public class HmacMd5UtilsKnownVectorTest {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x formats a byte as two lowercase digits, with negative values taken as unsigned.
            // So (byte) 0xaa gives "aa" and 0x0b gives "0b", matching the form hmacMd5Hex returns.
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    @Test
    public void bothWaysGiveTheRfcDigests() throws Exception {
        byte[] shortKey = new byte[16];
        Arrays.fill(shortKey, (byte) 0x0b);
        byte[] msg1 = "Hi There".getBytes(StandardCharsets.US_ASCII);
        assertEquals("9294727a3638bb1c13f48ef8158bfc9d", HmacMd5Utils.hmacMd5Hex(shortKey, msg1));
        assertEquals("9294727a3638bb1c13f48ef8158bfc9d", hex(HmacMd5Utils.hmacMd5Raw(shortKey, msg1)));

        byte[] longKey = new byte[80];
        Arrays.fill(longKey, (byte) 0xaa);
        byte[] msg6 = "Test Using Larger Than Block-Size Key - Hash Key First".getBytes(StandardCharsets.US_ASCII);
        assertEquals("6b1ab7fe4bd7bf8f0b62e6ce61b9d0cd", HmacMd5Utils.hmacMd5Hex(longKey, msg6));
        assertEquals("6b1ab7fe4bd7bf8f0b62e6ce61b9d0cd", hex(HmacMd5Utils.hmacMd5Raw(longKey, msg6)));
    }
}
