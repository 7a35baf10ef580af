/*
 * A movable, resizable and rotatable image in free mode. The bitmap is kept as a local rect at the
 * origin, and mMatrix maps it to view coordinates. Drawing, hit tests and the corner test all go
 * through that matrix or its inverse. A touch-down on a selected image either starts a
 * rotate-scale gesture at its bottom-right corner or re-tests selection; moves then rotate-scale
 * or drag. Selection is reported to the parent view, and border width and colour are read from the
 * parent on each draw.
 */
package com.talrera.wetool.stitching.stitchview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.talrera.wetool.picture.graffiti.DrawUtil;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.MathUtils;

public class FreeDrawable extends Drawable {
  private Paint mBoardPaint;
  private RectF mRect;

  private Matrix mMatrix;// 总的矩阵

  private Matrix mInverMatrix;// 矩阵的逆矩阵

  private Matrix mRotateMarix;//旋转矩阵

  /**
   * Holds the last touch-down point in local rect coordinates, for the corner test in
   * determineAction.
   */
  private float[] tmpPoint;// 临时数组，用于描存的点的坐标

  /**
   * Centre of the rect in view coordinates, fixed at the start of a rotate gesture.
   */
  private float[] rotatePoint;// 旋转的中心点

  private float mLastDiagonal; // 旋转的对角线长度

  private float mLastDegree; // 用于记录当前矩阵的旋转角度

  /**
   * Total rotation now applied, in degrees; the rotation matrix is rebuilt from it on each change.
   */
  private float mTotalRotateDegree;//这次旋转已经消耗的角度

  private Bitmap mBitmap;

  protected float mDownX;

  protected float mDownY;

  protected float mLastX;

  protected float mLastY;

  protected float mTouchX;

  protected float mTouchY;

  private StitchView parent;

  private float mTouchSlop, mTouchSlopSquare, MAX_SIZE;

  private boolean mAlwaysInTapRegion;

  private boolean mInRotate;// 该手势是否为旋转手势

  private float mCornerSize;

  public FreeDrawable(StitchView stitchView, Bitmap bitmap, Rect templateRect, float rotate) {
    parent = stitchView;
    mBoardPaint = new Paint();
    mBoardPaint.setStyle(Paint.Style.STROKE);
    mBoardPaint.setAntiAlias(true);

    mRect = new RectF();
    // Fits the bitmap inside the template cell, centred. The scale is read from MSCALE_X, which
    // assumes an equal x and y scale, as a fit-centre matrix uses.
    Matrix scaleMatrix =
        DrawUtil.getFitCenterMatrix(templateRect.width(), templateRect.height(), bitmap.getWidth(), bitmap.getHeight());
    final float[] values = new float[9];
    scaleMatrix.getValues(values);
    float mScale = values[Matrix.MSCALE_X];

    //设置图片位置
    mRect.set(0, 0, (bitmap.getWidth()) * mScale, (bitmap.getHeight()) * mScale);
    mMatrix = new Matrix();
    // The rect itself stays at the origin; its place in the cell comes only from this translation
    // of cell offset plus centring offset.
    mMatrix.postTranslate(templateRect.left + values[Matrix.MTRANS_X], templateRect.top + values[Matrix.MTRANS_Y]);

    mInverMatrix = new Matrix();
    mRotateMarix = new Matrix();

    tmpPoint = new float[2];
    rotatePoint = new float[2];

    mBitmap = bitmap;
    setParams();

    // mLastDegree starts at 0, so this applies the given angle as the whole initial rotation.
    rotateDegree(rotate);
  }

  private void setParams() {
    ViewConfiguration viewConfig = ViewConfiguration.get(parent.getContext());
    MAX_SIZE = DrawUtil.getPixelSize(40f);

    // Twice the system touch slop, so the corner handle is easier to hit.
    mTouchSlop = viewConfig.getScaledTouchSlop() * 2;
    mTouchSlopSquare = mTouchSlop * mTouchSlop;

    mCornerSize = AndUtils.getDp(parent.getContext(), 10f);
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.save();
    canvas.concat(mMatrix);
    canvas.drawBitmap(mBitmap, null, mRect, null);
    // Border width and colour come from the parent on every draw, so changing them there affects
    // all images at once.
    if (parent.mBoardWidth > 0) {
      mBoardPaint.setColor(parent.mBoardColor);
      mBoardPaint.setStrokeWidth(parent.mBoardWidth);
      canvas.drawRect(mRect, mBoardPaint);
    }

    if (isSelected()) {
      drawCorner(canvas);
    }
    canvas.restore();
  }

  /**
   * Draws the handle as a square of twice mCornerSize centred on the rect's bottom-right corner.
   * It is drawn under the same matrix, so it turns and moves with the image.
   */
  private void drawCorner(Canvas canvas) {
    RectF rectF = new RectF();
    rectF.set(mRect.right - mCornerSize, mRect.bottom - mCornerSize, mRect.right + mCornerSize,
        mRect.bottom + mCornerSize);
    canvas.drawBitmap(parent.cornerBitmap, null, rectF, null);
  }

