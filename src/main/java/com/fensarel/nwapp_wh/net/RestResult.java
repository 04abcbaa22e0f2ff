/*
 * Reply envelope with a result code, a message and a payload of type T; there are no setters, so
 * the values come only from parsing a response.
 */
package com.fensarel.nwapp_wh.net;

/** The back-end's envelope: resultCode "0" means success. */
public class RestResult<T> {
    private String resultCode;
    private String resultMsg;
    private T resultData;

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public T getResultData() {
        return resultData;
    }
}
