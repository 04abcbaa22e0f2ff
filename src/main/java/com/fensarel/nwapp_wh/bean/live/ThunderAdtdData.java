/*
 * Groups a list of ThunderAdtd records with String start and end times and a list of
 * ThunderStatistic counts. Unlike the outer class, the nested ThunderStatistic has setters as well
 * as getters.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

public class ThunderAdtdData {
    /**
     * The getters return the lists as stored, without copying, so callers share them and can
     * change them. A list is null if it was never filled.
     */
    private List<ThunderAdtd> displayList;
    private String endTime;
    private String startTime;
    private List<ThunderStatistic> thunderStatisticList;

    public List<ThunderAdtd> getDisplayList() {
        return displayList;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public List<ThunderStatistic> getThunderStatisticList() {
        return thunderStatisticList;
    }

    /**
     * Keeps all, negative and positive as primitive ints that default to 0, plus a String text.
     * Nothing here ties all to the other two counts, and each setter changes only its own field.
     */
    public static class ThunderStatistic {
        private int all;
        private int negative;
        private int positive;
        private String text;

        public int getAll() {
            return all;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public int getNegative() {
            return negative;
        }

        public void setNegative(int negative) {
            this.negative = negative;
        }

        public int getPositive() {
            return positive;
        }

        public void setPositive(int positive) {
            this.positive = positive;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
