/*
 * Shows a list of document products fetched for a category and previews one product at a time in a
 * fragment chosen by its format. initParms reads the extras, initView finds the views and sends
 * one of two requests, and the request callbacks fill the RecyclerView through MyAdapter and set
 * the count label. Only the requestData path stores contentList, loads its first entry through
 * loadData and wires the date popup; the arrow buttons and that popup all move the shared spIndex
 * and product fields. Tapping a row opens PdfTabActivity with that row's product and the whole
 * list instead.
 */
package com.fensarel.nwapp_wh.nwapp_hd.hd.act;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.DateAdapter;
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
import com.fensarel.nwapp_wh.nwapp_hd.base.BaseToolBarActivity;
import com.fensarel.nwapp_wh.util.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit2.Call;

public class CommonProductActivity extends BaseToolBarActivity {
    /**
     * Views assigned in initView; more opens the date popup and the two arrows step through
     * contentList.
     */
    ImageView more, iv_next, iv_previous;
    private String category;
    private RecyclerView recyclerView;
    private String name;
    /**
     * Filled only by requestData and stays null on the second-catalog path, which leaves the
     * arrows and the popup inert there.
     */
    private ArrayList<Product> contentList;
    private TextView tvCount;
    private String title;
    private MyAdapter myAdapter;
    private Fragment fragment;
    /**
     * The item most recently handed to loadData, which reads it from this field rather than from a
     * parameter.
     */
    private Product product;
    private String secondCategory;
    /**
     * Index in contentList of the shown product; reset to 0 whenever a new list arrives, and the
     * arrow checks keep it between 0 and size-1.
     */
    int spIndex = 0;

    /**
     * Passes the layout and a fixed title resource to the base class; initView later calls
     * setTitle with the title extra.
     */
    public CommonProductActivity() {
        super(R.layout.activity_common_product, R.string.main_weather_forecast_cjly);
    }

