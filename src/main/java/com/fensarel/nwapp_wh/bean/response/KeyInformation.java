/*
 * Holds a response made of a text message, a data source label and a nested StaData block. StaData
 * covers wind, maximum and minimum temperature and 24-hour precipitation, each as a String value
 * with a matching Path and, for some, a Town string. All values stay as Strings, so any numeric
 * parsing falls to callers. StaData is a non-static inner class, so a new instance needs an
 * enclosing KeyInformation, as in info.new StaData(). setStaData does not check that the given
 * block was created by this instance.
 */
package com.fensarel.nwapp_wh.bean.response;

public class KeyInformation {
    private String msg;
    private String dataSource;
    /**
     * Null until setStaData is called; getStaData returns it as is, with no default block.
     */
    private StaData staData;

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getMsg() {
        return msg;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
    public String getDataSource() {
        return dataSource;
    }

    public void setStaData(StaData staData) {
        this.staData = staData;
    }
    public StaData getStaData() {
        return staData;
    }

    public class StaData {
        private String windSinstMaxTown;
        private String tempMinTown;
        private String tempMaxTown;
        private String windSInstMax;
        private String windSinstMaxPath;
        private String tempMax;
        private String tempMaxPath;
        private String tempMin;
        private String tempMinPath;
        private String pre24H;
        private String pre24HPath;
        private String pre24HTown;

        /**
         * The four Town fields have getters but no setters in this class, so no code shown here
         * assigns them; they read null unless set by direct field access.
         */
        public String getPre24HTown() {
            return pre24HTown;
        }
        public String getTempMaxTown() {
            return tempMaxTown;
        }
        public String getTempMinTown() {
            return tempMinTown;
        }
        public String getWindSinstMaxTown() {
            return windSinstMaxTown;
        }


        public void setWindSInstMax(String windSInstMax) {
            this.windSInstMax = windSInstMax;
        }
        public String getWindSInstMax() {
            return windSInstMax;
        }

        public void setWindSinstMaxPath(String windSinstMaxPath) {
            this.windSinstMaxPath = windSinstMaxPath;
        }

        public String getWindSinstMaxPath() {
            return windSinstMaxPath;
        }

        public void setTempMax(String tempMax) {
            this.tempMax = tempMax;
        }
        public String getTempMax() {
            return tempMax;
        }

        public void setTempMaxPath(String tempMaxPath) {
            this.tempMaxPath = tempMaxPath;
        }
        public String getTempMaxPath() {
            return tempMaxPath;
        }

        public void setTempMin(String tempMin) {
            this.tempMin = tempMin;
        }
        public String getTempMin() {
            return tempMin;
        }

        public void setTempMinPath(String tempMinPath) {
            this.tempMinPath = tempMinPath;
        }
        public String getTempMinPath() {
            return tempMinPath;
        }

        public void setPre24H(String pre24H) {
            this.pre24H = pre24H;
        }
        public String getPre24H() {
            return pre24H;
        }

        public void setPre24HPath(String pre24HPath) {
            this.pre24HPath = pre24HPath;
        }
        public String getPre24HPath() {
            return pre24HPath;
        }
    }
}
