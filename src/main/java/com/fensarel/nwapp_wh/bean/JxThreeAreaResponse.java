package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class JxThreeAreaResponse {
    private JxThreeAreaResponse.Test test;

    public JxThreeAreaResponse.Test getTest() {
        return test;
    }

    public static class Test {
        private JxThreeAreaResponse.Test.MonitorGeo dutyGeo;
        private JxThreeAreaResponse.Test.MonitorGeo monitorGeo;
        private JxThreeAreaResponse.Test.MonitorGeo warnGeo;

        public JxThreeAreaResponse.Test.MonitorGeo getDutyGeo() {
            return dutyGeo;
        }

        public JxThreeAreaResponse.Test.MonitorGeo getMonitorGeo() {
            return monitorGeo;
        }

        public JxThreeAreaResponse.Test.MonitorGeo getWarnGeo() {
            return warnGeo;
        }

        public static class MonitorGeo {
            private List<JxThreeAreaResponse.Test.MonitorGeo.Features> features;

            public List<JxThreeAreaResponse.Test.MonitorGeo.Features> getFeatures() {
                return features;
            }

            public static class Features {
                private GeometryBean geometry;

                public GeometryBean getGeometry() {
                    return geometry;
                }

                public static class GeometryBean {
                    private List<List<List<Double>>> coordinates;

                    public List<List<List<Double>>> getCoordinates() {
                        return coordinates;
                    }
                }
            }
        }
    }
}
