/*
 * Lists the offline products from a menu request as checkable rows, and when a DownloadEvent
 * arrives it downloads the latest item of each checked row. Check state lives in booleanlist,
 * which uses the same index as products and the adapter's list. The event handler sets isDownload
 * and clears sentPositions, then notifyDataSetChanged makes onBindViewHolder send one request for
 * each checked row it binds. Rows named for 24-hour rain, radar and satellite fetch an image
 * listing, and every other row fetches a document listing by catalog and name. A finished download
 * turns its row red with "100%" and records the item's time through FileSortDBOperate, and
 * onDestroy seeds a sort order there when none is stored.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.base.PageResult;
import com.fensarel.nwapp_wh.bean.product.OfflineProduct;
import com.fensarel.nwapp_wh.bean.product.Product;
import com.fensarel.nwapp_wh.bean.product.ProductResponse;
import com.fensarel.nwapp_wh.bean.product.Rain24Product;
import com.fensarel.nwapp_wh.bean.product.Rain24ProductEntity;
import com.fensarel.nwapp_wh.bean.tile.RadarResponse;
import com.fensarel.nwapp_wh.bean.tile.SateResponse;
import com.fensarel.nwapp_wh.dao.FileSortDao;
import com.fensarel.nwapp_wh.event.DownloadEvent;
import com.fensarel.nwapp_wh.net.DefaultCallBack;
import com.fensarel.nwapp_wh.net.DownloadListener;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.net.Services;
import com.fensarel.nwapp_wh.net.api.DocumentService;
import com.fensarel.nwapp_wh.net.api.TileService;
import com.fensarel.nwapp_wh.util.DateUtils;
import com.fensarel.nwapp_wh.util.DownloadUtil;
import com.fensarel.nwapp_wh.util.FileSortDBOperate;
import com.fensarel.nwapp_wh.util.MyCollectionUtil;
import com.fensarel.nwapp_wh.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 数据下载的Fragment
 */
