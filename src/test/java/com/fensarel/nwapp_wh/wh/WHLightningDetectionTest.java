/*
 * Checks WHLightningDetectionActivity's units: status counts in the radio labels, one map marker
 * per unit, filtering by a status button, a text search whose hit opens the detail panel and
 * leaves one marker, and the same filter and search when the units' request fails.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;

import org.junit.Test;

public class WHLightningDetectionTest extends AppTest {

    @Test
    public void unitsByStatusSearchAndDetail() {
        WHLightningDetectionActivity a = launch(WHLightningDetectionActivity.class);
        TextView threshold = a.findViewById(R.id.threshold);
        waitFor("status counts", () -> threshold.getText().toString().contains("（"));
        // Labels carry their count in full-width brackets, which the status-count wait looks for.
        assertEquals("逾期超检（2）", threshold.getText().toString());
        assertEquals("未检测（1）", ((TextView) a.findViewById(R.id.uncheck)).getText().toString());
        assertTrue(a.findViewById(R.id.reportprint).getWidth() > 0 && a.findViewById(R.id.ll_detail).getVisibility() == View.GONE);
        AMap map = ((MapView) a.findViewById(R.id.map_view)).getMap();
        // All five units are drawn before any filter; the threshold button then leaves the two
        // counted in its label.
        assertEquals(5, map.getMapScreenMarkers().size());

        ((RadioButton) a.findViewById(R.id.threshold)).setChecked(true);
        waitFor("the units of the status", () -> map.getMapScreenMarkers().size() == 2);

        ((EditText) a.findViewById(R.id.et)).setText("光谷");
        RecyclerView rv = a.findViewById(R.id.rv);
        waitFor("search list", () -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        waitFor("the detail panel", () -> a.findViewById(R.id.ll_detail).getVisibility() == View.VISIBLE);
        // The found unit's status is not the filtered one, so the search reaches units outside the
        // checked status.
        assertEquals("光谷数据中心", ((TextView) a.findViewById(R.id.name)).getText().toString());
        assertEquals("已现场检测", ((TextView) a.findViewById(R.id.status)).getText().toString());
        assertTrue(((TextView) a.findViewById(R.id.value1)).getText().toString().endsWith("是"));
        assertEquals(1, map.getMapScreenMarkers().size());
    }

    /** The units' request fails: a status button and the search box do nothing, and the screen stays. */
    @Test
    public void filterAndSearchWithoutUnits() {
        String path = "/api/current/lightingStatus/show";
        // Answering null, not the string "null", makes the request fail rather than return a null
        // body.
        reroute(path, own -> r -> null);
        WHLightningDetectionActivity a = launch(WHLightningDetectionActivity.class);
        quiet();
        ((RadioButton) a.findViewById(R.id.threshold)).setChecked(true);
        ((EditText) a.findViewById(R.id.et)).setText("光谷");
        // With no units the search list stays hidden instead of showing an empty list.
        assertEquals(View.GONE, a.findViewById(R.id.rv).getVisibility());
        assertEquals(0, ((MapView) a.findViewById(R.id.map_view)).getMap().getMapScreenMarkers().size());
    }
}
