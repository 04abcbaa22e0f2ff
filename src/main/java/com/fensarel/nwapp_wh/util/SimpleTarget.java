package com.fensarel.nwapp_wh.util;

/**
 * A Glide target that remembers the position of the image it loads.
 */
public abstract class SimpleTarget<Z> extends com.bumptech.glide.request.target.SimpleTarget<Z> {

    protected final int index;

    public SimpleTarget(int index) {
        this.index = index;
    }
}
