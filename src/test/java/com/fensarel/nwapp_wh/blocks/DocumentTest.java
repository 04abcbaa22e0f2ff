/*
 * Tests that served documents open in their viewers. A PDF is opened from a URL, checked by
 * drawing its first page, downloaded into the local collection, downloaded again over an older
 * copy through the confirm dialog, and reopened from the saved file. Product screens are driven
 * through their category tree by pick and find, and their text, video, picture and table viewers
 * are checked. An offline product list is checked for its first file name and picture.
 */
package com.fensarel.nwapp_wh.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;


import androidx.appcompat.app.AlertDialog;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.OfflineActivity;
import com.fensarel.nwapp_wh.doc.PdfActivity;
import com.fensarel.nwapp_wh.doc.PdfTxtActivity;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.TableFragment;
import com.fensarel.nwapp_wh.forecast.QualityReportActivity;
import com.fensarel.nwapp_wh.forecast.WeatherForecastActivity;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** A document the server serves opens in its viewer, and the download keeps it in the local collection. */
public class DocumentTest extends AppTest {

    @Test
    public void pdfOpensFromTheServerAndItsDownloadOpensFromTheCollection() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class);
        // The title also names the saved copy.
        intent.putExtra("path", "http://203.0.113.10:8082/docs/weather_bulletin.pdf");
        intent.putExtra("title", "湖北省天气公报");
        PdfActivity pdf = launch(intent);
        TextView tips = pdf.findViewById(R.id.tv_leftslide_tip);
        // The tip reads "1 of 2" only after the two-page document has loaded and shows its first
        // page.
        waitFor("the served PDF's pages", () -> "1 of 2".contentEquals(tips.getText()));
        // The first page's heading (24pt, an inch below the page's top) is drawn dark on the white page.
        View page = pdf.findViewById(R.id.pdf_view);
        // Drawing the view into an off-screen ARGB bitmap lets the test inspect the rendered
        // pixels directly.
        Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(shot));
        int dark = 0;
        // Scans the top band, whose height is a sixth of the width; for a 720-pixel width that is
        // rows 0 to 119, or 86,400 pixels.
        for (int y = 0; y < page.getWidth() / 6; y++) {
            for (int x = 0; x < page.getWidth(); x++) {
                int c = shot.getPixel(x, y);
                // A pixel counts only if it is fully opaque with r+g+b under 200: (60,60,60) sums
                // to 180 and counts, while (100,100,100) sums to 300 and does not; transparent,
                // undrawn pixels never count.
                if (Color.alpha(c) == 255 && Color.red(c) + Color.green(c) + Color.blue(c) < 200) dark++;
            }
        }
        // More than 200 dark pixels means the heading was drawn, not a blank page.
        assertTrue("dark pixels of the page's heading: " + dark, dark > 200);

        // The code keeps this button INVISIBLE (as on the app's other document screens): its handler is run directly.
        pdf.findViewById(R.id.tv_download).performClick();
        // The file name is the intent's title plus ".pdf", placed in the collection folder.
        File saved = new File(MyCollectionUtil.filePath, "湖北省天气公报.pdf");
        // Waits for the full 875-byte length, so a partly written file does not pass.
        waitFor("the download in the collection", () -> saved.length() == 875);
        // downloaded again over an older copy: 覆盖 replaces that file
        Files.write(saved.toPath(), new byte[1]);
        // The file already exists, so this click raises the dialog whose positive button replaces
        // it.
        pdf.findViewById(R.id.tv_download).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the copy replaced", () -> saved.length() == 875);

        Intent local = new Intent(RuntimeEnvironment.getApplication(), PdfTxtActivity.class);
        // The local viewer takes the saved file's absolute path under the myCollection key.
        local.putExtra("myCollection", saved.getAbsolutePath());
        PdfTxtActivity collection = launch(local);
        TextView localTips = collection.findViewById(R.id.tv_leftslide_tip);
        waitFor("the saved PDF's pages", () -> "1 of 2".contentEquals(localTips.getText()));
        // The index ends with "/N", where N is the number of files in the collection list.
        assertTrue(((TextView) collection.findViewById(R.id.tv_index)).getText().toString().endsWith("/" + MyCollectionUtil.getSdFileList().size()));
        // The toolbar title is the file name without its ".pdf" extension.
        assertEquals("湖北省天气公报", collection.getToolBarTitle().toString());
    }

    @Test
    public void productScreensShowTextVideoPictureAndTableInTheirViewers() {
        WeatherForecastActivity forecast = launch(WeatherForecastActivity.class);
        waitFor("the text product", () -> visibleText(forecast).contains("湖北省公众天气预报"));

        // an SMS product is text, shown whole under its category's name
        pick(forecast, "气象短信");
        // The title view exists only once the text viewer is inflated, so the null check must come
        // first.
        waitFor("the SMS text", () -> forecast.findViewById(R.id.tv_txt_title) != null
                && "气象短信".contentEquals(((TextView) forecast.findViewById(R.id.tv_txt_title)).getText()));
        assertTrue(((TextView) forecast.findViewById(R.id.tv_txt_body)).getText().toString().contains("宜昌："));

        pick(forecast, "视频");
        waitFor("the video product", () -> forecast.findViewById(R.id.video_view) != null);
        VideoView video = forecast.findViewById(R.id.video_view);
        // The Robolectric shadow records the URI given to the VideoView, since no video actually
        // plays.
        assertTrue(shadowOf(video).getVideoURIString().endsWith("/docs/weather_video.mpg"));

        pick(forecast, "指数预报");
        // Requires the drawable as well, since the picture loads after the PhotoView appears.
        waitFor("the picture product", () -> forecast.findViewById(R.id.pv_photo_view) != null
                && ((PhotoView) forecast.findViewById(R.id.pv_photo_view)).getDrawable() != null);

        QualityReportActivity quality = launch(QualityReportActivity.class);
        pick(quality, "省级气象数据质量日报");
        // The table text must include the time that daysAgo(1, 9, ...) formats with the given
        // pattern.
        waitFor("the table product", () -> quality.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof TableFragment
                && visibleText(quality).contains(daysAgo(1, 9, "yyyy年MM月dd日HH时")));
    }

    /** Offline product files whose names hold no 201x date (issued from 2020 on) are listed by file name and shown. */
    @Test
    public void offlineProductsWithoutA201xDateOpenInTheirViewer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfflineActivity.class);
        intent.putExtra("name", "24小时降水预报");
        // The product URLs are passed as a string list; the screen lists the files by name.
        intent.putStringArrayListExtra("products", new ArrayList<>(Arrays.asList(
                "http://203.0.113.10:8082/docs/rain24_0800.png", "http://203.0.113.10:8082/docs/rain24_2000.png")));
        OfflineActivity offline = launch(intent);
        // The file label shows the first URL's last path segment without its extension.
        assertEquals("rain24_0800", ((TextView) offline.findViewById(R.id.sp_file)).getText().toString());
        waitFor("the first product's picture", () -> offline.getSupportFragmentManager().findFragmentById(R.id.fragment_product) instanceof PngFragment
                && ((PhotoView) offline.findViewById(R.id.pv_photo_view)).getDrawable() != null);
    }

    /** Opens the category tree of a product screen and taps a category. */
    private static void pick(ProductBaseActivity screen, String category) {
        // Opens the category tree, so its node views exist for find to search.
        screen.findViewById(R.id.tv_category).performClick();
        // If no node carries the category's text, find returns null and the next line fails.
        View node = find(screen.findViewById(R.id.ll_tree), category);
        while (!node.hasOnClickListeners()) node = (View) node.getParent();
        node.performClick();
    }

    /**
     * Searches depth first and returns the first match in child order; contentEquals compares only
     * the characters, so styled text still matches.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Returned when neither this view nor any descendant holds the text.
        return null;
    }
}
