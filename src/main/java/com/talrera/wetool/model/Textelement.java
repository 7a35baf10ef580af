/*
 * Holds a text poster element's attributes on top of PosterElement: category, filter, frame,
 * content inset, sizing, font, spacing, alignment, writing mode, sequence and the text itself.
 * Most values are strings; auto_size is an int, font_size and line_height are floats, and
 * posterFilter is a PosterFilter. Accessors are plain and mirror field names, so bean property
 * names keep the underscores.
 */
package com.talrera.wetool.model;

public class Textelement extends PosterElement{
    /**
     * Checked by Java serialization against previously written instances; changing it breaks
     * reading them back.
     */
    private static final long serialVersionUID = 4700196000875237156L;
    private String category;
    /**
     * Same Serializable PosterFilter type that the other element classes hold.
     */
    private PosterFilter posterFilter;
    private String content_inset;
    private String frame;
    /**
     * An int flag with no range check; 0 until set.
     */
    private int auto_size;
    private String font_color;
    private String font_name;
    /**
     * kernSpacing and lineSpacing use camelCase, so their bean property names differ in style from
     * the underscored ones around them.
     */
    private String kernSpacing;
    /**
     * line_height is a float while lineSpacing is a string; the two are separate fields and
     * nothing here keeps them consistent.
     */
    private float line_height;
    private float font_size;
    private String lineSpacing;
    private String text_align;
    private String vertical_align;
    private String writing_mode;
    private String sequence;
    /**
     * The text itself; null until set, and no length or format check is made.
     */
    private String content;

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

    public String getContent_inset() {
        return content_inset;
    }

    public void setContent_inset(String content_inset) {
        this.content_inset = content_inset;
    }

    public int getAuto_size() {
        return auto_size;
    }

    public void setAuto_size(int auto_size) {
        this.auto_size = auto_size;
    }

    public String getFont_color() {
        return font_color;
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public float getFont_size() {
        return font_size;
    }

    public void setFont_size(float font_size) {
        this.font_size = font_size;
    }

    public String getFont_name() {
        return font_name;
    }

    public void setFont_name(String font_name) {
        this.font_name = font_name;
    }

    public String getKernSpacing() {
        return kernSpacing;
    }

    public void setKernSpacing(String kernSpacing) {
        this.kernSpacing = kernSpacing;
    }

    public float getLine_height() {
        return line_height;
    }

    public void setLine_height(float line_height) {
        this.line_height = line_height;
    }

    public String getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(String lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public String getWriting_mode() {
        return writing_mode;
    }

    public void setWriting_mode(String writing_mode) {
        this.writing_mode = writing_mode;
    }

    public String getText_align() {
        return text_align;
    }

    public void setText_align(String text_align) {
        this.text_align = text_align;
    }

    public String getVertical_align() {
        return vertical_align;
    }

    public void setVertical_align(String vertical_align) {
        this.vertical_align = vertical_align;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
