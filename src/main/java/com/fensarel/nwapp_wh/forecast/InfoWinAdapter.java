/*
 * Supplies AMap marker pop-ups that list metro warnings in a RecyclerView. getInfoWindow ignores
 * which marker was tapped and builds a fresh view from the list given to the constructor, so every
 * marker shows the same entries. Each row shows the publish time, the issuing department and an
 * icon chosen by WarningPicUtil. Tapping a row opens MetroWarnDetailActivity with that warning.
 */
package com.fensarel.nwapp_wh.forecast;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.util.WarningPicUtil;

import java.util.List;

public class InfoWinAdapter implements AMap.InfoWindowAdapter{
    private Context mContext;
    /**
     * Held by reference, so changes the caller makes to the list show up the next time a window is
     * built.
     */
    private List<MetroWarnReponse> list;

    public InfoWinAdapter(Context context,List<MetroWarnReponse> mWarnList){
        mContext=context;
        list=mWarnList;
    }


    @Override
    public View getInfoWindow(Marker marker) {
        return initView(list);
    }

    private View initView(List<MetroWarnReponse> list) {
        // Inflated with a null root, so the layout's root view gets no parent layout parameters.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.map_metro_warn_rv, null);
        RecyclerView rvView= (RecyclerView) inflate.findViewById(R.id.rv_view);
        rvView.setLayoutManager(new LinearLayoutManager(mContext));
        MyAdapter adapter = new MyAdapter(list);
        rvView.setAdapter(adapter);
        return inflate;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // getInfoWindow always returns a view, so this contents hook is left returning null.
        return null;
    }



    class MyAdapter extends RecyclerView.Adapter<MyHolder> {
        private List<MetroWarnReponse> list;
        public MyAdapter(List<MetroWarnReponse> list) {
            this.list=list;
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed for layout parameters but the row is not attached, since
            // RecyclerView adds the row itself.
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_metro_warn_info_item, parent, false);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            MetroWarnReponse metroWarnReponse = list.get(position);
            String substring = metroWarnReponse.getWarnclass();
            String warntype = metroWarnReponse.getWarntype();
            holder.tvPublishTime.setText(metroWarnReponse.getPtime());
            // The icon key is warntype followed by warnclass and the suffix "预警". A null field
            // would put the text "null" into the key.
            holder.ivWarnImg.setImageResource(WarningPicUtil.getWarningPic(warntype + substring + "预警"));
            holder.tvDpart.setText(metroWarnReponse.getPdepart());
            holder.llItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent= new Intent(mContext, MetroWarnDetailActivity.class);
                    // The whole response object travels as the "metroData" extra for the detail
                    // screen.
                    intent.putExtra("metroData",metroWarnReponse);
                    mContext.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty, so no rows are bound.
            return list==null ? 0: list.size();
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvPublishTime,tvDpart;
        private ImageView ivWarnImg;
        private LinearLayout llItem;
        /**
         * Looks up the four row views once, so binding only sets their contents.
         */
        public MyHolder(View itemView) {
            super(itemView);
            tvPublishTime=itemView.findViewById(R.id.tv_publish_time);
            ivWarnImg=itemView.findViewById(R.id.iv_warn_img);
            llItem=itemView.findViewById(R.id.ll_metro_warn_item);
            tvDpart=itemView.findViewById(R.id.tv_dpart);
        }
    }
}
