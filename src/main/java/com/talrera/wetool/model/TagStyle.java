/*
 * Plain holder for one tag template's settings. It checks nothing, so each value is whatever its
 * setter was given.
 */
package com.talrera.wetool.model;

/**
 * A tag template from assets/tag/template.xml: default text, thumbnail asset path, text colour and
 * its nine-patch background.
 */
public class TagStyle {
    private String content;
    private String thumbnail;
    /**
     * The colour and the background are kept as raw ints; this class does not interpret them.
     */
    private int color;
    private int background;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }
}
