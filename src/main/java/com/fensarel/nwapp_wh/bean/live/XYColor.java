package com.fensarel.nwapp_wh.bean.live;

/**
 * Wraps a nested ForecastPictureEntity whose only content is a String filepath. Reaching the path
 * takes two getters, and either can return null.
 */
public class XYColor {
    private ForecastPictureEntity forecastPictureEntity;

    public ForecastPictureEntity getForecastPictureEntity() {
        return forecastPictureEntity;
    }

    public static class ForecastPictureEntity {
        private String filepath;

        public String getFilepath() {
            return filepath;
        }
    }
}
