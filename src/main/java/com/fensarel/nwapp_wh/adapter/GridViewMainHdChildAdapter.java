/*
 * Shows the child entries of one parent category as icon tiles in a grid, and opens a destination
 * through StartUtil when a tile is tapped. The three-argument constructor reads stored preferences
 * once: a JSON list of extra models and a station-info JSON, from which it works out the city and
 * county passed on every click. getView recycles item views through ViewHolder. Each icon is
 * loaded from the server host plus the item's icon path, or taken from a local drawable keyed by
 * parent and child name when the path is empty.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ChildrenBean;
import com.fensarel.nwapp_wh.bean.user.StaInfoBean;
import com.fensarel.nwapp_wh.bean.user.UserExtraModelBean;
import com.fensarel.nwapp_wh.net.RetrofitUtil;
import com.fensarel.nwapp_wh.util.MainImgUtil;
import com.fensarel.nwapp_wh.util.SpUtil;
import com.fensarel.nwapp_wh.util.StartUtil;

import java.util.List;

public class GridViewMainHdChildAdapter extends BaseAdapter {

    /**
     * Backing items. getCount treats a null list as empty.
     */
    private List<ChildrenBean> list;
    /**
     * Parent category name, used both as the prefix of the local image key and as the first
     * argument to StartUtil. Only the three-argument constructor sets it.
     */
    private  String parent;

    private Context context;
    private  String extraModel;
    private List<UserExtraModelBean> modelList;
    /**
     * City passed on click. It stays null when no station info is stored, and becomes empty when
     * the stored station name is empty.
     */
    private String adCity;
    private String county;

    /**
     * Leaves parent, adCity and county null, so clicks pass nulls to StartUtil and image keys
     * start with "null_".
     */
    public GridViewMainHdChildAdapter(Context context, List<ChildrenBean> list) {
        this.list = list;
        this.context = context;

    }
    public GridViewMainHdChildAdapter(Context context, List<ChildrenBean> list,String parent) {
        this.list = list;
        this.context = context;
        this.parent = parent;
        extraModel = SpUtil.getExtraModel(context);
        Gson gson = new Gson();
        modelList = gson.fromJson(extraModel, new TypeToken<List<UserExtraModelBean>>() {}.getType());
        String staInfo = SpUtil.getUserStaInfo(context);
        if (!TextUtils.isEmpty(staInfo)) {
            StaInfoBean staInfoBean = gson.fromJson(staInfo,StaInfoBean.class);
            String name = staInfoBean.getName();
            // When the stored city contains the fixed city literal, that literal replaces the
            // station name as the city.
            if(staInfoBean.getCity().contains("宜昌")) {
                name = "宜昌";
            }
            staInfoBean.getAdmincode();

            // County is read only when a name exists. With an empty name, adCity becomes empty and
            // county stays null.
            if (TextUtils.isEmpty(name)) {
                adCity = "";
            } else {
                adCity = name;
                county = staInfoBean.getCounty();
            }
        }
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only freshly inflated views run findViewById. Recycled views get their holder back from
        // the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_main_hd_item, null);
            holder.tvTitle = convertView.findViewById(R.id.tv_name);
            holder.ivImg = convertView.findViewById(R.id.iv_img);
            holder.llRoot = convertView.findViewById(R.id.ll_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String name = list.get(position).getName();
        String url = list.get(position).getIcon();
        // Example: an icon path "/a.png" loads RetrofitUtil.host + "/a.png". With no path, parent
        // "X" and name "Y" look up the drawable for key "X_Y".
        if(!TextUtils.isEmpty(url)){
            url = RetrofitUtil.host+url;
            Glide.with(context).load(url).into(holder.ivImg);
        } else {
            holder.ivImg.setImageResource(MainImgUtil.getHdChildImg(this.parent+"_"+name));
        }

        holder.tvTitle.setText(name);
        // The title stays hidden but still holds the name, because the click handler reads the
        // child name back from it.
        holder.tvTitle.setVisibility(View.GONE);

        // A final copy lets the anonymous listener capture the holder. Each bind replaces the
        // listener that a recycled view kept from its earlier position.
        final ViewHolder finalHolder = holder;
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String childName = finalHolder.tvTitle.getText().toString();
                ChildrenBean childrenBean = list.get(position);
                StartUtil.start(GridViewMainHdChildAdapter.this.parent, childName, adCity, county,context,childrenBean);
            }
        });
        return convertView;
    }


    class ViewHolder {
        public TextView tvTitle;
        public ImageView ivImg;
        public LinearLayout llRoot;

    }
}