    /**
     * Extras keys: "category" (sent as "catagory" by the hd hubs), "name", "title" and
     * "secondCatalog"; the last one chooses which request initView sends.
     */
    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Prefers the correctly spelled key and reads the other one only when it is absent, so a
        // sender using either key works; with neither key present category is null.
        category = intent.getStringExtra(intent.hasExtra("category") ? "category" : "catagory");
        name = intent.getStringExtra("name");
        title = intent.getStringExtra("title");
        secondCategory = intent.getStringExtra("secondCatalog");
    }


    @Override
    protected void setListener() {
        // Both handlers dereference iv_next and iv_previous, so this relies on initView having
        // assigned them first.
        super.setListener();
        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back to the earlier entry: with spIndex 2 it previews contentList index 1
                // and then sets spIndex to 1; at 0 nothing happens.
                if (spIndex > 0) {
                    product = contentList.get(spIndex - 1);
                    loadData();
                    spIndex--;
                }
            }
        });
        iv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward only while a later entry exists: with 5 items the highest spIndex
                // that can still step is 3, which moves to index 4.
                if (contentList != null && spIndex <= contentList.size() - 2) {
                    product = contentList.get(spIndex + 1);
                    loadData();
                    spIndex++;
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle(title);
        recyclerView = findViewById(R.id.rv_view);
        tvCount = findViewById(R.id.tv_count);
        more = findViewById(R.id.more);
        iv_next = findViewById(R.id.iv_next);
        iv_previous = findViewById(R.id.iv_previous);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // An empty or missing secondCatalog extra selects the category-and-name request; otherwise
        // category and secondCatalog are sent and name is not used.
        if (TextUtils.isEmpty(secondCategory)) {
            requestData(name, category);
        } else {
            requestDataShort(category, secondCategory);
        }
    }

    /**
     * Fetches products for a category and second catalog and only fills the list and the count; it
     * neither stores contentList nor loads a fragment, so nothing is previewed on this path.
     */
    private void requestDataShort(String category, String secondCategory) {
        DocumentService service = RetrofitUtil.getService(DocumentService.class);
        Call<ProductResponse> call = service.secondCatalogProduct(category, secondCategory);
        call.enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                // A null response or null page leaves the list empty and shows no message.
                if (response != null) {
                    PageResult<Product> data = response.getData();
                    if (data != null) {
                        ArrayList<Product> content = data.getContent();
                        myAdapter = new MyAdapter(content);
                        recyclerView.setAdapter(myAdapter);
                        tvCount.setText("共" + (content == null ? 0 : content.size()) + "条");
                    }
                }
            }
        });

    }

    /**
     * Fetches products by category and name; any msg other than "ok" makes the callback do
     * nothing.
     */
    private void requestData(String name, String category) {
        Services.getDocumentService().productList(category, name).enqueue(new DefaultCallBack<ProductResponse>() {
            @Override
            protected void onSuccess(ProductResponse response) {
                if ("ok".equals(response.getMsg())) {
                    PageResult<Product> data = response.getData();
                    if (data != null) {
                        contentList = data.getContent();
                        // Reset so the index points into the newly received list.
                        spIndex = 0;
                        if (contentList != null && contentList.size() > 0) {
                            // For this one title the rows are narrowed to items whose filename
                            // contains the title; that branch loads no fragment at first and sets
                            // no listener on more.
                            if ("湖北气候服务手册".equals(title)) {
                                ArrayList<Product> myList = new ArrayList<>();
                                for (int i = 0; i < contentList.size(); i++) {
                                    if (contentList.get(i).getFilename().contains(title)) {
                                        myList.add(contentList.get(i));
                                    }
                                }
                                myAdapter = new MyAdapter(myList);
                                tvCount.setText("共" + myList.size() + "条");
                            } else {

                                // The listener reads contentList when tapped, so the popup offers
                                // whatever list the latest response stored.
                                more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (contentList == null) return;
                                        Dialog dialog = new Dialog(CommonProductActivity.this, R.style.dialog_);
                                        View inflate = View.inflate(CommonProductActivity.this, R.layout.dialog_select_date, null);
                                        dialog.setContentView(inflate);
                                        Window window = dialog.getWindow();
                                        window.setGravity(Gravity.TOP);
                                        window.setBackgroundDrawableResource(android.R.color.transparent);
                                        RecyclerView recyclerView = inflate.findViewById(R.id.date_rv);
                                        recyclerView.setLayoutManager(new LinearLayoutManager(CommonProductActivity.this));
                                        // The current spIndex goes to DateAdapter with the list;
                                        // picking a row updates spIndex and product, reloads the
                                        // preview and closes the popup.
                                        DateAdapter dateAdapter = new DateAdapter(CommonProductActivity.this, contentList, spIndex);
                                        recyclerView.setAdapter(dateAdapter);
                                        dateAdapter.setOnItemClickListener(new DateAdapter.OnItemClickListener() {
                                            @Override
                                            public void onClick(int index) {
                                                spIndex = index;
                                                product = contentList.get(index);
                                                loadData();
                                                dialog.dismiss();
                                            }
                                        });
                                        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.dismiss();
                                            }
                                        });
                                        // Fetches the same dialog window again: it is pinned to
                                        // the top-right corner 250 pixels down, with no dimming
                                        // behind it, and both dimensions wrap the content.
                                        Window window1 = dialog.getWindow();
                                        window1.setGravity(Gravity.RIGHT | Gravity.TOP);
                                        WindowManager.LayoutParams params = window1.getAttributes();
                                        params.dimAmount = 0.0f;
                                        params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                        params.x = 0;
                                        params.y = 250;
                                        window.setAttributes(params);
                                        window.setLayout(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        dialog.show();
                                    }
                                });

                                // Previews the first item straight away, before the list adapter
                                // is attached.
                                product = contentList.get(0);
                                loadData();
                                myAdapter = new MyAdapter(contentList);
                                tvCount.setText("共" + (contentList == null ? 0 : contentList.size()) + "条");
                            }
                            recyclerView.setAdapter(myAdapter);

                        } else {
                            // An empty content list and a null page end in the same toast.
                            showToast("暂无数据");
                        }
                    } else {
                        showToast("暂无数据");
                    }
                }
            }
        });
    }


    /**
     * Picks an icon by the first keyword found in category, tested in the order written; a
     * category holding both the first and third keyword gets the first one's icon, and a category
     * with no keyword gets the same icon as the last keyword. Rows pass the activity's category,
     * so every row shares one icon.
     */
    public int getIcon(String category) {
        int icon = -1;
        if (category.indexOf("天气预报") != -1) {
            icon = R.mipmap.ic_weather_icon;
        } else if (category.indexOf("为农服务") != -1) {
            icon = R.mipmap.ic_farmer_icon;
        } else if (category.indexOf("气候预测") != -1) {
            icon = R.mipmap.ic_meteo_forecast_icon;
        } else if (category.indexOf("决策服务") != -1) {
            icon = R.mipmap.ic_confirm_icon;
        } else if (category.indexOf("专业服务") != -1) {
            icon = R.mipmap.ic_proffical_icon;
        } else if (category.indexOf("气象科普") != -1) {
            icon = R.mipmap.ic_news_icon;
        } else {
            icon = R.mipmap.ic_news_icon;
        }
        return icon;
    }

    /**
     * Holds the row views of work_knowledge_rv_item so binding does not search the layout again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvTime;
        private LinearLayout llContent;
        private ImageView ivImg;

        public MyHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Binds the list it was given into rows; the list is kept by reference, not copied.
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private ArrayList<Product> list;

        public MyAdapter(ArrayList<Product> list) {
            this.list = list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.work_knowledge_rv_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // This local product shadows the field, so a row's click carries that row's item
            // rather than the one being previewed.
            Product product = list.get(position);
            String time = product.getFiletime();
            String formatTime;
            // Only for this title is the time first converted with utcToBj; every title then
            // reformats from yyyy-MM-dd HH:mm:ss into the year-month-day-hour pattern.
            if ("长江流域未来3天降水预报".equals(title)) {
                formatTime = DateUtils.reformat(DateUtils.utcToBj(time, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            } else {
                formatTime = DateUtils.reformat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日HH时");
            }
            holder.tvTime.setText(formatTime);
            // For these two titles every row shows the screen title instead of the product name,
            // so rows differ only by their time.
            if ("湖北省未来3天天气预报".equals(title) || "长江流域未来3天降水预报".equals(title)) {
                holder.tvTitle.setText(title);
            } else {
                String name = product.getName();
                holder.tvTitle.setText(name);
            }
            holder.ivImg.setImageResource(getIcon(category));
            holder.llContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The adapter's whole list is sent as a Serializable extra along with the
                    // tapped product and the title.
                    bundle.putSerializable("list", list);
                    Intent intent = new Intent(CommonProductActivity.this, PdfTabActivity.class);
                    intent.putExtra("product", (Serializable) product);
                    intent.putExtra("title", title);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, possible from the second-catalog response, gives zero rows instead of a
            // crash.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Chooses the preview fragment from the current product's format string; PDF and DOC share one
     * viewer, and an unlisted format replaces nothing, so the previous preview stays on screen.
     */
    private void loadData() {
        switch (product.getFormat()) {
            case "PDF":
            case "DOC":
                fragment = new PdfFragment();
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
                //图片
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
            //fragment传值
            bundle.putSerializable("product", product);
            fragment.setArguments(bundle);
            // commitAllowingStateLoss lets the swap happen even after the activity has saved its
            // state, as a late network callback may do, at the cost of that change being lost on
            // restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commitAllowingStateLoss();
        }
    }
}
