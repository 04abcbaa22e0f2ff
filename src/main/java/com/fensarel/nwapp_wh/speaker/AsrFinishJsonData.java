/*
 * Holds desc, error and sub_error as read-only strings; with no setters or constructor, the fields
 * are filled from outside.
 */
package com.fensarel.nwapp_wh.speaker;

public class AsrFinishJsonData {
    private String desc;
    private String error;
    private String sub_error;

    public String getDesc() {
        return desc;
    }

    public String getError() {
        return error;
    }

    public String getSub_error() {
        return sub_error;
    }
}
