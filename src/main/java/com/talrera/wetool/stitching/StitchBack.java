package com.talrera.wetool.stitching;

/**
 * A stitching background: the image drawn behind the free layout and its list thumbnail.
 */
public class StitchBack {
    private String background;
    private String thumb;

    public StitchBack(String background, String thumb) {
        this.background = background;
        this.thumb = thumb;
    }

    public String getBackground() {
        return background;
    }

    public String getThumb() {
        return thumb;
    }
}
