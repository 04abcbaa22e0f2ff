/*
 * Guesses the charset of text bytes. A byte-order mark decides first, then a scan checks for
 * well-formed UTF-8, and GBK is the fallback for everything else.
 */
package com.fensarel.nwapp_wh.util;

/**
 * 文本字节的编码判断: BOM, 合法 UTF-8, 否则 GBK.
 */
public class EncodingDetector {

    public static String getCharset(byte[] data) {
        // & 0xff turns each signed byte into 0..255 before comparing it with the BOM values.
        if (data.length >= 3 && (data[0] & 0xff) == 0xEF && (data[1] & 0xff) == 0xBB && (data[2] & 0xff) == 0xBF) {
            return "UTF-8";
        }
        if (data.length >= 2 && (data[0] & 0xff) == 0xFF && (data[1] & 0xff) == 0xFE) {
            return "UTF-16LE";
        }
        if (data.length >= 2 && (data[0] & 0xff) == 0xFE && (data[1] & 0xff) == 0xFF) {
            return "UTF-16BE";
        }
        // An empty array passes the scan, so it is reported as UTF-8.
        return isUtf8(data) ? "UTF-8" : "GBK";
    }

    private static boolean isUtf8(byte[] data) {
        int i = 0;
        while (i < data.length) {
            int b = data[i] & 0xff;
            int follow;
            if (b < 0x80) {
                follow = 0;
            } else if (b >= 0xC2 && b <= 0xDF) {
                follow = 1;
            } else if (b >= 0xE0 && b <= 0xEF) {
                follow = 2;
            } else if (b >= 0xF0 && b <= 0xF4) {
                follow = 3;
            } else {
                return false;
            }
            // A sequence cut off at the end rejects the data: for data ending E4 B8, i + 2 equals
            // the length.
            if (i + follow >= data.length) {
                return false;
            }
            for (int k = 1; k <= follow; k++) {
                // Continuation bytes must have the form 10xxxxxx.
                if ((data[i + k] & 0xC0) != 0x80) {
                    return false;
                }
            }
            i += follow + 1;
        }
        return true;
    }
}
