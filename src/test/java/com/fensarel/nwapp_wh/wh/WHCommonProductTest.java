package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.live.traffic.PdfTabActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WHCommonProductTest extends AppTest {

    @Test
    public void dailyForecastsByDateEachInItsViewerAndTheListViewer() {
        // as the Wuhan home's 每日预报 entry opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WHCommonProductActivity.class)
                .putExtra("child", "每日预报").putExtra("category", "武汉_天气预报").putExtra("title", "每日预报");
        WHCommonProductActivity a = launch(intent);
        TextView count = a.findViewById(R.id.tv_count);
        waitFor("product list", () -> count.getText().toString().equals("共3条"));
        assertEquals("2025-12-16 17", ((TextView) a.findViewById(R.id.sp_time)).getText().toString());
        waitFor("text product shown", () -> {
            TextView title = a.findViewById(R.id.tv_txt_title);
            return title != null && title.getText().toString().equals("武汉市每日天气预报");
        });

        RecyclerView list = a.findViewById(R.id.rv_view);
        waitFor("rows", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        Intent started = nextStarted();
        assertEquals(PdfTabActivity.class.getName(), started.getComponent().getClassName());
        PdfTabActivity tab = launch(started);
        assertEquals("1/3", ((TextView) tab.findViewById(R.id.tv_count)).getText().toString());
        tab.findViewById(R.id.iv_next).performClick();
        tab.findViewById(R.id.iv_next).performClick();
        settle(100);
        assertEquals("3/3", ((TextView) tab.findViewById(R.id.tv_count)).getText().toString());
        assertTrue(((TextView) tab.findViewById(R.id.tv_name)).getText().toString().endsWith(".png"));
    }
}
