/*
 * Holds the current drawing-tool settings (text style, font, brush, arrow, shape and mosaic) as
 * plain fields with getters and setters. The brush starts non-null. The mosaic style is copied
 * into the current mosaic object whenever either of them is set, so the two stay in step whatever
 * the call order.
 */
package com.talrera.wetool.picture.graffiti;

import com.talrera.wetool.model.Arrow;
import com.talrera.wetool.model.Brush;
import com.talrera.wetool.model.Masaic;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.model.TextStyle;

public class GraphicParams {
    private TextStyle textStyle;
    private Brush brush = new Brush(-1, Brush.Style.NORMAL, false);
    private Arrow arrow;
    private int shapeColor;
    private int arrowColor;
    private Masaic masaic;
    private Masaic.Style masaicStyle;
    private float shapeWidth;
    private TextFont font;

    public TextStyle getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(TextStyle textStyle) {
        this.textStyle = textStyle;
    }

    public TextFont getFont() {
        return font;
    }

    public void setFont(TextFont font) {
        this.font = font;
    }

    public Brush getBrush() {
        return brush;
    }

    public void setBrush(Brush brush) {
        this.brush = brush;
    }

    public Masaic getMasaic() {
        return masaic;
    }

    public void setMasaic(Masaic masaic) {
        this.masaic = masaic;
        // Applies the stored style, which may still be null if setMasaicStyle was never called.
        this.masaic.setStyle(masaicStyle);
    }

    public Arrow getArrow() {
        return arrow;
    }

    public void setArrow(Arrow arrow) {
        this.arrow = arrow;
    }

    public float getShapeWidth() {
        return shapeWidth;
    }

    public void setShapeWidth(float shapeWidth) {
        this.shapeWidth = shapeWidth;
    }

    public int getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(int shapeColor) {
        this.shapeColor = shapeColor;
    }

    public int getArrowColor() {
        return arrowColor;
    }

    public void setArrowColor(int arrowColor) {
        this.arrowColor = arrowColor;
    }

    public Masaic.Style getMasaicStyle() {
        return masaicStyle;
    }

    public void setMasaicStyle(Masaic.Style masaicStyle) {
        this.masaicStyle = masaicStyle;
        // Guard lets the style be set before any mosaic exists; setMasaic applies it later.
        if (masaic != null) {
            masaic.setStyle(masaicStyle);
        }
    }
}
