package com.fensarel.nwapp_wh.bean.response;

import java.io.Serializable;
import java.util.List;

public class HistoryMonthday {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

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
