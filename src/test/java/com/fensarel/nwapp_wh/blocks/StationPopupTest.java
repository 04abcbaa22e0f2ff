package com.fensarel.nwapp_wh.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.WeatherData;
import com.fensarel.nwapp_wh.live.autostation.AutoStationUtil;
import com.fensarel.nwapp_wh.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp_wh.net.Services;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;

/**
 * Job: a station popup. The station data come from the server as the map screens ask for them, and the
 * map's station tap goes through AutoStationUtil to the hour, minute and any-time dialogs.
 */
public class StationPopupTest extends AppTest {

    private static SurfData wuhan(WeatherData data) {
        return data.getArriveList().stream().filter(s -> "57494".equals(s.getSid())).findFirst().get();
    }

    private static TextView shown(AppCompatActivity host, String tag, int id) {
        waitFor(tag, () -> host.getSupportFragmentManager().findFragmentByTag(tag) != null);
        Dialog dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        return dialog.findViewById(id);
    }

    @Test
    public void hourMinuteAndAnyTimeDialogsShowTheServersValues() throws IOException {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        WeatherData hour = Services.getMonitorService().getSurfData("hb", "temp", "1", "hour", "2025-12-15 08:00:00").execute().body();
        AutoStationUtil.showElementHourDialog(host, wuhan(hour), "hour", "temp");
        assertEquals("22.2℃", shown(host, "elementContentHourDialog", R.id.temp).getText().toString());
        shown(host, "elementContentHourDialog", R.id.tv_element_temp).performClick();
        Intent chart = nextStarted();
        assertEquals(LiveTempActivity.class.getName(), chart.getComponent().getClassName());
        assertEquals("2025-12-14 08:00:00", chart.getStringExtra("startTime"));

        WeatherData minute = Services.getMonitorService().getSurfData("hb", "temp", "1", "minute", "2025-12-15 08:12:00").execute().body();
        AutoStationUtil.showElementMinuteDialog(host, wuhan(minute), "minute", "temp");
        assertEquals("22.1℃", shown(host, "elementContentMinuteDialog", R.id.temp).getText().toString());

        WeatherAnyTimeData range = Services.getMonitorService().getAnyTimeData("hb", "1", "tempMax", "hour",
                "2025-12-15 00:00:00", "2025-12-15 12:00:00").execute().body();
        SurfAnyTimeData any = range.getArriveList().stream().filter(s -> "57494".equals(s.getSid())).findFirst().get();
        AutoStationUtil.showAnytimeElementHourDialog(host, any, "hour", "tempMax", "2025-12-15 00:00:00", "2025-12-15 12:00:00");
        assertEquals("22.6℃", shown(host, "anytimeElementContentDialog", R.id.maxtemp).getText().toString());

        WeatherAnyTimeData empty = Services.getMonitorService().getAnyTimeData("hb", "1", "tempMax", "hour",
                "2025-12-15 12:00:00", "2025-12-15 12:00:00").execute().body();
        assertTrue(empty.getArriveList().isEmpty());
    }
}
