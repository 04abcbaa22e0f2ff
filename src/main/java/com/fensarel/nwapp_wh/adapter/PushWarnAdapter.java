/*
 * Lists warning records in a RecyclerView, each row showing an icon, title, content and start time
 * from one MetroWarnReponse. Tapping a row opens MetroWarnDetailActivity with that record
 * attached, so the adapter keeps no selection state. Only the last row hides its divider.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.MetroWarnReponse;
import com.fensarel.nwapp_wh.forecast.MetroWarnDetailActivity;
import com.fensarel.nwapp_wh.util.WarningPicUtil;

import java.util.List;

public class PushWarnAdapter extends RecyclerView.Adapter<PushWarnAdapter.ViewHolder> {
    Context mContext;

    private List<MetroWarnReponse> result;

    /**
     * 暴露一个构造方法
     */
    public PushWarnAdapter(Context context, List<MetroWarnReponse> titleRsps) {
        this.mContext=context;
        this.result=titleRsps;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_warning_history_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MetroWarnReponse metroData=result.get(position);
        holder. tv_content.setText(metroData.getContent());
        // The title joins warning type, warning class and a fixed suffix; the icon lookup below
        // uses the same two fields with a shorter suffix, so title and icon key come from the same
        // data.
        holder. tv_title.setText(""+metroData.getWarntype()+metroData.getWarnclass()+"预警信号");
        holder. tv_time.setText(metroData.getStime());
        holder.iv_icon.setImageResource(WarningPicUtil.getWarningPic(metroData.getWarntype()+metroData.getWarnclass()+"预警"));
        // The divider is set in both branches because recycled holders keep their last visibility;
        // with 5 records only position 4 hides it, and a holder reused from position 4 for
        // position 2 shows it again.
        if(position==result.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is captured as a final local, so each listener sends the row it was
                // bound to; it travels under the key "metroData", which the receiving screen uses
                // to look it up.
                Intent intent=new Intent(mContext, MetroWarnDetailActivity.class);
                intent.putExtra("metroData",metroData);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return result.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_icon;
        TextView tv_title,tv_time,status,tv_content;
        View divider;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            divider=itemView.findViewById(R.id.item_warning_history_new_divider);
            iv_icon=(ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title=(TextView)itemView.findViewById(R.id.tv_title);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);
            status=(TextView)itemView.findViewById(R.id.item_warning_history_new_status);
        }
    }
}
