/*
 * Holds a record made of a TimeBean, two lists of MonitorSendBean named recive and send, and a
 * list of StatusesBean. Both nested classes are static, so each can be created without an outer
 * instance.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class MonitorSendRecBean {
    private TimeBean time;
    /**
     * recive and send use the same element type; each list is null until its setter runs, and the
     * getters return the stored list itself.
     */
    private List<MonitorSendBean> recive;
    private List<MonitorSendBean> send;
    private List<StatusesBean> statuses;

    public TimeBean getTime() {
        return time;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    public List<MonitorSendBean> getRecive() {
        return recive;
    }

    public void setRecive(List<MonitorSendBean> recive) {
        this.recive = recive;
    }

    public List<MonitorSendBean> getSend() {
        return send;
    }

    public void setSend(List<MonitorSendBean> send) {
        this.send = send;
    }

    public List<StatusesBean> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<StatusesBean> statuses) {
        this.statuses = statuses;
    }

    public static class TimeBean {

        /**
         * utc and bjt are both Strings kept as given, while timestamp is a separate long; nothing
         * here converts one into the others or checks that they agree.
         */
        private String utc;
        private String bjt;
        private long timestamp;

        public String getUtc() {
            return utc;
        }

        public void setUtc(String utc) {
            this.utc = utc;
        }

        public String getBjt() {
            return bjt;
        }

        public void setBjt(String bjt) {
            this.bjt = bjt;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(long timestamp) {
            this.timestamp = timestamp;
        }
    }

    public static class StatusesBean {

        /**
         * code is an int and reads 0 if never set; implication and implication_zh are independent
         * Strings with no link enforced between them.
         */
        private int code;
        private String implication;
        private String implication_zh;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getImplication() {
            return implication;
        }

        public void setImplication(String implication) {
            this.implication = implication;
        }

        public String getImplication_zh() {
            return implication_zh;
        }

        public void setImplication_zh(String implication_zh) {
            this.implication_zh = implication_zh;
        }
    }
}
