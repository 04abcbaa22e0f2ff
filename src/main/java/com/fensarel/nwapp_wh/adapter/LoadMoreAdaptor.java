/*
 * Base RecyclerView adapter that shows a list of data rows followed by one footer row reporting a
 * load state. Subclasses create and bind the data rows through the two abstract hooks, while this
 * class owns the footer: getItemCount is the data size plus one, and getItemViewType marks the
 * last position as the footer. Callers set the footer spinning with loadingMore, then call
 * appendData or refreshData, which set loadState and redraw the footer. ClickableViewHolder lets
 * subclass rows report clicks together with the data element at the clicked position.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp_wh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:加载更多公共Adapter
 */

public abstract class LoadMoreAdaptor<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "LoadMoreAdaptor";

    /**
     * 每个item的类型，根据type来决定加载哪个布局
     */
    private static final int ITEM_DATA = 0;     //数据item
    private static final int ITEM_LOADMORE = 1; //最后一个加载更多的item{加载更多/没有更多数据/无数据}

    /**
     * 当前加载状态，默认为加载完成
     */
    protected LoadState loadState = LoadState.NORMAL;

    /**
     * 数据列表
     */
    protected List<T> datas;
    /**
     * Used to inflate the footer layout and to load the rotating animation.
     */
    protected Context mContext;

    protected OnItemClickListener<T> mOnItemClickListener = null;
    protected OnItemLongClickListener<T> mOnItemLongClickListener = null;

    /**
     * Starts with an empty list and NO_DATA, so the only row is the footer at position 0 showing
     * the no-data text.
     */
    protected LoadMoreAdaptor(Context context) {
        this.mContext = context;
        this.datas = new ArrayList<>();
        loadState = LoadState.NO_DATA;
    }

    /**
     * Keeps the caller's list itself as the backing store, so appendData and removeData later
     * change that list. hasMore true gives NO_DATA for an empty list and NO_MORE_DATA otherwise;
     * hasMore false gives NORMAL.
     */
    protected LoadMoreAdaptor(Context context, @NonNull List<T> dataList, boolean hasMore) {
        datas = dataList;
        mContext = context;
        if (hasMore) {
            loadState = datas.size() == 0 ? LoadState.NO_DATA : LoadState.NO_MORE_DATA;
        } else {
            loadState = LoadState.NORMAL;
        }
    }

    /**
     * Footer states, each paired with the string resource that the footer text shows.
     */
    public enum LoadState {

        NORMAL(R.string.load_more), LOADING(R.string.loading), NO_MORE_DATA(R.string.no_more_data), NO_DATA(R.string.no_data);

        private int textResId;

        LoadState(int textId) {
            this.textResId = textId;
        }

        public int getTextResId() {
            return textResId;
        }

    }

    /**
     * 根据type加载子类item布局，子类实现
     */
    public abstract RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定数据，子类实现
     */
    protected abstract void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * Any view type other than the two codes leaves vh null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        if (viewType == ITEM_DATA) {
            vh = onCreateDataViewHolder(parent, viewType);
        } else if (viewType == ITEM_LOADMORE) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_loadmore, parent, false);
            vh = new LoadMoreViewHolder(v);
        }

        return vh;
    }

    /**
     * The footer shows the state text. Only LOADING shows and spins the icon. Every other state
     * clears the animation and hides the icon, so a recycled footer view does not keep the spin
     * from an earlier bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case ITEM_LOADMORE:
                LoadMoreViewHolder loadMoreViewHolder = (LoadMoreViewHolder) holder;
                loadMoreViewHolder.text.setText(loadState.getTextResId());

                if (LoadState.LOADING.equals(loadState)) {
                    Animation operatingAnim = AnimationUtils.loadAnimation(mContext, R.anim.rotating);
                    loadMoreViewHolder.loading.startAnimation(operatingAnim);
                    loadMoreViewHolder.loading.setVisibility(View.VISIBLE);
                } else {
                    loadMoreViewHolder.loading.clearAnimation();
                    loadMoreViewHolder.loading.setVisibility(View.GONE);
                }
                break;
            case ITEM_DATA:
                onBindDataViewHolder(holder, position);
                break;
            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    public void refreshData(List<T> newDataList, boolean hasMore) {
        // A null list becomes an empty one, so getItemCount and appendData never read a null list.
        datas = newDataList == null ? new ArrayList<T>(): newDataList;
        // hasMore true gives NO_MORE_DATA and false gives NORMAL; unlike the constructor, an empty
        // list gets no NO_DATA case here.
        loadState = hasMore ? LoadState.NO_MORE_DATA: LoadState.NORMAL;
        notifyDataSetChanged();
    }

    /**
     * Sets NO_MORE_DATA and redraws only the footer, which is always the last adapter position;
     * calling it again while already in that state does nothing.
     */
    private void noMoreData() {
        if (!LoadState.NO_MORE_DATA.equals(loadState)) {
            loadState = LoadState.NO_MORE_DATA;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 加载更多，追加数据
     */
    public void appendData(List<T> newDataList, boolean hasMore) {
        // This count includes the footer, so a value of 1 means no data rows are shown yet.
        int noticeItemCount = getItemCount();
        int itemCount = newDataList.size();

        // The list is empty and the page is empty, so the footer turns to NO_DATA and hasMore is
        // ignored.
        if (noticeItemCount == 1 &&  itemCount == 0) {
            noData();
            return;
        }

        // Example: 5 rows shown gives a count of 6; 3 new items are reported inserted at positions
        // 5 to 7, and the footer moves to position 8.
        if (itemCount > 0) {
            datas.addAll(newDataList);

            // 新数据插在加载更多item之前
            notifyItemRangeInserted(noticeItemCount - 1, itemCount);
        }
        // Runs even when the page was empty. It runs after the insert, so getItemCount already
        // points at the footer's new position.
        loadMoreFinish(hasMore);
    }

    /**
     * Notifies position 0 because it is only reached when the footer is the sole row.
     */
    private void noData() {
        if (!LoadState.NO_DATA.equals(loadState)) {
            loadState = LoadState.NO_DATA;
            notifyItemChanged(0);
        }
    }

    /**
     * position is a data index, and List.remove throws if it is out of range. Once the last data
     * row is gone, the footer sits at position 0 and is redrawn as NO_DATA.
     */
    public void removeData(int position) {
        datas.remove(position);
        notifyItemRemoved(position);
        if (datas.size() == 0) {
            loadState = LoadState.NO_DATA;
            notifyItemChanged(0);
        }
    }

    /**
     * loadState is left unchanged, so the footer keeps its previous text.
     */
    public void removeAll() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * Sets LOADING unconditionally; redrawing the footer makes onBindViewHolder start the spin.
     */
    public void loadingMore() {
        loadState = LoadState.LOADING;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Same mapping as refreshData, but the footer is redrawn only when the state actually changes.
     */
    private void loadMoreFinish(boolean hasMore) {
        if (hasMore) {
            if (!loadState.equals(LoadState.NO_MORE_DATA)) {
                loadState = LoadState.NO_MORE_DATA;
                notifyItemChanged(getItemCount() - 1);
            }
        } else {
            if (!loadState.equals(LoadState.NORMAL)) {
                loadState = LoadState.NORMAL;
                notifyItemChanged(getItemCount() - 1);
            }
        }
    }

    /**
     * Stored for subclasses to pass into ClickableViewHolder, which copies the reference when the
     * holder is built, so holders created before this call keep the old listener.
     */
    public void setmOnItemClickListener(OnItemClickListener<T> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnItemLongClickListener(OnItemLongClickListener<T> mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    /**
     * 给item设置点击事件,使用：{@link ClickableViewHolder} / {@link OnItemClickListener}
     */
    public class ClickableViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {

        protected OnItemClickListener<T> onItemClickListener;
        protected OnItemLongClickListener<T> onItemLongClickListener;

        /**
         * Registers itself for both click and long click on the whole row view; with a null
         * listener the row still takes the event but does nothing.
         */
        public ClickableViewHolder(View itemView,
                                   OnItemClickListener<T> onItemClickListener,
                                   OnItemLongClickListener<T> onItemLongClickListener) {
            super(itemView);

            this.onItemClickListener = onItemClickListener;
            this.onItemLongClickListener = onItemLongClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // The layout position is used directly as a data index. This holds because data
                // rows fill positions 0 to size-1, ahead of the footer.
                int position = getLayoutPosition();
                onItemClickListener.onItemClick(v, datas.get(position), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemLongClickListener != null) {
                int position = getLayoutPosition();
                onItemLongClickListener.onItemLongClick(v, datas.get(position), position);
                // Returning true marks the long press as consumed.
                return true;
            }
            // Without a long-click listener the long press is reported as not consumed.
            return false;
        }
    }

    /**
     * 点击监听回调
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View v, T data, int position);
    }

    /**
     * 长按监听回调
     */
    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View v, T data, int position);
    }

    /**
     *显示加载状态的ViewHolder
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        private TextView text;
        private ImageView loading;

        public LoadMoreViewHolder(View itemView) {
            super(itemView);

            // Finds the state text and the spinner icon inside the item_loadmore layout.
            text = (TextView) itemView.findViewById(R.id.loadstate_tv);
            loading = (ImageView) itemView.findViewById(R.id.loading_icon);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, which exists even when the list is empty.
        return datas.size() + 1;
    }

    /**
     * Example: with 3 items the count is 4, so position 3 is the footer and positions 0 to 2 are
     * data.
     */
    @Override
    public int getItemViewType(int position) {
        //最后一个item设置为footerView（即：加载更多）
        return (position == getItemCount() - 1) ? ITEM_LOADMORE : ITEM_DATA;
    }
}
