package com.fensarel.nwapp_wh.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The bundled city.db answers the look-ups of the add-city screen: hot cities, provinces, the
 * counties of a city and the search by name or pinyin.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AssetsDatabaseManagerTest {

    /** The add-city screen's search, for the typed text t. */
    private static String search(String t) {
        return "select * from  (select *,   province||','||city||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr as citypy,  province||','||city||','||county||','||py_pro||','||py_pro_abbr||','||py_city||','||py_city_abbr||','||py_county||','||py_county_abbr as py   from city) as p where p.citypy like '%'||'"
                + t + "'||'%'or p.py like '%'||'" + t + "'||'%'";
    }

    private static List<String> rows(SQLiteDatabase db, String sql, String... columns) {
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                StringBuilder sb = new StringBuilder();
                for (String col : columns) {
                    sb.append(sb.length() > 0 ? "|" : "").append(c.getString(c.getColumnIndex(col)));
                }
                rows.add(sb.toString());
            }
        }
        return rows;
    }

    @Test
    public void cityLookUps() {
        AssetsDatabaseManager.initManager(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = AssetsDatabaseManager.getManager().getDatabase("city.db");
        assertSame(db, AssetsDatabaseManager.getManager().getDatabase("city.db"));

        List<String> hot = rows(db, "select city,lat,lon from city where hot=1", "city", "lat", "lon");
        assertEquals("定位||", hot.get(0));
        assertTrue(hot.contains("武汉|30.5928|114.3055"));
        assertTrue(rows(db, "select distinct(province) from city", "province").contains("湖北"));
        assertEquals(14, rows(db, "select county,lat,lon from city where city='武汉'", "county").size());

        assertEquals(List.of("湖北|武汉|江夏|30.3760|114.3210"), rows(db, search("jiangxia"), "province", "city", "county", "lat", "lon"));
        assertEquals(List.of("宜昌|", "宜昌|宜都"), rows(db, search("宜昌"), "city", "county").subList(0, 2));
    }
}
