/*
 * Displays menu entries from ModelBean, each with an icon resolved from the bean's path, its name
 * and a marker view. The displayed list tempBeans is either the full list or a view of its first
 * five entries, switched by collapse and expand; setShow and setTextColor change how rows look,
 * and each of these calls notifyDataSetChanged to redraw. Taps report the row position to an
 * optional listener.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.util.MainImgUtil;

import java.util.List;

/**
 * 武汉主页菜单
 */
public class WHMainMenuAdapter extends RecyclerView.Adapter<WHMainMenuAdapter.ViewHolder> {
    List<ModelBean> modelBeans;
    /**
     * Entries actually shown; it starts as the same list object as modelBeans, so the full menu
     * appears until collapse is called.
     */
    List<ModelBean> tempBeans;
    int[] list;
    String adCity;
    private Context context;
    /**
     * When true, the marker view appears only on the entry whose name equals the fixed label
     * checked in onBindViewHolder.
     */
    boolean show = false;
    int textColor = Color.parseColor("#333333");
    private OnItemClickListener onItemClickListener;

    public WHMainMenuAdapter(List<ModelBean> modelBeans, Context context, int[] list, String adCity,int textColor) {
        this.context = context;
        this.modelBeans = modelBeans;
        this.tempBeans = modelBeans;
        this.list = list;
        this.adCity = adCity;
        this.textColor=textColor;

    }

    public void setShow(boolean show) {
        this.show = show;
        notifyDataSetChanged();
    }

    public void collapse() {
        // subList needs modelBeans to hold at least five entries and returns a view backed by it,
        // so the collapsed menu shows entries 0 to 4.
        tempBeans = modelBeans.subList(0, 5);
        notifyDataSetChanged();
    }
    public void setTextColor(int textColor){
        this.textColor=textColor;
        notifyDataSetChanged();
    }
    public void expand() {
        tempBeans = modelBeans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_wh_main_menu, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ModelBean bean = tempBeans.get(position);
        holder.iv.setImageResource(MainImgUtil.getWhMainImg(bean.getPath()));
        if (bean.getName().equals("决策服务") && show ) {
            holder.v.setVisibility(View.VISIBLE);

        } else {
            holder.v.setVisibility(View.GONE);

        }
        holder.tv.setText(bean.getName());
        holder.tv.setTextColor(textColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener!=null) {
                    // Positions count within tempBeans, but collapsing keeps the prefix of
                    // modelBeans, so position 3 points at the same bean in both states.
                    onItemClickListener.onItem(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tempBeans.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        TextView tv;
        View v;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.item_xy_main_menu_iv);
            tv = itemView.findViewById(R.id.item_xy_main_menu_tv);
            v = itemView.findViewById(R.id.v);
        }
    }

    public interface OnItemClickListener {
        void onItem(int index);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
