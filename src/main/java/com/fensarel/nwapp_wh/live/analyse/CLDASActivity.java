/*
 * Feeds PictureLoopActivity five element codes with display names and loads each through
 * requestLivePicture with type "cldas". Because getStations is not overridden, the station tab is
 * hidden and station is ignored.
 */
package com.fensarel.nwapp_wh.live.analyse;

/**
 * CLDAS 数值模式降尺度格点数据: image loops of the "cldas" analysis elements.
 */
public class CLDASActivity extends PictureLoopActivity {
    private String[][] products = {{"TAIR", "2米气温"}, {"QAIR", "2米比湿"}, {"PRE", "降水"}, {"WIND", "10米风速"}, {"SSRA", "地面太阳辐射"}};

    @Override
    protected String getTitleText() {
        return "CLDAS格点实况";
    }

    @Override
    protected String[][] getProducts() {
        return products;
    }

    @Override
    protected void requestFrames(String product, String station) {
        requestLivePicture("cldas", product);
    }
}
