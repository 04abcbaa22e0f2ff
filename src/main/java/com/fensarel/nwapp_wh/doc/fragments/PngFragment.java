/*
 * Shows an image in a zoomable PhotoView, loaded through Glide. The product's URL is loaded with a
 * loading dialog around it, while the path field is loaded straight into the view with no dialog.
 */
package com.fensarel.nwapp_wh.doc.fragments;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp_wh.R;
import com.fensarel.nwapp_wh.bean.product.Product;

public class PngFragment extends BaseProductFragment {

    private PhotoView photoView;

    @Override
    protected void initView() {
        super.initView();
        photoView = $(R.id.pv_photo_view);

        if (product != null) {
            showPngProduct(product);
        } else {
            showPngProduct(path);
        }
    }

    /**
     * PNG格式
     */
    protected void showPngProduct(Product product) {
        // The dialog is dismissed in onResourceReady or onLoadFailed below.
        promptDialog.show();

        // A custom target is used instead of loading into the view so that the dialog can be
        // closed both when the image arrives and when the load fails; the drawable is then set by
        // hand.
        Glide.with(getActivity())
                .load(product.getUrl())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        photoView.setImageDrawable(resource);
                        promptDialog.dismiss();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        promptDialog.dismiss();
                    }
                });


    }

    /**
     * PNG格式
     */
    protected void showPngProduct(String path) {
        // Memory and disk caching are both turned off, so each call decodes the source again
        // rather than showing an earlier copy of the same path.
        Glide.with(getActivity())
                .load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(photoView);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.product_fragment_png;
    }
}
