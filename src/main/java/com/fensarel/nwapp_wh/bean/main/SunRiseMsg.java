package com.fensarel.nwapp_wh.bean.main;

public class SunRiseMsg {
    private SunRiseMsg.Result result;

    public SunRiseMsg.Result getResult() {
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
