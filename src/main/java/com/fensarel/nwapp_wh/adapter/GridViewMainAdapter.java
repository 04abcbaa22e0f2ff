/*
 * Feeds a grid with ModelBean entries, each cell showing the bean's name and an image whose
 * drawable resource id MainImgUtil derives from the bean's path. Cells follow the view-holder
 * pattern: a new cell is inflated and its views are stored in its tag, while a recycled cell
 * reuses the stored views.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.user.ModelBean;
import com.fensarel.nwapp_wh.util.MainImgUtil;

import java.util.List;

public class GridViewMainAdapter extends BaseAdapter {
    private List<ModelBean> list;
    /**
     * Used by getView to inflate cells; the one-argument constructor leaves it unset.
     */
    private Context context;

    public GridViewMainAdapter(Context context, List<ModelBean> list) {
        this.list = list;
        this.context = context;
    }

    public GridViewMainAdapter(List<ModelBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gv_main_item, null);
            viewHolder.tvTitle = convertView.findViewById(R.id.tv_name);
            viewHolder.ivImg = convertView.findViewById(R.id.iv_img);
            convertView.setTag(viewHolder);
        } else {
            // A recycled cell carries the holder stored in its tag when it was first inflated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvTitle.setText(list.get(position).getName());
        // setImageResource takes a resource id, so getMainImg must return a drawable id for every
        // path in the list.
        viewHolder.ivImg.setImageResource(MainImgUtil.getMainImg(list.get(position).getPath()));
        return convertView;
    }

    class ViewHolder {
        public TextView tvTitle;
        public ImageView ivImg;
    }
}
