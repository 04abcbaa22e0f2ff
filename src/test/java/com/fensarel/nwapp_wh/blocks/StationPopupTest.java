/*
 * Drives the station screens as a user would and checks their popups against the server's own
 * answers. The first test reads the time the map last requested with lastParam. It repeats that
 * request through Services.getMonitorService(), picks the station with sid 57494 from the reply
 * and compares its value with the text of the map's popup dialog. This happens for the hour,
 * minute and any-time modes in turn, and each popup is dismissed before the next mode is chosen.
 * The second test logs in, opens the station map through StartUtil and sets the end time equal to
 * the start. The third shows the one-minute dialog in a bare host activity.
 */
package com.fensarel.nwapp_wh.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp_wh.bean.live.SurfData;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.live.autostation.DsStationBean;
import com.fensarel.nwapp_wh.live.traffic.NewAutoStationActivity;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LiveRhuOneMinuteActivity;
import com.fensarel.nwapp_wh.live.traffic.dialog.AutoStationElementOneMinuteDialog;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.user.login.LoginActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.ImageCode;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.StartUtil;
import com.fensarel.nwapp_wh.util.Utils;
import com.fensarel.nwapp_wh.wh.WHAutoStationActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Calendar;

/**
 * A station popup. Tapping the Wuhan station on the observation map opens the hour, minute and
 * any-time dialogs with the values the server gives for the chosen time; the Wuhan station map refuses a
 * range that ends where it starts.
 */
public class StationPopupTest extends AppTest {

    /**
     * The expected values are never fixed in the test: each one is fetched again from the server
     * with the exact parameters the screen used, so the check holds whatever data the server
     * returns.
     */
    @Test
    public void stationMarkerOpensHourMinuteAndAnyTimeDialogsWithTheServersValues() throws IOException {
        NewAutoStationActivity map = launch(NewAutoStationActivity.class);
        // The count of valid stations in the visible text marks the end of the first load, so the
        // hour request has been made before its dateTime is read.
        waitFor("national stations", () -> visibleText(map).contains("有效站点3/3"));

        // lastParam takes the dateTime of the newest getSingleData request. Passing the same value
        // to getSurfData makes the test's reply describe the same hour the markers show.
        String hour = lastParam("getSingleData", "dateTime");
        SurfData wuhan = Services.getMonitorService().getSurfData("hb", "pre", "1", "hour", hour).execute().body()
                .getArriveList().stream().filter(s -> "57494".equals(s.getSid())).findFirst().get();
        // The expectation applies Utils.deleteZero and the "mm" suffix to the station's one-hour
        // value. It matches the dialog only if the screen formats the value the same way.
        assertEquals(Utils.deleteZero(wuhan.getSurfPreData().getPre1H()) + "mm", dialogText(map, "elementContentHourDialog", R.id.pre_1h));
        dismiss(map, "elementContentHourDialog");

        ((RadioButton) map.findViewById(R.id.minute)).setChecked(true);
        // Waiting for a request with hourType=minute makes sure the next lastParam reads the
        // minute request's dateTime and not the earlier hour one.
        waitFor("minute data", () -> server.served("hourType=minute"));
        String minute = lastParam("getSingleData", "dateTime");
        SurfData wuhanMinute = Services.getMonitorService().getSurfData("hb", "pre", "1", "minute", minute).execute().body()
                .getArriveList().stream().filter(s -> "57494".equals(s.getSid())).findFirst().get();
        // In minute mode the value compared is getPre() rather than getPre1H(), and it is shown in
        // a different dialog tag and view.
        assertEquals(Utils.deleteZero(wuhanMinute.getSurfPreData().getPre()) + "mm", dialogText(map, "elementContentMinuteDialog", R.id.pre_minute));
        dismiss(map, "elementContentMinuteDialog");

        ((RadioButton) map.findViewById(R.id.hour)).setChecked(true);
        dialogText(map, "elementContentHourDialog", R.id.pre_1h); // the hour markers are back before the range is asked
        dismiss(map, "elementContentHourDialog");
        ((RadioButton) map.findViewById(R.id.rb_any_time)).setChecked(true);
        // The any-time tab sends getAnyTimeData with a start and an end time. Both are read back
        // below so the test can repeat the same range.
        waitFor("any-time data", () -> server.served("getAnyTimeData"));
        quiet();
        String start = lastParam("getAnyTimeData", "startTime");
        String end = lastParam("getAnyTimeData", "endTime");
        // The argument order differs from getSurfData: the "1" comes before "pre" here.
        SurfAnyTimeData range = Services.getMonitorService().getAnyTimeData("hb", "1", "pre", "hour", start, end).execute().body()
                .getArriveList().stream().filter(s -> "57494".equals(s.getSid())).findFirst().get();
        // The range total is formatted with one decimal, so a sum of 12.0 is expected as "12.0mm".
        assertEquals(String.format("%.1f", range.getPre()) + "mm", dialogText(map, "anytimeElementContentDialog", R.id.sum_pre));
        dismiss(map, "anytimeElementContentDialog");

        // the range's highest humidity, not a rain sum
        ((RadioButton) map.findViewById(R.id.any_time_hum_max)).setChecked(true);
        quiet();
        // With the highest-humidity option, the maxhum field must hold a percentage.
        assertTrue(dialogText(map, "anytimeElementContentDialog", R.id.maxhum).endsWith("%"));
        // The whole text of the dialog's window is collected, so no view of the popup may still
        // carry a rain label.
        String maxHum = visibleText(((DialogFragment) map.getSupportFragmentManager().findFragmentByTag("anytimeElementContentDialog")).getDialog().getWindow().getDecorView());
        assertFalse(maxHum, maxHum.contains("降水"));
    }

