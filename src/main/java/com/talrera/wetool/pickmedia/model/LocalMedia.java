package com.talrera.wetool.pickmedia.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.talrera.wetool.BR;

/**
 * One picture, track or video found by the media loaders. Only the selection state notifies bound
 * views; equality is identity.
 */
public class LocalMedia extends BaseObservable {
    private long id;
    private String path;
    private int type;
    private long duration;
    private boolean selected;

    public LocalMedia(long id, String path, int type) {
        this.id = id;
        this.path = path;
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }
}
