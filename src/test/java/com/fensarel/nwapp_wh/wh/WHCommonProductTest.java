/*
 * Opens WHCommonProductActivity for Wuhan sub-catalogs and checks the product count, the catalog
 * request and the newest product's time. A row click starts PdfTabActivity, which steps through
 * the list's three products with its next arrow. A second catalog and an empty sub-catalog check
 * the count and the no-product case.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        WHCommonProductActivity a = launch(Wuhan.menu("决策服务", "每日预报", "dec_dmimib"));
        TextView count = a.findViewById(R.id.tv_count);
        waitFor("product list", () -> count.getText().toString().equals("共3条"));
        // The catalog query value is sent percent-encoded, so the served path is matched in that
        // form.
        assertTrue(server.served("/api/serviceproduct/product?catalog=%E6%AD%A6%E6%B1%89_%E5%86%B3%E7%AD%96%E6%9C%8D%E5%8A%A1"));
        assertEquals(daysAgo(1, 8, "yyyy-MM-dd HH"), ((TextView) a.findViewById(R.id.sp_time)).getText().toString());

        RecyclerView list = a.findViewById(R.id.rv_view);
        waitFor("rows", () -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.ll_content).performClick();
        // Under Robolectric a started activity is only recorded, so the intent is taken and
        // launched by hand.
        Intent started = nextStarted();
        assertEquals(PdfTabActivity.class.getName(), started.getComponent().getClassName());
        PdfTabActivity tab = launch(started);
        // The viewer counts from the clicked row, the first of three.
        assertEquals("1/3", ((TextView) tab.findViewById(R.id.tv_count)).getText().toString());
        assertFalse(tab.findViewById(R.id.cb_check).isShown()); // the toolbar's 查询 has no job here
        tab.findViewById(R.id.iv_next).performClick();
        waitFor("text product shown", () -> {
            TextView title = tab.findViewById(R.id.tv_txt_title);
            return title != null && title.getText().toString().equals("武汉市每日天气预报");
        });
        assertTrue(visibleText(tab).contains("多云转阴")); // the text file's forecast
        tab.findViewById(R.id.iv_next).performClick();
        waitFor("the next product", () -> "3/3".equals(((TextView) tab.findViewById(R.id.tv_count)).getText().toString()));
        // The third product is a picture, known here only by its file name ending.
        assertTrue(((TextView) tab.findViewById(R.id.tv_name)).getText().toString().endsWith(".png"));

        TextView geo = launch(Wuhan.menu("专业服务", "地质灾害", "dec_mdwps")).findViewById(R.id.tv_count);
        waitFor("the geological hazard products", () -> geo.getText().toString().equals("共2条"));
    }

    /** A sub-catalog without products: the screen stays open with an empty list. */
    @Test
    public void subCatalogWithoutProductsLeavesTheListEmpty() {
        WHCommonProductActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), WHCommonProductActivity.class)
                .putExtra("child", ",dec_none").putExtra("category", "武汉_决策服务").putExtra("title", "决策服务"));
        waitFor("the sub-catalog asked for", () -> server.served("/api/serviceproduct/productList?name=dec_none"));
        // The adapter is read only after quiet, so the empty answer has been handled rather than
        // not yet arrived.
        quiet();
        // An empty sub-catalog leaves no adapter set at all, not an adapter with zero rows.
        assertNull(((RecyclerView) a.findViewById(R.id.rv_view)).getAdapter());
    }
}