  /**
   * 判断点是否在该元素内
   */
  public boolean isPointInBounds(float x, float y) {

    tmpPoint[0] = x;
    tmpPoint[1] = y;

    // Refreshes the inverse from the current matrix first, since mInverMatrix is also used as
    // scratch in rotateDegree.
    mMatrix.invert(mInverMatrix);
    mInverMatrix.mapPoints(tmpPoint);

    // The mapped point is truncated to int before the containment test.
    return mRect.contains((int) tmpPoint[0], (int) tmpPoint[1]);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    mLastX = mTouchX;
    mLastY = mTouchY;
    mTouchX = event.getX();
    mTouchY = event.getY();
    // Masking drops the pointer index, so a multi-touch down or up lands in the default branch.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        mDownX = mTouchX;
        mDownY = mTouchY;

        mInRotate = false;

        mAlwaysInTapRegion = true;

        // Maps the down point into local coordinates for the rotate-corner test in
        // determineAction.
        mMatrix.invert(mInverMatrix);
        tmpPoint[0] = mTouchX;
        tmpPoint[1] = mTouchY;
        mInverMatrix.mapPoints(tmpPoint);

        if (isSelected()) {
          determineAction();
        } else {
          setSelected(isPointInBounds(mTouchX, mTouchY));
        }
        parent.invalidate();
        // Returning false when this image is not selected leaves the gesture to other items.
        return isSelected();
      case MotionEvent.ACTION_MOVE:
        if (mAlwaysInTapRegion) {
          final float dx = mTouchX - mLastX;
          final float dy = mTouchY - mLastY;
          final float distance = (dx * dx) + (dy * dy);
          mAlwaysInTapRegion = distance > mTouchSlopSquare;
        }

        if (mInRotate) {
          rotateScale(mTouchX, mTouchY);
        } else {
          // Without rotation, each move drags by the distance since the previous event, not since
          // touch-down.
          setTranslation(mTouchX - mLastX, mTouchY - mLastY);
        }
        parent.invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        if (mAlwaysInTapRegion) {
        }
        break;
      default:
        break;
    }
    return false;
  }

  /**
   * 根据按下的坐标判断该事件的操作，并预处理
   */
  private boolean determineAction() {

    boolean hit = true;
    // A down near the bottom-right corner of a selected image starts rotate-scale. It records the
    // centre in view coordinates, the distance to it and the angle to it, and later moves are
    // measured against these.
    if (canRotate(tmpPoint[0], tmpPoint[1])) {
      rotatePoint[0] = mRect.centerX();
      rotatePoint[1] = mRect.centerY();
      mMatrix.mapPoints(rotatePoint);
      mLastDiagonal = MathUtils.distance(mTouchX, mTouchY, rotatePoint[0], rotatePoint[1]);
      mLastDegree = DrawUtil.computeAngle(rotatePoint[0], rotatePoint[1], mTouchX, mTouchY);
      mInRotate = true;
    } else {
      setSelected(isPointInBounds(mTouchX, mTouchY));
      hit = isSelected();
    }

    return hit;
  }

  /**
   * 判断点是否在右下角的旋转区域内
   */
  public boolean canRotate(float x, float y) {

    // Compares local coordinates, so the corner still matches when the image is rotated or moved.
    float distanceX = Math.abs(x - mRect.right);
    float distanceY = Math.abs(y - mRect.bottom);
    return distanceX < mTouchSlop && distanceY < mTouchSlop;
  }

  /**
   * 按比例调整大小，实现旋转
   */
  public void rotateScale(float x, float y) {
    // Scale is the ratio of new to previous distance from the centre. For example, dragging from
    // 100 to 110 px away gives 1.1, so a 200x100 rect becomes 220x110.
    float diagonal = MathUtils.distance(x, y, rotatePoint[0], rotatePoint[1]);

    float scale = diagonal / mLastDiagonal;
    mLastDiagonal = diagonal;

    float oldwidth = mRect.width();
    float oldheight = mRect.height();

    // left and top are 0, so scaling right and bottom scales the rect in place.
    mRect.right *= scale;
    mRect.bottom *= scale;
    // Shifts by half the growth to keep the centre steady; for the 200 to 220 example that is -10
    // in x.
    mMatrix.postTranslate((oldwidth - mRect.width()) / 2, (oldheight - mRect.height()) / 2);

    float degree = DrawUtil.computeAngle(rotatePoint[0], rotatePoint[1], x, y);
    rotateDegree(degree);
  }

  /**
   * Undoes the previous rotation by pre-concatenating its inverse, then rotates by the new total
   * about the current rect centre. For example, going from 30 to 45 degrees takes off the 30 and
   * applies 45, rather than adding 15 onto a centre that may have moved.
   */
  private void rotateDegree(float degree) {
    mTotalRotateDegree += (degree - mLastDegree);
    mLastDegree = degree;
    mRotateMarix.invert(mInverMatrix);
    mMatrix.preConcat(mInverMatrix);
    mRotateMarix.setRotate(mTotalRotateDegree, mRect.centerX(), mRect.centerY());
    mMatrix.preConcat(mRotateMarix);
  }

  /**
   * 移动
   */
  public void setTranslation(float dx, float dy) {
    mMatrix.postTranslate(dx, dy);
  }

  private boolean selected; // 是否被选中

  public boolean isSelected() {
    return selected;
  }

  /**
   * The parent is told about every change, so selecting this image or clearing it updates the
   * parent's selected item.
   */
  public void setSelected(boolean selected) {
    this.selected = selected;
    if (selected) {
      parent.setSelecteDrawable(this);
    } else {
      parent.clearSeletDrawable();
    }
  }
}
