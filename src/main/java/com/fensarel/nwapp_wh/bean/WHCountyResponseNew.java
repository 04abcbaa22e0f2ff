/*
 * County features read by MyApplication.getWuhanCountyNew from wuhan_county.json; null if that
 * file fails to load.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class WHCountyResponseNew {
    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public static class FeaturesBean {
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
