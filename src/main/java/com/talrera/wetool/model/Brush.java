package com.talrera.wetool.model;

/**
 * Describes a drawing brush as a colour, a stroke style and an eraser flag, with a static mapping
 * from style to stroke width and a shallow clone that copies all three fields.
 */
public class Brush implements Cloneable{
    public enum Style{
        NORMAL,
        //粗
        THICK,
        //细
        THIN,
        //虚
        DASH,
        //虚点
        DASHED,
        //画笔之间有空隙
        SPLIT;
    }

    private int color;

    private Style style;

    private boolean eraser;

    public static int getWidth(Style style) {
        // THICK gives 16, THIN gives 4, and every other style, including null, falls back to 8.
        int width;
        if (style == Style.THICK) {
            width = 16;
        } else if (style == Style.THIN) {
            width = 4;
        } else {
            width = 8;
        }
        return width;
    }

    public Brush(int color, Style style, boolean eraser) {
        this.color = color;
        this.style = style;
        this.eraser = eraser;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    @Override
    public Brush clone() {
        Brush brush = null;
        try {
            // Object.clone copies the three fields directly; because the class implements
            // Cloneable this does not throw, and the catch would rebuild the brush from its fields
            // anyway.
            brush = (Brush) super.clone();
        } catch (CloneNotSupportedException e) {
            brush = new Brush(this.color, this.style, this.eraser);
            e.printStackTrace();
        }
        return brush;
    }
}
