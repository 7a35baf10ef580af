package com.talrera.wetool.model;

import android.graphics.Bitmap;

/**
 * A CGE filter: its config string, its display name and its preview thumbnail, which worker
 * threads set.
 */
public class FilterType {
    private String param;
    private String name;
    private int icon;
    private volatile Bitmap bitmap;

    public FilterType(String param, String name, int icon) {
        this.param = param;
        this.name = name;
        this.icon = icon;
    }

    public String getParam() {
        return param;
    }

    public String getName() {
        return name;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
