/*
 * Supplies the static adapters that data binding calls for android:src and custom attributes on
 * image views, plain views and recycler lists. Three android:src overloads take a String, a
 * Drawable or an int, and data binding picks one by the bound value's type. Remote image strings
 * are passed through AppUrl.getImage and loaded with Glide.
 */
package com.talrera.wetool.adapter;

import android.databinding.BindingAdapter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.LinearDivider;

public class  DataBindingAdapter {

    @BindingAdapter("android:src")
    public static void setImageUri(ImageView imageView, String imageUri) {
        // Null or empty strings leave the view unchanged instead of starting a load.
        if (!TextUtils.isEmpty(imageUri)) {
            Glide.with(imageView.getContext())
                    .load(AppUrl.getImage(imageUri))
                    .into(imageView);
        }
    }
    @BindingAdapter("srcAsset")
    public static void setImageResourceUri(ImageView imageView, String imageUri) {
        // A null name becomes empty, so Glide is given the bare asset folder path.
        if (imageUri == null) {
            imageUri = "";
        }
        Glide.with(imageView.getContext())
                .load(Uri.parse("file:///android_asset/" + imageUri))
                .crossFade()
                .into(imageView);
    }
    @BindingAdapter("shapeUri")
    public static void setRemoteShapeImageUri(ImageView imageView, String imageUri) {
        if (imageUri == null) {
            imageUri = "";
        }
        // Reusing the current drawable as the placeholder keeps the old picture visible while the
        // new bitmap loads.
        if (imageView.getDrawable() != null) {
            Glide.with(imageView.getContext())
                    .load(AppUrl.getImage(imageUri))
                    .asBitmap()
                    .placeholder(imageView.getDrawable())
                    .into(imageView);
        } else {
            Glide.with(imageView.getContext())
                    .load(AppUrl.getImage(imageUri))
                    .asBitmap()
                    .into(imageView);
        }
    }


    @BindingAdapter("android:src")
    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @BindingAdapter("android:src")
    public static void setImageResource(ImageView imageView, int resource) {
        imageView.setImageResource(resource);
    }


    @BindingAdapter("active")
    public static void setActivated(View view, boolean activated) {
        view.setActivated(activated);
    }

    @BindingAdapter("lineDivider")
    public static void addItemDivider(RecyclerView view, String divider) {
        // A string of only commas splits into zero parts and is rejected below; an empty string
        // splits into one empty part, which Float.parseFloat rejects with NumberFormatException.
        String[] str = divider.split(",");
        // More than three values is rejected, because widths has only three slots.
        if (str.length > 3 || str.length == 0) {
            throw new IllegalArgumentException("check the divider parameter");
        }
        int[] widths = new int[3];
        int screenWidth = AndUtils.getWidth(view.getContext());
        for (int i = 0; i < str.length; i++) {
            // Each value is a percentage of screen width, and slots not given stay 0. For
            // "3.36,3,3.36" on a 1080-pixel-wide screen, 3.36 * 1080 / 100 = 36.288 truncates to
            // 36, and 3 gives 32.4, which truncates to 32.
            widths[i] = (int) (Float.parseFloat(str[i]) * screenWidth / 100);
        }
        view.addItemDecoration(new LinearDivider(widths[0], widths[1], widths[2]));
    }

}
