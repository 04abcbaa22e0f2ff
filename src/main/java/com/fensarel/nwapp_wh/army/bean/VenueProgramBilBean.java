/*
 * Holds one venue program entry: a venue name and its content, each with an English counterpart,
 * plus a begin time and an end time, each paired with a descriptive string. All values are plain
 * strings with no parsing, so nothing here checks that the begin time comes before the end time.
 */
package com.fensarel.nwapp_wh.army.bean;

public class VenueProgramBilBean {

    private String venuesname;
    private String content;
    /**
     * The raw time and its description are separate fields, and the setters do not keep them in
     * step.
     */
    private String benginTime;
    private String benginTimeDesc;
    private String endTime;
    private String endTimeDesc;
    private String venuesnameEn;
    private String contentEn;

    public String getVenuesname() {
        return venuesname;
    }

    public void setVenuesname(String venuesname) {
        this.venuesname = venuesname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBenginTime() {
        return benginTime;
    }

    public void setBenginTime(String benginTime) {
        this.benginTime = benginTime;
    }

    public String getBenginTimeDesc() {
        return benginTimeDesc;
    }

    public void setBenginTimeDesc(String benginTimeDesc) {
        this.benginTimeDesc = benginTimeDesc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeDesc() {
        return endTimeDesc;
    }

    public void setEndTimeDesc(String endTimeDesc) {
        this.endTimeDesc = endTimeDesc;
    }

    public String getVenuesnameEn() {
        return venuesnameEn;
    }

    public void setVenuesnameEn(String venuesnameEn) {
        this.venuesnameEn = venuesnameEn;
    }

    public String getContentEn() {
        return contentEn;
    }

    public void setContentEn(String contentEn) {
        this.contentEn = contentEn;
    }
}
