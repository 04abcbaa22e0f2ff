/*
 * A result wrapper holding a list of Content entries. Each entry gives a datetime, a filepath, a
 * fileurl and its bounds as latMin, latMax, lonMin and lonMax.
 */
package com.fensarel.nwapp_wh.bean.tile;

import java.util.List;

public class RadarNewResponse {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Content {
        private String datetime;
        private String filepath;
        private String fileurl;
        /**
         * The bounds are Strings, so callers must parse them; for example,
         * Double.parseDouble("30.5") gives 30.5, and a null or non-numeric value fails at that
         * parse.
         */
        private String latMax;
        private String latMin;
        private String lonMax;
        private String lonMin;

        public String getDatetime() {
            return datetime;
        }

        public String getFilepath() {
            return filepath;
        }

        public String getFileurl() {
            return fileurl;
        }

        public String getLatMax() {
            return latMax;
        }

        public String getLatMin() {
            return latMin;
        }

        public String getLonMax() {
            return lonMax;
        }

        public String getLonMin() {
            return lonMin;
        }
    }

    /**
     * The middle layer: getResult().getContent() reaches the entries, and on a fresh instance
     * either step can return null.
     */
    public static class Result {
        private List<Content> content;

        public List<Content> getContent() {
            return content;
        }
    }
}
