/*
 * Wraps result, which pairs a record list, lightingList, with summary counts, statisticData. Every
 * class here has getters only, so values arrive already filled.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class LightningDetectionBean {
    private Result result;

    public Result getResult() {
        return result;
    }

    /**
     * One record: address, department, check user and time, position, report and status codes, and
     * the date split into parts.
     */
    public static class LightingList {
        private String address;
        private String changeOpinionCode;
        /**
         * A primitive long, so a missing value reads as 0 rather than null; its unit is not stated
         * here.
         */
        private long checkTime;
        private String checkUser1;
        /**
         * Year, month and day are separate strings, not one date value.
         */
        private String day;
        private String deptName;
        /**
         * Boxed, so lat and lon may be null; unboxing a missing one throws.
         */
        private Double lat;
        private Double lon;
        private String month;
        private String reportCode;
        private String reportPrint;
        private String sceneCheck;
        /**
         * An int that defaults to 0 when absent, so a 0 cannot be told apart from a missing
         * status.
         */
        private int status;
        private String unqualified;
        private String year;

        public String getAddress() {
            return address;
        }

        public String getChangeOpinionCode() {
            return changeOpinionCode;
        }

        public long getCheckTime() {
            return checkTime;
        }

        public String getCheckUser1() {
            return checkUser1;
        }

        public String getDay() {
            return day;
        }

        public String getDeptName() {
            return deptName;
        }

        public Double getLat() {
            return lat;
        }

        public Double getLon() {
            return lon;
        }

        public String getMonth() {
            return month;
        }

        public String getReportCode() {
            return reportCode;
        }

        public String getReportPrint() {
            return reportPrint;
        }

        public String getSceneCheck() {
            return sceneCheck;
        }

        public int getStatus() {
            return status;
        }

        public String getUnqualified() {
            return unqualified;
        }

        public String getYear() {
            return year;
        }
    }

    public static class Result {
        private List<LightingList> lightingList;
        private StatisticData statisticData;

        public List<LightingList> getLightingList() {
            return lightingList;
        }

        public StatisticData getStatisticData() {
            return statisticData;
        }
    }

    /**
     * The counts come as strings and need parsing, for example with Integer.parseInt, before any
     * arithmetic; a non-numeric string then throws NumberFormatException.
     */
    public static class StatisticData {
        private String reportPrintSize;
        private String sceneCheckSize;
        private String thresholdCheckSize;
        private String unCheckSize;

        public String getReportPrintSize() {
            return reportPrintSize;
        }

        public String getSceneCheckSize() {
            return sceneCheckSize;
        }

        public String getThresholdCheckSize() {
            return thresholdCheckSize;
        }

        public String getUnCheckSize() {
            return unCheckSize;
        }
    }
}
