/*
 * Mosaic stroke drawn as a stroked Path 10 units wide. The HAND style paints through the given
 * shader, and the ERASER style uses CLEAR so the stroke removes pixels. Callers extend the path
 * through getPath; it is never hit by touches because isPointInBounds returns false.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.talrera.wetool.model.Masaic;

public class GraffitiMasaicPath extends GraffitiDrawable implements Undoable {
    Path mPath;
    private Masaic.Style style;

    public GraffitiMasaicPath(GraffitiView parent, Masaic masaic, Shader shader) {
        super(parent);
        mPaint.setStyle(Paint.Style.STROKE);
        mPath = new Path();
        mPaint.setStrokeWidth(DrawUtil.getPixelSize(10));
        // The style is kept so resetParams(Shader) can later tell eraser strokes apart.
        style = masaic.getStyle();
        switch (masaic.getStyle()) {
            case HAND:
                mPaint.setShader(shader);
                break;
            case ERASER:
                setEraser(true);
                break;
        }
    }

    @Override
    public void resetParams() {

    }

    /**
     * 恢复Shader
     *
     * @param eraserShader 橡皮擦模式下使用的Shader
     */
    public void resetParams(Shader eraserShader) {
        // Only eraser strokes take the new shader; hand strokes keep the one from construction.
        if (style == Masaic.Style.ERASER) {
            mPaint.setShader(eraserShader);
        }
    }

    @Override
    public boolean isPointInBounds(float x, float y) {
        return false;
    }

    @Override
    public void setBounds(float downX, float downY, float touchX, float touchY) {

    }

    public Path getPath() {
        return mPath;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    protected void drawCorner(Canvas canvas) {

    }

}
