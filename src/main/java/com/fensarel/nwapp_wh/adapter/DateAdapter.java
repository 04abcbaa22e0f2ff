/*
 * Lists Products by their getNametime text, coloring the row at spIndex with one color and every
 * other row with another. A tap on a row's text reports only the row position to the
 * OnItemClickListener, if one is set, and leaves the caller to look up the Product.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;

import java.util.List;

public class DateAdapter extends RecyclerView.Adapter<DateAdapter.ViewHolder> {
    Context mContext;
    List<Product> mainMenuResponse;
    /**
     * Position shown in the highlight color; only the constructor sets it.
     */
    int spIndex;

    public DateAdapter(Context mContext, List<Product> mainMenuResponse, int spIndex) {
        this.mContext = mContext;
        this.mainMenuResponse = mainMenuResponse;
        this.spIndex = spIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_date_pdf,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Both branches set a color, so a recycled row never keeps the highlight from its previous
        // position.
        if (position == spIndex) {
            holder.tv.setTextColor(Color.parseColor("#FD5347"));
        }else {
            holder.tv.setTextColor(Color.parseColor("#52A3FF"));
        }
        holder.tv.setText(mainMenuResponse.get(position).getNametime());// 绑定数据
        holder.tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before a listener is registered are ignored.
                if (onItemClickListener != null) {
                    // The position passed here is the value captured when the row was bound.
                    onItemClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mainMenuResponse.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does not repeat the findViewById call.
         */
        TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.tv_name);
        }
    }



    /**
     * 定义一个回调接口
     */
    public interface OnItemClickListener {
        void onClick(int index);
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
