/*
 * Street features read by MyApplication.getJxStreet from jx_street.json; null if that file fails
 * to load.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class JxStreenResponse {
    private List<Features> features;

    public List<Features> getFeatures() {
        return features;
    }

    public static class Features {
        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {
            /**
             * Two levels: points, each a list of numbers.
             */
            private List<List<Double>> coordinates;

            public List<List<Double>> getCoordinates() {
                return coordinates;
            }
        }
    }
}
