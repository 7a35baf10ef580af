package com.talrera.wetool.model;

import java.util.List;

/**
 * One stitching layout read from assets/stitching/templateN.xml: its size, whether it fills the
 * view, its thumbnail asset and one SVG path per image cell.
 */
public class StitchTemplate {
    private List<String> pathString;
    private boolean fill;
    private int width;
    private int height;
    private String thunbnail;

    public List<String> getPathString() {
        return pathString;
    }

    public void setPathString(List<String> pathString) {
        this.pathString = pathString;
    }

    public boolean isFill() {
        return fill;
    }

    public void setFill(boolean fill) {
        this.fill = fill;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getThunbnail() {
        return thunbnail;
    }

    public void setThunbnail(String thunbnail) {
        this.thunbnail = thunbnail;
    }
}
