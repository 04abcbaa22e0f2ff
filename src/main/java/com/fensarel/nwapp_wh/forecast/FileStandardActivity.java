/*
 * Gives ProductBaseActivity a single fixed category, 技术规定, under the same catalog name 文件规范 as
 * FileManualActivity; only the title resource and this category set the two apart.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 技术规定: the 技术规定 documents of the 文件规范 catalog.
 */
public class FileStandardActivity extends ProductBaseActivity {

    public FileStandardActivity() {
        super(R.string.title_activity_file_standard);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("技术规定", "技术规定"));
        return list;
    }

    @Override
    public String getName() {
        return "文件规范";
    }
}
