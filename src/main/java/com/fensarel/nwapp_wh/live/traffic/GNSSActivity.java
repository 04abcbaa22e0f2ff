/*
 * Shows image loops of the three gnss products and supplies no stations; requestFrames ignores its
 * station argument and asks requestLivePicture only for the chosen product code.
 */
package com.fensarel.nwapp_wh.live.traffic;

import com.fensarel.nwapp_wh.live.analyse.PictureLoopActivity;

/**
 * GNSS/MET 水汽: image loops of the "gnss" analysis products.
 */
public class GNSSActivity extends PictureLoopActivity {
    private String[][] products = {{"PWV", "大气可降水量"}, {"PWV_1H", "可降水量1小时变化"}, {"ZTD", "天顶总延迟"}};

    @Override
    protected String getTitleText() {
        return "GNSS水汽监测";
    }

    @Override
    protected String[][] getProducts() {
        return products;
    }

    @Override
    protected void requestFrames(String product, String station) {
        requestLivePicture("gnss", product);
    }
}
