package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class WHCountyResponseNew {
    private List<WHCountyResponseNew.FeaturesBean> features;

    public List<WHCountyResponseNew.FeaturesBean> getFeatures() {
        return features;
    }

    public static class FeaturesBean {
        private GeometryBean geometry;

        public GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {
            private List<List<Double>> coordinates;

            public List<List<Double>> getCoordinates() {
                return coordinates;
            }
        }
    }
}
