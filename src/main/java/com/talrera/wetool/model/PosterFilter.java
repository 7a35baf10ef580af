package com.talrera.wetool.model;

/**
 * Shared by Fixedelement, Imageelement and Textelement. All four values read 0 when unset.
 */
public class PosterFilter implements java.io.Serializable {
    private int hueRotate;
    private int saturate;
    private int brightness;
    private int gaussianBlur;

    public int getHueRotate() {
        return hueRotate;
    }

    public void setHueRotate(int input) {
        this.hueRotate = input;
    }

    public int getSaturate() {
        return saturate;
    }

    public void setSaturate(int input) {
        this.saturate = input;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int input) {
        this.brightness = input;
    }

    public int getGaussianBlur() {
        return gaussianBlur;
    }

    public void setGaussianBlur(int input) {
        this.gaussianBlur = input;
    }
}
