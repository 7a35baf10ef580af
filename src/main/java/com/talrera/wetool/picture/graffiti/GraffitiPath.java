/*
 * Freehand brush stroke: the constructor turns a Brush into Paint settings, and draw strokes the
 * Path that callers extend through getPath. The default width is 8 units; THICK and THIN override
 * it, DASH and SPLIT keep 8 and add a dash pattern, and an eraser gets width 12 with CLEAR so it
 * wipes pixels.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.talrera.wetool.model.Brush;

public class GraffitiPath implements Undoable {
    private Paint mPaint;
    private DashPathEffect mPathEffect;
    Path mPath;
    private Brush brush;

    public GraffitiPath(Brush brush) {
        this.brush = brush;
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPath = new Path();
        mPaint.setStrokeWidth(DrawUtil.getPixelSize(8));
        if (!brush.isEraser()) {
            switch (brush.getStyle()) {
                case THICK:
                    mPaint.setStrokeWidth(DrawUtil.getPixelSize(16));
                    break;
                case THIN:
                    mPaint.setStrokeWidth(DrawUtil.getPixelSize(4));
                    break;
                case DASH:
                    float pixelSize = DrawUtil.getPixelSize(5);
                    // Dashes and gaps are equal at 5 units each.
                    mPathEffect = new DashPathEffect(new float[]{pixelSize, pixelSize}, 0);
                    break;
                case SPLIT:
                    float chang = DrawUtil.getPixelSize(15);
                    float duan = DrawUtil.getPixelSize(5);
                    float bai = DrawUtil.getPixelSize(4);
                    // The pattern repeats a long dash of 15, a gap of 4, a short dash of 5 and a
                    // gap of 4, a 28-unit cycle.
                    mPathEffect = new DashPathEffect(new float[]{chang, bai, duan, bai}, 0);
                    break;
            }
            if (mPathEffect != null) {
                mPaint.setPathEffect(mPathEffect);
            }
        } else {
            mPaint.setStrokeWidth(DrawUtil.getPixelSize(12));
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
        // The colour is set for erasers too, though CLEAR clears pixels whatever the colour.
        mPaint.setColor(brush.getColor());
    }

    public void resetParams() {

    }

    public Path getPath() {
        return mPath;
    }

    public void draw(Canvas canvas) {
        canvas.drawPath(mPath, mPaint);
    }
}
