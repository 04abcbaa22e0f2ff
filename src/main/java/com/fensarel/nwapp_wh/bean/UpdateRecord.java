/*
 * One entry of the list that MyApplication.getUpdateRecordList reads from update_records.json:
 * title, time and content.
 */
package com.fensarel.nwapp_wh.bean;

public class UpdateRecord {
    private String content;
    private String time;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }
}
