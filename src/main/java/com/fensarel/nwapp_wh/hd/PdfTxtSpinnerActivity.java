/*
 * Fetches the documents for one category and name from the document service and shows the chosen
 * document in a fragment picked by its format. initParms reads the intent extras, binds the views
 * and starts the request. A successful reply fills the spinner and shows the first entry. The
 * spinner, the "more" popup and the next and previous arrows share list, spIndex and product; each
 * one updates them and then calls loadData, which swaps the fragment inside fl_container.
 */
package com.fensarel.nwapp_wh.hd;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.DateAdapter;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.product.ProductResponse;
import com.fensarel.nwapp_wh.doc.ProductCategory;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.TableFragment;
import com.fensarel.nwapp_wh.doc.fragments.TxtFragment;
import com.fensarel.nwapp_wh.doc.fragments.VideoFragment;
import com.fensarel.nwapp_wh.doc.fragments.XmlFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;

import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

/**
 * pdf, txt 产品文档
 */
public class PdfTxtSpinnerActivity extends BaseToolBarActivity {

    /**
     * Both values come from the intent extras and are sent with the product-list request; name
     * also becomes the screen title.
     */
    private String name, catagory;
    NiceSpinner spinner;
    /**
     * Stays null until a reply with msg "ok" arrives; the "more" and next handlers do nothing
     * while it is null.
     */
    private List<Product> list;
    private ProductCategory category;
    private Fragment fragment;
    private Product product;
    /**
     * Index in list of the product on screen; the spinner, the popup and both arrows keep it in
     * step with product.
     */
    int spIndex = 0;
    ImageView more, iv_next, iv_previous;  //更多, 下一项,  上一项

    public PdfTxtSpinnerActivity() {
        super(R.layout.activity_pdf_txt_spinner, R.string.main_graid_environment_metro);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        name = parms.getStringExtra("name");
        catagory = parms.getStringExtra("catagory");
        // Views are bound before requestData because it attaches the click listener to more at
        // once.
        spinner = findViewById(R.id.sp_file);
        more = findViewById(R.id.more);
        iv_next = findViewById(R.id.iv_next);
        iv_previous=findViewById(R.id.iv_previous);
        requestData(name, catagory);
    }

    private void requestData(String name, String catagory) {  //获取某一类数据
        // The popup lists every entry of list with spIndex passed to the adapter; choosing row i
        // makes it current, moves the spinner to i, reloads the fragment and closes the popup.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null==list){
                    return;
                }
                final Dialog dialog = new Dialog(PdfTxtSpinnerActivity.this, R.style.dialog_);
                View view = View.inflate(PdfTxtSpinnerActivity.this, R.layout.dialog_select_date, null);
                dialog.setContentView(view);

                final Window win = dialog.getWindow();
                win.setGravity(Gravity.TOP);
                win.setBackgroundDrawableResource(android.R.color.transparent);

                RecyclerView rv_date = view.findViewById(R.id.rv_date);
                rv_date.setLayoutManager(new LinearLayoutManager(PdfTxtSpinnerActivity.this));
                DateAdapter adapter = new DateAdapter(PdfTxtSpinnerActivity.this, list, spIndex);
                rv_date.setAdapter(adapter);
                adapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int i) {
                        spIndex = i;
                        product = list.get(i);
                        spinner.setSelectedIndex(i);
                        loadData();
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // win and window are the same dialog window; it is anchored top-right, shifted 250
                // pixels down, sized to its content, and the screen behind is not dimmed
                // (dimAmount 0).
                Window window = dialog.getWindow();
                window.setGravity(Gravity.TOP | Gravity.RIGHT);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0.0f;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.x = 0;
                lp.y = 250;
                win.setAttributes(lp);
                window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });
        // Only a reply whose msg is "ok" is used; an empty content list returns before the spinner
        // is filled, so nothing is shown.
        Services.getDocumentService().productList(catagory, name).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                if ("ok".equals(response.getMsg())) {
                    list = response.getData().getContent();
                    if (list.isEmpty()) {
                        return;
                    }
                    // Spinner labels are each product's getNametime in list order, so a spinner
                    // position is also an index into list.
                    String[] temp = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        temp[i] = list.get(i).getNametime();
                    }
                    product = list.get(0);
                    spinner.setAdapter(new ArrayAdapter<String>(PdfTxtSpinnerActivity.this,
                            R.layout.spinner_item, temp));
                    spinner.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
                        @Override
                        public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                            spIndex = position;
                            product = list.get(position);
                            loadData();
                        }
                    });
                    // Shows list[0], which product was set to above, without waiting for a
                    // selection.
                    loadData();
                }
            }
        });
    }


    @Override
    protected void setListener() {
        super.setListener();
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // spIndex <= size-2 keeps spIndex+1 in range; with 5 entries, index 3 moves to 4
                // and index 4 does nothing.
                if(null!=list && spIndex<=list.size()-2){
                    product = list.get(spIndex+1);
                    loadData();
                    spIndex++;
                    spinner.setSelectedIndex(spIndex);
                }
            }
        });
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moving back is allowed only from index 1 upward, since 0 is the first entry.
                if(spIndex>=1){
                    product = list.get(spIndex-1);
                    loadData();
                    spIndex--;
                    spinner.setSelectedIndex(spIndex);
                }
            }
        });
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initView(Bundle saveInstanceState) {
        super.initView(saveInstanceState);
        setTitle(name);
    }

    /**
     * Needs product to be set. DOC and PDF share PdfFragment; for an unknown format no transaction
     * is committed, so the previous fragment stays. The product reaches the fragment as a
     * Serializable under the key "product".
     */
    private void loadData() {
        switch (product.getFormat()) {
            case "DOC":
            case "PDF":
                fragment = new PdfFragment();
                break;
            case "JSON":
                fragment = new TableFragment();
                break;
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "MPG":
                fragment = new VideoFragment();
                break;
            case "PNG":
                fragment = new PngFragment();
                break;
            case "XML":
                fragment = new XmlFragment();
                break;
            default:
                fragment = null;
                break;
        }
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("product", product);
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }
}
