/*
 * Decodes a Base64 string laid out as ciphertext, then a key whose last byte gives the key's
 * length. Each ciphertext byte is XORed with a fixed built-in key and with that trailing key, both
 * cycled by index. The result is turned into a String. Empty input or any failure returns null.
 */
package com.ss.union.game.sdk.common.util;

import android.util.Base64;

public class XorBase64Decoder {
    private static final byte[] xorKey = "light__game__sdk".getBytes();

    private static byte[] xorBytes(byte[] data, byte[] keyBytes) {
        if (data == null || data.length == 0) {
            return data;
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // Each byte is XORed with both keys at its index modulo each key's own length.
            result[i] = (byte) (data[i]
                    ^ xorKey[i % xorKey.length]
                    ^ keyBytes[i % keyBytes.length]);
        }
        return result;
    }


    public static String decode(String encodeString){
        if(StringUtils.isEmpty(encodeString)){
            return null;
        }
        String result=null;
        try {
            byte[] dataAndKey = Base64.decode(encodeString, Base64.DEFAULT);
            // Example: 12 decoded bytes ending in 4 give an 8-byte ciphertext and a 4-byte key
            // from bytes 8 to 11, the length byte included. A negative or oversized length throws
            // and is caught below.
            byte keyLen = dataAndKey[dataAndKey.length - 1];
            byte[] keyBytes = new byte[keyLen];
            byte[] encryptedDataBytes = new byte[dataAndKey.length - keyLen];

            System.arraycopy(dataAndKey, dataAndKey.length - keyLen, keyBytes, 0, keyLen);
            System.arraycopy(dataAndKey, 0, encryptedDataBytes, 0, dataAndKey.length - keyLen);

            // 解密
            byte[] resultBytes = xorBytes(encryptedDataBytes, keyBytes);
            // Bytes become text using the platform default charset.
            result =  new String(resultBytes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
