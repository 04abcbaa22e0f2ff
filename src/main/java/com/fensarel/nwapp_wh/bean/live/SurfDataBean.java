/*
 * Holds seven lists, one per block type that SurfData nests singly: SurfHumData, SurfOtherData,
 * SurfPreData, SurfPrsData, SurfTempData, SurfVisData and SurfWindData.
 */
package com.fensarel.nwapp_wh.bean.live;

import java.util.List;

public class SurfDataBean {
    /**
     * Nothing ties the lists together: their lengths may differ and each is null when never
     * assigned, so bound a loop on each list by its own size.
     */
    private List<SurfHumData> surfHumData;
    private List<SurfOtherData> surfOtherData;
    private List<SurfPreData> surfPreData;
    private List<SurfPrsData> surfPrsData;
    private List<SurfTempData> surfTempData;
    private List<SurfVisData> surfVisData;
    private List<SurfWindData> surfWindData;

    public List<SurfHumData> getSurfHumData() {
        return surfHumData;
    }

    public List<SurfOtherData> getSurfOtherData() {
        return surfOtherData;
    }

    public List<SurfPreData> getSurfPreData() {
        return surfPreData;
    }

    public List<SurfPrsData> getSurfPrsData() {
        return surfPrsData;
    }

    public List<SurfTempData> getSurfTempData() {
        return surfTempData;
    }

    public List<SurfVisData> getSurfVisData() {
        return surfVisData;
    }

    public List<SurfWindData> getSurfWindData() {
        return surfWindData;
    }
}
