/*
 * The outer class has no members of its own. Its Data class holds one event string and its
 * datetime string.
 */
package com.fensarel.nwapp_wh.bean.response;

import java.io.Serializable;

public class HistoryMonthday {
    /**
     * Serializable, unlike the outer class.
     */
    public static class Data implements Serializable {
        private String event;
        private String datetime;

        public String getEvent() {
            return event;
        }

        public String getDatetime() {
            return datetime;
        }
    }
}
