package com.fensarel.nwapp_wh.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.DateUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the Yangtze basin forecast images (MainActivity's 流域指导 button) by area, day and lead time. */
public class CjlyMetroForecastTest extends AppTest {

    @Test
    public void showsTheAreasImagesOfTheDayAndStepsLeadTimes() {
        CjlyMetroForecastActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), CjlyMetroForecastActivity.class));
        ImageView image = a.findViewById(R.id.pv_photo_view);
        RadioGroup times = a.findViewById(R.id.rg_time_tab);
        waitFor("area 18's first image", () -> image.getDrawable() != null);
        assertTrue(server.served("getDayImg?type=cjlypng&element=18&datetime=" + DateUtils.formatNow("yyyy-MM-dd")));
        assertEquals(3, times.getChildCount());
        assertEquals("024", ((RadioButton) times.getChildAt(0)).getText().toString());

        a.findViewById(R.id.iv_next).performClick();
        assertTrue(((RadioButton) times.getChildAt(1)).isChecked());
        a.findViewById(R.id.iv_prev).performClick();
        a.findViewById(R.id.iv_prev).performClick();
        assertEquals("最短预报024小时资料", ShadowToast.getTextOfLatestToast());

        // a day from the date dialog: tomorrow has no run yet
        String tomorrow = DateUtils.format(System.currentTimeMillis() + 86400000L, "yyyy-MM-dd");
        a.getTimeData(tomorrow);
        waitFor("tomorrow's empty answer", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }
}
