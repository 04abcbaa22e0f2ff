/*
 * Drives the picture product activity through an Intent of extras. It shows ten date tags with
 * today's checked, and loads today's picture. One tap back checks the previous tag and requests
 * the day before. A second test creates the live temperature loop activity and destroys it at
 * once, so its frame list answers after the activity is gone.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RadioButton;

import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.MainLiveTempActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.PngProductActivity;
import com.fensarel.nwapp_wh.nwapp_hd.view.CustomRadioGroup;
import com.fensarel.nwapp_wh.util.DateUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The picture product the live hub opens (湖北省逐日降水实况): ten days, today's shown, the arrows step a day. */
public class PngProductTest extends AppTest {

    @Test
    public void dailyProductStepsByDay() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PngProductActivity.class)
                .putExtra("hblive", "rain24").putExtra("title", "湖北省逐日降水实况").putExtra("type", "")
                .putExtra("element", "hb_pre").putExtra("size", 10).putExtra("dateFormat", "dd").putExtra("tag", "日期:");
        PngProductActivity a = launch(intent);
        CustomRadioGroup tags = a.findViewById(R.id.id_flowlayout);
        assertEquals(10, tags.getChildCount());
        long now = System.currentTimeMillis();
        // The checked tag's label is today's day of month, in the "dd" pattern passed as the
        // dateFormat extra.
        assertEquals(DateUtils.format(now, "dd"), ((RadioButton) tags.findViewById(tags.getCheckedRadioButtonId())).getText().toString());
        PhotoView picture = a.findViewById(R.id.pv_view);
        waitFor("today's picture", () -> picture.getDrawable() != null
                && server.served("getDayImg?datetime=" + DateUtils.format(now, "yyyy-MM-dd") + "&element=rain24&page=0&size=1&type=hb_pre"));

        a.findViewById(R.id.iv_prev).performClick();
        // After one step back, the group's checked id is expected to be 8.
        assertEquals(8, tags.getCheckedRadioButtonId());
        // 86400000 ms is one day (24 × 3600 × 1000), so the request must name yesterday's date;
        // the match covers the query only up to the element.
        waitFor("yesterday's picture", () -> server.served("getDayImg?datetime=" + DateUtils.format(now - 86400000L, "yyyy-MM-dd") + "&element=rain24"));
    }

    @Test
    public void loopLeftBeforeItsFramesArriveStartsNoLoad() {
        org.robolectric.android.controller.ActivityController<MainLiveTempActivity> c = Robolectric.buildActivity(MainLiveTempActivity.class).create();
        c.get().finish();
        c.destroy();
        quiet(); // the frame list answers a destroyed activity: no image load may start for it
    }
}
