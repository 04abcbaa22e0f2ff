/*
 * Encodes text as UTF-8 to single-line Base64 (NO_WRAP) and decodes it back. Both methods need
 * non-null text, and malformed input makes decode throw IllegalArgumentException.
 */
package com.fensarel.nwapp_wh.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 字符串的 Base64 编码与解码 (UTF-8).
 */
public class Base64Utils {

    public static String getBase64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String getFromBase64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
