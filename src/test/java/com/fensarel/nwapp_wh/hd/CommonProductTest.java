/*
 * Robolectric tests of the generic product viewer. One test opens it through StartUtil for a city
 * module and steps between the newest and an older product. The other opens it directly with
 * catalog, name and title extras for the climate handbook. Both wait for the "共N条" count label
 * before they check the list adapter.
 */
package com.fensarel.nwapp_wh.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.TxtFragment;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.CommonProductActivity;
import com.fensarel.nwapp_wh.util.StartUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A 宜昌 module without children (StartUtil) lists its catalog's products, shows the newest and steps to older ones. */
public class CommonProductTest extends AppTest {

    @Test
    public void cityModuleProductsStepOlderAndBack() {
        // A plain activity set up only so StartUtil has a context to start from. nextStarted then
        // returns the intent that StartUtil started.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StartUtil.start("", "天气预报", "宜昌", home, "weatherforecast");
        CommonProductActivity a = launch(nextStarted());
        TextView count = a.findViewById(R.id.tv_count);
        // The count label reads 共3条 once the catalog's three products are listed.
        waitFor("the catalog's products", () -> "共3条".equals(count.getText().toString()));
        waitFor("the newest (text)", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TxtFragment);

        // iv_previous steps to an older product, which is a pdf. iv_next then returns to the
        // newest, which is text, so the fragment type shows the position.
        a.findViewById(R.id.iv_previous).performClick();
        waitFor("the older (pdf)", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PdfFragment);
        a.findViewById(R.id.iv_next).performClick();
        waitFor("back to the newest", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TxtFragment);
        // The catalog request value is percent-encoded and ends with an underscore.
        assertTrue(server.served("catalog=%E5%AE%9C%E6%98%8C_"));
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) a.findViewById(R.id.rv_view)).getAdapter().getItemCount());
    }

    /** The climate handbook's page lists the catalog's files named for it, as many as it counts. */
    @Test
    public void handbookListsItsMatchingFiles() {
        // The extra key is spelled "catagory", and the viewer reads it under that spelling.
        CommonProductActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), CommonProductActivity.class)
                .putExtra("catagory", "文件规范").putExtra("name", "文件规范").putExtra("title", "湖北气候服务手册"));
        TextView count = a.findViewById(R.id.tv_count);
        waitFor("the handbook's files counted", () -> "共1条".equals(count.getText().toString()));
        androidx.recyclerview.widget.RecyclerView list = a.findViewById(R.id.rv_view);
        // A null adapter counts as zero items, so the assertion fails with a count instead of
        // throwing.
        assertEquals(1, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount());
    }
}
