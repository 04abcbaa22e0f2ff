package com.fensarel.nwapp_wh.live.traffic;

import com.fensarel.nwapp_wh.live.analyse.PictureLoopActivity;

/**
 * 微波辐射计: image loops of the "mwr" profiles of one station; the element is product_station,
 * as WPRActivity builds it.
 */
public class MWRActivity extends PictureLoopActivity {
    private String[][] products = {{"T", "温度廓线"}, {"RH", "相对湿度廓线"}, {"V", "水汽密度廓线"}, {"L", "液态水廓线"}};
    private String[][] stations = {{"57494", "武汉"}, {"57461", "宜昌"}, {"57447", "恩施"}, {"57256", "十堰"}};

    @Override
    protected String getTitleText() {
        return "微波辐射计";
    }

    @Override
    protected String[][] getProducts() {
        return products;
    }

    @Override
    protected String[][] getStations() {
        return stations;
    }

    @Override
    protected void requestFrames(String product, String station) {
        requestLivePicture("mwr", product + "_" + station);
    }
}
