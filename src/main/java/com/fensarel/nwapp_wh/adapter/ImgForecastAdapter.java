/*
 * Serves pre-built ImageViews as pager pages, and opens PictureViewActivity with the whole
 * image-string list under the "file" extra when any page is tapped. The two lists run in parallel:
 * the page count comes from imageViewList, while instantiateItem also reads bitmapList at the same
 * position, so bitmapList needs at least as many entries.
 */
package com.fensarel.nwapp_wh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.fensarel.nwapp_wh.wh.PictureViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ImgForecastAdapter extends PagerAdapter {
    private Context mContext;
    private List<ImageView> imageViewList;
    private ArrayList<String> bitmapList;

    public ImgForecastAdapter() {}
    public ImgForecastAdapter(Context mContext, List<ImageView> imageViewList, ArrayList<String> bitmapList) {
        this.imageViewList = imageViewList;
        this.bitmapList = bitmapList;
        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        return imageViewList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView child = imageViewList.get(position);
        // The tap sends the full list rather than this single entry, so the viewer receives every
        // image.
        final String bitmap = bitmapList.get(position);
        child.setScaleType(ImageView.ScaleType.FIT_XY);

        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PictureViewActivity.class);
                intent.putStringArrayListExtra("file", bitmapList);
                mContext.startActivity(intent);

            }
        });
        // The same ImageView instances are reused. destroyItem detaches them, so a view can be
        // added again when its page comes back.
        container.addView(child);
        return child;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);
    }
}
