/*
 * Carries one string field, data; callers must parse anything inside it.
 */
package com.fensarel.nwapp_wh.bean;

public class CompareTempResponse {
    private String data;

    public String getData() {
        return data;
    }
}
