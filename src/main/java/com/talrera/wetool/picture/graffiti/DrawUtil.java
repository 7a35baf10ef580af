package com.talrera.wetool.picture.graffiti;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextPaint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drawing helpers. Sizes are given in units of one density-independent pixel.
 */
public final class DrawUtil {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private DrawUtil() {
    }

    /**
     * Pixels per unit: the screen density.
     */
    public static float getPixelUnit() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float getPixelSize(float size) {
        return size * getPixelUnit();
    }

    /**
     * Angle in degrees of the vector from (px, py) to (x, y), measured from the +x axis.
     */
    public static float computeAngle(float px, float py, float x, float y) {
        return (float) Math.toDegrees(Math.atan2(y - py, x - px));
    }

    public static float[] getMatrixValues(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    public static void setTextSize(TextPaint paint, float size) {
        paint.setTextSize(getPixelSize(size));
    }

    /**
     * Scales a srcW x srcH picture to fit inside dstW x dstH and centres it.
     */
    public static Matrix getFitCenterMatrix(float dstW, float dstH, float srcW, float srcH) {
        return getMatrix(dstW, dstH, srcW, srcH, Matrix.ScaleToFit.CENTER);
    }

    /**
     * Scales a srcW x srcH picture to cover dstW x dstH and centres it.
     */
    public static Matrix getCenterCropMatrix(float dstW, float dstH, float srcW, float srcH) {
        float scale = Math.max(dstW / srcW, dstH / srcH);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((dstW - srcW * scale) / 2, (dstH - srcH * scale) / 2);
        return matrix;
    }

    /**
     * Stretches a srcW x srcH picture to dstW x dstH.
     */
    public static Matrix getFillMatrix(float dstW, float dstH, float srcW, float srcH) {
        return getMatrix(dstW, dstH, srcW, srcH, Matrix.ScaleToFit.FILL);
    }

    private static Matrix getMatrix(float dstW, float dstH, float srcW, float srcH, Matrix.ScaleToFit fit) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, srcW, srcH), new RectF(0, 0, dstW, dstH), fit);
        return matrix;
    }

    /**
     * A frame "x,y,width,height" (other separators and braces are skipped) as a rect.
     */
    public static RectF parseFrame(String frame) {
        float[] v = new float[4];
        Matcher m = NUMBER.matcher(frame == null ? "" : frame);
        for (int i = 0; i < 4 && m.find(); i++) {
            v[i] = Float.parseFloat(m.group());
        }
        return new RectF(v[0], v[1], v[0] + v[2], v[1] + v[3]);
    }
}
