/*
 * Observable colour swatch: selected is a bindable property, and setSelected notifies bound views
 * through BR.selected. The colour is fixed at construction, and equality and hashing use only the
 * colour, so changing the selection never changes lookups.
 */
package com.talrera.wetool.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import com.talrera.wetool.BR;

/**
 * A colour in the colour plate lists. Two plates are equal when their colours are equal.
 */
public class ColorPlate extends BaseObservable {
    private int color;
    private boolean selected;

    public ColorPlate(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }

    public int getColor() {
        return color;
    }

    @Bindable
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Notifies after the assignment, so bound views read the new value.
        notifyPropertyChanged(BR.selected);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ColorPlate) {
            return color == ((ColorPlate) o).color;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The colour int itself is the hash, so equal colours give equal hashes.
        return color;
    }
}
