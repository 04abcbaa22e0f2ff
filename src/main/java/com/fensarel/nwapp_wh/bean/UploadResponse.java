/*
 * Holds an int code and a msg string, with getters only.
 */
package com.fensarel.nwapp_wh.bean;

public class UploadResponse {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
