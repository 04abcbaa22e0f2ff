/*
 * Holds a product reply in eight fields, seven Strings and one DataEntity, each with a getter and
 * setter. Both this class and DataEntity override toString to print all their fields, and the
 * outer toString embeds the DataEntity's own text.
 */
package com.fensarel.nwapp_wh.bean;

/**
 * 最新产品返回的json解析
 */
public class ProductNewResponse {

    private String data;
    /**
     * dataNew is a String here, while Data declares dataNew as a Map<String, Datas>, so the two
     * beans do not share a type for that field.
     */
    private String dataNew;
    /**
     * DataEntity is an inner, non-static class, so each instance is tied to an enclosing
     * ProductNewResponse.
     */
    private DataEntity dataEntity;
    private String unit;
    private String frequency;
    private String format;
    private String msg;
    private String productMap;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setDataNew(String dataNew) {
        this.dataNew = dataNew;
    }

    public String getDataNew() {
        return dataNew;
    }

    public void setDataEntity(DataEntity dataEntity) {
        this.dataEntity = dataEntity;
    }

    public DataEntity getDataEntity() {
        return dataEntity;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setProductMap(String productMap) {
        this.productMap = productMap;
    }

    public String getProductMap() {
        return productMap;
    }

    @Override
    public String toString() {
        // String concatenation turns any null field into the text null, so toString does not throw
        // on unset fields; for example, with only unit set to "x", it prints data='null', unit='x'
        // and dataEntity=null. Strings are wrapped in single quotes and dataEntity is not, and its
        // text comes from DataEntity.toString.
        return "ProductNewResponse{" +
                "data='" + data + '\'' +
                ", dataNew='" + dataNew + '\'' +
                ", dataEntity=" + dataEntity +
                ", unit='" + unit + '\'' +
                ", frequency='" + frequency + '\'' +
                ", format='" + format + '\'' +
                ", msg='" + msg + '\'' +
                ", productMap='" + productMap + '\'' +
                '}';
    }

    /**
     * As a non-static inner class it needs an outer instance to be created with new, written as
     * outer.new DataEntity(), and each instance holds a reference to that outer object.
     */
    public class DataEntity {

        private String name;
        private String catalog;
        private String format;
        private String filepath;
        private String filename;
        /**
         * id is an int and dt a long; both read 0 when never set, and toString prints them without
         * quotes.
         */
        private int id;
        private String filetime;
        private String url;
        private long dt;
        private String nametime;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public String getCatalog() {
            return catalog;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getFilename() {
            return filename;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        public void setFiletime(String filetime) {
            this.filetime = filetime;
        }

        public String getFiletime() {
            return filetime;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setDt(long dt) {
            this.dt = dt;
        }

        public long getDt() {
            return dt;
        }

        public void setNametime(String nametime) {
            this.nametime = nametime;
        }

        public String getNametime() {
            return nametime;
        }

        @Override
        public String toString() {
            // A null String field prints as null inside quotes, for example filename='null', while
            // id and dt always print as numbers.
            return "DataEntity{" +
                    "name='" + name + '\'' +
                    ", catalog='" + catalog + '\'' +
                    ", format='" + format + '\'' +
                    ", filepath='" + filepath + '\'' +
                    ", filename='" + filename + '\'' +
                    ", id=" + id +
                    ", filetime='" + filetime + '\'' +
                    ", url='" + url + '\'' +
                    ", dt=" + dt +
                    ", nametime='" + nametime + '\'' +
                    '}';
        }
    }
}
