/*
 * Shows a list of strings as tappable rows and highlights one of them. The highlighted position is
 * fixed by the index given to the constructor; a tap does not move it here but reports the tapped
 * position to the registered OnItemClickListener, leaving the reaction to the caller.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;

import java.util.List;

public class TextAdapter extends RecyclerView.Adapter<TextAdapter.ViewHolder> {
    Context context;
    List<String> childList;
    private OnItemClickListener onItemClickListener;
    /**
     * Position drawn in the highlight colour; a value outside 0 to size-1 means no row is
     * highlighted.
     */
    int index = 0;

    public TextAdapter(Context context, List<String> childList,int index) {
        this.context = context;
        this.childList = childList;
        this.index = index;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_text, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv.setText(childList.get(position));
        // Both colours are set on each bind so that a recycled row that was highlighted loses the
        // highlight; with index 2, rows 0, 1 and 3 get dark grey and row 2 gets the accent colour.
        if (position == index) {
            holder.tv.setTextColor(Color.parseColor("#ff3687ff"));
        } else {
            holder.tv.setTextColor(Color.parseColor("#ff333333"));
        }
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be registered through setOnItemClickListener before the first
                // tap, since it is called here without a null check.
                onItemClickListener.onItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return childList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout ll;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.item_text_tv);
            ll = itemView.findViewById(R.id.ll);
        }
    }

    public interface OnItemClickListener {
        void onItem(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
