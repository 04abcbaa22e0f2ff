package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class BSResponse {
    private List<BSResponse.FeaturesBean> features;

    public List<BSResponse.FeaturesBean> getFeatures() {
        return features;
    }

    public static class FeaturesBean {
        private BSResponse.FeaturesBean.GeometryBean geometry;

        public BSResponse.FeaturesBean.GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {
            private Object coordinates;
            private String type;

            public Object getCoordinates() {
                return coordinates;
            }

            public String getType() {
                return type;
            }
        }
    }
}
