/*
 * Feature list read by MyApplication.getBS from assets/area/bs.json; that getter returns null when
 * the file fails to load.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class BSResponse {
    private List<FeaturesBean> features;

    public List<FeaturesBean> getFeatures() {
        return features;
    }

    public static class FeaturesBean {
        private FeaturesBean.GeometryBean geometry;

        public FeaturesBean.GeometryBean getGeometry() {
            return geometry;
        }

        public static class GeometryBean {
            /**
             * Typed Object because its nesting depends on type. Gson fills it with nested
             * ArrayLists of Double, which callers must cast.
             */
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
