/*
 * Downloads a PDF booklet as raw bytes through the document service and renders it in a PDFView,
 * with the current page shown as "n / total". A relative url is prefixed with RetrofitUtil.host,
 * and an absolute http or https one is used unchanged. The same resolved address serves both
 * loading and the optional save button. The viewer is recycled when the activity is destroyed.
 */
package com.fensarel.nwapp_wh.wh;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Shows a PDF booklet of the file server (extra "url", relative like web/guide_wuhan.pdf) under the
 * "title" extra. With "showMenu" true the toolbar offers 下载, which saves the booklet to the
 * collection folder (MyCollectionUtil) as title.pdf.
 */
public class WHWeatherBookActivity extends BaseToolBarActivity {
    private PDFView pdfView;
    private TextView tvPage;
    private String url;

    public WHWeatherBookActivity() {
        super(R.layout.activity_wh_weather_book, R.string.title_activity_wh_weather_book);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        url = getIntent().getStringExtra("url");
        pdfView = findViewById(R.id.pdf_view_book);
        tvPage = findViewById(R.id.tv_book_page);
        // tvDownload is inherited from the toolbar base and is only labelled, shown and wired when
        // the caller asks for the menu.
        if (getIntent().getBooleanExtra("showMenu", false)) {
            tvDownload.setText("下载");
            tvDownload.setVisibility(View.VISIBLE);
            tvDownload.setOnClickListener(v -> save());
        }
        load();
    }

    private String fullUrl() {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        return RetrofitUtil.host + "/" + url;
    }

    private void load() {
        // A missing or empty url stops here with a toast, so fullUrl is not reached with a null
        // url on this path.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("无数据!");
            return;
        }
        Services.getDocumentService().download(fullUrl()).enqueue(new DefaultCallBack<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody body) {
                try {
                    // The whole body is read into memory. A read failure shows the same toast as
                    // an empty booklet.
                    byte[] bytes = body.bytes();
                    show(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("无数据!");
                }
            }
        });
    }

    private void show(byte[] bytes) {
        // An empty body cannot be a PDF, so it is reported instead of being handed to the viewer.
        if (bytes == null || bytes.length == 0) {
            ToastUtil.showToast("无数据!");
            return;
        }
        // onPageChange gives a 0-based page, hence the +1: the first of 12 pages reads "1 / 12".
        pdfView.fromBytes(bytes).spacing(10)
                .onPageChange((page, pageCount) -> tvPage.setText((page + 1) + " / " + pageCount))
                .load();
    }

    /** Keeps the booklet in the collection folder, as the app's other document downloads. */
    void save() {
        // The title extra becomes the saved file's name, and the address is resolved the same way
        // as for viewing.
        MyCollectionUtil.download(this, fullUrl(), getIntent().getStringExtra("title"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pdfView.recycle();
    }
}
