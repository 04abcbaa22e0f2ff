/*
 * Robolectric tests of the field mill dialog and its detail screen. The show helper hosts the
 * dialog in a bare FragmentActivity with the device under the "surfData" argument, then waits for
 * its view. One test shows a device from the mock list and follows 查看详情 to the detail chart, then
 * checks the two requests for that station. The other shows a device built from JSON with no
 * status.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.api.MonitorService;
import com.fensarel.nwapp_wh.virus.EfDeviceBean;
import com.fensarel.nwapp_wh.virus.EfDeviceDetailActivity;
import com.fensarel.nwapp_wh.virus.VirusEfDeviceDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A field mill from the device list → its dialog → the detail with the field chart of the last six hours. */
public class EfDeviceTest extends AppTest {

    @Test
    public void deviceDialogOpensTheFieldChart() throws Exception {
        // Calls the device list synchronously through Retrofit and takes the first entry, so the
        // dialog shows the same device the list would.
        EfDeviceBean device = RetrofitUtil.getService(MonitorService.class).getEfDeviceData().execute().body().getResult().get(0);
        VirusEfDeviceDialog dialog = show(device);
        assertEquals("江夏电场仪", ((TextView) dialog.getView().findViewById(R.id.stationName)).getText().toString());
        // The field strength text ends with the kv/m unit.
        assertTrue(((TextView) dialog.getView().findViewById(R.id.tv_strength)).getText().toString().endsWith("kv/m"));

        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        Intent next = nextStarted();
        assertEquals(EfDeviceDetailActivity.class.getName(), next.getComponent().getClassName());
        EfDeviceDetailActivity detail = launch(next);
        // The chart counts as loaded once its data holds at least 30 entries. Until then the chart
        // may be missing or still without data.
        waitFor("the field chart", () -> {
            LineChart chart = detail.findViewById(R.id.line_chart);
            return chart != null && chart.getData() != null && chart.getData().getEntryCount() >= 30;
        });
        assertTrue(server.served("efdevice/table?staid=EF001"));
        assertTrue(server.served("efdevice/tdli/stastical?staid=EF001"));
    }

    /** A field mill that never reported a status: its dialog says 无数据. */
    @Test
    public void deviceWithoutStatusShowsNoData() {
        // The JSON sets only num and devicename, so the device has no status field.
        EfDeviceBean device = new Gson().fromJson("{\"num\":\"EF001\",\"devicename\":\"江夏电场仪\"}", EfDeviceBean.class);
        VirusEfDeviceDialog dialog = show(device);
        assertEquals("无数据", ((TextView) dialog.getView().findViewById(R.id.tv_status)).getText().toString());
    }

    /**
     * Shows the dialog under the tag "ef" and returns it once its view exists, because the view
     * lookups need the view.
     */
    private VirusEfDeviceDialog show(EfDeviceBean device) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VirusEfDeviceDialog dialog = new VirusEfDeviceDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("surfData", device);
        dialog.setArguments(bundle);
        dialog.show(host.getSupportFragmentManager(), "ef");
        waitFor("the dialog", () -> dialog.getView() != null);
        return dialog;
    }
}
