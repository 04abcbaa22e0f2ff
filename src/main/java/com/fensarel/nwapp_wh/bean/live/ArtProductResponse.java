/*
 * Response wrapper whose single result holds a filepath string and a long filetime.
 */
package com.fensarel.nwapp_wh.bean.live;

public class ArtProductResponse {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * Static nested, so an instance needs no enclosing ArtProductResponse.
     */
    public static class ResultBean {
        private String filepath;
        private long filetime;

        public String getFilepath() {
            return filepath;
        }

        public long getFiletime() {
            return filetime;
        }
    }
}
