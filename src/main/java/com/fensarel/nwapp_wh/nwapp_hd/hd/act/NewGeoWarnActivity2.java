package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import com.fensarel.nwapp_wh.number_forecast.NewGeoWarnActivity;

/**
 * The hub and popup-grid entry of one hazard's risk warnings (地质灾害 or 山洪风险): the same screen as
 * number_forecast/NewGeoWarnActivity, with the same extras "name" and "title".
 */
public class NewGeoWarnActivity2 extends NewGeoWarnActivity {
}
