/*
 * Holds one arrow option: an icon resource id and a path string set at construction, a selection
 * flag published to data binding, and optional tail points with a round-tail flag. Only
 * setSelected notifies bound views, through BR.selected; the other setters change fields silently.
 * Equality and hashing use the icon id alone, so two arrows with the same icon but different paths
 * count as equal in sets and list lookups.
 */
package com.talrera.wetool.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.graphics.PointF;

import com.talrera.wetool.BR;

public class Arrow extends BaseObservable {
    private int arrowIcon;
    private String arrowPath;
    private boolean selected;
    /**
     * Null until setTailLeft or setTailRight is called, since the constructor leaves both unset.
     */
    private PointF tailLeft;
    private PointF tailRight;
    //箭头是否是以半圆为尾巴
    private boolean roundTail;

    public Arrow(int arrowIcon, String arrowPath) {
        this.arrowIcon = arrowIcon;
        this.arrowPath = arrowPath;
    }

    public int getArrowIcon() {
        return arrowIcon;
    }

    public void setArrowIcon(int arrowIcon) {
        this.arrowIcon = arrowIcon;
    }

    public String getArrowPath() {
        return arrowPath;
    }

    public void setArrowPath(String arrowPath) {
        this.arrowPath = arrowPath;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        notifyPropertyChanged(BR.selected);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Arrow) {
            return arrowIcon == ((Arrow) o).arrowIcon;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return arrowIcon;
    }

    public PointF getTailLeft() {
        return tailLeft;
    }

    public void setTailLeft(PointF tailLeft) {
        this.tailLeft = tailLeft;
    }

    public PointF getTailRight() {
        return tailRight;
    }

    public void setTailRight(PointF tailRight) {
        this.tailRight = tailRight;
    }

    public boolean isRoundTail() {
        return roundTail;
    }

    public void setRoundTail(boolean roundTail) {
        this.roundTail = roundTail;
    }
}
