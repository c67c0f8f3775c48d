package com.dorlenor.rong;

import java.security.MessageDigest;

import org.apache.commons.codec.binary.Hex;

public class DigestUtil {
    /**
     * SHA-1 digest of the UTF-8 bytes of the given text, as a hex string.
     */
    public static String sha1Hex(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(text.getBytes("utf-8"));

            return toHex(md.digest());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hex conversion
     */
    public static String toHex(byte data[]) {
        return String.valueOf(Hex.encodeHex(data));
    }
}
