/*
 * Tests the military analysis screen by reading its progress label and title after clicks on the
 * frame and product controls, and check which image type the local server was asked for. A third
 * test starts the three-hour report list with two parsed rows and follows a row tap to the PDF
 * viewer. Each test launches its own activity through the AppTest helpers. It waits on
 * asynchronous loads before asserting.
 */
package com.fensarel.nwapp_wh.army;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.army.bean.Army3hBean;
import com.fensarel.nwapp_wh.doc.PdfActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Military analysis (MainActivity's 军事分析 entry): a product's image frames on the map with the player; the 3-hour reports. */
public class ArmyAnalysisTest extends AppTest {

    /**
     * The cast fails if the id names a view that is not a TextView.
     */
    private static String text(ArmyAnalysisActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playsTheChosenProductsFrames() {
        // No extras are given, so the screen opens on its default product, the cloud-base frames
        // the title names.
        ArmyAnalysisActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), ArmyAnalysisActivity.class));
        // the title's 云底高 (cloud base) frames
        waitFor("the cloud-base frames", () -> "10/10".equals(text(a, R.id.tv_progress)));
        assertEquals("实况分析(云底高)", text(a, R.id.title));
        // Ties the default product to the image type the screen requests.
        assertTrue(server.served("jyh/img?type=cloud_base"));

        // From the newest frame, previous goes from 10/10 to 9/10.
        a.findViewById(R.id.iv_previous).performClick();
        assertEquals("9/10", text(a, R.id.tv_progress));
        a.findViewById(R.id.iv_next).performClick(); // the newest frame is one step on, not refused
        assertEquals("10/10", text(a, R.id.tv_progress));
        // Leaves the screen on 9/10, so the later wait for 10/10 shows that a product change jumps
        // to the new product's newest frame.
        a.findViewById(R.id.iv_previous).performClick();

        // the drawer's temperature/humidity/pressure product, then its humidity
        a.findViewById(R.id.rb_temp_hum_prs).performClick();
        // Both conditions must hold: the ts images were requested and the progress has returned to
        // the last of ten frames.
        waitFor("the temperature frames", () -> server.served("jyh/img?type=ts") && "10/10".equals(text(a, R.id.tv_progress)));
        a.findViewById(R.id.rb_rhs).performClick();
        // The title changes at once, before the humidity frames arrive.
        assertEquals("实况分析(湿度)", text(a, R.id.title));
        waitFor("the humidity frames", () -> server.served("jyh/img?type=rhs"));
    }

    @Test
    public void playsTwentyFramesAgainFromTheFirstAndStepsWhileTheNextProductLoads() {
        ArmyAnalysisActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), ArmyAnalysisActivity.class));
        waitFor("the cloud-base frames", () -> "10/10".equals(text(a, R.id.tv_progress)));
        // the drawer's 20 frames a page, then the cloud types
        a.findViewById(R.id.page_tab).findViewWithTag("20").performClick();
        a.findViewById(R.id.rb_cloud_type).performClick();
        waitFor("twenty cloud-type frames", () -> "20/20".equals(text(a, R.id.tv_progress)));
        // Progress is at the newest frame (20/20), so playing wraps to 1/20.
        a.findViewById(R.id.btn_play_radar).performClick(); // play on the newest frame starts from the first
        assertEquals("1/20", text(a, R.id.tv_progress));
        a.findViewById(R.id.btn_play_radar).performClick();

        // the next step is taken while the humidity frames are still loading
        a.findViewById(R.id.rb_rhs).performClick();
        // A step while rhs is loading must not block the load; reaching 20/20 also shows that the
        // page size of 20 survives the product change.
        a.findViewById(R.id.iv_next).performClick();
        waitFor("the humidity frames", () -> server.served("jyh/img?type=rhs") && "20/20".equals(text(a, R.id.tv_progress)));
    }

    @Test
    public void threeHourReportsListTheirIssuesAndOpenThePdf() {
        // Gson maps the ISSUETIME and PDFFILEPATH keys onto Army3hBean, giving two rows in the
        // order written.
        ArrayList<Army3hBean> rows = new Gson().fromJson("[{\"ISSUETIME\":\"2026-12-17 08:00\",\"PDFFILEPATH\":\"http://203.0.113.10:8082/forecast/product.pdf\"},"
                + "{\"ISSUETIME\":\"2026-12-17 05:00\",\"PDFFILEPATH\":\"http://203.0.113.10:8082/forecast/voice_report.pdf\"}]",
                new TypeToken<ArrayList<Army3hBean>>() {
                }.getType());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Army3hActivity.class);
        intent.putExtra("rows", rows);
        Army3hActivity a = launch(intent);
        RecyclerView rv = a.findViewById(R.id.rv_view);
        // The RecyclerView is measured and laid out by hand into a 720-wide box so that it binds
        // its rows; without this, getChildAt(1) would have no row to return.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 720, 1280);
        assertTrue(visibleText(rv).contains("发布时间:2026-12-17 05:00"));

        // Child 1 is the second row, the one whose PDF differs from the first row's.
        rv.getChildAt(1).findViewById(R.id.ll_root).performClick();
        Intent pdf = nextStarted();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The viewer gets the clicked row's own PDFFILEPATH as its path extra, not the first
        // row's.
        assertEquals("http://203.0.113.10:8082/forecast/voice_report.pdf", pdf.getStringExtra("path"));
    }
}
