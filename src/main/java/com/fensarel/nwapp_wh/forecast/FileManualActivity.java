/*
 * Gives ProductBaseActivity a single fixed category, 业务规定, under the catalog name 文件规范, which
 * FileStandardActivity also returns; only the title resource and the category differ between the
 * two.
 */
package com.fensarel.nwapp_wh.forecast;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.doc.ProductBaseActivity;
import com.fensarel.nwapp_wh.doc.ProductCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务规定: the 业务规定 documents of the 文件规范 catalog.
 */
public class FileManualActivity extends ProductBaseActivity {

    public FileManualActivity() {
        super(R.string.title_activity_file_manual);
    }

    @Override
    public List<ProductCategory> getProducts() {
        List<ProductCategory> list = new ArrayList<>();
        list.add(new ProductCategory("业务规定", "业务规定"));
        return list;
    }

    @Override
    public String getName() {
        return "文件规范";
    }
}
