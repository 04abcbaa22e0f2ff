package com.fensarel.nwapp_wh.wh;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Shows a PDF booklet of the file server (extra "url", relative like web/guide_wuhan.pdf) under the
 * "title" extra. With "showMenu" true the toolbar offers 下载, which saves the booklet to the app's
 * download folder.
 */
public class WHWeatherBookActivity extends BaseToolBarActivity {
    private PDFView pdfView;
    private TextView tvPage;
    private String url;
    private byte[] data;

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
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast("无数据!");
            return;
        }
        Services.getDocumentService().download(fullUrl()).enqueue(new DefaultCallBack<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody body) {
                try {
                    byte[] bytes = body.bytes();
                    show(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void show(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            ToastUtil.showToast("无数据!");
            return;
        }
        data = bytes;
        pdfView.fromBytes(bytes).spacing(10)
                .onPageChange((page, pageCount) -> tvPage.setText((page + 1) + " / " + pageCount))
                .load();
    }

    /** Saves the loaded booklet under its own file name in the app's download folder. */
    void save() {
        if (data == null) {
            ToastUtil.showToast("文件未加载完成");
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            ToastUtil.showToast("已保存到" + file.getPath());
        } catch (IOException e) {
            ToastUtil.showToast("保存失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pdfView.recycle();
    }
}
