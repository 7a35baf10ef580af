package com.talrera.wetool.model;

/**
 * A sticker, given by its drawable resource.
 */
public class PasterIcon {
    private int iconRes;

    public PasterIcon(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
