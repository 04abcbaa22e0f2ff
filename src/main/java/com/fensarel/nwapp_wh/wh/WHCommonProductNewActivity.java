/*
 * Lists the products of one category and previews the selected one in an embedded fragment.
 * onCreate reads the intent extras, and initView picks one of three requests from them. Each
 * response fills the row list, the picker labels in time and the products in contentList.
 * setSelection then sets product and calls loadData, which replaces the fragment according to the
 * product format. requestDataList also builds a tab strip from two parallel lists, temp (names)
 * and listPro (products), where the risk-warning tab makes a second request and keeps the newest
 * file for each configured name. The share button downloads the current product's file and passes
 * the path to JShare.
 */
package com.fensarel.nwapp_wh.wh;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jiguang.share.android.api.PlatActionListener;
import cn.jiguang.share.android.api.Platform;
import cn.jiguang.share.android.api.ShareParams;
import cn.jiguang.share.wechat.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_wh.adapter.TextAdapter;
import com.fensarel.nwapp_wh.bean.Data;
import com.fensarel.nwapp_wh.bean.Datas;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.product.ProductResponse;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.TableFragment;
import com.fensarel.nwapp_wh.doc.fragments.TxtFragment;
import com.fensarel.nwapp_wh.doc.fragments.VideoFragment;
import com.fensarel.nwapp_wh.doc.fragments.XmlFragment;
import com.fensarel.nwapp_wh.live.traffic.PdfTabActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.DownloadListener;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.DocumentService;
import com.fensarel.nwapp_wh.nwapp_hd.MainActivity_HD;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.DownloadUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import retrofit2.Call;

public class WHCommonProductNewActivity extends AppCompatActivity {

