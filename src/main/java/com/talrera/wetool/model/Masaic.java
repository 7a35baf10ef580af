/*
 * Holds one mosaic option: an image resource id from the constructor, a bindable selection flag, a
 * style and a Gaussian-blur flag. Only setSelected notifies data binding, through BR.selected.
 * Equality and hashing use the image id alone, so options with the same image but different styles
 * compare equal.
 */
package com.talrera.wetool.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.talrera.wetool.BR;

public class Masaic extends BaseObservable {
    public enum Style {
        //手绘点
        HAND,
        OVAL,
        RECT,
        //橡皮
        ERASER;
    }
    private int imageSrc;
    private boolean selected;
    /**
     * Null until setStyle runs, since the constructor sets only the image id.
     */
    private Style style;
    private boolean gaussBlur;

    public Masaic(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }

    public int getImageSrc() {
        return imageSrc;
    }

    public void setImageSrc(int imageSrc) {
        this.imageSrc = imageSrc;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public boolean isGaussBlur() {
        return gaussBlur;
    }

    public void setGaussBlur(boolean gaussBlur) {
        this.gaussBlur = gaussBlur;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Masaic) {
            return imageSrc == ((Masaic) o).imageSrc;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return imageSrc;
    }
}
