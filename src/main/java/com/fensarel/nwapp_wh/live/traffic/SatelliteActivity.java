/*
 * Shows loops of satellite images, one channel of one satellite at a time. The frames come from
 * TileService.listSate and not from the base class's requestLivePicture.
 */
package com.fensarel.nwapp_wh.live.traffic;

import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.tile.SateResponse;
import com.fensarel.nwapp_wh.live.analyse.PictureLoopActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.TileService;

import java.util.ArrayList;
import java.util.List;

/**
 * 气象卫星: image loops of one satellite channel (TileService.listSate), satellites and channels as
 * MapSatelliteActivity names them.
 */
public class SatelliteActivity extends PictureLoopActivity {
    /**
     * Each row holds a code and its label; getProducts hands the channels to the base as products,
     * and getStations hands the satellites as stations.
     */
    private String[][] channels = {{"IR1", "红外一"}, {"IR2", "红外二"}, {"IR4", "中红外"}, {"W", "水汽"}, {"VIS", "可见光"}};
    private String[][] satellites = {{"FY4A", "风云四号"}, {"H8", "葵花8号"}, {"FY2E", "风云二号E"}};

    @Override
    protected String getTitleText() {
        return "气象卫星";
    }

    @Override
    protected String[][] getProducts() {
        return channels;
    }

    @Override
    protected String[][] getStations() {
        return satellites;
    }

    @Override
    protected void requestFrames(String channel, String sateName) {
        // Asks for page 0 with IMAGE_COUNT items for the given satellite and channel.
        RetrofitUtil.getService(TileService.class).listSate(0, IMAGE_COUNT, sateName, channel)
                .enqueue(new DefaultCallBack<PageResult<SateResponse>>(this) {
                    @Override
                    protected void onSuccess(PageResult<SateResponse> result) {
                        List<String> urls = new ArrayList<>();
                        List<String> times = new ArrayList<>();
                        // urls and times are filled in step, one pair per image. A null result or
                        // content still calls showFrames, with two empty lists.
                        if (result != null && result.getContent() != null) {
                            for (SateResponse sate : result.getContent()) {
                                urls.add(sate.getImageUrl());
                                times.add(sate.getDtStr());
                            }
                        }
                        showFrames(urls, times);
                    }
                });
    }
}
