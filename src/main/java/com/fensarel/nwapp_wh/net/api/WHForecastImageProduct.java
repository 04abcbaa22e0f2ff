/*
 * Plain mutable holder for one forecast image record: file path and name, data time, area and
 * element codes, interval, start time and an int number. Every field is read and written through a
 * matching getter and setter with no validation or conversion.
 */
package com.fensarel.nwapp_wh.net.api;

/**
 * Only the implicit no-argument constructor exists, so the String fields stay null until set, and
 * number, the only primitive, reads 0 rather than null.
 */
public class WHForecastImageProduct {

    /*
     * 图片路径
     * */
    private String filepath;

    /*
     * 数据时间
     * */
    private String datetime;

    /*
     * 区域编码
     * */
    private String areacode;

    /*
     * 分类编码
     * */
    private String element;

    /*
     * 文件名称
     * */
    private String filename;

    /*
     * 间隔时间
     * */
    private String intervaltime;

    /*
     * 时效
     * */
    private int number;

    /*
     * 开始时间
     * */
    private String starttime;

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setElement(String element) {
        this.element = element;
    }

    public String getElement() {
        return element;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return filename;
    }

    public void setIntervaltime(String intervaltime) {
        this.intervaltime = intervaltime;
    }

    public String getIntervaltime() {
        return intervaltime;
    }

    /**
     * Accepts any int, including negatives, because nothing checks its range.
     */
    public void setNumber(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getStarttime() {
        return starttime;
    }

}
