package com.talrera.wetool.model;

import android.databinding.Bindable;
import android.graphics.Typeface;

import com.talrera.wetool.BR;

/**
 * A downloadable font, the "pro" part of a Fontwrap. The id -1 marks the built-in default font.
 * The typeface is set once the font file is read and is kept out of JSON.
 */
public class TextFont extends FontInfo {
    private long fileid_size;
    private boolean loaded;
    private transient Typeface typeface;

    public static boolean isDefault(TextFont font) {
        return font.getId() == -1;
    }

    public long getFileid_size() {
        return fileid_size;
    }

    public void setFileid_size(long fileid_size) {
        this.fileid_size = fileid_size;
    }

    @Bindable
    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        notifyPropertyChanged(BR.loaded);
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}