    private static final String TAG = "test";
    TextView iv_next, iv_previous;
    /**
     * Position of the shown product in both time and contentList. setSelection(int) sets it, every
     * reload resets it to 0, and prev/next and the picker read it.
     */
    int spIndex = 0;
    private String title;
    private RecyclerView recyclerView, rv;
    /**
     * Products the picker and the prev/next buttons step through, index-aligned with time. In the
     * risk-warning case it holds one entry per configured name, which is null where no file
     * matched.
     */
    private ArrayList<Product> contentList;
    private String category, secondCategory;
    /**
     * Product name from the intent, looked up among the risk-warning names to choose the first
     * selection when the screen opens on that tab.
     */
    private String qxzh;
    private String name;
    private TextView sp_time;
    TextView tv;
    private String child;
    private Product product;
    private FrameLayout fl_container;
    private Fragment fragment;
    LinearLayout ll_index;
    /**
     * Raw product list from the risk-warning response. The prev/next buttons filter it by the
     * selected name to step between files that share that name.
     */
    List<Product> zhContent;
    int indexAdapter = 0;
    HashMap<Integer, Boolean> map = new HashMap<>();
    int dialogCheckIndex = 0, dialogChildCheckIndex = 0;
    private LinearLayout ll;
    private MyAdapter myAdapter;
    private TextView tvCount;
    private ProductTitleAdapter productTitleAdapter;
    /**
     * Tab names, index-aligned with listPro: temp.get(i) labels the products in listPro.get(i).
     */
    List<String> temp = new ArrayList<>();
    /**
     * Labels shown in the picker and in sp_time, one per entry of contentList at the same index.
     */
    private List<String> time;
    /**
     * Model from the intent. Its children supply the comma-separated name list for the
     * risk-warning tab.
     */
    private ModelBean modelBean;
    /**
     * Tab to open first. -1 asks requestDataList to find the risk-warning tab.
     */
    private int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_common_product_wh_new);
        // Extras are read before initView because initView chooses its request from category,
        // name, child and secondCatalog.
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        name = intent.getStringExtra("name");
        modelBean = (ModelBean) intent.getSerializableExtra("model");
        child = intent.getStringExtra("child");
        title = intent.getStringExtra("title");
        qxzh = intent.getStringExtra("qxzh");
        index = intent.getIntExtra("index", 0);
        secondCategory = intent.getStringExtra("secondCatalog");
        // initView must run before setListener, since setListener attaches handlers to iv_next,
        // iv_previous and sp_time, which initView looks up.
        initView();
        setListener();
    }

    private void setLightStatusBar() {
        // The flags request dark status bar icons and let the layout draw under the status bar.
        // initView offsets for this by padding ll by the status bar height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Shares a local file path through JShare on the Wechat platform, using share type 7 (file).
     * The listener posts each toast through runOnUiThread, so the toast runs on the UI thread
     * whichever thread the callback arrives on.
     */
    public void ShareQQWeiXinWeiBo(String path) {
        ShareParams shareParams = new ShareParams();
        String name = Wechat.Name;
        // share type 7: file
        shareParams.setShareType(7);
        shareParams.setImageUrl("https://www.baidu.com/img/flexible/logo/pc/result@2.png");
        shareParams.setFilePath(path);
        Log.e(TAG, "Share: " + shareParams.getFilePath());
        Log.e(TAG, "Share: " + name);
        JShareInterface.share(name, shareParams, new PlatActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> map) {
                Log.e(TAG, "onComplete: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("分享成功");
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, int i1, Throwable throwable) {
                Log.e(TAG, "onError: " + platform + "\n" + action + "\n" + i1 + "\n" + throwable.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Log.e(TAG, "onCancel: ");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("分享取消");
                    }
                });
            }
        });
    }


    private void setListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the screen was opened with the push extra, back first starts
                // MainActivity_HD, so that screen is in front after this one finishes. onKeyDown
                // repeats the same rule for the hardware back key.
                if (getIntent().getBooleanExtra("push", false)) {
                    Intent intent = new Intent(WHCommonProductNewActivity.this, MainActivity_HD.class);
                    startActivity(intent);
                    finish();
                } else
                    finish();

            }
        });
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the tab strip to its last tab. The size check covers clicks made before
                // the tabs have loaded.
                if (temp.size() > 0)
                    rv.scrollToPosition(temp.size() - 1);
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every share writes to one file name per product format under the "welcome"
                // external files folder, then shares that path.
                if (product == null)
                    return;
                // Returns at once when no product is selected yet. The extension comes from the
                // lower-cased format, so a "PDF" product is saved as test.pdf.
                new DownloadUtil(WHCommonProductNewActivity.this).downloadFileNew(product.getUrl(), getExternalFilesDir("welcome").getAbsolutePath(), "test." + product.getFormat().toLowerCase(), new DownloadListener() {
                    @Override
                    public void onStart() {
                        Log.e(TAG, "onStart: 开始下载");
                    }

                    @Override
                    public void onProgress(int currentLength) {
                        Log.e(TAG, "onProgress:下载进度 " + currentLength);

                    }

                    @Override
                    public void onFinish(String path) {
                        Log.e(TAG, "" + new File(path).exists());
                        // Sharing starts only from onFinish, so the path handed to JShare is one
                        // the download reported as written. A failed download only logs.
                        ShareQQWeiXinWeiBo(path);
                        Log.e(TAG, "onFinish: 下载成功" + path);
                    }

                    @Override
                    public void onFailure() {
                        Log.e(TAG, "onFailure");
                    }
                });
            }
        });
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode depends on the name of the tab the title adapter reports as current,
                // not on how the list was first loaded.
                String s = temp.get(productTitleAdapter.getIndex());
                if (s.equals("气象灾害风险预警")) {
                    // In risk-warning mode this collects, in server order, the files whose name
                    // equals the selected label, then moves to the entry before the current
                    // product. For example, with [A, B, C] and B shown, i is 1 and A is selected.
                    // When i is 0 or -1, nothing changes.
                    List collect = zhContent.stream().filter(product1 -> product1.getName().equals(time.get(spIndex))).collect(Collectors.toList());
                    int i = collect.indexOf(product);
                    if (i > 0)
                        setSelection((Product) collect.get(i - 1));
                } else {
                    // Outside risk-warning mode it moves one position toward index 0 and stops
                    // there. For example, spIndex 2 becomes 1 and the product at 1 is loaded.
                    if (spIndex > 0) {
                        spIndex--;
                        dialogChildCheckIndex--;
                        setSelection(spIndex);
                    }
                }
            }
        });
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = temp.get(productTitleAdapter.getIndex());
                if (s.equals("气象灾害风险预警")) {
                    List collect = zhContent.stream().filter(product1 -> product1.getName().equals(time.get(spIndex))).collect(Collectors.toList());
                    int i = collect.indexOf(product);
                    // An entry after i exists when size >= i + 2. For example, size 3 with i = 1
                    // gives 3 >= 3, so index 2 is shown. If the product is not in the list, i is
                    // -1 and the first entry is chosen.
                    if (collect.size() >= i + 2)
                        setSelection((Product) collect.get(i + 1));
                } else {
                    // spIndex <= size - 2 keeps spIndex + 1 within the last index. With 5
                    // products, it stops increasing at 4.
                    if (spIndex <= contentList.size() - 2) {
                        spIndex++;
                        dialogChildCheckIndex++;
                        setSelection(spIndex);
                    }
                }
            }
        });
        sp_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the picker popup from the current time labels, with spIndex passed in as
                // the highlighted row. Picking a row runs setSelection(pos) and dismisses the
                // popup.
                View inflate = View.inflate(WHCommonProductNewActivity.this, R.layout.rv, null);
                PopupWindow popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dp_300), true);

                RecyclerView listView = (RecyclerView) inflate.findViewById(R.id.list_view);
                listView.setLayoutManager(new LinearLayoutManager(WHCommonProductNewActivity.this));
                TextAdapter adapter = new TextAdapter(WHCommonProductNewActivity.this, time, spIndex);
                adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
                    @Override
                    public void onItem(int pos) {
                        setSelection(pos);
                        popupWindow.dismiss();
                    }
                });
                listView.setAdapter(adapter);
                // A transparent background is set on the focusable popup, so it takes its
                // background from this drawable rather than staying undrawn.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));

                int y = DisplayUtil.dip2px(WHCommonProductNewActivity.this, 40);

                Log.e(TAG, "y:" + y);
                // Placed against the bottom edge of the window that holds sp_time, shifted 40dp to
                // the left and lifted 40dp.
                popupWindow.showAtLocation(sp_time, Gravity.BOTTOM, -DisplayUtil.dip2px(WHCommonProductNewActivity.this, 40), y);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true, so the default back handling does not run a
        // second time after finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getIntent().getBooleanExtra("push", false)) {
                Intent intent = new Intent(this, MainActivity_HD.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sets the label, spIndex and product from the same position so they stay in step. pos must be
     * a valid index into both time and contentList, which must be the same length. A null product
     * at pos hides the preview in loadData.
     */
    private void setSelection(int pos) {
        String s = time.get(pos);
        sp_time.setText(s);
        spIndex = pos;
        product = contentList.get(pos);
        loadData();
    }

    /**
     * Used when stepping between files of one risk-warning name. It leaves spIndex and the sp_time
     * label as they are, so the picker still shows the selected name.
     */
    private void setSelection(Product product) {
        this.product = product;
        Log.e(TAG, product.getUrl());
        loadData();
    }

    protected void initView() {
        setTitle(title);
        recyclerView = (RecyclerView) findViewById(R.id.rv_view);
        rv = (RecyclerView) findViewById(R.id.rv);
        sp_time = (TextView) findViewById(R.id.sp_time);
        tvCount = (TextView) findViewById(R.id.tv_count);
        fl_container = (FrameLayout) findViewById(R.id.fl_container);
        ll = (LinearLayout) findViewById(R.id.ll);
        rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        iv_next = (TextView) findViewById(R.id.iv_next);
        iv_previous = (TextView) findViewById(R.id.iv_previous);
        ll_index = (LinearLayout) findViewById(R.id.ll_index);
        tv = (TextView) findViewById(R.id.tv);
        // The index bar starts hidden. requestDataList shows it when index is -1 or the chosen tab
        // is at position 3 or later.
        ll_index.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Pads the top by the status bar height, because the fullscreen layout flag lets content
        // draw under the status bar.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        Map<String, List<Product>> collect = new HashMap<>();

        // Picks the request. A secondCatalog value uses the short list. Otherwise a name uses the
        // single list. Otherwise child, minus one leading comma, becomes the tab list, so ",a,b"
        // is sent as "a,b". In that last case child must be non-null.
        if (TextUtils.isEmpty(secondCategory)) {
            if (!TextUtils.isEmpty(name)) {
                requestData(name, category);
            } else {
                String s = child;
                if (child.startsWith(","))
                    s = child.substring(1, child.length());

                requestDataList(s, category);
            }
        } else {
            requestDataShort(category, secondCategory);
        }

    }


    /**
     * Fills only the row list and the count. time, contentList and product are untouched, so the
     * picker and the preview stay empty on this path.
     */
    private void requestDataShort(String category, String secondCategory) {
        RetrofitUtil.getService(DocumentService.class).secondCatalogProduct(category, secondCategory).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                if (response != null) {

                    PageResult<Product> data = response.getData();

                    if (data != null) {
                        ArrayList<Product> contentList = data.getContent();
                        myAdapter = new MyAdapter(contentList);
                        recyclerView.setAdapter(myAdapter);
                        // The count reads 共N条 and shows 0 when the page has no content list.
                        tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                    }
                }
            }
        });
    }

    /**
     * Called as requestData(name, category), so the service receives the category first and the
     * name second. Only a response whose msg is "ok" is handled. Any other response shows nothing.
     */
    private void requestData(String category1, String catalog) {
        Services.getDocumentService().productList(catalog, category1).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                if ("ok".equals(response.getMsg())) {
                    PageResult<Product> data = response.getData();
                    if (data != null) {
                        contentList = data.getContent();
                        // spIndex resets before the labels are rebuilt, so it never points past
                        // the new list.
                        spIndex = 0;
                        if (contentList != null && contentList.size() > 0) {

                            // For this title, the rows keep only the products whose filename
                            // contains the title. No labels are built and nothing is selected, so
                            // the preview stays empty.
                            if ("湖北气候服务手册".equals(title)) {
                                ArrayList<Product> temp = new ArrayList<>();
                                for (int i = 0; i < contentList.size(); i++) {
                                    String filename = contentList.get(i).getFilename();
                                    if (filename.contains(title)) {
                                        temp.add(contentList.get(i));
                                    }
                                }
                                myAdapter = new MyAdapter(temp);
                                tvCount.setText("共" + temp.size() + "条");
                            } else {
                                // Each nametime (yyyyMMddHHmmss) becomes a yyyy-MM-dd label, or
                                // yyyy-MM-dd HH when the title is 每日预报, so that title can tell
                                // apart several runs on one day.
                                List<String> collect = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                                List<String> time = new ArrayList<>();
                                for (String s : collect) {
                                    String reformat = !"每日预报".equals(title) ? DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd") : DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd HH");
                                    time.add(reformat);
                                }
                                // time is assigned before setSelection(0), because setSelection
                                // reads time.get(0) for the label.
                                WHCommonProductNewActivity.this.time = time;
                                setAdapter(new CommonSpinnerAdapter(WHCommonProductNewActivity.this, time));
                                setSelection(0);
                                myAdapter = new MyAdapter(contentList);
                                tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                            }
                            // Both branches build myAdapter, so it is attached once here.
                            recyclerView.setAdapter(myAdapter);
                        } else {
                            ToastUtil.showToast("暂无数据");
                        }

                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                }
            }
        });
    }

    /**
     * Product lists per tab, filled together with temp so that both keep one entry per tab at the
     * same index.
     */
    List<List<Product>> listPro = new ArrayList<>();


    private void requestDataList(String child, String catalog) {
        Call<Data> responseCall = Services.getDocumentService().productListNew(child, catalog);
        Log.e(TAG, responseCall.request().url().toString());
        responseCall.enqueue(new DefaultCallBack<Data>() {
            @Override
            protected void onSuccess(Data data) {
                // If a saved model list exists, tabs follow the children of its "dec_decision"
                // entry in their order, keeping only children whose path is a key in dataNew.
                // Otherwise every dataNew entry becomes a tab in map iteration order, named by its
                // key.
                String model = SpUtil.getModel(WHCommonProductNewActivity.this);
                List<ModelBean> list = new ArrayList<>();
                if (!TextUtils.isEmpty(model)) {
                    Gson gson = new Gson();
                    list = gson.fromJson(model, new TypeToken<List<ModelBean>>() {
                    }.getType());
                }
                Map<String, Datas> dataNew = data.getDataNew();
                // An empty map returns before any tab is built, leaving the strip and list empty.
                if (dataNew.isEmpty())
                    return;
                if (!list.isEmpty()) {
                    List<ChildrenBean> children1 = list.stream().filter(modelBean -> modelBean.getPath().equals("dec_decision")).findFirst().orElse(null).getChildren();
                    for (ChildrenBean c : children1) {
                        Datas datas = dataNew.get(c.getPath());
                        if (datas != null) {
                            temp.add(c.getName());
                            listPro.add(datas.getContent());
                        }

                    }
                } else {
                    Set<Map.Entry<String, Datas>> entries = dataNew.entrySet();
                    for (Map.Entry<String, Datas> datas : entries) {
                        String key = datas.getKey();
                        Datas value = datas.getValue();
                        List<Product> content = value.getContent();
                        temp.add(key);
                        listPro.add(content);
                    }
                }


                if (dataNew != null) {
                    // -1 resolves to the position of the risk-warning tab, or the first tab without
                    // one, and shows the index bar.
                    if (index == -1) {
                        index = temp.indexOf("气象灾害风险预警");
                        if (index == -1)
                            index = 0;
                        ll_index.setVisibility(View.VISIBLE);
                    }
                    // The adapter receives the names, the per-tab lists and the starting tab.
                    productTitleAdapter = new ProductTitleAdapter(WHCommonProductNewActivity.this, temp, listPro, index);
                    rv.setAdapter(productTitleAdapter);
                    productTitleAdapter.setOnItemClickListener(new ProductTitleAdapter.OnItemClickListener() {
                        @Override
                        public void onItem(int pos) {
                            //判断是否是气象灾害风险预警
                            String s = temp.get(pos);
                            if (s.equals("气象灾害风险预警")) {

                                // The child of modelBean named 气象灾害风险预警 holds, in its icon field,
                                // the comma-separated product names. These names become the picker
                                // labels, and each one is matched to its newest file.
                                ChildrenBean qxzhslyj = modelBean.getChildren().stream().filter(children -> children.getName().equals("气象灾害风险预警")).findFirst().orElse(null);
                                String icon = qxzhslyj.getIcon();
                                String[] split = icon.split(",");
                                tv.setText("产品选择:");
                                List<String> time = new ArrayList<>();
                                contentList = new ArrayList<>();
                                spIndex = 0;
                                // The risk-warning products come from a second request that passes
                                // the tab name as the child parameter.
                                Call<Data> responseCall = Services.getDocumentService().productListNew(temp.get(pos), catalog);
                                Log.e(TAG, responseCall.request().url().toString());
                                responseCall.enqueue(new DefaultCallBack<Data>() {
                                    @Override
                                    protected void onSuccess(Data data) {
                                        Map<String, Datas> dataNew = data.getDataNew();
                                        Set<Map.Entry<String, Datas>> entries = dataNew.entrySet();
                                        for (Map.Entry<String, Datas> entry : entries) {
                                            zhContent = entry.getValue().getContent();
                                            // Groups the files by name and takes one file per
                                            // configured name, adding null where none matched, so
                                            // contentList stays aligned with the labels. For
                                            // example, names [X, Y, Z] with no Y file give [newest
                                            // X, null, newest Z]. Each map entry appends one row
                                            // per name, and zhContent keeps the last entry's list.
                                            Map<String, List<Product>> collect = zhContent.stream().collect(Collectors.groupingBy(Product::getName));
                                            for (String name : split) {
                                                List<Product> collect1 = collect.get(name);
                                                if (collect1 == null || collect1.isEmpty()) {
                                                    contentList.add(null);
                                                    continue;
                                                }
                                                // newest file first
                                                Collections.sort(collect1, new Comparator<Product>() {
                                                    @Override
                                                    public int compare(Product product, Product product2) {
                                                        // The arguments are compared in reverse order, so
                                                        // the parsed filetime values sort in descending
                                                        // order.
                                                        return DateUtils.parseDate(product2.getFiletime(), "yyyy-MM-dd HH:mm:ss").compareTo(DateUtils.parseDate(product.getFiletime(), "yyyy-MM-dd HH:mm:ss"));
                                                    }
                                                });
                                                contentList.add(collect1.get(0));
                                            }
                                        }
                                        for (String name : split) {
                                        }
                                        time.addAll(Arrays.asList(split));
                                        WHCommonProductNewActivity.this.time = time;
                                        // Labels and contentList are both filled before the first
                                        // name is selected.
                                        setSelection(0);
                                        // The index bar is hidden for the first three tab
                                        // positions and shown from position 3 on. For example, pos
                                        // 2 hides it and pos 3 shows it.
                                        if (pos < 3) {
                                            ll_index.setVisibility(View.GONE);
                                        } else {
                                            ll_index.setVisibility(View.VISIBLE);

                                        }
                                    }

                                });
                            } else {
                                tv.setText("发布时间:");
                                List<String> time = new ArrayList<>();
                                // A plain tab reuses its list from listPro, so no request is
                                // needed. The labels come from nametime, reformatted the same way
                                // as in requestData.
                                contentList = (ArrayList<Product>) listPro.get(pos);
                                spIndex = 0;
                                List<String> collect1 = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                                for (String color : collect1) {
                                    String reformat = !"每日预报".equals(title) ? DateUtils.reformat(color, "yyyyMMddHHmmss", "yyyy-MM-dd") : DateUtils.reformat(color, "yyyyMMddHHmmss", "yyyy-MM-dd HH");
                                    time.add(reformat);
                                }
                                WHCommonProductNewActivity.this.time = time;
                                myAdapter = new MyAdapter(contentList);
                                recyclerView.setAdapter(myAdapter);
                                tvCount.setText("共" + contentList.size() + "条");
                                // The selection is skipped for an empty tab, since setSelection(0)
                                // would read past the end of time.
                                if (!time.isEmpty())
                                    setSelection(0);
                                if (pos < 3) {
                                    ll_index.setVisibility(View.GONE);
                                } else {
                                    ll_index.setVisibility(View.VISIBLE);

                                }
                            }

                        }
                    });
                    // Brings the starting tab into view before its content loads.
                    rv.scrollToPosition(index);

                    // The starting tab goes through the same two branches as a tab click. The
                    // risk-warning branch here starts at the qxzh name instead of the first name.
                    // The plain branch also applies the handbook filter used in requestData.
                    String s = temp.get(index);
                    if (s.equals("气象灾害风险预警")) {

                        ChildrenBean qxzhslyj = modelBean.getChildren().stream().filter(children -> children.getName().equals("气象灾害风险预警")).findFirst().orElse(null);
                        String icon = qxzhslyj.getIcon();
                        String[] split = icon.split(",");
                        tv.setText("产品选择:");
                        List<String> time = new ArrayList<>();
                        contentList = new ArrayList<>();
                        spIndex = 0;
                        Call<Data> responseCall = Services.getDocumentService().productListNew(temp.get(index), catalog);
                        Log.e(TAG, responseCall.request().url().toString());
                        responseCall.enqueue(new DefaultCallBack<Data>() {
                            @Override
                            protected void onSuccess(Data data) {
                                Map<String, Datas> dataNew = data.getDataNew();
                                Set<Map.Entry<String, Datas>> entries = dataNew.entrySet();
                                for (Map.Entry<String, Datas> entry : entries) {
                                    zhContent = entry.getValue().getContent();
                                    Map<String, List<Product>> collect = zhContent.stream().collect(Collectors.groupingBy(Product::getName));
                                    for (String name : split) {
                                        List<Product> collect1 = collect.get(name);
                                        if (collect1 == null || collect1.isEmpty()) {
                                            contentList.add(null);
                                            continue;
                                        }
                                        // newest file first
                                        Collections.sort(collect1, new Comparator<Product>() {
                                            @Override
                                            public int compare(Product product, Product product2) {
                                                return DateUtils.parseDate(product2.getFiletime(), "yyyy-MM-dd HH:mm:ss").compareTo(DateUtils.parseDate(product.getFiletime(), "yyyy-MM-dd HH:mm:ss"));
                                            }
                                        });
                                        contentList.add(collect1.get(0));
                                    }
                                }
                                for (String name : split) {
                                }
                                time.addAll(Arrays.asList(split));


                                WHCommonProductNewActivity.this.time = time;
                                // Starts at the position of qxzh among the names. For example,
                                // names [X, Y, Z] with qxzh Y select index 1.
                                setSelection(Arrays.asList(split).indexOf(qxzh));
                                if (index < 3) {
                                    ll_index.setVisibility(View.GONE);
                                } else {
                                    ll_index.setVisibility(View.VISIBLE);

                                }
                            }

                        });
                    } else {
                        // The starting tab's products come from listPro at the resolved index. For
                        // -1, index already points at the risk-warning tab or at 0.
                        contentList = (ArrayList<Product>) listPro.get(index);
                        spIndex = 0;
                        if (contentList != null && contentList.size() > 0) {

                            if ("湖北气候服务手册".equals(title)) {
                                ArrayList<Product> temp = new ArrayList<>();
                                for (int i = 0; i < contentList.size(); i++) {
                                    String filename = contentList.get(i).getFilename();
                                    if (filename.contains(title)) {
                                        temp.add(contentList.get(i));
                                    }
                                }
                                myAdapter = new MyAdapter(temp);
                                tvCount.setText("共" + temp.size() + "条");
                            } else {
                                List<String> collect = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                                List<String> time = new ArrayList<>();
                                for (String s1 : collect) {
                                    String reformat = !"每日预报".equals(title) ? DateUtils.reformat(s1, "yyyyMMddHHmmss", "yyyy-MM-dd") : DateUtils.reformat(s1, "yyyyMMddHHmmss", "yyyy-MM-dd HH");
                                    time.add(reformat);
                                }
                                // time and myAdapter are ready before setSelection(0), which needs
                                // time to be filled to set the label.
                                WHCommonProductNewActivity.this.time = time;
                                setAdapter(new CommonSpinnerAdapter(WHCommonProductNewActivity.this, time));
                                myAdapter = new MyAdapter(contentList);
                                tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                                setSelection(0);
                            }
                            // Both branches build myAdapter, so it is attached once after the
                            // title check.
                            recyclerView.setAdapter(myAdapter);

                        } else {
                            ToastUtil.showToast("暂无数据");
                        }
                    }

                } else {
                    ToastUtil.showToast("暂无数据");
                }

            }
        });

    }

    /**
     * Holds the title, time, content row and icon views of one list row, found once when the row
     * is inflated.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvTime;
        private LinearLayout llContent;
        private ImageView ivImg;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            llContent = itemView.findViewById(R.id.ll_content);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Renders one row per product. Clicking a row opens PdfTabActivity with that product, the
     * screen title and the whole list.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        private ArrayList<Product> list;

        public MyAdapter(ArrayList<Product> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_knowledge_rv_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            Product product = list.get(position);
            String filetime = product.getFiletime();
            // filetime (yyyy-MM-dd HH:mm:ss) is shown as yyyy年MM月dd日HH时. For the 长江流域未来3天降水预报
            // title, it first goes through DateUtils.utcToBj.
            String reFormat = "长江流域未来3天降水预报".equals(title) ? DateUtils.reformat(DateUtils.utcToBj(filetime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时") : DateUtils.reformat(filetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            holder.tvTime.setText(reFormat);
            // For the two 未来3天 titles, every row shows the screen title rather than the product
            // name.
            if (!"湖北省未来3天天气预报".equals(title) && !"长江流域未来3天降水预报".equals(title)) {
                String name = product.getName();
                holder.tvTitle.setText(name);

            } else {
                holder.tvTitle.setText(title);
            }
            // Every row gets the same icon, chosen from the screen category.
            holder.ivImg.setImageResource(getIcon(category));

            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The full list goes into the extras as a Serializable ArrayList, together
                    // with the clicked product.
                    bundle.putSerializable("list", list);
                    Intent intent = new Intent(WHCommonProductNewActivity.this, PdfTabActivity.class);
                    intent.putExtra("product", (Serializable) product);
                    intent.putExtra("title", title);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list shows no rows, which covers a page without content from
            // requestDataShort.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Checks the substrings in a fixed order and returns the first match, so a category containing
     * both 天气预报 and 为农服务 gets the weather icon. Anything unmatched gets the news icon. category
     * must be non-null.
     */
    public int getIcon(String category) {
        int value;

        if (category.indexOf("天气预报") != -1) {
            value = R.mipmap.ic_weather_icon;
        } else if (category.indexOf("为农服务") != -1) {
            value = R.mipmap.ic_farmer_icon;

        } else if (category.indexOf("气候预测") != -1) {
            value = R.mipmap.ic_meteo_forecast_icon;
        } else if (category.indexOf("决策服务") != -1) {
            value = R.mipmap.ic_confirm_icon;
        } else if (category.indexOf("专业服务") != -1) {
            value = R.mipmap.ic_proffical_icon;
        } else {
            value = R.mipmap.ic_news_icon;
            category.indexOf("气象科普");
        }
        return value;
    }

    private void loadData() {
        // INVISIBLE keeps the container's space in the layout while hiding the previous preview,
        // for example for a risk-warning name with no file.
        if (product == null) fl_container.setVisibility(View.INVISIBLE);
        else {
            fl_container.setVisibility(View.VISIBLE);
            String format = product.getFormat();
            // The match is exact and case-sensitive. PDF and DOC share PdfFragment, and a format
            // outside the listed cases creates no fragment and runs no transaction.
            switch (format) {
                case "PDF":
                case "DOC":
                    fragment = new PdfFragment();

                    break;
                case "XML":
                    fragment = new XmlFragment();
                    break;
                case "JSON":
                    fragment = new TableFragment();
                    break;
                case "MPG":
                    fragment = new VideoFragment();
                    break;
                case "TXT":
                    fragment = new TxtFragment();
                    break;
                case "PNG":
                    fragment = new PngFragment();
                    break;
                default:
                    fragment = null;
                    break;
            }
            if (fragment != null) {
                Bundle bundle = new Bundle();
                // The product goes in as the fragment argument under "product", for the chosen
                // fragment to read.
                bundle.putSerializable("product", product);
                fragment.setArguments(bundle);
                // loadData runs from network callbacks that can arrive after the activity has
                // saved its state. commitAllowingStateLoss lets the replace happen then without
                // the IllegalStateException a plain commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();

            }
        }
    }

    private void setAdapter(CommonSpinnerAdapter timeAdapter) {
    }
}
