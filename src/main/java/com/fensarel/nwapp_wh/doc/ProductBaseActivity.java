/*
 * Drives a product viewer screen in three steps: the category tree, the list of product files for
 * the chosen category, and a viewer fragment for the chosen file. initView builds the tree from
 * getProducts and selects the first leaf. selectCategory either hands the category to the
 * stand-alone loader or requests its products. loadProductList fills fileList and the spinner from
 * the reply and then shows one product or passes the whole list to a list viewer, and
 * showProductFile picks the fragment by file format. currentCategory is shared by these steps so
 * that replies for a category no longer selected are dropped.
 */
package com.fensarel.nwapp_wh.doc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.product.ProductResponse;
import com.fensarel.nwapp_wh.doc.fragments.BaseProductFragment;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.TableFragment;
import com.fensarel.nwapp_wh.doc.fragments.TxtFragment;
import com.fensarel.nwapp_wh.doc.fragments.VideoFragment;
import com.fensarel.nwapp_wh.doc.fragments.XmlFragment;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import org.angmarch.views.NiceSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fixed-category product screens. The subclass names its catalog (getName) and its
 * categories (getProducts); the screen shows the categories as a tree, lists the chosen category's
 * products from the server in the file spinner and shows the picked product in the viewer that
 * fits its format. Categories marked stand-alone are handed to the stand-alone loader instead.
 */
public abstract class ProductBaseActivity extends BaseToolBarActivity {

    /**
     * Whether the category tree is offered; screens of a single category turn it off.
     */
    protected boolean showProduct = true;
    /**
     * Set by subclasses through setStandAloneLoader; while null, stand-alone categories load like
     * any other.
     */
    private ProductLoader<?> standAloneLoader;

    private TextView tvCategory;
    private NiceSpinner spFile;
    private ViewGroup llTree;
    /**
     * The fragment now shown; loadProductList checks it to decide whether to hand over a whole
     * list.
     */
    private Fragment currentFragment;
    private ProductCategory currentCategory;
    /**
     * Kept in the same order as the spinner's names, so a spinner position indexes straight into
     * it.
     */
    private List<Product> fileList = new ArrayList<>();

    public ProductBaseActivity(int titleResId) {
        super(R.layout.activity_product_base, titleResId);
    }

    public abstract List<ProductCategory> getProducts();

    /**
     * 产品目录名称
     */
    public abstract String getName();

