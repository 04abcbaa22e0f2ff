/*
 * Runs WHCommonProductNewActivity from a saved menu tree: the sub-catalog paths in the child extra
 * become tabs, each tab loads its products and date, the previous arrow steps the date back, and
 * sharing the shown product records one share and writes a picture file.
 */
package com.fensarel.nwapp_wh.wh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.util.SpUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.jiguang.share.android.api.JShareInterface;

public class WHCommonProductNewTest extends AppTest {

    @Test
    public void decisionProductsBySubCatalogDateDownloadAndShare() {
        // The tree's children use the same paths as the child extra below, in the same order,
        // which is why the first tab is 每日预报.
        SpUtil.saveModel(RuntimeEnvironment.getApplication(), "[{\"name\":\"决策服务\",\"path\":\"dec_decision\",\"children\":["
                + "{\"name\":\"每日预报\",\"path\":\"dec_dmimib\"},{\"name\":\"专题气象\",\"path\":\"specialforecast\"}]}]");
        // as the Wuhan home's 决策服务 menu entry opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WHCommonProductNewActivity.class)
                .putExtra("child", ",dec_dmimib,specialforecast").putExtra("category", "武汉_决策服务").putExtra("title", "决策服务");
        // The child extra starts with a comma; the two-tab wait shows the empty entry makes no
        // tab.
        WHCommonProductNewActivity a = launch(intent);
        TextView time = a.findViewById(R.id.sp_time);
        RecyclerView tabs = a.findViewById(R.id.rv);
        waitFor("sub-catalog tabs", () -> tabs.getChildCount() == 2);
        assertEquals("每日预报", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_product_title)).getText().toString());
        waitFor("newest daily product", () -> time.getText().toString().equals(daysAgo(1, 0, "yyyy-MM-dd")));
        assertEquals("每日预报", visibleText(a.findViewById(R.id.rv_view)).split("\n")[0]);

        // The count is asserted right after the tab click with no wait, while the tab's product
        // list is waited for.
        tabs.getChildAt(1).performClick();
        // the list and its count are the tab's
        assertEquals("共2条", ((TextView) a.findViewById(R.id.tv_count)).getText().toString());
        waitFor("the tab's products", () -> visibleText(a.findViewById(R.id.rv_view)).startsWith("专题气象"));
        a.findViewById(R.id.iv_previous).performClick();
        assertEquals(daysAgo(3, 0, "yyyy-MM-dd"), time.getText().toString());

        // SHARED is read through the class, so the count is taken first and only one new entry is
        // expected.
        int shared = JShareInterface.SHARED.size();
        a.findViewById(R.id.tv_share).performClick();
        waitFor("shared", () -> JShareInterface.SHARED.size() == shared + 1);
        // the shared product is a picture, saved under its own format's name
        assertTrue(new File(a.getExternalFilesDir("welcome"), "test.png").length() > 0);
    }
}