public class DownloadDataFragment extends Fragment {
    private static final String TAG = "DownloadDataFragment";
    private RecyclerView rvView;
    private Button btnSelect;
    private Button btnUnselect;
    /**
     * When true, binding a checked row starts that row's download, once per download request.
     */
    private boolean isDownload;
    /**
     * Positions whose download has been sent since the last download request, so a rebind does
     * not send it again.
     */
    private Set<Integer> sentPositions = new HashSet<>();
    /**
     * Check state per row, using the same index as products and the adapter list. It starts empty
     * and gains one true per item when MyAdapter is built, so it has no entries until a non-empty
     * menu arrives.
     */
    private List<Boolean> booleanlist = new ArrayList<>();//选中的集合
    /**
     * An empty list until the menu request succeeds, so the loops in onDownloadEvent and onDestroy
     * run over an empty list rather than null. It is then replaced by the menu list, which the
     * adapter also holds.
     */
    private List<OfflineProduct> products;
    /**
     * Null until a non-empty menu arrives, which is why the select and unselect handlers test it
     * before refreshing.
     */
    private MyAdapter myAdapter;
    /**
     * Shared by the radar, satellite and document downloads; the 24-hour rain branch creates its
     * own instance instead.
     */
    private DownloadUtil downloadUtil;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_download_data, container, false);
        // Paired with the unregister in onDestroy. onDownloadEvent is delivered on the main
        // thread, so it can touch the views and the adapter directly.
        EventBus.getDefault().register(this);
        // Gives products a non-null value before requestMenu replaces it asynchronously.
        products = new ArrayList<>();
        rvView = view.findViewById(R.id.rv_view);
        btnSelect = view.findViewById(R.id.btn_select);
        btnUnselect = view.findViewById(R.id.btn_unselect);
        downloadUtil = new DownloadUtil(getActivity());
        // The layout manager and the button listeners are set up before the menu request goes out;
        // the adapter is attached later, in that request's callback.
        initData();
        requestMenu();
        return view;
    }

    /**
     * 获取菜单
     */
    private void requestMenu() {
        // A non-empty reply builds the adapter, which also fills booleanlist with one true per
        // product. A null or empty reply leaves the list with no adapter and booleanlist empty.
        RetrofitUtil.getService(DocumentService.class)
                .getOfflineMenu().enqueue(new DefaultCallBack<List<OfflineProduct>>() {
            @Override
            protected void onSuccess(List<OfflineProduct> list) {
                if (list!=null && list.size()>0){
                    products = list;
                    myAdapter = new MyAdapter(products);
                    rvView.setAdapter(myAdapter);
                }
            }
        });
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvView.setLayoutManager(manager);

        //全选的按钮就行触发点击事件
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that the rebind caused by notifyDataSetChanged only refreshes the
                // checkboxes and starts no downloads.
                isDownload = false;
                //将booleanList 集合中的所有值都设置为true,
                for (int i = 0; i < booleanlist.size(); i++) {
                    booleanlist.set(i, true);//都设置为true，表示被选中
                }
                if (myAdapter != null) myAdapter.notifyDataSetChanged();
            }
        });
        //取消全选的按钮就行触发点击事件
        btnUnselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared for the same reason as in the select handler: the rebind below must not
                // start downloads.
                isDownload = false;
                for (int i = 0; i < booleanlist.size(); i++) {
                    booleanlist.set(i, false);//都设置为false，表示未选中
                }
                if (myAdapter != null) myAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 下载卫星数据
     */
    private void requestSateliteData(MyHolder holder) {
        // Fixed satellite type and subtype; page 0 with a page size of 1 asks for a single entry.
        String satelliteType = "FY4A";
        String subType = "IR";

        //通过卫星的类型和子类型来获取列表
        RetrofitUtil.getService(TileService.class)
                .listSate(0, 1, satelliteType, subType)
                .enqueue(new Callback<PageResult<SateResponse>>() {
                    @Override
                    public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                        // A non-success HTTP status shows the no-data toast and skips the
                        // download.
                        if (!response.isSuccessful()) {
                            ToastUtil.showToast("暂无数据");
                            return;
                        }
                        List<SateResponse> content = response.body().getContent();
                        if(content != null && content.size()>0){
                            // Only the first entry of the page is downloaded.
                            SateResponse sateResponse = content.get(0);
                            //获取image下载地址
                            String imageUrl = sateResponse.getImageUrl();
                            long dt = sateResponse.getDt();
                            //下载文件
                            downloadUtil.downloadFile(imageUrl, "卫星.png", new DownloadListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(int progress) {
                                    Log.d(TAG,"卫星:" + progress);
                                }

                                @Override
                                public void onFinish(String path) {
                                    //下载进度改为100%
                                    holder.tvDownloadProgress.setText("100%");
                                    //设置文字颜色为红色
                                    holder.tvDownloadProgress.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                                    //设置文件名的颜色为红色
                                    holder.cbName.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                                    Log.d("DownloadDataFragment", "onFinish: 下载成功" + path);
                                    // The sort record is keyed by the fixed row name. Its time is
                                    // dt formatted as received, whereas the radar branch converts
                                    // dt with utcToBj first.
                                    FileSortDao fileSortDao = new FileSortDao("卫星");
                                    fileSortDao.setFileTime(DateUtils.format(dt,"yyyy-MM-dd HH:mm:ss"));
                                    FileSortDBOperate.getInstance().updateFileSort(fileSortDao);
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }else {
                            ToastUtil.showToast("暂无数据");
                        }
                    }

                    @Override
                    public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                        ToastUtil.showToast("请求卫星数据时发生了错误...");
                    }
                });
    }

    /**
     * 下载雷达数据
     */
    private void requestRadarData(MyHolder holder) {
        // Fixed product code CR for area hb, with an empty level; page 0 with one entry per page.
        String prodcode = "CR";
        String prodLevel = "";
        String area = "hb";
        int page = 0;
        int pageSize = 1;

        RetrofitUtil.getService(TileService.class)
                .listRadar(prodcode, prodLevel, area, page, pageSize)
                .enqueue(new Callback<PageResult<RadarResponse>>() {
                    @Override
                    public void onResponse(Call<PageResult<RadarResponse>> call, Response<PageResult<RadarResponse>> response) {
                        //通过判断 response 对象是否成功来判断数据是否获取成功
                        if (response.isSuccessful()) {
                            //获取请求响应体
                            List<RadarResponse> content = response.body().getContent();

                            //在这里添加一个过滤的方法，将这列表里面的未来的天气过滤掉，只显示当前和过去的天气
                            long nowTime = DateUtils.bjToUtc(new Date().getTime());
                            // Each pass logs the entry's time and compares its dt with the current
                            // time converted by bjToUtc, so both values are in the same base. The
                            // entry at i is removed when its dt is later than now.
                            for (int i = 0; i < content.size(); i++) {
                                Log.d(TAG, "onResponse: "+content.get(i).getDtStr());
                                if (nowTime < content.get(i).getDt()) { //简单理解：如果找到了未来的天气，我就把它“从钱包（列表）中拿出来扔了”。
                                    content.remove(i);
                                }
                            }

                            if (content != null && content.size() > 0) {
                                // The first entry left after filtering is the one that is
                                // downloaded.
                                RadarResponse radarResponse = content.get(0);
                                //获取image下载地址
                                String imageUrl = radarResponse.getImageUrl();
                                long dt = radarResponse.getDt();
                                radarResponse.getFileName();
                                //下载文件
                                downloadUtil.downloadFile(imageUrl, "雷达.png", new DownloadListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onProgress(int progress) {
                                        Log.d(TAG,"雷达:" + progress);
                                    }

                                    @Override
                                    public void onFinish(String path) {
                                        //下载进度改为100%
                                        holder.tvDownloadProgress.setText("100%");
                                        //设置文字颜色为红色
                                        holder.tvDownloadProgress.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                                        //设置文件名的颜色为红色
                                        holder.cbName.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                                        Log.d("DownloadDataFragment", "onFinish: 下载成功" + path);
                                        FileSortDao fileSortDao = new FileSortDao("雷达");
                                        // Converts dt with utcToBj before formatting, unlike the
                                        // satellite, rain and document branches, which format dt
                                        // as received.
                                        fileSortDao.setFileTime(DateUtils.format(DateUtils.utcToBj(dt), "yyyy-MM-dd HH:mm:ss"));
                                        FileSortDBOperate.getInstance().updateFileSort(fileSortDao);
                                    }

                                    @Override
                                    public void onFailure() {

                                    }
                                });
                            } else {
                                ToastUtil.showToast("暂无雷达数据");
                            }

                        } else {
                            ToastUtil.showToast("暂无雷达数据");
                        }


                    }

                    @Override
                    public void onFailure(Call<PageResult<RadarResponse>> call, Throwable t) {
                        // A failed request shows the same toast as an empty reply.
                        ToastUtil.showToast("暂无雷达数据");
                    }
                });
    }

    /**
     * 下载文件
     */
    private void downloadProduct(List<Product> list, int page, int position_num, String name, MyHolder holder) {
        // Takes the item at position_num; the only caller passes 0, so this is the first listed
        // item.
        Product product = list.get(position_num);
        long dt = product.getDt();
        String format = product.getFormat().toLowerCase();
        String fileName;
        // The format is lowercased first, so "DOC" also matches, and a doc item is saved with a
        // pdf extension. For example, name "Weekly" with format "DOC" gives "Weekly.pdf", while
        // format "PNG" gives "Weekly.png".
        if (format.equals("doc")) {
            format = "pdf";
        }
        fileName = name + "." + format;

        String url = product.getUrl();
        //下载文件
        downloadUtil.downloadFile(url, fileName, new DownloadListener() {
            @Override
            public void onStart() {
                Log.d("DownloadDataFragment", "onStart: 开始下载");
            }

            @Override
            public void onProgress(int progress) {
                Log.d("DownloadDataFragment", "onProgress:下载进度 " + progress);
            }

            @Override
            public void onFinish(String path) {
                //下载进度改为100%
                holder.tvDownloadProgress.setText("100%");
                //设置文字颜色为红色
                // The row's resources, not the fragment's: a download may end after the user has
                // left the tab, when the fragment has no context any more.
                holder.tvDownloadProgress.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                //设置文件名的颜色为红色
                holder.cbName.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                Log.d("DownloadDataFragment", "onFinish: 下载成功" + path);
                // Keyed by the row name, which is the same name onDestroy uses when it seeds the
                // sort order.
                FileSortDao fileSortDao = new FileSortDao(name);
                fileSortDao.setFileTime(DateUtils.format(dt,"yyyy-MM-dd HH:mm:ss"));
                FileSortDBOperate.getInstance().updateFileSort(fileSortDao);
            }

            @Override
            public void onFailure() {
                // On failure only the progress text changes; the colours stay as they were and no
                // sort record is written.
                holder.tvDownloadProgress.setText("下载失败");
                Log.d("DownloadDataFragment", "onFailure: 下载失败");
            }
        });

    }

    /**
     * 离线数据下载的Rv的Adapter
     */
    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        /**
         * The same list object as the fragment's products field, so the two stay in step by index
         * with booleanlist.
         */
        private List<OfflineProduct> list;

        public MyAdapter(List<OfflineProduct> list) {
            this.list = list;
            // Appends one true per item rather than resetting the list, so every row starts
            // checked.
            for (int i = 0; i < list.size(); i++) {
                booleanlist.add(true);//一开始所有的值都为true
            }
        }

        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_data_rv_item, parent, false);
            return new MyHolder(itemView);
        }

        /**
         * Binding also starts the downloads. While isDownload is true, the first bind of a checked
         * row after a download request sends its request, and notifyDataSetChanged from the event
         * handler rebinds every row on screen. Only the select and unselect buttons set isDownload
         * back to false.
         */
        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position) {
            //首先获取名字
            String name = list.get(position).getName();
            String catalog = list.get(position).getCatalog();
            //设置名字给相应的控件
            holder.cbName.setText(name);
            // The listener is replaced before setChecked is called, so setChecked on a recycled
            // holder reports to this position. If the old listener were still attached, it would
            // write this row's state into the previous row's slot. A later tick only updates
            // booleanlist and sends nothing until the next bind.
            holder.cbName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    //通过Boolean集合记录被选中的位置,//将每个位置的选中的状态更改一下。1.记录position位置,2.记录checkBox给与的状态。
                    booleanlist.set(position, isChecked);
                }
            });
            //给每个item的复选框设置上布尔集合中的值。
            holder.cbName.setChecked(booleanlist.get(position));

            //判断是否点击了下载按钮
            if (isDownload && booleanlist.get(position) && sentPositions.add(position)) {
                //分情况
                if ("24小时降水实况".equals(name)) {
                    // For 24-hour rain, asks for page 1 of the image listing and downloads its
                    // first entry as name + ".png"; a null reply or empty content does nothing.
                    int now_page = 1;
                    RetrofitUtil
                            .getService(DocumentService.class)
                            .getOfflineImg(now_page)
                            .enqueue(new DefaultCallBack<Rain24ProductEntity>() {
                                @Override
                                protected void onSuccess(Rain24ProductEntity response) {
                                    if (response != null) {
                                        List<Rain24Product> content = response.getContent();
                                        if (content != null && content.size() > 0) {
                                            Rain24Product rain24Product = content.get(0);
                                            long dt = rain24Product.getDt();
                                            String fileName = name + ".png";
                                            String imageUrl = rain24Product.getImageUrl();
                                            DownloadUtil downloadUtil = new DownloadUtil(getActivity());
                                            //下载文件
                                            downloadUtil.downloadFile(imageUrl, fileName, new DownloadListener() {
                                                @Override
                                                public void onStart() {
                                                    Log.d("DownloadDataFragment", "onStart: 开始下载");
                                                }

                                                @Override
                                                public void onProgress(int progress) {
                                                    Log.d("DownloadDataFragment", "onProgress:下载进度 " + progress);
                                                }

                                                @Override
                                                public void onFinish(String path) {
                                                    //下载进度改为100%
                                                    holder.tvDownloadProgress.setText("100%");
                                                    //设置文字颜色为红色
                                                    holder.tvDownloadProgress.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                                                    //设置文件名的颜色为红色
                                                    holder.cbName.setTextColor(holder.itemView.getResources().getColor(R.color.red));
                                                    Log.d("DownloadDataFragment", "onFinish: 下载成功" + path);
                                                    // Recorded under the row name, with dt formatted as
                                                    // received.
                                                    FileSortDao fileSortDao = new FileSortDao(name);
                                                    fileSortDao.setFileTime(DateUtils.format(dt,"yyyy-MM-dd HH:mm:ss"));
                                                    FileSortDBOperate.getInstance().updateFileSort(fileSortDao);
                                                }

                                                @Override
                                                public void onFailure() {
                                                    holder.tvDownloadProgress.setText("下载失败");
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                } else if ("雷达".equals(name)) {
                    // Radar and satellite ignore the row's catalog; their request methods use
                    // fixed query values.
                    requestRadarData(holder);
                } else if ("卫星".equals(name)) {
                    requestSateliteData(holder);
                } else {
                    //文字产品
                    Services
                            .getDocumentService()
                            .productList(catalog, name, 1)
                            .enqueue(new DefaultCallBack<ProductResponse>() {
                                @Override
                                protected void onSuccess(ProductResponse response) {
                                    String msg = response.getMsg();
                                    // A msg other than "ok" shows nothing and downloads nothing.
                                    // Null data or empty content shows the no-data toast.
                                    // Otherwise, page 1 and index 0 are passed on, so the first
                                    // listed product is fetched.
                                    if ("ok".equals(msg)) {
                                        PageResult<Product> data = response.getData();
                                        if (data != null) {
                                            List<Product> list = data.getContent();
                                            if (list != null && list.size() > 0) {
                                                //下载第一条，position_num传递进去的数值一定是0
                                                downloadProduct(list, 1, 0, name, holder);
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
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return list == null ? 0 : list.size();
        }
    }

    /**
     * 接收下载事件，开始下载选中的文件
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Counts the checked rows. booleanlist only gains entries once the adapter exists, so a
        // count above zero also means myAdapter is set for the calls below.
        int count = 0;//计数器，记录选中的个数。
        for (Boolean b : booleanlist) {
            if (b) {//当b为true的时候，将count++。
                count++;
            }
        }

        if (count == 0) { //表明没有选中任何一个，就点击了下载按钮
            ToastUtil.showToast("您没有选择要下载的文件");
            return;
        }
        // For each checked product, counts the stored files whose names contain the product name;
        // a single match is enough to ask for confirmation. For example, a checked 雷达 row and a
        // stored file named 雷达.png give count2 = 1.
        List<File> sdFileList = MyCollectionUtil.getSdFileList();
        int count2 = 0;
        //遍历集合，查看当前的 图片名称 是否包含 选中的名称
        for (int i = 0; i < products.size(); i++) {
            String name = products.get(i).getName();
            Boolean check = booleanlist.get(i);
            for (File file : sdFileList) {
                if (file.getName().contains(name) && check) {
                    count2++;
                }
            }
        }
        // Confirming runs the same three steps as the direct path below. Cancelling changes
        // nothing, so isDownload and sentPositions keep their earlier values.
        if(count2>0){
            //对业务层进行二次确认
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("提示");
            builder.setMessage("是否需要覆盖已下载的文件！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //走下载方法
                    isDownload = event.isDownload();
                    sentPositions.clear();
                    myAdapter.notifyDataSetChanged();
                }
            });
            builder.setNegativeButton("取消", null);
            builder.create().show();
            return;
        }

        // No stored file matched, so the downloads start without asking.
        isDownload = event.isDownload();
        sentPositions.clear();
        //刷新适配器
        myAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //判断本地数据库是否已有排序记录，如果没有，就按产品顺序写入。
        List<FileSortDao> daos = FileSortDBOperate.getInstance().loadFileSortDao();
        if (daos == null || daos.size() == 0) {
            for (int i = 0; i < products.size(); i++) {
                FileSortDBOperate
                        .getInstance()
                        .updateFileSort(new FileSortDao(products.get(i).getName()), i + 1);
            }
        }

        // Unregistered after the sort seeding, so no further DownloadEvent reaches this fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Holds one row: cbName shows the product name and its check state, and tvDownloadProgress
     * shows "100%" or the failure text. The download callbacks keep a reference to the holder that
     * was bound when their request was sent.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvDownloadProgress;
        private CheckBox cbName;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            cbName = itemView.findViewById(R.id.cb_name);
            tvDownloadProgress = itemView.findViewById(R.id.tv_download_progress);
        }
    }

}
