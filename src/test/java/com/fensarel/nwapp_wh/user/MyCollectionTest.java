/*
 * Tests the saved-documents screen end to end under the shared test base. The first two tests
 * empty the MyCollectionUtil.filePath directory, put known files in it, launch
 * MyCollectionActivity and work its RecyclerView by clicking views inside the rows. The first test
 * checks a row's layout and time label, follows the intent a tap starts into PdfTxtActivity, and
 * deletes a second file with its delete button. The second checks that, after one delete, a row
 * that moved up still removes its own file. The third writes a red PNG and checks where the
 * viewer's offline map draws it, and how a file titled with 雷达 is shown.
 */
package com.fensarel.nwapp_wh.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.PdfTxtActivity;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.view.SwipeItemLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import stubserver.Data;

/** The saved documents: listed, opened in the document viewer, deleted from the swipe menu. */
public class MyCollectionTest extends UserPartTest {

    /**
     * Creates and binds a fresh view holder for each adapter position and returns the first one
     * whose tv_name shows the name. It therefore works whether or not the list has laid that
     * position out. The holder is not attached to the list, but clicks on it reach whatever the
     * adapter set up while binding. When no row matches, it fails with an AssertionError carrying
     * the name.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // The view type is asked for each position, so a list that mixes row layouts gets the
            // right one.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            TextView tv = h.itemView.findViewById(R.id.tv_name);
            // A row layout without tv_name is skipped rather than failing.
            if (tv != null && tv.getText().toString().equals(name)) return h;
        }
        throw new AssertionError(name);
    }

    @Test
    public void listsSavedFilesOpensAndDeletesThem() throws Exception {
        // a fresh install: no file that another test saved there
        File dir = new File(MyCollectionUtil.filePath);
        // mkdirs comes first, so the listing below reads an existing directory.
        dir.mkdirs();
        for (File old : dir.listFiles()) old.delete();
        File txt = new File(dir, "公众预报.txt");
        File pdf = new File(dir, "天气公报.pdf");
        // The stub server's fixture files are saved under Chinese names, which the rows show as
        // they are and which row() matches on.
        Files.copy(Data.file("files/docs/public_forecast.txt").toPath(), txt.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(Data.file("files/docs/weather_bulletin.pdf").toPath(), pdf.toPath(), StandardCopyOption.REPLACE_EXISTING);

        MyCollectionActivity collection = launch(MyCollectionActivity.class);
        RecyclerView list = collection.findViewById(R.id.message_rv);
        RecyclerView.ViewHolder txtRow = row(list, "公众预报.txt");
        // Each row is wrapped in SwipeItemLayout; its btn_delete is later clicked directly,
        // without a swipe.
        assertTrue(txtRow.itemView instanceof SwipeItemLayout);
        assertTrue(((TextView) txtRow.itemView.findViewById(R.id.tv_time)).getText().toString().startsWith("下载时间:"));
        // The tap on the row's main part starts an intent. The test takes it, checks that it
        // carries the file's absolute path under "myCollection", and launches the viewer from it.
        txtRow.itemView.findViewById(R.id.ll_item_main).performClick();
        Intent open = nextStarted();
        assertEquals(txt.getAbsolutePath(), open.getStringExtra("myCollection"));
        PdfTxtActivity viewer = launch(open);
        waitFor("text shown", () -> visibleText(viewer).contains("湖北省公众天气预报"));
        assertTrue(visibleText(viewer).contains("/2"));

        // row() rebinds a fresh holder for the PDF. The file must be gone as soon as the click
        // returns, since the assertion runs without waiting.
        row(list, "天气公报.pdf").itemView.findViewById(R.id.btn_delete).performClick();
        assertFalse(pdf.exists());
    }

    @Test
    public void deletesTheFileOfTheTappedRowAfterAnEarlierDelete() throws Exception {
        File dir = new File(MyCollectionUtil.filePath);
        dir.mkdirs();
        for (File old : dir.listFiles()) old.delete();
        // Three small files, each holding its own name as bytes.
        for (String name : new String[]{"a.txt", "b.txt", "c.txt"}) Files.write(new File(dir, name).toPath(), name.getBytes());
        RecyclerView list = launch(MyCollectionActivity.class).findViewById(R.id.message_rv);
        // settle gives the list time to lay out, so findViewHolderForAdapterPosition finds
        // attached holders.
        settle(300);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        settle(300);
        // the rows after the deleted one moved up without being bound again
        android.view.View row = list.findViewHolderForAdapterPosition(1).itemView;
        // The name is read from the holder now at position 1. The assertion therefore checks that
        // the file shown on the tapped row is the one removed.
        String shown = ((TextView) row.findViewById(R.id.tv_name)).getText().toString();
        row.findViewById(R.id.btn_delete).performClick();
        assertFalse(shown, new File(dir, shown).exists());
        // Three files minus two deletes leaves exactly one.
        assertEquals(1, dir.list().length);
    }

    @Test
    public void savedRadarMosaicLiesOverTheProvinceWhereTheRadarMapLaysIt() throws Exception {
        File dir = new File(MyCollectionUtil.filePath);
        dir.mkdirs();
        // This test does not empty the directory; the move below replaces any earlier screenshot
        // file.
        File radar = new File(dir, "雷达.png");
        // A solid 8×8 red image, so any pixel the overlay covers reads red whatever the scaling.
        Bitmap red = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(radar)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The viewer is opened with the same "myCollection" extra that a row tap sends.
        PdfTxtActivity viewer = launch(new Intent(RuntimeEnvironment.getApplication(), PdfTxtActivity.class)
                .putExtra("myCollection", radar.getAbsolutePath()));
        MapView map = viewer.findViewById(R.id.map_offline);
        // 湖北's box as RadarActivity lays the hb mosaic: just inside its north-west corner
        Point nw = map.getMap().getProjection().toScreenLocation(new LatLng(34.99932, 107.00403));
        Bitmap shot = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(shot));
        // The pixel 3 px right of and below the projected north-west corner lies inside the box,
        // on the mosaic rather than on the base map.
        int c = shot.getPixel(nw.x + 3, nw.y + 3);
        // a map screenshot whose title starts with 雷达 (WHLiveRadarActivity's 雷达回波) is a picture
        File screenshot = new File(dir, "雷达回波.png");
        Files.move(radar.toPath(), screenshot.toPath(), StandardCopyOption.REPLACE_EXISTING);
        PdfTxtActivity picture = launch(new Intent(RuntimeEnvironment.getApplication(), PdfTxtActivity.class)
                .putExtra("myCollection", screenshot.getAbsolutePath()));
        // The screenshot file is removed after the second launch, leaving the directory without
        // it.
        screenshot.delete();
        // Red above 200 and green below 100 means the mosaic covers that point; the message shows
        // the colour in hex.
        assertTrue(Integer.toHexString(c), Color.red(c) > 200 && Color.green(c) < 100);
        // A file whose title starts with 雷达 opens in PngFragment, not in the map view.
        assertTrue(picture.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PngFragment);
    }
}
