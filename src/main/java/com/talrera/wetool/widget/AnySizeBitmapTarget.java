package com.talrera.wetool.widget;

import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

/**
 * Loads the bitmap at its original size into the ImageView, as a BitmapDrawable.
 */
public class AnySizeBitmapTarget extends BitmapImageViewTarget {

    public AnySizeBitmapTarget(ImageView view) {
        super(view);
    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }
}
