package com.fensarel.nwapp_wh.bean.main;

/**
 * Wraps a nested Result that holds sunrise and sunset as Strings, so callers reach either one
 * through getResult() first, which may return null.
 */
public class SunRiseMsg {
    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String sunrise;
        private String sunset;

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }
    }
}
