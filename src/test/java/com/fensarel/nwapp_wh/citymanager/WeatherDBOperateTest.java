package com.fensarel.nwapp_wh.citymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The saved cities: one entry a name, so a refresh or a new fix updates the entry it belongs to.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherDBOperateTest {

    private static CityManageNew city(String name, String temp, boolean hubei) {
        CityManageNew c = new CityManageNew();
        c.setCityName(name);
        c.setTemp(temp);
        c.setHubei(hubei);
        return c;
    }

    private static CityManageNew load(String name) {
        for (CityManageNew c : WeatherDBOperate.getInstance().loadCityManages()) {
            if (name.equals(c.getCityName())) return c;
        }
        return null;
    }

    @Test
    public void oneEntryPerCityName() {
        WeatherDBOperate db = WeatherDBOperate.getInstance();
        db.saveCityManage(city("咸宁", "20℃", true));
        db.saveCityManage(city("自动定位", "18℃", true));
        assertEquals(0, db.queryCityManage("拉萨"));

        // a new fix replaces the auto-location entry, even as a new object
        db.saveCityManage(city("自动定位", "25℃", false));
        assertEquals(1, db.queryCityManage("自动定位"));
        assertEquals("25℃", load("自动定位").getTemp());
        assertFalse(load("自动定位").isHubei());

        // a refresh of a loaded entry
        CityManageNew xianning = load("咸宁");
        xianning.setTemp("21℃");
        db.saveCityManage(xianning);
        assertEquals(1, db.queryCityManage("咸宁"));
        assertEquals("21℃", load("咸宁").getTemp());
        assertTrue(load("咸宁").isHubei());

        // the home page saves a city's weather by name, without coordinates: the city keeps its place
        CityManageNew yichang = city("宜昌", "15℃", true);
        yichang.setLat(30.7);
        yichang.setLon(111.29);
        db.saveCityManage(yichang);
        db.saveCityManage(city("宜昌", "16℃", true));
        assertEquals("16℃", load("宜昌").getTemp());
        assertEquals(111.29, load("宜昌").getLon(), 1e-6);
        // nor its last temperature when the new one is out of range, nor the located city's real name
        db.saveCityManage(city("宜昌", null, true));
        assertEquals("16℃", load("宜昌").getTemp());
        CityManageNew located = city("自动定位", "25℃", false);
        located.setLocationCity("武汉");
        db.saveCityManage(located);
        db.saveCityManage(city("自动定位", "26℃", true));
        assertEquals("武汉", load("自动定位").getLocationCity());
    }
}