    public void setStandAloneLoader(ProductLoader<?> standAloneLoader) {
        this.standAloneLoader = standAloneLoader;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvCategory = findViewById(R.id.tv_category);
        spFile = findViewById(R.id.sp_file);
        llTree = findViewById(R.id.ll_tree);

        List<ProductCategory> categories = getProducts();
        TreeNode root = TreeNode.root();
        ProductCategory first = null;
        // first ends up as the first child of the first category that has children, unless a
        // category without children comes before it. Example: [A(a1, a2), B] gives a1, while [B,
        // A(a1)] gives B.
        for (ProductCategory category : categories) {
            TreeNode node = new TreeNode(category).setViewHolder(new ProductTreeViewHolder(this));
            for (ProductCategory child : category.getChildren()) {
                node.addChild(new TreeNode(child).setViewHolder(new ProductTreeViewHolder(this)));
                if (first == null) first = child;
            }
            root.addChild(node);
            if (first == null && category.getChilrenCount() == 0) first = category;
        }
        AndroidTreeView treeView = new AndroidTreeView(this, root);
        treeView.setDefaultNodeClickListener(new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // Parent nodes do not select a category.
                if (node.isLeaf()) {
                    llTree.setVisibility(View.GONE);
                    selectCategory((ProductCategory) value);
                }
            }
        });
        llTree.addView(treeView.getView());
        llTree.setVisibility(View.GONE);

        // showProduct is read once here, so a subclass must set it before initView runs; when
        // false, the category label does not open the tree.
        if (showProduct) {
            tvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llTree.setVisibility(llTree.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            });
        }

        spFile.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes fileList, which loadProductList refills together with the
                // spinner names.
                showProductFile(fileList.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // With an empty category list nothing is selected and no request is made.
        if (first != null) {
            selectCategory(first);
        }
    }

    private void selectCategory(ProductCategory category) {
        currentCategory = category;
        tvCategory.setText(category.getValueName());
        // A stand-alone category goes to the loader only when one is set; the loader, not this
        // class, decides what to request and show.
        if (category.isStandAlone() && standAloneLoader != null) {
            standAloneLoader.loadData(category);
        } else {
            // Starts from an empty spinner, a fresh empty list and no preferred product, so the
            // first product is shown unless a push names another.
            clearSpFile();
            loadProductList(category, new ArrayList<Product>(), null);
        }
    }

    /**
     * Empties the file spinner.
     */
    public void clearSpFile() {
        fileList.clear();
        spFile.attachDataSource(new ArrayList<String>());
        spFile.setText("");
    }

    public void switchFragment(Fragment fragment) {
        currentFragment = fragment;
        // commitAllowingStateLoss lets the swap run even when a network callback arrives after the
        // activity saved its state, at the cost of that transaction possibly being lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
    }

    /**
     * Asks the server for the products of the category (catalog = getName(), name = category
     * name), adds them to products and lists them in the file spinner. A viewer that shows whole
     * lists gets them all; otherwise select (or the newest product) is shown.
     */
    public void loadProductList(final ProductCategory category, final List<Product> products, final Product select) {
        Services.getDocumentService().productList(getName(), category.getName()).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                // Compared by identity: a reply for a category that is no longer current is
                // dropped, so quick taps cannot show an older category's files.
                if (category != currentCategory) return;
                PageResult<Product> data = response == null ? null : response.getData();
                if (data != null && data.getContent() != null) {
                    // Appends to the caller's list, so a caller can pass products it already holds
                    // and get them merged ahead of the server's.
                    products.addAll(data.getContent());
                }
                // Returns before touching fileList, the spinner or the viewer.
                if (products.isEmpty()) {
                    showToast("暂无数据");
                    return;
                }
                fileList.clear();
                fileList.addAll(products);
                List<String> names = new ArrayList<>(products.size());
                for (Product product : products) {
                    names.add(getFileTitle(product));
                }
                spFile.attachDataSource(names);
                // A list viewer already in place for a stand-alone category receives every
                // product, and no single file is selected.
                if (category.isStandAlone() && standAloneLoader != null && currentFragment instanceof BaseProductFragment) {
                    ((BaseProductFragment) currentFragment).setProducts(products);
                    return;
                }
                // A select not in the list gives indexOf −1, which Math.max turns into 0.
                int index = select == null ? 0 : Math.max(0, products.indexOf(select));
                // a pushed product opens at its own file, which the push receiver names
                String pushed = getIntent().getStringExtra("default_filename");
                // Runs only when no select was given; if several files share the pushed name, the
                // last one wins.
                for (int i = 0; select == null && pushed != null && i < products.size(); i++) {
                    if (pushed.equals(products.get(i).getFilename())) index = i;
                }
                spFile.setSelectedIndex(index);
                showProductFile(products.get(index));
            }
        });
    }

    private void showProductFile(Product product) {
        Fragment fragment;
        // Upper-casing makes the match case-insensitive; a null format becomes an empty string and
        // lands in the default branch with a toast.
        String format = product.getFormat() == null ? "" : product.getFormat().toUpperCase();
        switch (format) {
            case "PDF":
            case "DOC":
                fragment = new PdfFragment();
                break;
            case "JSON":
                fragment = new TableFragment();
                break;
            case "MPG":
            case "MP4":
                fragment = new VideoFragment();
                break;
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "PNG":
            case "JPG":
                fragment = new PngFragment();
                break;
            case "XML":
                fragment = new XmlFragment();
                break;
            default:
                showToast("暂不支持该格式");
                return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("product", product);
        // putSerializable compiles here only because Product and ProductCategory are Serializable.
        bundle.putSerializable("productCategory", currentCategory);
        fragment.setArguments(bundle);
        switchFragment(fragment);
    }

    private String getFileTitle(Product product) {
        String time = product.getFiletime();
        if (!TextUtils.isEmpty(time)) {
            // Turns a time of the form yyyy-MM-dd HH:mm:ss into a Chinese year-month-day-hour
            // label, dropping minutes and seconds; with no time the product name is used.
            return DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
        }
        return product.getName();
    }

    /**
     * Loads and shows the products of a stand-alone category.
     */
    public interface ProductLoader<T> {
        /**
         * Called from selectCategory for a stand-alone category in place of the normal product
         * request.
         */
        void loadData(ProductCategory product);

        void showProduct(ProductCategory product, T result);
    }
}
