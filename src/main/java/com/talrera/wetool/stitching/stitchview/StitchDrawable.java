/*
 * One image in a stitch strip, scaled to a fixed size across the strip and drawn at the local
 * origin with an optional border from the parent view.
 */
package com.talrera.wetool.stitching.stitchview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class StitchDrawable extends Drawable {

  private RectF mRect;
  private Paint mBoardPaint;
  private Bitmap mBitmap;
  private StitchView mParent;

  public StitchDrawable(StitchView stitchView, Bitmap bitmap, StitchView.Direct direct, int size) {
    mBitmap = bitmap;
    mParent = stitchView;
    mBoardPaint = new Paint();
    mBoardPaint.setStyle(Paint.Style.STROKE);

    // Keeps the aspect ratio and fixes the cross-axis size. For HORIZON, size 300 on a 600x400
    // bitmap gives scale 0.75 and a 450x300 rect; otherwise the width is fixed instead.
    if (direct == StitchView.Direct.HORIZON) {
      float scale = 1.0f * size / bitmap.getHeight();
      mRect = new RectF(0, 0, bitmap.getWidth() * scale, size);
    } else {
      float scale = 1.0f * size / bitmap.getWidth();
      mRect = new RectF(0, 0, size, bitmap.getHeight() * scale);
    }
  }

  public float getWidth() {
    return mRect.width();
  }

  public float getHeight() {
    return mRect.height();
  }

  @Override
  public void draw(Canvas canvas) {
    // The rect always starts at the origin, so where each piece appears comes from the canvas
    // transform at call time.
    canvas.drawBitmap(mBitmap, null, mRect, null);

    if (mParent.mBoardWidth > 0) {
      mBoardPaint.setColor(mParent.mBoardColor);
      mBoardPaint.setStrokeWidth(mParent.mBoardWidth);
      canvas.drawRect(mRect, mBoardPaint);
    }
  }
}
