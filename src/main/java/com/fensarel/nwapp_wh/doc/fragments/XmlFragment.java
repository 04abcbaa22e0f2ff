/*
 * Shows a document as a title, a subtitle and a body in the TXT layout, decoding every source as
 * UTF-8. A local path is read by loadFromSDFile and is always split at its first two newlines: the
 * first line becomes the title, the second the subtitle and the rest the body. A product is
 * downloaded through the document service and passed with its file time to the private overload,
 * which either shows the whole text under the category name or applies the same split. No loading
 * dialog is used, and a missing newline stops the split early.
 */
package com.fensarel.nwapp_wh.doc.fragments;

import android.util.Log;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

public class XmlFragment extends BaseProductFragment {

    private final static String TAG = "XmlFragment";

    private TextView tvTitle, tvSubtitle, tvBody;

    @Override
    protected void initView() {
        super.initView();
        tvTitle = $(R.id.tv_txt_title);
        tvSubtitle = $(R.id.tv_txt_subtitle);
        tvBody = $(R.id.tv_txt_body);

        if (product != null) {
            showTextProduct(product);
        } else {
            showTextProduct(path);
        }
    }

    /**
     * 展示TXT格式文件
     *
     * @param path 文件路径
     */
    public void showTextProduct(String path) {
        String content = loadFromSDFile(path);
        // loadFromSDFile has already shown a toast when it returns null.
        if (content == null) {
            return;
        }
        int startIndex = 0;
        int endIndex = content.indexOf('\n', startIndex);
        // With no newline nothing is shown; with only one, the title is set and the method returns
        // before the subtitle.
        if (endIndex < 0) {
            return;
        }
        // For "Report\nMorning\nBody text" this gives the title "Report", the subtitle "Morning"
        // and the body "Body text"; trim drops the surrounding whitespace, including a "\r" before
        // the newline.
        String text = content.substring(startIndex, endIndex).trim();
        tvTitle.setText(text);

        int index = endIndex;
        index++;

        //第二行：生成时间
        startIndex = index;
        endIndex = content.indexOf('\n', startIndex);
        if (endIndex < 0) {
            return;
        }
        text = content.substring(startIndex, endIndex).trim();
        tvSubtitle.setText(text);


        index = endIndex;
        index++;

        //第三行：正文
        startIndex = index;
        text = content.substring(startIndex);
        tvBody.setText(text);

    }


    public void showTextProduct(Product product) {
        Services.getDocumentService().download(product.getUrl()).enqueue(new DefaultCallBack<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody body) {
                try {
                    byte[] data = body.bytes();
                    if(data ==null||data.length ==0){
                        ToastUtil.showToast("无数据!");
                        return;
                    }
                    // Unlike TxtFragment, no charset detection is done here; the bytes are always
                    // decoded as UTF-8.
                    String content = new String(data, "utf-8");
                    Log.d(TAG, "编码: " + "utf-8" + "内容：\n" + content);
                    showTextProduct(product.getFiletime(), content);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("读取数据失败!");
                }

            }
        });

    }

    private void showTextProduct(String filetime, String content) {
        // When isAllContent is true the split is skipped: the category name is the title, the file
        // time is reformatted from "yyyy-MM-dd HH:mm:ss" into the display pattern, and the body
        // holds the whole text.
        if (productCategory != null && productCategory.isAllContent()) {

            tvTitle.setText(productCategory.getName());
            tvSubtitle.setText(DateUtils.reformat(filetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时"));
            tvBody.setText(content);
        } else {
            int startIndex = 0;
            int endIndex = content.indexOf('\n', startIndex);
            if (endIndex < 0) {
                return;
            }
            String text = content.substring(startIndex, endIndex).trim();
            tvTitle.setText(text);
            int index = endIndex;
            index++;
            //第二行：生成时间
            startIndex = index;
            endIndex = content.indexOf('\n', startIndex);
            if (endIndex < 0) {
                return;
            }
            text = content.substring(startIndex, endIndex).trim();
            tvSubtitle.setText(text);
            index = endIndex;
            index++;
            //第三行：正文
            startIndex = index;
            text = content.substring(startIndex);
            tvBody.setText(text);
        }
    }

    /**
     * 读取SD卡中文本文件
     *
     * @param filePath
     */
    private String loadFromSDFile(String filePath) {
        // Stays null when any exception is thrown, which tells the caller to stop.
        String result = null;
        try {
            File file = new File(filePath);
            // The buffer is sized from the file's length and filled by a single read call.
            int length = (int) file.length();

            byte[] data = new byte[length];
            FileInputStream inStream = new FileInputStream(file);
            inStream.read(data);
            inStream.close();

            result = new String(data, "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            showToast("没有找到相应的文件");
        }
        return result;
    }

    @Override
    public int getLayoutResourceId() {
        // Shares the TXT layout, so the view ids match those used in TxtFragment.
        return R.layout.product_fragment_txt;
    }
}
