/*
 * Exercises WHLightningActivity against the test server: the range query and its stroke count, the
 * statistics and statistics-figures dialogs, the last-hours mode and the dialog of a tapped
 * stroke. It also covers the area spinner of the eight-province screen and closing the loading box
 * when no connection can be made. Dialogs are found by their fragment tags, and the server log is
 * marked so later requests can be told from earlier ones.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.dialog.LightningDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderStaticsInfoDialog;
import com.fensarel.nwapp_wh.live.traffic.dialog.ThunderTwoMarkerInfoDialog;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.view.LoadingView;

import org.angmarch.views.NiceSpinner;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class WHLightningTest extends AppTest {

    @Test
    public void strokesByRangeAndLastHoursWithStatisticsAndStrokeDialog() {
        WHLightningActivity a = launch(Wuhan.menu("实况监测", "闪电", "light"));
        TextView count = a.findViewById(R.id.count);
        // The range query runs on launch and its three strokes set the count text.
        waitFor("last hour's strokes", () -> count.getText().toString().equals("3条闪电数据"));
        assertTrue(server.served("/api/current/thunder/getAnyTimeTwoThunderHourData"));
        // The statistics button and the figures button show different dialogs under different
        // tags.
        a.findViewById(R.id.lightning_statistics).performClick();
        waitFor("the statistics dialog", () -> a.getSupportFragmentManager().findFragmentByTag("arriveStationDialog") instanceof LightningDialog);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("arriveStationDialog")).dismiss();
        // the statistics button shows the figures of the range
        quiet();
        a.findViewById(R.id.iv_statics).performClick();
        waitFor("the statistics", () -> a.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof ThunderStaticsInfoDialog);
        View figures = a.getSupportFragmentManager().findFragmentByTag("Dialog").getView();
        assertEquals("湖北省三维闪电统计信息", ((TextView) figures.findViewById(R.id.tv_thunder_title)).getText().toString());
        // The total is only checked as a whole number of 次, since the figures depend on the served
        // data.
        assertTrue(((TextView) figures.findViewById(R.id.tv_totle)).getText().toString().matches("\\d+次"));
        dismiss(a, "Dialog");

        ((RadioButton) a.findViewById(R.id.cb_two_thunder)).setChecked(true);
        // In last-hours mode the request carries hour=1 and an empty province, and the count again
        // reads three strokes.
        waitFor("last hours of Hubei", () -> server.served("/api/current/thunder/getTwoThunderHourData?hour=1&province=")
                && count.getText().toString().equals("3条闪电数据"));

        // The tapped point must fall on a stroke marker; the dialog found for it names 汉阳区.
        tapMapUntil("the stroke dialog", a.findViewById(R.id.map_view), new LatLng(30.62, 114.21),
                () -> a.getSupportFragmentManager().findFragmentByTag("Dialog") instanceof ThunderTwoMarkerInfoDialog);
        ThunderTwoMarkerInfoDialog stroke = (ThunderTwoMarkerInfoDialog) a.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("汉阳区", ((TextView) stroke.getDialog().findViewById(R.id.tv_county)).getText().toString());
        // The unit uses Greek small mu U+03BC, so text written with the micro sign U+00B5 would
        // not match.
        assertEquals("6.8kA/\u03BCs", ((TextView) stroke.getDialog().findViewById(R.id.tv_mars3)).getText().toString());
        assertFalse(stroke.getDialog().findViewById(R.id.tv_light_type).isShown()); // 2-D strokes have no cloud/ground type
    }

    /** Opened for the eight provinces, the area list's one entry asks for the eight provinces again. */
    @Test
    public void areaOfEightProvincesStaysWhenPicked() {
        Wuhan.user();
        // With area zbbs the first range query already names all eight provinces, comma-separated
        // in this order.
        WHLightningActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), WHLightningActivity.class).putExtra("area", "zbbs"));
        String eight = "湖北省,湖南省,河南省,安徽省,陕西省,江西省,重庆市,山西省";
        waitFor("the range of the eight provinces", () -> server.served("/api/current/thunder/getAnyTimeTwoThunderHourData"));
        quiet();
        assertEquals(eight, lastParam("getAnyTimeTwoThunderHourData", "province"));
        // The log size marks where requests from the pick start, so servedSince ignores the launch
        // query.
        int mark = server.log.size();
        NiceSpinner areas = a.findViewById(R.id.sp_area_tab);
        assertEquals("周边八省", areas.getText().toString());
        areas.performClick();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0);
        waitFor("the range asked again", () -> server.servedSince(mark, "getAnyTimeTwoThunderHourData"));
        quiet();
        assertEquals(eight, lastParam("getAnyTimeTwoThunderHourData", "province"));
    }

    /** The range query closes its loading box when the server can't be reached too. */
    @Test
    public void loadingBoxOfAFailedQueryCloses() {
        ProxySelector routed = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Every URI is sent to a proxy at local port 1, so each connection fails without
                // reaching the test server.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            // Required by ProxySelector; the failure is left to the HTTP client.
            @Override
            public void connectFailed(URI uri, java.net.SocketAddress sa, java.io.IOException ioe) {
            }
        });
        try {
            launch(Wuhan.menu("实况监测", "闪电", "light"));
            Dialog box = ShadowDialog.getLatestDialog();
            assertTrue(box instanceof LoadingView);
            // The call count is read from the shared Retrofit client's OkHttp dispatcher; zero
            // means the failed query has ended.
            waitFor("the query failed", () -> RetrofitUtil.getClient().dispatcher().runningCallsCount() == 0);
            // A short settle lets the screen react to the failure before the box is read.
            settle(200);
            assertFalse(box.isShowing());
        } finally {
            // Restored in finally so later tests reach the server even when an assertion fails.
            ProxySelector.setDefault(routed);
        }
    }
}
