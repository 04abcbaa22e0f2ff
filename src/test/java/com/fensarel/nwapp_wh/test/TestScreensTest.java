/*
 * Opens screens directly by class or by intent through the AppTest launch helper, then checks what
 * they show once background work settles. The two map screens are checked for their starting
 * camera, and for a seek bar and zoom label that follow camera moves. The PDF spinner screen is
 * started each time with a product name and category in the extras. It is then paged, driven
 * through its date dialog, or opened on a product whose issue list comes back empty. Each step
 * that depends on loading waits with waitFor instead of asserting at once, because fragments and
 * labels appear only after the server answers.
 */
package com.fensarel.nwapp_wh.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.SeekbarTestActivity;
import com.fensarel.nwapp_wh.TestActivity;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.hd.PdfTxtSpinnerActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Test;

/** PdfTxtSpinnerActivity and the test screens, opened by name. */
public class TestScreensTest extends AppTest {

    @Test
    public void mapScreensOpenAtTheirViewAndMirrorTheZoom() {
        // launch returns the started activity, and the camera is read straight away with zero
        // tolerance, so the screen must set its starting camera while it launches.
        TestActivity map = launch(TestActivity.class);
        MapView view = map.findViewById(R.id.map_view);
        assertEquals(4f, view.getMap().getCameraPosition().zoom, 0f);
        assertEquals(new LatLng(30.14, 109.0), view.getMap().getCameraPosition().target);

        SeekbarTestActivity seek = launch(SeekbarTestActivity.class);
        MapView seekMap = seek.findViewById(R.id.map_view);
        seekMap.getMap().moveCamera(CameraUpdateFactory.zoomTo(9.6f));
        // The bar follows the camera change, possibly later, so the test polls instead of reading
        // the progress right after moveCamera.
        waitFor("the bar at the zoom", () -> ((SeekBar) seek.findViewById(R.id.seekBar)).getProgress() == 6);
        // the map stops at zoom 13
        seekMap.getMap().moveCamera(CameraUpdateFactory.zoomTo(16));
        waitFor("the zoom stopped", () -> "10".equals(((TextView) seek.findViewById(R.id.tv_zoom)).getText().toString()));
    }

    @Test
    public void pdfSpinnerListsTheCatalogsIssuesAndSteps() {
        // The extras "name" and "catagory", spelled as the screen reads them, choose the product
        // whose issues are listed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfTxtSpinnerActivity.class);
        intent.putExtra("name", "06时公众预报");
        intent.putExtra("catagory", "公众气象服务产品");
        PdfTxtSpinnerActivity a = launch(intent);
        // The viewer fragment is added to fl_container only after the issue list arrives; until
        // then findFragmentById returns null.
        waitFor("the newest issue", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);
        PdfFragment first = (PdfFragment) a.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Each viewer fragment carries its Product under the "product" argument key, and that is
        // how the test tells which issue is on screen.
        Product newest = (Product) first.getArguments().getSerializable("product");
        assertEquals("06时公众预报", newest.getName());

        // iv_next moves to the following issue in the list, which must be older: its filetime has
        // to compare below the newest one's.
        a.findViewById(R.id.iv_next).performClick();
        waitFor("an older issue", () -> ((Product) a.getSupportFragmentManager().findFragmentById(R.id.fl_container).getArguments()
                .getSerializable("product")).getFiletime().compareTo(newest.getFiletime()) < 0);
    }

    /** The spinner names the issue picked in the date list. */
    @Test
    public void pdfSpinnerNamesTheIssuePickedInTheDateList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfTxtSpinnerActivity.class);
        intent.putExtra("name", "06时公众预报");
        intent.putExtra("catagory", "公众气象服务产品");
        PdfTxtSpinnerActivity a = launch(intent);
        waitFor("the newest issue", () -> a.getSupportFragmentManager().findFragmentById(R.id.fl_container) != null);

        // more opens a dialog that holds the date list, and ShadowDialog.getLatestDialog hands
        // that dialog back.
        a.findViewById(R.id.more).performClick();
        RecyclerView dates = ShadowDialog.getLatestDialog().findViewById(R.id.rv_date);
        // A RecyclerView in a dialog that is never drawn binds no rows, so it is measured at 720
        // wide and up to 2000 tall, then laid out, so that getChildAt(2), the third row, exists.
        dates.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        dates.layout(0, 0, 720, 2000);
        TextView third = dates.getChildAt(2).findViewById(R.id.tv_name);
        third.performClick();
        // Picking a row must copy its label into sp_file.
        assertEquals(third.getText().toString(), ((TextView) a.findViewById(R.id.sp_file)).getText().toString());
    }

    /** A product that has no issue yet (the server answers ok with an empty list) leaves the screen open and empty. */
    @Test
    public void pdfSpinnerOfAProductWithoutIssuesStaysOpen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfTxtSpinnerActivity.class);
        intent.putExtra("name", "20时公众预报");
        intent.putExtra("catagory", "公众气象服务产品");
        PdfTxtSpinnerActivity a = launch(intent);
        // server.served matches part of a request path, so this waits until the screen has asked
        // for the product list before quiet() is called.
        waitFor("the product list asked", () -> server.served("serviceproduct/product?"));
        quiet();
        // With an empty list answered, no viewer fragment is ever placed in the container.
        assertNull(a.getSupportFragmentManager().findFragmentById(R.id.fl_container));
    }
}