    /** The Wuhan station map (自动站 from the menu) refuses a range that ends where it starts and asks the server nothing. */
    @Test
    public void theWuhanStationMapRefusesAnEmptyRange() {
        // A Wuhan user logs in (the station map reads the user's station), then opens 自动站 from the menu.
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_input_acount)).setText("13800000002");
        ((EditText) login.findViewById(R.id.et_input_password)).setText("Wh@12345");
        ((EditText) login.findViewById(R.id.et_input_image)).setText(ImageCode.getInstance().getCode());
        // Login runs against the test server, which checks the image code read from ImageCode just
        // before.
        login.findViewById(R.id.btn_login).performClick();
        // Both conditions are needed: the saved login state and a recorded activity start show
        // that the login finished and moved on.
        waitFor("home screen", () -> SpUtil.isLogin(login) && nextStarted() != null);
        // Only name and path are set. StartUtil routes on these to the Wuhan station map.
        ChildrenBean child = new Gson().fromJson("{\"name\":\"自动站\",\"path\":\"dec_surf\"}", ChildrenBean.class);
        // A plain set-up Activity is enough as the launching context. The started intent is then
        // taken back with nextStarted.
        StartUtil.start("实况监测", "自动站", "武汉", "420100", Robolectric.buildActivity(Activity.class).setup().get(), child);
        WHAutoStationActivity map = launch(nextStarted());
        ((RadioButton) map.findViewById(R.id.rb_time)).setChecked(true);
        waitFor("any-time data", () -> server.served("getAnyTimeData"));

        TextView startField = map.findViewById(R.id.et_time_value_start);
        Calendar c = Calendar.getInstance();
        // The start field is parsed with the "yyyy-MM-dd HH" pattern, so only the date and hour
        // carry over to the picker.
        c.setTimeInMillis(DateUtils.parseLongDate(startField.getText().toString(), "yyyy-MM-dd HH"));
        // Tapping the end field opens the picker dialog under the tag "editTimeDialog". It is
        // looked up only after it has been attached.
        map.findViewById(R.id.et_time_value_end).performClick();
        waitFor("time picker", () -> map.getSupportFragmentManager().findFragmentByTag("editTimeDialog") != null);
        // Calendar.MONTH and DatePicker.updateDate are both zero-based, so a start in December
        // passes 11 straight through without any shift.
        DialogFragment picker = (DialogFragment) map.getSupportFragmentManager().findFragmentByTag("editTimeDialog");
        ((DatePicker) picker.getDialog().findViewById(R.id.date_picker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.getDialog().findViewById(R.id.time_picker)).setHour(c.get(Calendar.HOUR_OF_DAY));
        // After confirming, the end field must read exactly like the start field; this is the
        // empty range the query has to refuse.
        picker.getDialog().findViewById(R.id.confirm_time).performClick();
        assertEquals(startField.getText().toString(), ((TextView) map.findViewById(R.id.et_time_value_end)).getText().toString());

        // The log size before the tap is the mark, so servedSince looks only at requests made
        // after the query button.
        int mark = server.log.size();
        map.findViewById(R.id.btn_anytime_query).performClick();
        quiet();
        // The refusal is reported only as a toast; the check below then shows that no any-time
        // request followed it.
        assertEquals("开始时间不能超过结束时间", ShadowToast.getTextOfLatestToast());
        assertFalse(server.servedSince(mark, "getAnyTimeData"));
    }

    /** The one-minute popups of a minute the user chose: the header gives that minute, and 相对湿度 opens its history by its name. */
    @Test
    public void oneMinutePopupsShowTheChosenMinuteAndTheElement() {
        // The dialog needs only a fragment manager, so a bare FragmentActivity hosts it without
        // the map screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The station bean is built from JSON with just the fields the popups read.
        DsStationBean ds = new Gson().fromJson("{\"Station_Id_C\":\"57494\",\"Station_Name\":\"武汉\",\"PRS\":\"1016.2\","
                + "\"RHU\":\"78\",\"DPT\":\"6.3\"}", DsStationBean.class);
        // The header adds ":00" seconds to the minute passed in as time.
        View prs = oneMinuteDialog(host, ds, "oneMinute_prs", "本站气压", "2025-12-15 14:05");
        assertEquals("2025-12-15 14:05:00", ((TextView) prs.findViewById(R.id.dateTime)).getText().toString());

        // Tapping the humidity element must start the one-minute history screen and pass the
        // element's name as the "label" extra.
        oneMinuteDialog(host, ds, "oneMinute_hum", "相对湿度", "2025-12-15 14:05").findViewById(R.id.tv_element_hum).performClick();
        Intent history = nextStarted();
        assertEquals(LiveRhuOneMinuteActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("相对湿度", history.getStringExtra("label"));
    }

    /**
     * type is used both as the dialog's "type" argument and as its fragment tag.
     */
    private static View oneMinuteDialog(FragmentActivity host, DsStationBean ds, String type, String name, String time) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("dsStationBean", ds);
        bundle.putString("type", type);
        bundle.putString("time", time);
        bundle.putString("name", name);
        AutoStationElementOneMinuteDialog dialog = new AutoStationElementOneMinuteDialog();
        dialog.setArguments(bundle);
        dialog.show(host.getSupportFragmentManager(), type);
        // show() commits the fragment asynchronously, so the view is null until the transaction
        // has run. The wait avoids returning null.
        waitFor(type + " popup", () -> dialog.getView() != null);
        return dialog.getView();
    }

    /**
     * The map view is found in the activity's decor view. It goes, with a fixed point (latitude
     * 30.6, longitude 114.05), the dialog tag and the view id, to the wider dialogText overload.
     */
    private static String dialogText(NewAutoStationActivity map, String tag, int id) {
        return dialogText(map, mapView(map.getWindow().getDecorView()), new LatLng(30.6, 114.05), tag, id);
    }

    /**
     * A depth-first search that returns the first MapView found in child order. Branches without
     * one give null, and so does a tree without any.
     */
    private static MapView mapView(View v) {
        if (v instanceof MapView) return (MapView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MapView found = mapView(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
