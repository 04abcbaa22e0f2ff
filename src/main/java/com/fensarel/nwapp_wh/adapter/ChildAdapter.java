/*
 * Shows a list of names in a RecyclerView, one row per entry of listName, with the row whose
 * position equals dialogChildCheckIndex drawn in a highlight color and every other row in a
 * default color. Tapping a row's name passes the Product at the same position in childList, along
 * with that position, to the registered OnItemClickListener.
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

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ViewHolder> {
    Context context;
    List<Product> childList;
    List<String> listName;
    int index = 0;
    /**
     * Position drawn in the highlight color; only the constructor sets it.
     */
    int dialogChildCheckIndex;


    public ChildAdapter(Context context, List<Product> childList, List<String> listName, int dialogChildCheckIndex) {
        this.context = context;
        this.childList = childList;
        this.listName = listName;
        this.dialogChildCheckIndex = dialogChildCheckIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The holder caches no views, so the name view is looked up again on every bind.
        TextView view = holder.itemView.findViewById(R.id.tv_name);
        view.setText(listName.get(position));
        // Both branches set a color, so a recycled row that was highlighted loses the highlight
        // when it is rebound to another position.
        if (dialogChildCheckIndex == position) {
            view.setTextColor(Color.parseColor("#ff3687ff"));
        }else {
            view.setTextColor(Color.parseColor("#ff333333"));
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // childList is read at the same position as listName, so the two lists are
                // expected to line up entry for entry.
                onItemClickListener.onItem(childList.get(position), position);
                index = position;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from listName alone, not from childList.
        return listName.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * 定义一个回调接口
     */
    public interface OnItemClickListener {
        void onItem(Product name, int index);
    }


    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
