/*
 * Turns a list of image URLs into pager pages, each a new zoomable image view filled by Glide as a
 * bitmap with automatic disk caching. Pages are built on demand and removed from the container
 * when the pager destroys them. The view itself serves as the page key.
 */
package com.fensarel.nwapp_wh.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fensarel.nwapp_wh.view.ZoomNewImageView;

import java.util.List;

public class ImageAdapter extends PagerAdapter {

    private final List<String> verticalBean;

    public ImageAdapter(List<String> verticalBean) {
        this.verticalBean = verticalBean;
    }

    @Override
    public int getCount() {
        return verticalBean.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so an identity check is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ZoomNewImageView imageView = new ZoomNewImageView(container.getContext());
        String item = verticalBean.get(position);
        Glide.with(imageView).asBitmap()
                .load(item).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(imageView);
        // Each page fills the pager in both directions.
        container.addView(imageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }
}
