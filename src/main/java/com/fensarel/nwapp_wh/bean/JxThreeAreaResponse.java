/*
 * Read by MyApplication.getJxThreeArea from jx_three_area.json. The file's top object must hold
 * the three collections under the key test; if that key is missing, getTest returns null.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class JxThreeAreaResponse {
    private Test test;

    public Test getTest() {
        return test;
    }

    public static class Test {
        /**
         * dutyGeo, monitorGeo and warnGeo share one shape, MonitorGeo, so code that reads one of
         * them reads all three.
         */
        private Test.MonitorGeo dutyGeo;
        private Test.MonitorGeo monitorGeo;
        private Test.MonitorGeo warnGeo;

        public Test.MonitorGeo getDutyGeo() {
            return dutyGeo;
        }

        public Test.MonitorGeo getMonitorGeo() {
            return monitorGeo;
        }

        public Test.MonitorGeo getWarnGeo() {
            return warnGeo;
        }

        /**
         * A feature list of its own; features stays null if the JSON lacks it.
         */
        public static class MonitorGeo {
            private List<Test.MonitorGeo.Features> features;

            public List<Test.MonitorGeo.Features> getFeatures() {
                return features;
            }

            public static class Features {
                private GeometryBean geometry;

                public GeometryBean getGeometry() {
                    return geometry;
                }

                public static class GeometryBean {
                    /**
                     * Three levels, as in a GeoJSON Polygon: rings, points, numbers.
                     */
                    private List<List<List<Double>>> coordinates;

                    public List<List<List<Double>>> getCoordinates() {
                        return coordinates;
                    }
                }
            }
        }
    }
}
