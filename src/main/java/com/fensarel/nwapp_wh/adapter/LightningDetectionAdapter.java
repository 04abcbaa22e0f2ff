/*
 * Lists inspection entries in a RecyclerView, showing status, department name and address. Status
 * codes 0 to 3 each map to a fixed label and text colour. Tapping a row passes that row's
 * department name to the registered listener, if one is set.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.LightningDetectionBean;

import java.util.List;

public class LightningDetectionAdapter extends RecyclerView.Adapter<LightningDetectionAdapter.ViewHolder> {
    Context mContext;
    List<LightningDetectionBean.LightingList> lightingLists;

    public LightningDetectionAdapter(Context mContext, List<LightningDetectionBean.LightingList> lightingLists) {
        this.mContext = mContext;
        this.lightingLists = lightingLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_lightning_detection, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        LightningDetectionBean.LightingList lightingList = lightingLists.get(i);
        // Any code outside 0 to 3 leaves the label empty. The status colour then stays whatever
        // the recycled view last showed.
        String status = "";
        // Example: status 2 colours the text #FC8E20 and shows its own label, while status 0 uses
        // grey #999999.
        if (lightingList.getStatus() == 1) {
            viewHolder.status.setTextColor(Color.parseColor("#FF3939"));
            status = "逾期超检";
        } else if (lightingList.getStatus() ==0) {
            viewHolder.status.setTextColor(Color.parseColor("#999999"));
            status = "未检测";
        } else if (lightingList.getStatus() == 2) {
            viewHolder.status.setTextColor(Color.parseColor("#FC8E20"));
            status = "已现场检测";
        } else if (lightingList.getStatus() == 3) {
            viewHolder.status.setTextColor(Color.parseColor("#3686FF"));
            status = "报告已寄";
        }
            viewHolder.status.setText(status);
            viewHolder.name.setText(lightingList.getDeptName());
            viewHolder.address.setText(lightingList.getAddress());
        // The listener field is read at click time, so a listener set after binding still receives
        // taps.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(lightingList.getDeptName());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return lightingLists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView status;
        TextView name;
        TextView address;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            address = view.findViewById(R.id.address);
            status = view.findViewById(R.id.status);
        }
    }

    /**
     * Optional listener. While it is null, taps are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        /**
         * Receives the department name of the tapped row, not its position.
         */
        void onClick(String name);
    }

}
