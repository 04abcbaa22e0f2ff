/*
 * Downloads a product's table document, parses it and shows it in a SmartTable styled by
 * configTable. initView configures the table first and then calls showTableProduct(product), which
 * has no null check, so product must be set before the view is built. The network overload reads
 * the body as a string, converts it to DocTableData and hands it to the private overload. That
 * overload turns the header list and the row maps into a column-major string array for
 * ArrayTableData. The loading dialog is shown before the request and dismissed in onComplete.
 */
package com.fensarel.nwapp_wh.doc.fragments;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.ArrayTableData;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.DocTableData;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class TableFragment extends BaseProductFragment {

    private SmartTable smartTable;

    @Override
    protected void initView() {
        super.initView();
        smartTable = $(R.id.table);
        configTable(smartTable);
        showTableProduct(product);
    }

    private void showTableProduct(Product product) {

        promptDialog.show();

        Services.getDocumentService().download(product.getUrl()).enqueue(new DefaultCallBack<ResponseBody>() {
            @Override
            protected void onSuccess(ResponseBody body) {
                try {
                    if(body == null) {
                        ToastUtil.showToast("无数据!");
                        return;
                    }
                    // The body is read in full as text before conversion; a read failure falls
                    // into the catch below and shows a toast.
                    String string = body.string();
                    DocTableData tableData = RetrofitUtil.convert(string, DocTableData.class);
                    showTableProduct(tableData);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("数据读取失败!");
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });

    }

    /**
     * Entry 0 of dataList is skipped, so the table has dataList.size() - 1 rows. With an empty
     * dataList the table has no rows.
     */
    private void showTableProduct(DocTableData tableData) {
        List<DocTableData.Header> headerList = tableData.getHeaderList();
        List<Map<String, String>> dataList = tableData.getDataList();


        //表头
        int columnSize = headerList.size();
        // Holds the column titles, filled from each header's qmi_alias after the data loop.
        String typeTable[] = new String[columnSize];
        // Indexed as [column][row], the column-major shape passed to ArrayTableData.create.
        // Math.max keeps the row count at zero when dataList is empty instead of going negative;
        // for example, 3 headers and 4 maps give a 3 by 3 array whose row 0 comes from map 1.
        String[][] table = new String[columnSize][Math.max(0, dataList.size() - 1)];
        for (int row = 0; row < dataList.size() - 1; row++) {
            //第一行是无用数据
            Map<String, String> map = dataList.get(row + 1);
            for (int column = 0; column < columnSize; column++) {
                DocTableData.Header header = headerList.get(column);
                String qmi_id = header.getQmi_id();
                // This header id is rewritten so that the map is searched under the underscore
                // form of the key.
                if("QMI_AWS-SS".equals(qmi_id)){
                    qmi_id= "QMI_AWS_SS";
                }
                String value = map.get(qmi_id);
                // Missing or empty cells show "-" so that no cell is left blank.
                if (TextUtils.isEmpty(value)) {
                    value = "-";
                }

                table[column][row] = value;
            }

        }

        for (int column = 0; column < columnSize; column++) {
            DocTableData.Header header = headerList.get(column);
            typeTable[column] = header.getQmi_alias();
        }

        ArrayTableData arrayTableData = ArrayTableData.create("", typeTable, table, null);
        smartTable.setTableData(arrayTableData);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_table;
    }

    private void configTable(SmartTable table) {
        // Turns on zooming, with 2 and 1 passed as the zoom limits.
        table.setZoom(true, 2, 1);
        TableConfig config = table.getConfig();
        Context context = getContext();
        // Row and column sequence headers are hidden, so only the header titles and the data are
        // drawn.
        config.setShowXSequence(false);
        config.setShowYSequence(false);

        config.setColumnTitleStyle(new FontStyle(context, 12, Color.WHITE));
        config.setContentStyle(new FontStyle(context, 10, Color.BLACK));

        config.setShowTableTitle(false);

        // The 16 dp title padding is converted to pixels for the current screen density.
        config.setColumnTitleVerticalPadding(DisplayUtil.dip2px(context, 16));

        BaseBackgroundFormat f = new BaseBackgroundFormat(Color.parseColor("#1a96dd"));
        config.setColumnTitleBackground(f);
    }

}
