/*
 * Holds a fixed poster element's attributes on top of PosterElement: category, frame, filter,
 * background image, and logo and gif flags stored as ints.
 */
package com.talrera.wetool.model;

import com.alibaba.fastjson.annotation.JSONField;

public class Fixedelement extends PosterElement{
    /**
     * Checked by Java serialization against previously written instances; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = 3129922466379218410L;
    private String category;
    private String frame;
    private PosterFilter posterFilter;
    private String backgroundImage;
    //是否是logo
    private int isLogo;

    private int isGif;
    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public PosterFilter getPosterFilter() {
        return posterFilter;
    }

    public void setPosterFilter(PosterFilter posterFilter) {
        this.posterFilter = posterFilter;
    }

    /**
     * JSONField names on both getter and setter make fastjson read and write this property as
     * background_image, and the one below as is_logo, while the other properties keep their bean
     * names such as isGif.
     */
    @JSONField(name = "background_image")
    public String getBackgroundImage() {
        return backgroundImage;
    }

    @JSONField(name = "background_image")
    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    @JSONField(name = "is_logo")
    public int getIsLogo() {
        return isLogo;
    }

    @JSONField(name = "is_logo")
    public void setIsLogo(int isLogo) {
        this.isLogo = isLogo;
    }

    public int getIsGif() {
        return isGif;
    }

    public void setIsGif(int isGif) {
        this.isGif = isGif;
    }
}
