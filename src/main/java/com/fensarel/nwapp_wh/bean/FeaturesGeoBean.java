/*
 * One feature: a geometry and a PropertiesBean with area name, position and value.
 */
package com.fensarel.nwapp_wh.bean;

import java.util.List;

public class FeaturesGeoBean {
    private GeometryBean geometry;
    private PropertiesBean properties;

    public GeometryBean getGeometry() {
        return geometry;
    }

    public PropertiesBean getProperties() {
        return properties;
    }

    public static class GeometryBean {
        /**
         * Two levels: a list of points, each a list of numbers.
         */
        private List<List<Double>> coordinates;

        public List<List<Double>> getCoordinates() {
            return coordinates;
        }
    }
}
