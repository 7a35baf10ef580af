/*
 * Read-only description of one text look, exposed through getters only: its shadow, underline,
 * text path, gradient, background and outline settings.
 */
package com.talrera.wetool.model;

/**
 * A text template. TextOptFragment fills every declared field by reflection from the attribute of
 * the same name in assets/text/template.xml, so each field needs an attribute there.
 */
public class TextStyle {
    /**
     * Only thumbnail has a setter, so the other fields can be filled only by direct field access.
     * Renaming one of them means renaming its matching attribute in template.xml too.
     */
    private String thumbnail;
    private int color;
    private float shadowSize;
    private float shadowX;
    private float shadowY;
    private int shadowColor;
    /**
     * Any field that reflection does not set keeps the Java default: false for booleans and 0 for
     * ints and floats.
     */
    private boolean underline;
    private int textPathColor;
    private float textPathSize;
    private boolean gradient;
    private boolean horizon;
    private int backColor;
    private boolean outline;
    private int outlineColor;

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getColor() {
        return color;
    }

    public float getShadowSize() {
        return shadowSize;
    }

    public float getShadowX() {
        return shadowX;
    }

    public float getShadowY() {
        return shadowY;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public boolean isUnderline() {
        return underline;
    }

    public int getTextPathColor() {
        return textPathColor;
    }

    public float getTextPathSize() {
        return textPathSize;
    }

    public boolean isGradient() {
        return gradient;
    }

    public boolean isHorizon() {
        return horizon;
    }

    public int getBackColor() {
        return backColor;
    }

    public boolean isOutline() {
        return outline;
    }

    public int getOutlineColor() {
        return outlineColor;
    }
}
