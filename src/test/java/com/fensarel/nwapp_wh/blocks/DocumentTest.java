package com.fensarel.nwapp_wh.blocks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.fensarel.nwapp_wh.AppTest;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.PdfActivity;
import com.fensarel.nwapp_wh.doc.PdfTxtActivity;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** Job: a document the server serves opens in its viewer, and the download keeps it in the local collection. */
public class DocumentTest extends AppTest {

    @Test
    public void pdfOpensFromTheServerAndItsDownloadOpensFromTheCollection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfActivity.class);
        intent.putExtra("path", "http://203.0.113.10:8082/docs/weather_bulletin.pdf");
        intent.putExtra("title", "湖北省天气公报");
        PdfActivity pdf = launch(intent);
        TextView tips = pdf.findViewById(R.id.tv_leftslide_tip);
        waitFor("the served PDF's pages", () -> "1 of 2".contentEquals(tips.getText()));

        pdf.findViewById(R.id.tv_download).performClick();
        waitFor("the download in the collection", () -> MyCollectionUtil.getSdFileList().stream()
                .anyMatch(f -> f.getName().startsWith("湖北省天气公报") && f.length() == 875));
        File saved = MyCollectionUtil.getSdFileList().stream()
                .filter(f -> f.getName().startsWith("湖北省天气公报")).findFirst().get();

        Intent local = new Intent(RuntimeEnvironment.getApplication(), PdfTxtActivity.class);
        local.putExtra("myCollection", saved.getAbsolutePath());
        PdfTxtActivity collection = launch(local);
        TextView localTips = collection.findViewById(R.id.tv_leftslide_tip);
        waitFor("the saved PDF's pages", () -> "1 of 2".contentEquals(localTips.getText()));
        assertTrue(((TextView) collection.findViewById(R.id.tv_index)).getText().toString().endsWith("/" + MyCollectionUtil.getSdFileList().size()));
        assertEquals("湖北省天气公报", collection.getToolBarTitle().toString());
    }
}
