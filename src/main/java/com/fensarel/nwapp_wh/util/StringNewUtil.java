/*
 * Small string helpers: three overloads drop a trailing ".0" so whole numbers print without
 * decimals, and one reads a whole stream into a string.
 */
package com.fensarel.nwapp_wh.util;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringNewUtil {

    /**
     * String.valueOf turns 3f into "3.0", which is cut to "3"; "2.5" stays as it is, and a null
     * Float becomes "null".
     */
    public static String deleteZero(Float doubleFloat) {
        String string = String.valueOf(doubleFloat);
        if (string.endsWith(".0")) {
            string = string.substring(0, string.indexOf(".0"));

        }
        return string;

    }

    public static String deleteZero(double doubleFloat) {
        String string = String.valueOf(doubleFloat);
        if (string.endsWith(".0")) {
            string = string.substring(0, string.indexOf(".0"));

        }
        return string;

    }


    /**
     * Null or empty input gives "". Both "12.00" and "12.0" become "12", while "12.50" is
     * unchanged.
     */
    public static String deleteZero(String str) {
        String string;
        if (TextUtils.isEmpty(str))
            return "";

        if (str.endsWith(".0") || str.endsWith(".00")) {
            string = str.substring(0, str.indexOf(".0"));

        } else string = str;
        return string;

    }

    /**
     * Copies the stream in 1024-byte chunks and decodes it with the default charset. On
     * IOException it returns "" rather than partial text. The stream is left open for the caller.
     */
    public static String ConvertStream2Json(InputStream inputStream) {
        String jsonStr = "";
        // ByteArrayOutputStream相当于内存输出流
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // 将输入流转移到内存输出流中
        try {
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                out.write(buffer, 0, len);
            }
            // 将内存流转换为字符串
            jsonStr = new String(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }


}
