/*
 * Holds an image poster element's attributes on top of PosterElement: category, filter, frame,
 * fill and overlap images, border settings and three int flags. Accessors follow the field names,
 * so bean property names keep the underscores, for example getFilling_image gives filling_image.
 * Ints read 0 and references null until set.
 */
package com.talrera.wetool.model;

public class Imageelement extends PosterElement{
    /**
     * Checked by Java serialization against previously written instances; changing it breaks
     * reading them back.
     */
    private static final long serialVersionUID = 1850087981249114588L;
    private String category;
    private PosterFilter posterFilter;
    private String frame;
    private String filling_image;
    private String overlap_image;
    /**
     * Only the radius is a float; border width and colour are kept as strings, and nothing here
     * parses them.
     */
    private float border_radius;
    private String border_width;
    private String border_color;
    /**
     * isQrcode, specially_effect and sharePhoto are int flags with plain accessors; nothing here
     * limits their values.
     */
    private int isQrcode;
    private int specially_effect;

    private int sharePhoto;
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

    public String getFilling_image() {
        return filling_image;
    }

    public void setFilling_image(String filling_image) {
        this.filling_image = filling_image;
    }

    public String getOverlap_image() {
        return overlap_image;
    }

    public void setOverlap_image(String overlap_image) {
        this.overlap_image = overlap_image;
    }

    public float getBorder_radius() {
        return border_radius;
    }

    public void setBorder_radius(float border_radius) {
        this.border_radius = border_radius;
    }

    public String getBorder_width() {
        return border_width;
    }

    public void setBorder_width(String border_width) {
        this.border_width = border_width;
    }

    public String getBorder_color() {
        return border_color;
    }

    public void setBorder_color(String border_color) {
        this.border_color = border_color;
    }

    public int getIsQrcode() {
        return isQrcode;
    }

    public void setIsQrcode(int isQrcode) {
        this.isQrcode = isQrcode;
    }

    public int getSpecially_effect() {
        return specially_effect;
    }

    public void setSpecially_effect(int specially_effect) {
        this.specially_effect = specially_effect;
    }

    public int getSharePhoto()
    {
        return sharePhoto;
    }

    public void setSharePhoto(int sharePhoto)
    {
        this.sharePhoto = sharePhoto;
    }
}
