/*
 * Holds best_result and result_type as read-only strings; nothing in the class sets them.
 */
package com.fensarel.nwapp_wh.speaker;

public class AsrPartialJsonData {
    private String best_result;
    private String result_type;

    public String getBest_result() {
        return best_result;
    }

    public String getResult_type() {
        return result_type;
    }
}
