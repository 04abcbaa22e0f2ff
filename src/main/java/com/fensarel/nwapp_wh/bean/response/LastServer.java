/*
 * Holds a list of Data entries, each with a filetime, a name and a titel string.
 */
package com.fensarel.nwapp_wh.bean.response;

import java.util.List;

public class LastServer {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String filetime;
        private String name;
        /**
         * Spelled titel, and getTitel is its only reader.
         */
        private String titel;

        public String getFiletime() {
            return filetime;
        }

        public String getName() {
            return name;
        }

        public String getTitel() {
            return titel;
        }
    }
}
