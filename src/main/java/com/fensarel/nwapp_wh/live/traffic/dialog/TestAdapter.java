/*
 * A RecyclerView adapter for a list of groups, where each row has a title and a nested
 * RecyclerView of that group's products served by ChildAdapter. An Integer-to-Boolean map records
 * which groups are expanded. That map is either the caller's non-empty map or a new one with only
 * group 0 open. Each header tap flips one entry and reports the whole map through
 * OnItemOpenListener. Only the group at dialogCheckIndex passes dialogChildCheckIndex to its
 * ChildAdapter; all other groups pass -1. Child taps are reported with the product and the
 * position of its group.
 */
package com.fensarel.nwapp_wh.live.traffic.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.adapter.ChildAdapter;
import com.fensarel.nwapp_wh.bean.product.Product;

import java.util.HashMap;
import java.util.List;

public class TestAdapter  extends RecyclerView.Adapter<TestAdapter.ViewHolder>{
    Context context;

    List<String> groupList;
    /**
     * Indexed in parallel with groupList: entry i holds the products of group i, as does listName.
     */
    List<List<Product>> childList;
    List<List<String>> listName;
    /**
     * Position of the group that contains the preselected child; it is compared against each bound
     * position.
     */
    int dialogCheckIndex;
    int dialogChildCheckIndex;
    int index=0;
    /**
     * Expansion state keyed by group position. Every position that gets bound needs an entry,
     * because onBindViewHolder unboxes it.
     */
    HashMap<Integer, Boolean> map = new HashMap<>();



    public TestAdapter(Context context, List<String> group, List<List<Product>> child, List<List<String>> listName,
                       HashMap<Integer, Boolean> map,int dialogCheckIndex,int dialogChildCheckIndex) {
        this.context = context;
        this.groupList = group;
        this.childList = child;
        this.listName = listName;
        this.dialogCheckIndex=dialogCheckIndex;
        this.dialogChildCheckIndex=dialogChildCheckIndex;

        // The passed map must be non-null. An empty one means there is no saved state, so for
        // three groups the field becomes {0:true, 1:false, 2:false}.
        if(map.isEmpty()||map.size()<=0){
            for (int i = 0; i < groupList.size(); i++) {
                if (i == 0) {
                    this.map.put(i, true);
                } else {
                    this.map.put(i, false);
                }
            }
        }else{
            // The caller's map is kept by reference, so later header toggles change that same
            // object.
            this.map=map;
        }
    }

    @Override
    public TestAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v=LayoutInflater.from(context).inflate(R.layout.item_product_parent,parent,false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TestAdapter.ViewHolder holder, final int position) {

        holder.tv.setText(groupList.get(position));

        // 设置RecyclerView
        holder.rv.setLayoutManager(new LinearLayoutManager(context));
        // A new ChildAdapter is created on every bind, so its click listener is registered again
        // each time.
        ChildAdapter adapter;

        if(position==dialogCheckIndex){
            adapter = new ChildAdapter(context, childList.get(position),listName.get(position),dialogChildCheckIndex);
        }else{
            adapter = new ChildAdapter(context, childList.get(position),listName.get(position),-1);
        }

        holder.rv.setAdapter(adapter);

        // Reports the group position, not childPosition, together with the product.
        // onItemClickListener must be set before a child is tapped.
        adapter.setOnItemClickListener(new ChildAdapter.OnItemClickListener() {
            @Override
            public void onItem(Product product, int childPosition) {
                onItemClickListener.onItem(product,position);
            }
        });

        // Unboxing a missing entry would throw, so a map supplied by the caller must cover every
        // group position.
        if(map.get(position)){
            holder.rv.setVisibility(View.VISIBLE);
        }else {
            holder.rv.setVisibility(View.GONE);
        }

        // The tap toggles the nested list's visibility directly, using the position captured at
        // bind time. It does not call notifyItemChanged.
        holder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean bl = map.get(position);
                if(bl){
                    holder.rv.setVisibility(View.GONE);
                }else{
                    holder.rv.setVisibility(View.VISIBLE);
                }
                map.put(position,!bl);
                // onItemOpenListener must be set before any header is tapped.
                onItemOpenListener.onOpen(map);
            }
        });
    }

    /**
     * Rotates the image half a turn, from 360 to 180 degrees about its center, over 300 ms.
     * setFillAfter keeps it at the end angle after the animation finishes.
     */
    private void animateExpand(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(360, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        imageView.setAnimation(rotate);
    }

    /**
     * The reverse of animateExpand: rotates from 180 back to 360 degrees over 300 ms and keeps the
     * final angle.
     */
    private void animateCollapse(ImageView imageView) {
        RotateAnimation rotate = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        imageView.setAnimation(rotate);
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    /**
     * Caches the header text, the nested list, the icon and the clickable header layout of
     * item_product_parent.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        RecyclerView rv;
        ImageView iv;
        LinearLayout ll;


        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.group_tv);
            rv = (RecyclerView) itemView.findViewById(R.id.child_rv);
            ll = (LinearLayout) itemView.findViewById(R.id.ll);
            iv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;

    }

    private OnItemOpenListener onItemOpenListener;
    public void setOnItemOpenListener(OnItemOpenListener onItemOpenListener){
        this.onItemOpenListener=onItemOpenListener;
    }

    /**
     * Receives the whole expansion map after each toggle, so the caller can keep it and pass it
     * back to a new adapter.
     */
    public interface OnItemOpenListener{
        void onOpen(HashMap<Integer, Boolean> map);
    }

    /**
     * position is the index of the group, not the child's index within it.
     */
    public interface OnItemClickListener {

        void onItem(Product childone,int position);
    }
}
