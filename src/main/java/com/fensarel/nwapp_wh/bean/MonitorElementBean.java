/*
 * Holds one monitoring element in seventeen private fields, each with a getter and a setter;
 * sixteen are Strings and transInterval is the single int. Values pass through unchanged, so no
 * field is parsed, validated or derived from another.
 */
package com.fensarel.nwapp_wh.bean;

public class MonitorElementBean {
    private String code;
    /**
     * codeList, frequencyList, includeStationList, nameList and timeList are single Strings, not
     * java.util.List values; any separator inside them is left for the reading code to handle.
     */
    private String codeList;
    private String dataKind;
    private String dataTypeC;
    /**
     * delayMin and gjDelayMin are Strings, so comparing or adding them needs explicit parsing, and
     * a null or non-numeric value must be handled at that point.
     */
    private String delayMin;
    private String frequencyList;
    private String gjDelayMin;
    private String includeStationList;
    private String name;
    private String nameList;
    private String sendUser;
    private String statisticTime;
    private String timeEfficiency;
    private String timeList;
    private String timesType;
    /**
     * transInterval is the only primitive field; unlike the Strings it can never be null and reads
     * 0 when never set, so 0 cannot be told apart from an absent value.
     */
    private int transInterval;
    private String validTime;

    /**
     * Getters return the stored reference unchanged, or null for a String field that was never
     * set.
     */
    public String getCode() {
        return code;
    }

    /**
     * Setters store the reference as given; null and empty strings are accepted alike.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getCodeList() {
        return codeList;
    }

    public void setCodeList(String codeList) {
        this.codeList = codeList;
    }

    public String getDataKind() {
        return dataKind;
    }

    public void setDataKind(String dataKind) {
        this.dataKind = dataKind;
    }

    public String getDataTypeC() {
        return dataTypeC;
    }

    public void setDataTypeC(String dataTypeC) {
        this.dataTypeC = dataTypeC;
    }

    public String getDelayMin() {
        return delayMin;
    }

    public void setDelayMin(String delayMin) {
        this.delayMin = delayMin;
    }

    public String getFrequencyList() {
        return frequencyList;
    }

    public void setFrequencyList(String frequencyList) {
        this.frequencyList = frequencyList;
    }

    public String getGjDelayMin() {
        return gjDelayMin;
    }

    public void setGjDelayMin(String gjDelayMin) {
        this.gjDelayMin = gjDelayMin;
    }

    public String getIncludeStationList() {
        return includeStationList;
    }

    public void setIncludeStationList(String includeStationList) {
        this.includeStationList = includeStationList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameList() {
        return nameList;
    }

    public void setNameList(String nameList) {
        this.nameList = nameList;
    }

    public String getSendUser() {
        return sendUser;
    }

    public void setSendUser(String sendUser) {
        this.sendUser = sendUser;
    }

    public String getStatisticTime() {
        return statisticTime;
    }

    public void setStatisticTime(String statisticTime) {
        this.statisticTime = statisticTime;
    }

    public String getTimeEfficiency() {
        return timeEfficiency;
    }

    public void setTimeEfficiency(String timeEfficiency) {
        this.timeEfficiency = timeEfficiency;
    }

    public String getTimeList() {
        return timeList;
    }

    public void setTimeList(String timeList) {
        this.timeList = timeList;
    }

    public String getTimesType() {
        return timesType;
    }

    public void setTimesType(String timesType) {
        this.timesType = timesType;
    }

    public int getTransInterval() {
        return transInterval;
    }

    /**
     * Accepts any int, including zero and negatives; no range check is made.
     */
    public void setTransInterval(int transInterval) {
        this.transInterval = transInterval;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }
}
