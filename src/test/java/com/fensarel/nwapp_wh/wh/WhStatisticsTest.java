/*
 * Checks the rain ranking of StatisticsActivity, first by logging in and launching it with the
 * extras that pick the 24-hour entry. It waits for the rows, lays out the list so its view holders
 * exist, then reads each row to check that the stations are distinct, wet and sorted. A click on
 * the top row opens the station's chart, which must fill, and a click on the colour map sends its
 * image to ImageActivity. A relaunch on the first button must then ask for one hour. The second
 * test cuts the server's station list down to one entry and reads the summary.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.detail.pre.LivePreAnyTimeActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WhStatisticsTest extends AppTest {

    /** 24-hour rain ranking of the Wuhan stations: rows from the server, a row opens the station chart, the colour map the image viewer. */
    @Test
    public void rainRankingListsStationsAndOpensChartAndColourMap() {
        WhLogin.login("13800000002");
        // "index" picks the group and "indexChild" the button within it; 4 is the 24-hour entry
        // and 0 the 1小时 one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class)
                .putExtra("index", 0).putExtra("indexChild", 4);
        StatisticsActivity activity = launch(intent);
        RecyclerView rv = activity.findViewById(R.id.rv);
        // Asking for more than one row makes sure the ordering check below compares at least two
        // stations.
        waitFor("station rows", () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 1);
        // Without a measure and a layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition returns null; every row must fit in the 2000 px height
        // for row(rv, i) to reach all of them.
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 2000);
        // 汉南纱帽 rains seven hours a day in the server's records; the rows rank the stations by their rain, each row
        // another station, the dry ones left out
        String text = visibleText(rv);
        assertTrue(text, text.contains("汉南纱帽"));
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Set.add returns false on a repeated name, so a duplicate station fails; each value
            // must be above zero and no larger than the one before, so 5.2, 3.1, 3.1 passes but
            // 3.1 followed by 5.2 fails.
            assertTrue(text, names.add(row(rv, i, R.id.title_name)) && Double.parseDouble(row(rv, i, R.id.title_value)) > 0
                    && (i == 0 || Double.parseDouble(row(rv, i, R.id.title_value)) <= Double.parseDouble(row(rv, i - 1, R.id.title_value))));
        }
        assertTrue(activity.findViewById(R.id.rb_48h).getWidth() > 0);

        // Row 0 holds the largest rain, the station that the chart wait below names.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main).performClick();
        Intent chart = nextStarted();
        assertEquals(LivePreAnyTimeActivity.class.getName(), chart.getComponent().getClassName());
        // A null resolve would mean the chart activity is not declared in the manifest and could
        // not start on a device.
        assertNotNull("declared in the manifest", activity.getPackageManager().resolveActivity(chart, 0));
        com.github.mikephil.charting.charts.BarChart bars = launch(chart).findViewById(R.id.chart_element);
        waitFor("汉南纱帽's hourly rain", () -> bars.getBarData() != null && bars.getBarData().getDataSetByIndex(0).getEntryCount() > 0);

        // The image becomes visible only once the colour map has loaded, so a click before then
        // could start nothing.
        waitFor("colour map", () -> activity.findViewById(R.id.iv).getVisibility() == android.view.View.VISIBLE);
        activity.findViewById(R.id.iv).performClick();
        Intent image = nextStarted();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("file").contains("wh/colormap/pre.png"));
        // the live tabs' 1小时 entry (the group's first button) loads its ranking too
        StatisticsActivity hour = launch(new Intent(intent).putExtra("indexChild", 0));
        // The last getStatisticData request must carry hours=1 for the first button.
        waitFor("1-hour rain ranking", () -> ((RecyclerView) hour.findViewById(R.id.rv)).getAdapter() != null && "1".equals(lastParam("getStatisticData", "hours")));
    }

    /** A rain ranking of a single station: the summary names that station alone. */
    @Test
    public void rainRankingOfOneStationIsSummed() {
        String path = "/api/current/cimiss_auto/getStatisticData";
        // Wraps the normal handler: its map is taken as-is and stationDataList is cut to its first
        // entry; subList(0, 1) throws if the list is empty.
        reroute(path, all -> r -> {
            @SuppressWarnings("unchecked") java.util.Map<String, Object> m = (java.util.Map<String, Object>) all.handle(r);
            m.put("stationDataList", ((java.util.List<?>) m.get("stationDataList")).subList(0, 1));
            return m;
        });
        WhLogin.login("13800000002");
        StatisticsActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), StatisticsActivity.class)
                .putExtra("index", 0).putExtra("indexChild", 4));
        android.widget.TextView summary = activity.findViewById(R.id.text_statistic);
        waitFor("the summary", () -> summary.getText().toString().contains("武汉市降雨量最大值为"));
        assertTrue(summary.getText().toString(), summary.getText().toString().contains("汉南纱帽站"));
    }

    /**
     * Reads a TextView of the row at an adapter position; the list must be laid out first, or the
     * view holder is null.
     */
    private static String row(RecyclerView rv, int position, int id) {
        return ((android.widget.TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
