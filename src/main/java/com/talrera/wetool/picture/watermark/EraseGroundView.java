/*
 * Draws a picture over a tiled backdrop, so transparent parts of the picture show the backdrop.
 * The R.drawable.transparent image is repeated in both directions at twice its size across the
 * whole view. The bitmap given to setImageBitmap is drawn scaled to fit and centred. setBounds
 * builds the placement matrix once both the bitmap and a non-zero view size are known, whichever
 * arrives last.
 */
package com.talrera.wetool.picture.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.talrera.wetool.R;

/**
 * Function : 擦去背景的自定义View
 */
public class EraseGroundView extends View {
    private Bitmap resource;
    private Bitmap background;
    private Paint mPaint;
    private Matrix matrix;

    public EraseGroundView(Context context) {
        this(context, null);
    }

    public EraseGroundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        background = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);

        mPaint = new Paint();
        // The shader tiles the backdrop in both directions. Its local matrix doubles each tile's
        // size.
        BitmapShader shader = new BitmapShader(background, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        mPaint.setShader(shader);
        Matrix m = new Matrix();
        m.setScale(2, 2);
        shader.setLocalMatrix(m);
        matrix = new Matrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The layout may finish after setImageBitmap, so the placement is computed again here when
        // the size becomes known.
        if (resource != null) {
            setBounds();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.resource = bitmap;
        // Before the first layout the width and height are 0, so this waits for onSizeChanged.
        if (getWidth() != 0 && getHeight() != 0) {
            setBounds();
        }
    }

    /**
     * Fits the whole bitmap inside the view with one scale factor and centres it. For example, a
     * 500x250 bitmap in a 1000x1000 view gives scale 2 and an offset of (0, 250).
     */
    private void setBounds() {
        float wBitmap = resource.getWidth();
        float hBitmap = resource.getHeight();
        float wView = getWidth();
        float hView = getHeight();
        float scaleW = wView / wBitmap;
        float scaleH = hView / hBitmap;
        float scale = Math.min(scaleW, scaleH);
        float realW = wBitmap * scale;
        float realH = hBitmap * scale;
        float tranX = (wView - realW) / 2;
        float tranY = (hView - realH) / 2;

        matrix.reset();
        matrix.postTranslate(tranX, tranY);
        // Because the scale is applied before the translation, a point p maps to scale*p + offset.
        matrix.preScale(scale, scale);


        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn, not even the backdrop, until a bitmap has been set.
        if (resource != null) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            canvas.drawBitmap(resource, matrix, null);
        }
    }
}
