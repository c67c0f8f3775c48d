package com.dorlenor.pay.utils;

import android.util.Base64;

/**
 * Base64 text of bytes (one line, no wrapping), as the payment and captcha requests send them.
 */
public class EncodeUtils {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
