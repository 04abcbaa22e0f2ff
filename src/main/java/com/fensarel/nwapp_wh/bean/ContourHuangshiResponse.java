/*
 * A list of features, each pairing a geometry with properties that hold a fill colour string.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class ContourHuangshiResponse {
    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public static class FeaturesBean {
        private FeaturesBean.GeometryBean geometry;
        private PropertiesBean properties;

        public FeaturesBean.GeometryBean getGeometry() {
            return geometry;
        }

        public PropertiesBean getProperties() {
            return properties;
        }

        public static class GeometryBean {
            /**
             * Three levels, as in a GeoJSON Polygon: rings, each ring's points, and each point's
             * numbers.
             */
            private List<List<List<Double>>> coordinates;

            public List<List<List<Double>>> getCoordinates() {
                return coordinates;
            }
        }

        public static class PropertiesBean {
            /**
             * Kept as the raw string; turning it into a colour is left to the caller.
             */
            private String fillColor;

            public String getFillColor() {
                return fillColor;
            }
        }
    }
}
