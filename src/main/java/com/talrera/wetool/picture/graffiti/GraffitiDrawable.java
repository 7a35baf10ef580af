/*
 * Base for elements drawn over the picture in a GraffitiView: it holds the parent view, one Paint,
 * touch tolerances and the latest touch coordinates, while subclasses supply drawing, hit-testing
 * and corner handles. Subclasses call onTouchEvent here first, so that the current point is in the
 * parent's coordinate space and the previous point is kept before they act. Selection is mirrored
 * into the parent, and eraser mode switches the paint's transfer mode to CLEAR.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

public abstract class GraffitiDrawable {
    protected GraffitiView.GraphicAction mAction;
    protected GraffitiView mParent;
    private Set<Paint> mPaintSet;
    protected Paint mPaint;
    // 触摸容差及边角容差
    protected float mTouchSlop;
    /**
     * Kept as the square so distance checks can skip a square root; a subclass that changes
     * mTouchSlop and compares against this square must recompute it.
     */
    protected float mTouchSlopSquare;
    protected float mCornerSlop;
    /**
     * On each event mLastX/mLastY take the previous mTouchX/mTouchY, so subclasses can move by the
     * per-event delta; mDownX/mDownY change only on ACTION_DOWN.
     */
    protected float mDownX, mDownY, mTouchX, mTouchY, mLastX, mLastY;
    protected boolean hasInit;
    private boolean mSelected;// 是否被选中
    private boolean eraser;

    public GraffitiDrawable(GraffitiView parent) {
        this.mParent = parent;
        mPaintSet = new HashSet<>();
        mPaint = new Paint();
        hasInit = false;
        mTouchSlop = mParent.getTouchslop();
        mTouchSlopSquare = mTouchSlop * mTouchSlop;
        mCornerSlop = DrawUtil.getPixelSize(30);//边角容差宽度
    }

    protected void addToPaintSet(Paint paint) {
        mPaintSet.add(paint);
    }

    public boolean isSelected() {
        return mSelected;
    }

    /**
     * Selecting registers this drawable with the parent, and deselecting calls the parent's clear
     * method.
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
        if (mSelected) {
            mParent.setSelecteDrawable(this);
        } else {
            mParent.clearSeletDrawable();
        }
    }

    /**
     * 默认直接调用draw(canvas)
     *
     * @param canvas
     * @param paintScale
     */
    public void draw(@NonNull Canvas canvas, float paintScale) {
        // The scale argument is ignored here; a subclass that needs it overrides this overload.
        draw(canvas);
    }

    public abstract void draw(Canvas canvas);

    /**
     * 点(x,y)是否在边界内
     */
    public abstract boolean isPointInBounds(float x, float y);

    /**
     * Must run before subclass handling. Example: two moves that map to (10,10) and then (14,12)
     * leave the last point at (10,10) and the touch point at (14,12), which gives a move delta of
     * (4,2).
     */
    public boolean onTouchEvent(MotionEvent event) {
        mLastX = mTouchX;
        mLastY = mTouchY;
        mTouchX = mParent.toX(event.getX());
        mTouchY = mParent.toY(event.getY());
        // Masking strips the pointer index bits so the action is compared by its kind only.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mTouchX;
                mDownY = mTouchY;
                break;
        }
        return true;
    }

    /**
     * 重置
     */
    public abstract void resetParams();

    public void setShader(Shader shader) {
        mPaint.setShader(shader);
    }

    public void setColor(int paintColor) {
        mPaint.setColor(paintColor);
    }

    /**
     * 显示编辑边框
     *
     * @param visible 是否显示
     */
    public void showEidtFrame(boolean visible) {

    }

    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    protected void onRemoveFromParent(GraffitiView parent) {

    }

    public void scrollBy(float v, float scrollPos) {

    }

    public float getBottom() {
        return 0;
    }

    public int getOpacity() {
        return -1;
    }

    public boolean isEraser() {
        return eraser;
    }

    /**
     * With CLEAR, strokes drawn with this paint wipe pixels to transparent instead of painting
     * colour; null restores normal drawing.
     */
    public void setEraser(boolean eraser) {
        this.eraser = eraser;
        if (eraser) {
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            mPaint.setXfermode(null);
        }
    }

    /**
     * 销毁未回收的bitmap
     *
     * @param bmp
     */
    public void recycleBitmap(Bitmap bmp) {
        // Skips null and already recycled bitmaps, so repeated calls do nothing; the bitmap must
        // not be drawn after this.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    /**
     * 绘制编辑框和编辑按钮
     *
     * @param canvas
     */
    protected abstract void drawCorner(Canvas canvas);

    /**
     * 设置绘制的边界（矩形对角线的两个坐标）
     *
     * @param downX
     * @param downY
     * @param touchX
     * @param touchY
     */
    public abstract void setBounds(float downX, float downY, float touchX, float touchY);
}
