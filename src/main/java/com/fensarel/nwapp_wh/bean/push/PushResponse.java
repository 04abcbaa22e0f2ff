/*
 * Carries a type string and a data string together; this class fixes no format for data.
 */
package com.fensarel.nwapp_wh.bean.push;

public class PushResponse {
    private String data;
    private String type;

    public String getData() {
        return data;
    }

    public String getType() {
        return type;
    }
}
