/*
 * A statistics result for a time span: a list of station values, the startDate to endDate range,
 * one station picked out as minTemp, and a ColorMapDetail holding an image url and colored
 * polygons. The nested classes form a tree shaped like GeoJSON: a FeatureCollection holds
 * Features, and each Feature has Properties carrying a fillColor and a Geometry whose coordinates
 * nest three lists deep.
 */
package com.fensarel.nwapp_wh.bean.response;

import java.util.List;

public class StatisticData {
    private List<StationDataList> stationDataList;
    /**
     * startDate and endDate are longs with no unit fixed here; both read 0 when unset.
     */
    private long startDate;
    private long endDate;
    /**
     * Reuses the StationDataList type, so this is one station entry, not a list.
     */
    private StationDataList minTemp;
    private ColorMapDetail colorMapDetail;

    public List<StationDataList> getStationDataList() {
        return stationDataList;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public StationDataList getMinTemp() {
        return minTemp;
    }

    public ColorMapDetail getColorMapDetail() {
        return colorMapDetail;
    }

    public static class StationDataList {
        private Double lat;
        private Double lon;
        private String name;
        private String sid;
        private String county;
        /**
         * value and wd are primitive doubles, so readings that were never set come back as 0.0.
         * lat, lon and alt are boxed and come back as null.
         */
        private double value;
        private long timestamp;
        private Double alt;
        private double wd;

        public Double getLat() {
            return lat;
        }

        public Double getLon() {
            return lon;
        }

        public String getName() {
            return name;
        }

        public String getSid() {
            return sid;
        }

        public String getCounty() {
            return county;
        }

        public double getValue() {
            return value;
        }

        public long getTimestamp() {
            return timestamp;
        }

        public Double getAlt() {
            return alt;
        }

        public double getWd() {
            return wd;
        }
    }

    public static class ColorMapDetail {
        private String url;
        private FeatureCollection featureCollection;

        public String getUrl() {
            return url;
        }

        public FeatureCollection getFeatureCollection() {
            return featureCollection;
        }
    }

    public static class FeatureCollection {
        private List<Feature> features;

        public List<Feature> getFeatures() {
            return features;
        }
    }

    public static class Feature {
        private Properties properties;
        private Geometry geometry;

        public Properties getProperties() {
            return properties;
        }

        public Geometry getGeometry() {
            return geometry;
        }
    }

    public static class Properties {
        private String fillColor;

        public String getFillColor() {
            return fillColor;
        }
    }

    public static class Geometry {
        /**
         * Three levels of lists ending in Doubles; for example, coordinates.get(0).get(2) is the
         * third innermost list of the first outer list. Any level may be null or empty.
         */
        private List<List<List<Double>>> coordinates;

        public List<List<List<Double>>> getCoordinates() {
            return coordinates;
        }
    }
}
