/*
 * Robolectric test that opens the drought screen from a module's sub-menu. The test saves a user
 * station with a city admincode. It builds an HdMenuActivity with one child whose path is
 * dev_drought and clicks that grid cell. It then launches the activity that was started. It walks
 * the day control forward and back and checks the date label and the requests: drought prediction
 * paths for today and tomorrow, and a monitor picture for an earlier day.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.nwapp_hd.HdMenuActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.DroughtActivity;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** A module's sub-menu (HdMenuActivity) → StartUtil "dev_drought": today's drought prediction, the next day's prediction, and an earlier day's monitor picture. */
public class DroughtTest extends AppTest {

    @Test
    public void predictionByDayAheadAndMonitorForEarlierDays() {
        // The drought screen reads the saved user station, so it has to be stored before the menu
        // is launched.
        SpUtil.saveUserStaInfo(RuntimeEnvironment.getApplication(),
                "{\"name\":\"宜昌\",\"admincode\":\"420500\",\"city\":\"宜昌市\",\"county\":\"西陵区\"}");
        ArrayList<ChildrenBean> children = new ArrayList<>();
        children.add(new Gson().fromJson("{\"name\":\"干旱\",\"path\":\"dev_drought\",\"icon\":\"\"}", ChildrenBean.class));
        HdMenuActivity menu = launch(new Intent(RuntimeEnvironment.getApplication(), HdMenuActivity.class)
                .putExtra("name", "实况监测").putExtra("children", children));
        GridView grid = menu.findViewById(R.id.gv_view);
        // getView with a null convertView builds the first cell fresh. The click listener on its
        // ll_root is what calls StartUtil with the child's path.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.ll_root).performClick();
        DroughtActivity a = launch(nextStarted());
        ImageView picture = a.findViewById(R.id.xy_color);
        TextView time = a.findViewById(R.id.time);
        // The time is read once, so every day offset below is counted from the same instant.
        long now = System.currentTimeMillis();
        waitFor("today's prediction", () -> picture.getDrawable() != null
                && server.served("path=drought/" + DateUtils.format(now, "yyyyMMdd")));

        a.findViewById(R.id.iv_next).performClick();
        // 86400000 ms is one day, so one tap of iv_next moves the label to the next day in
        // yyyy-MM-dd form.
        assertEquals(DateUtils.format(now + 86400000L, "yyyy-MM-dd"), time.getText().toString());
        waitFor("tomorrow's prediction", () -> server.served("path=drought/" + DateUtils.format(now + 86400000L, "yyyyMMdd")));

        // Two taps back from tomorrow reach yesterday, because now + 1 day − 2 days = now − 1 day.
        // An earlier day asks for the monitor picture instead of a prediction.
        a.findViewById(R.id.iv_previous).performClick();
        a.findViewById(R.id.iv_previous).performClick();
        String yesterday = DateUtils.format(now - 86400000L, "yyyy-MM-dd");
        assertEquals(yesterday, time.getText().toString());
        waitFor("yesterday's monitor picture", () -> server.served("getDayImg?datetime=" + yesterday + "&element=monitor"));
        assertTrue(server.served("type=drought"));
    }
}
