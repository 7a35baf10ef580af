/*
 * Holds four int image filter settings, hue rotation, saturation, brightness and Gaussian blur,
 * each 0 until set. It implements Serializable, and Fixedelement, Imageelement and Textelement
 * each hold one.
 */
package com.talrera.wetool.model;

public class PosterFilter implements java.io.Serializable {
    private int hueRotate;
    private int saturate;
    private int brightness;
    private int gaussianBlur;

    public int getHueRotate() {
        return hueRotate;
    }

    public void setHueRotate(int hueRotate) {
        this.hueRotate = hueRotate;
    }

    public int getSaturate() {
        return saturate;
    }

    public void setSaturate(int saturate) {
        this.saturate = saturate;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getGaussianBlur() {
        return gaussianBlur;
    }

    public void setGaussianBlur(int gaussianBlur) {
        this.gaussianBlur = gaussianBlur;
    }
}
