/*
 * Shows a text document in three views: a title, a subtitle and a body. A local path is read
 * whole, its charset is detected by EncodingDetector and the bytes are decoded; showTextPath then
 * puts texts under 500 characters entirely in the body and splits longer ones at the first two
 * newlines. A product is downloaded through the document service, decoded the same way and passed
 * with its file time to the two-argument overload. That overload either shows the whole text under
 * the category name or applies the same split without the length threshold. Neither route shows a
 * loading dialog.
 */
package com.fensarel.nwapp_wh.doc.fragments;

import android.util.Log;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.EncodingDetector;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * 展示TXT格式
 */
public class TxtFragment extends BaseProductFragment {

    private final static String TAG = "TxtFragment";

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
     * 展示TxT格式文件
     *
     * @param product
     */
    public void showTextProduct(Product product) {
        // The callback overrides only onSuccess; a failed download is left to DefaultCallBack.
        Services.getDocumentService().download(product.getUrl()).enqueue(new DefaultCallBack<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody body) {
                try {
                    byte[] data = body.bytes();
                    if(data ==null||data.length ==0){
                        ToastUtil.showToast("无数据!");
                        return;
                    }

                    // The charset is guessed from the raw bytes so that files in different
                    // encodings decode correctly before display.
                    String charset = EncodingDetector.getCharset(data);
                    String content = new String(data, charset);
                    Log.d(TAG, "编码: " + charset + "内容：\n" + content);
                    showTextProduct(product.getFiletime(), content);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("读取失败!");
                }

            }
        });

    }

    /**
     * 展示TXT格式文件
     *
     * @param path 文件路径
     */
    public void showTextProduct(String path) {

        File file = new File(path);
        try {
            // The whole file is read into one buffer sized from its length.
            int length = (int) file.length();
            byte[] data = new byte[length];
            FileInputStream in = new FileInputStream(file);
            in.read(data);
            in.close();

            //第一行标准格式
            //name yyyy-MM-dd HH:mm:ss
            //一句话与二句话的合集
            //body
            if (length == 0) {
                ToastUtil.showToast("无数据!");
                return;
            }
            String charset = EncodingDetector.getCharset(data);
            String content = new String(data, charset);
            Log.d(TAG, "编码: " + charset + "内容：\n" + content);
            showTextPath(content);
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtil.showToast("读取失败!");
        }

    }

    private void showTextPath(String content) {

        Log.d(TAG, "text.length(): " + content.length());

        // Short texts skip the split entirely and leave the title and subtitle views untouched.
        if (content.length() < 500) {
            tvBody.setText(content);
        } else {

            int index = 0;
            //第一行：产品标题
            int startIndex = 0;
            int endIndex = content.indexOf('\n', startIndex);
            // Without a newline the method returns here, so a long text on a single line shows
            // nothing at all.
            if (endIndex < 0) {
                return;
            }
            // trim also strips a trailing carriage return, so lines ending in "\r\n" display
            // without it; the body below is not trimmed. For "Tide\nNoon\nCalm seas" the title is
            // "Tide", the subtitle "Noon" and the body "Calm seas".
            String text = content.substring(startIndex, endIndex).trim();
            tvTitle.setText(text);

            index = endIndex;
            index++;
            //第二行：生成时间
            startIndex = index;
            endIndex = content.indexOf('\n', startIndex);
            // With only one newline the title is already set, but the subtitle and the body keep
            // their old text.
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

    private void showTextProduct(String filetime, String content) {

        // When isAllContent is true the text is shown unsplit, titled by the category name, with
        // the file time reformatted from "yyyy-MM-dd HH:mm:ss" into the display pattern as the
        // subtitle.
        if (productCategory != null && productCategory.isAllContent()) {
            //显示正文的内容 不进行拆分
            tvTitle.setText(productCategory.getName());
            tvSubtitle.setText(DateUtils.reformat(filetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时"));
            tvBody.setText(content);
        } else {

            int startIndex = 0;
            // The same three-part split as showTextPath, applied to every length; a missing
            // newline ends it early in the same way.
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

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_txt;
    }
}
