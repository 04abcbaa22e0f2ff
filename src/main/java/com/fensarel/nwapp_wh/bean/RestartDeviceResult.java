/*
 * A list of stations, each with id, name, position, status and its devices. Each device gives an
 * id, a voltage string and a datetime.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class RestartDeviceResult {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class DeviceList {
        /**
         * A primitive long, 0 when absent; its unit is not fixed here.
         */
        private long datetime;
        private String id;
        private String voltage;

        public long getDatetime() {
            return datetime;
        }

        public String getId() {
            return id;
        }

        public String getVoltage() {
            return voltage;
        }
    }

    public static class Result {
        private List<DeviceList> deviceList;
        /**
         * Floats, not doubles, so coordinates keep only about seven significant digits.
         */
        private float lat;
        private float lon;
        private String name;
        private String sid;
        /**
         * status is an int; an absent value reads as 0.
         */
        private int status;

        public List<DeviceList> getDeviceList() {
            return deviceList;
        }

        public float getLat() {
            return lat;
        }

        public float getLon() {
            return lon;
        }

        public String getName() {
            return name;
        }

        public String getSid() {
            return sid;
        }

        public int getStatus() {
            return status;
        }
    }
}
