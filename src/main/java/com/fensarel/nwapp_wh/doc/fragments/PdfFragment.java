package com.fensarel.nwapp_wh.doc.fragments;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

public class PdfFragment extends BaseProductFragment {

    private PDFView pdfView;
    private TextView tvTips;
    /**
     * Set by setBackground; when true, initView paints the viewer white and hides the page
     * counter.
     */
    boolean whiteBackground;

    @Override
    protected void initView() {
        super.initView();
        pdfView = $(R.id.pdf_view);
        tvTips = $(R.id.tv_leftslide_tip);

        if (product != null) {
            showPdfProduct(product.getUrl());
        } else {
            showPdfProduct(path);
        }

        if (whiteBackground) {
            pdfView.setBackgroundColor(Color.WHITE);
            tvTips.setVisibility(View.GONE);
        }
    }

    private void showPdf(String url) {
        // The loading dialog opened here is closed in onComplete below, not in onSuccess.
        promptDialog.showLoading();

        Services.getDocumentService().download(url).enqueue(new DefaultCallBack<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody body) {
                try {
                    byte[] data = body.bytes();
                    // An empty body stops here with a toast and leaves the viewer blank.
                    if (data == null || data.length == 0) {
                        ToastUtil.showToast("无数据!");
                        return;
                    }

                    pdfView.fromBytes(data).spacing(10).onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int nowPage, int totalPages) {
                            // nowPage is zero-based, so the first of 12 pages reads "1 of 12".
                            tvTips.setText((nowPage + 1) + " of " + totalPages);
                        }
                    }).load();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("加载失败!");
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });

    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_pdf;
    }

    public void setBackground(String data) {
        whiteBackground = true;
    }

    /**
     * tvTips is assigned in initView, so this must be called only after the view is built.
     */
    public void setHideIndextext() {
        tvTips.setVisibility(View.GONE);
    }

    public void showPdfProduct(String path) {
        // 网络地址先下载，否则按本地文件加载
        if (path.contains("http://") || path.contains("https://")) {
            showPdf(path);
        } else {
            File pdf = new File(path);
            Log.d(TAG, "showPdfProduct: " + pdf.getPath());
            pdfView.fromFile(pdf).spacing(10).onPageChange(new OnPageChangeListener() {
                @Override
                public void onPageChanged(int nowPage, int totalPages) {
                    tvTips.setText((nowPage + 1) + " of " + totalPages);
                }
            }).load();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the viewer's rendered pages; the dialog is then closed in case a download is
        // still running.
        pdfView.recycle();

        if (promptDialog != null && promptDialog.isShowing()) {
            promptDialog.dismiss();
        }
    }
}
