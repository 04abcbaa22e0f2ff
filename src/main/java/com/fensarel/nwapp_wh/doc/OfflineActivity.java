/*
 * Shows the files of one product, whose name and file paths arrive as Intent extras, one file at a
 * time in a fragment container, with a spinner for choosing the file. initView reads the paths set
 * by initParms and expects at least one entry. The viewer fragment class is chosen once, from the
 * first path's extension, and kept in `type`. Every later spinner choice reuses that class for the
 * newly chosen path, so all paths are treated as sharing the first file's type. Spinner positions
 * index the path list directly because the label list is built from it in the same order.
 */
package com.fensarel.nwapp_wh.doc;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.XmlFragment;

import java.util.ArrayList;

import org.angmarch.views.NiceSpinner;

public class OfflineActivity extends BaseToolBarActivity {
    private String name;//产品名称
    /**
     * Full file paths; index i here matches label i in productList.
     */
    private ArrayList<String> products;//产品文件Path集合

    /**
     * Set once in initView to "pdf", "png" or "xml"; it stays null if the first path has none of
     * the handled extensions.
     */
    private String type;//产品文件类型
    private TextView tvSpName;
    private NiceSpinner niceSpinner;
    private FragmentManager fm;
    private static final String TAG = "OfflineActivity";
    /**
     * Spinner labels derived from products, one per path and in the same order.
     */
    private ArrayList<String> productList;

    public OfflineActivity() {
        super(R.layout.activity_offline, R.string.title_activity_offline_service);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        name = intent.getStringExtra("name");
        products = intent.getStringArrayListExtra("products");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSpName = ((TextView) findViewById(R.id.sp_product));
        niceSpinner = (NiceSpinner) findViewById(R.id.sp_file);
        fm = getSupportFragmentManager();
        // The transaction is committed only inside a matching branch below; if the first path's
        // extension matches none, nothing is shown.
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        //根据products的第一个文件来确定显示什么类型的数据
        String firstPath = products.get(0);
        //设置spinner数据源，显示当前产品类别名
        productList = new ArrayList<>(products.size());
        for (String product: products) {
            // The label runs from the first "201" in the path, or else from just after the last
            // slash, up to the last dot. For example, "/sd/a/report.pdf" has no "201", so it
            // starts at index 6 and gives "report". Each path needs a dot after that start point.
            int start = product.indexOf("201");
            if (start < 0) {
                start = product.lastIndexOf("/") + 1;
            }
            String pd = product.substring(start, product.lastIndexOf("."));
            productList.add(pd);
        }
        // Extension checks ignore case, and ".doc" files are also handed to PdfFragment.
        if (firstPath.toLowerCase().endsWith(".doc") || firstPath.toLowerCase().endsWith(".pdf")) {
            type = "pdf";
            PdfFragment pdfFragment = new PdfFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", firstPath);
            pdfFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_product, pdfFragment).commit();
        }else if (firstPath.toLowerCase().endsWith(".png")) {
            type = "png";
            PngFragment pngFragment = new PngFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", firstPath);
            pngFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_product, pngFragment).commit();
        }else if (firstPath.toLowerCase().endsWith(".xml")) {
            type = "xml";
            XmlFragment xmlFragment = new XmlFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", firstPath);
            xmlFragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.fragment_product, xmlFragment).commit();
        }

        setTitle(name);
        tvSpName.setText(name);
        // Both calls receive productList, which keeps the spinner's positions aligned with indexes
        // in products.
        niceSpinner.attachDataSource(productList);
        niceSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, productList));
        niceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes products directly because productList was filled in the same
                // order.
                Log.d(TAG, "onItemSelected: " + products.get(position) );
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                // Dispatches on the type fixed in initView rather than on the selected file's own
                // extension.
                if ("pdf".equals(type)) {
                    PdfFragment pdfFragment = new PdfFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", products.get(position));
                    pdfFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_product, pdfFragment).commit();
                }else if ("png".equals(type)) {
                    PngFragment pngFragment = new PngFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", products.get(position));
                    pngFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_product, pngFragment).commit();
                }else if ("xml".equals(type)) {
                    XmlFragment xmlFragment = new XmlFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", products.get(position));
                    xmlFragment.setArguments(bundle);
                    fragmentTransaction.replace(R.id.fragment_product, xmlFragment).commit();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

}
