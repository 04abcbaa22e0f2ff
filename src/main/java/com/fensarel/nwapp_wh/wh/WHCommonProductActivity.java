/*
 * Shows a list of documents for a category and renders the selected one inside this screen.
 * initParms reads the intent extras. initView uses them to pick one source: a single PDF URL, a
 * second-catalog request, a name-based request, or a child-list request. The request callbacks
 * fill contentList and the parallel label list time, then call setSelection. setSelection sets
 * product, and loadData swaps in a fragment chosen by the product's format. Tapping a row opens
 * PdfTabActivity instead. The popup on sp_time lets the user pick another entry by its time label.
 */
package com.fensarel.nwapp_wh.wh;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.CommonSpinnerAdapter;
import com.fensarel.nwapp_wh.adapter.TextAdapter;
import com.fensarel.nwapp_wh.bean.Data;
import com.fensarel.nwapp_wh.bean.Datas;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.product.ProductResponse;
import com.fensarel.nwapp_wh.doc.fragments.PdfFragment;
import com.fensarel.nwapp_wh.doc.fragments.PngFragment;
import com.fensarel.nwapp_wh.doc.fragments.TableFragment;
import com.fensarel.nwapp_wh.doc.fragments.TxtFragment;
import com.fensarel.nwapp_wh.doc.fragments.VideoFragment;
import com.fensarel.nwapp_wh.doc.fragments.XmlFragment;
import com.fensarel.nwapp_wh.live.traffic.PdfTabActivity;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.DocumentService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DisplayUtil;
import com.fensarel.nwapp_wh.util.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import retrofit2.Call;

public class WHCommonProductActivity extends AppCompatActivity {
    private String category;//类别
    private String child;//类别
    private String name;//类别
    private String title;
    /**
     * When non-empty, no request is made and this URL is shown directly as a PDF.
     */
    private String mUrl;
    private String secondCategory;
    /**
     * Products behind the current list; index i here must match index i in time, because
     * setSelection reads both with the same index.
     */
    private ArrayList<Product> contentList;
    private RecyclerView recyclerView;
    private LinearLayout ll;
    private TextView tvTitle,sp_time;

