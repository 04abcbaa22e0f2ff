/*
 * Robolectric tests of the category-tree product browsers: the public-service browser, the
 * decision browser with nested sub-entries, and the geological warning screen opened by a product
 * name. Each test finds the product on show by reading the "product" argument of the fragment in
 * fl_container. Tree entries are found by their text and clicked through the nearest ancestor that
 * has a click listener.
 */
package com.fensarel.nwapp_wh.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.number_forecast.NewGeoWarnActivity;
import com.fensarel.nwapp_wh.nwapp_hd.hd.act.NewGeoWarnActivity2;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A fixed-category product browser (MainActivity's 气象公文 button) lists its categories and shows the chosen product. */
public class ProductScreensTest extends AppTest {

    /**
     * Returns the Product passed as the "product" argument to the fragment in fl_container, or
     * null until a fragment is attached.
     */
    private static Product shown(MeteoPublicActivity a) {
        Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        return f == null ? null : (Product) f.getArguments().getSerializable("product");
    }

    /**
     * Searches depth first, the view itself before its children in order. It returns the first
     * TextView whose text equals the given string exactly, or null when none matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsCategoriesAndShowsTheChosenProduct() {
        MeteoPublicActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), MeteoPublicActivity.class));
        // Opening the browser loads the first category and shows its newest product without any
        // tap.
        waitFor("the first category's newest product", () -> shown(a) != null);
        assertEquals("06时公众预报", shown(a).getName());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PdfFragment);
        // The request for the first category must carry this percent-encoded catalog value.
        assertTrue(server.served("catalog=%E5%85%AC%E4%BC%97%E6%B0%94%E8%B1%A1%E6%9C%8D%E5%8A%A1%E4%BA%A7%E5%93%81"));

        // tv_category opens the category tree in ll_tree.
        a.findViewById(R.id.tv_category).performClick();
        View node = find(a.findViewById(R.id.ll_tree), "气象指数预报产品");
        while (!node.hasOnClickListeners()) node = (View) node.getParent();
        node.performClick();
        waitFor("the chosen category's product", () -> shown(a) != null && "气象指数预报产品".equals(shown(a).getName()));
        // Choosing an entry hides the tree again.
        assertEquals(View.GONE, a.findViewById(R.id.ll_tree).getVisibility());
        // (?s) lets "." match line breaks, so the pattern finds the time stamp anywhere in the
        // text: four digits, 年, two digits, 月, two digits, 日, two digits, 时. The screen text is
        // the failure message.
        assertTrue(visibleText(a), visibleText(a).matches("(?s).*\\d{4}年\\d{2}月\\d{2}日\\d{2}时.*"));
    }

    /** A category's sub-entries (决策气象服务产品's 短期气候预测) are listed, chosen and asked for under their own names. */
    @Test
    public void subCategoriesGoByTheirOwnNames() {
        MeteoDecisionActivity a = launch(new Intent(RuntimeEnvironment.getApplication(), MeteoDecisionActivity.class));
        // Waits for the category tree to load before it is opened.
        quiet();
        a.findViewById(R.id.tv_category).performClick();
        View parent = find(a.findViewById(R.id.ll_tree), "短期气候预测");
        while (!parent.hasOnClickListeners()) parent = (View) parent.getParent();
        // Clicking the parent expands it, which makes its sub-entries exist in ll_tree.
        parent.performClick();
        View node = find(a.findViewById(R.id.ll_tree), "延伸期过程预测");
        // If the sub-entry is missing, the failure message shows the tree's visible text.
        assertTrue(visibleText(a.findViewById(R.id.ll_tree)), node != null);
        while (!node.hasOnClickListeners()) node = (View) node.getParent();
        node.performClick();
        // The chosen sub-entry's own name replaces the category label.
        assertEquals("延伸期过程预测", ((TextView) a.findViewById(R.id.tv_category)).getText().toString());
        waitFor("the sub-entry's products", () -> server.served("name=%E5%BB%B6%E4%BC%B8%E6%9C%9F%E8%BF%87%E7%A8%8B%E9%A2%84%E6%B5%8B"));
    }

    /** The popup grid's 地质灾害 entry (NewGeoWarnActivity2, the screen of NewGeoWarnActivity): the text product named by the caller and its picture product. */
    @Test
    public void geoWarnShowsTheNamedProductUnderTheCallersTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewGeoWarnActivity2.class);
        intent.putExtra("title", "地质灾害");
        intent.putExtra("name", "24h地质灾害气象风险预警文字产品");
        // The "name" extra picks which product is shown first, and the "title" extra must appear
        // on the screen.
        NewGeoWarnActivity a = launch(intent);
        waitFor("the text product", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        Product p = (Product) a.getSupportFragmentManager().findFragmentById(R.id.fl_container).getArguments().getSerializable("product");
        assertEquals("24h地质灾害气象风险预警文字产品", p.getName());
        assertTrue(visibleText(a).contains("地质灾害"));
        // The picture product is listed in the tree next to the text product.
        assertTrue(find(a.findViewById(R.id.ll_tree), "24h地质灾害气象风险预警图形产品") != null);
    }
}