    private TextView tvCount;
    private MyAdapter myAdapter;
    private Fragment fragment;
    /**
     * The product currently rendered in fl_container; loadData reads it, and setSelection or the
     * URL branch of initView sets it.
     */
    private Product product;
    int  spIndex = 0;//spinner选择的index
    int  indexAdapter = 0;//adapater选择的index
    HashMap<Integer, Boolean> map = new HashMap<>();
    int dialogCheckIndex = 0;
    int dialogChildCheckIndex = 0;
    /**
     * Formatted nametime labels for the popup, one per contentList entry in the same order.
     */
    private List<String> time;
    List<String> temp = new ArrayList<>();
    /**
     * Filled by requestDataList in step with temp: the group name at temp[i] owns the products at
     * listPro[i].
     */
    List<List<Product>> listPro = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParms must run before initView, which branches on the extras. initView must find
        // sp_time before setListener attaches its click listener.
        super.onCreate(savedInstanceState);
        //设置亮色状态栏时字体暗色
        setLightStatusBar();
        setContentView(R.layout.activity_common_product_wh);
        initParms(getIntent());
        initView(savedInstanceState);
        setListener();
    }
    private void setLightStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // LAYOUT_FULLSCREEN lets content draw behind the transparent status bar; initView
            // offsets for this by padding ll with the status bar height.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }
    /**
     * Missing extras leave the fields null; initView tests them with TextUtils.isEmpty, which
     * treats null and "" alike. The second catalog arrives under the key "secondCatalog".
     */
    protected void initParms(Intent intent) {
        category = intent.getStringExtra("category");
        name = intent.getStringExtra("name");
        child = intent.getStringExtra("child");//类别
        mUrl = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        secondCategory = intent.getStringExtra("secondCatalog");

    }

    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Each tap builds a new popup listing the time labels and passes spIndex to TextAdapter;
        // picking a row calls setSelection and then closes the popup.
        sp_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    @SuppressLint("InflateParams")
                    View popupView = View.inflate(WHCommonProductActivity.this, R.layout.rv, null);

                    // Focusable together with the background drawable set below lets a touch
                    // outside the popup dismiss it.
                    final PopupWindow popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT,
                            WindowManager.LayoutParams.WRAP_CONTENT, true);

                    RecyclerView listView = popupView.findViewById(R.id.list_view);
                    listView.setLayoutManager(new LinearLayoutManager(WHCommonProductActivity.this));

                    TextAdapter adapter = new TextAdapter(WHCommonProductActivity.this, time,spIndex);

                    adapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
                            @Override
                            public void onItem(int position) {
                                setSelection(position);
                                popupWindow.dismiss();
                            }
                        });

                    listView.setAdapter(adapter);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    int        y           = DisplayUtil.dip2px(WHCommonProductActivity.this, 40);
                    Log.e("test","y:"+y);
                    // With Gravity.BOTTOM, x and y are offsets from the bottom of the window, both
                    // 40dp converted to pixels; sp_time only supplies the window token.
                    popupWindow.showAtLocation(sp_time, Gravity.BOTTOM, -DisplayUtil.dip2px(WHCommonProductActivity.this, 40), y);

                }

            }
        );
    }

    /**
     * index must be valid for both time and contentList. The method updates the label and spIndex,
     * then loadData replaces the shown fragment.
     */
    private void setSelection(int index) {
        String item = time.get(index);
        sp_time.setText(item);
        spIndex = index;
        product = contentList.get(index);
        loadData();
    }

    protected void initView(Bundle savedInstanceState) {
        setTitle(title);
        recyclerView = findViewById(R.id.rv_view);
        sp_time = findViewById(R.id.sp_time);
        tvTitle = findViewById(R.id.title);
        tvCount = findViewById(R.id.tv_count);
        ll = findViewById(R.id.ll);
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

                        HashMap<String, String> map = new HashMap<>();
                        // The source is chosen in order of precedence: url, then secondCatalog,
                        // then name, then child. For example, with url, secondCatalog and name
                        // empty and child ",a,b", requestDataList receives "a,b".
                        if (TextUtils.isEmpty(mUrl)) {
                            if (TextUtils.isEmpty(secondCategory)) {
                                if (!TextUtils.isEmpty(name)) {
                                    requestData(name, category);
                                } else {
                                    String Child = child;
                                    // child must be non-null here. Only one leading comma is
                                    // removed, so ",,a" becomes ",a".
                                    if (child.startsWith(",")) {
                                        // substring() 第一个参数为起始位置,第二个参数为结束位置
                                        Child = child.substring(1, child.length());
                                    }
                                    requestDataList(Child, category);
                                }
                            } else {
                                requestDataShort(category, secondCategory);
                            }
                        } else {
                            // The URL alone is wrapped in a Product marked PDF so loadData picks
                            // PdfFragment. No list is requested, so the list and count stay empty.
                            product = new Product();
                            product.setUrl(mUrl);
                            product.setFormat("PDF");
                            tvTitle.setText(title);
                            loadData();
                        }

    }

    /**
     * Fills only the list and the count. It sets neither contentList nor time, so nothing is
     * loaded into the container until a row is tapped.
     */
    private void requestDataShort(String catalog, String secondCategory) {
        DocumentService documentService = RetrofitUtil.getService(DocumentService.class);
        documentService.secondCatalogProduct(catalog, secondCategory).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                if (null != data) {
                    PageResult<Product> content = data.getData();
                    if (null != content) {
                        ArrayList<Product> list = content.getContent();
                        myAdapter = new MyAdapter(list);
                        recyclerView.setAdapter(myAdapter);
                        // A null content list is counted as 0, giving "共0条".
                        tvCount.setText("共" + (list == null ? 0 : list.size()) + "条");
                    }
                }
            }
        });

    }

    /**
     * Ignores any response whose msg is not "ok". spIndex is reset because a new list replaces the
     * old one.
     */
    private void requestData(String name, String category) {
        DocumentService documentService = Services.getDocumentService();
        Call<ProductResponse> call = documentService.productList(category, name);
        call.enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse data) {
                if ("ok".equals(data.getMsg())) {
                    PageResult<Product> content = data.getData();
                    if (null != content) {
                        contentList = content.getContent();
                        spIndex = 0;
                        if (null != contentList && contentList.size() > 0) {
                            // For this title, only products whose filename contains the title are
                            // listed. No time labels are built and no entry is auto-selected.
                            if ("湖北气候服务手册".equals(title)) {
                                ArrayList<Product> list = new ArrayList<>();
                                for (int i = 0; i < contentList.size(); i++) {
                                    if (contentList.get(i).getFilename().contains(title)) {
                                        list.add(contentList.get(i));
                                    }
                                }
                                myAdapter = new MyAdapter(list);
                                tvCount.setText("共" + list.size() + "条");
                            } else {
                                // Each nametime in yyyyMMddHHmmss form keeps the hour for the one
                                // title (yyyy-MM-dd HH). Otherwise it keeps only the date
                                // (yyyy-MM-dd), so minutes and seconds are always dropped.
                                List<String> mapList = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                                List<String> stringList = new ArrayList<>();
                                for (String s : mapList) {
                                    if ("每日预报".equals(title)) {
                                        s = DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd HH");
                                    } else {
                                        s = DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd");
                                    }
                                    stringList.add(s);
                                }
                                time = stringList;
                                setAdapter(new CommonSpinnerAdapter(WHCommonProductActivity.this, stringList));
                                // time is assigned first because setSelection reads time.get(0).
                                // This shows the first product at once.
                                setSelection(0);
                                myAdapter = new MyAdapter(contentList);
                                tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");

                            }

                            recyclerView.setAdapter(myAdapter);
                        }
                    }
                }
            }
        });

    }

    /**
     * The response maps group names to groups; only the first group built into listPro is
     * displayed.
     */
    private void requestDataList(String Child, String category) {

        DocumentService documentService = Services.getDocumentService();
        Call<Data> call = documentService.productListNew(Child, category);
        Log.e("test",call.request().url().toString());
        call.enqueue(new DefaultCallBack<Data>() {
            @Override
            protected void onSuccess(Data data) {

                Map<String, Datas> dataMap = data.getDataNew();

                // Looking this key up before the loop puts its group first in temp and listPro,
                // whatever the map's iteration order. The loop then skips the key so the group is
                // not added twice.
                Datas val = (Datas) dataMap.get("天气简报");
                if (val != null) {
                    temp.add("天气简报");
                    listPro.add(val.getContent());
                }
                for (Map.Entry<String, Datas>
                    entry : dataMap.entrySet()) {
                    if (!entry.getKey().equals("天气简报")) {
                        temp.add(entry.getKey());
                        listPro.add(entry.getValue().getContent());
                    }
                }

                if (null != dataMap && !listPro.isEmpty()) {

                    // Only the first group is shown; with no group there is nothing to show.
                    contentList = (ArrayList<Product>) listPro.get(0);
                    spIndex = 0;
                    if (null != contentList && contentList.size() > 0) {
                        if ("湖北气候服务手册".equals(title)) {
                            ArrayList<Product> list = new ArrayList<>();
                            for (int i = 0; i < contentList.size(); i++) {
                                if (contentList.get(i).getFilename().contains(title)) {
                                    list.add(contentList.get(i));
                                }
                            }
                            myAdapter = new MyAdapter(list);
                            tvCount.setText("共" + list.size() + "条");
                        } else {
                            // Same label formatting as requestData. time is set before
                            // setSelection(0), which reads it.
                            List<String> mapList = contentList.stream().map(Product::getNametime).collect(Collectors.toList());
                            List<String> stringList = new ArrayList<>();
                            for (String s : mapList) {
                                if ("每日预报".equals(title)) {
                                    s = DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd HH");
                                } else {
                                    s = DateUtils.reformat(s, "yyyyMMddHHmmss", "yyyy-MM-dd");
                                }
                                stringList.add(s);
                            }
                            time = stringList;
                            setAdapter(new CommonSpinnerAdapter(WHCommonProductActivity.this, stringList));
                            myAdapter = new MyAdapter(contentList);
                            tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                            setSelection(0);
                        }

                        recyclerView.setAdapter(myAdapter);
                    }
                }
            }
        });

    }


    private void setAdapter(CommonSpinnerAdapter commonSpinnerAdapter) {
    }

    /**
     * Checks substrings in a fixed order and the first match wins. A name with none of them, like
     * the last branch, gets ic_news_icon. name must be non-null, since indexOf is called on it.
     */
    public   int getIcon(String name) {
        int img = R.mipmap.ic_news_icon;
        if (name.indexOf("天气预报") != -1) {
            img = R.mipmap.ic_weather_icon;
        } else if (name.indexOf("为农服务") != -1) {
            img = R.mipmap.ic_farmer_icon;
        } else if (name.indexOf("气候预测") != -1) {
            img = R.mipmap.ic_meteo_forecast_icon;
        } else if (name.indexOf("决策服务") != -1) {
            img = R.mipmap.ic_confirm_icon;
        } else if (name.indexOf("专业服务") != -1) {
            img = R.mipmap.ic_proffical_icon;
        } else if (name.indexOf("气象科普") != -1) {
            img = R.mipmap.ic_news_icon;
        }
        return img;
    }

    @SuppressLint("NonConstantResourceId")
    private void loadData() {
        // Switching on a String throws NullPointerException when the format is null. DOC and PDF
        // share PdfFragment; any other format leaves the current fragment in place.
        switch (product.getFormat()) {
            case "PNG":
                fragment = new PngFragment();
                break;
            case "DOC":
            case "PDF":
                fragment = new PdfFragment();
                break;
            case "XML":
                fragment = new XmlFragment();
                break;
            case "TXT":
                fragment = new TxtFragment();
                break;
            case "JSON":
                fragment = new TableFragment();
                break;
            case "MPG":
                fragment = new VideoFragment();
                break;
            default:
                fragment = null;
                break;
        }
        if (null != fragment) {
            Bundle bundle = new Bundle();
            // The fragment reads the product from its arguments under the key "product".
            bundle.putSerializable("product", product);
            fragment.setArguments(bundle);
            //工具包的fragmentManager
            androidx.fragment.app.FragmentManager supportFragmentManager = getSupportFragmentManager();
            // commitAllowingStateLoss lets a replace triggered by a late network callback run even
            // after the state is saved. The cost is that this change can be lost if the activity
            // is recreated.
            supportFragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Holds a reference to the list it is given; every row's click passes that same list on.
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

            // filetime is expected as yyyy-MM-dd HH:mm:ss and is shown to the hour in the
            // year-month-day-hour form. For one title it first goes through DateUtils.utcToBj.
            String filetime = product.getFiletime();
            if ("长江流域未来3天降水预报".equals(title)) {
                filetime = DateUtils.utcToBj(filetime, "yyyy-MM-dd HH:mm:ss");
                filetime = DateUtils.reformat(filetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            } else {
                filetime = DateUtils.reformat(filetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            }
            holder.tvTime.setText(filetime);
            // For these two titles, every row shows the activity title instead of the product's
            // own name.
            if ("湖北省未来3天天气预报".equals(title) || "长江流域未来3天降水预报".equals(title)) {
                holder.tvTitle.setText(title);
            } else {
                String filename = product.getName();
                holder.tvTitle.setText(filename);
            }
            // The icon comes from the activity's category, so all rows share one icon.
            int r = getIcon(category);
            holder.ivImg.setImageResource(r);

            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // PdfTabActivity receives the tapped product, the title and the whole list,
                    // all under their own keys.
                    bundle.putSerializable("list", list);
                    Intent intent = new Intent(WHCommonProductActivity.this, PdfTabActivity.class);
                    intent.putExtra("product", (Serializable) product);
                    intent.putExtra("title", title);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list shows no rows instead of failing.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Caches the four views of a work_knowledge_rv_item row so binding does not repeat
     * findViewById.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private ImageView ivImg;
        private LinearLayout llContent;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTime = itemView.findViewById(R.id.tv_time);
            llContent = itemView.findViewById(R.id.ll_content);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

}
