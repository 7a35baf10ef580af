/*
 * Editable shape (rectangle, rounded rectangle, oval or line), held as a normalized rectangle plus
 * a start point (mControlX/Y) and an end point (mLineEndX/Y) that lines use. It begins in EDIT
 * mode, so a new shape is sized by dragging from its first point, and each finished gesture
 * returns it to MOVE. On ACTION_DOWN a selected shape checks its handles. A handle hit fixes the
 * opposite point as the anchor in mControlX/Y and enters EDIT, so ACTION_MOVE rebuilds the bounds
 * from that anchor to the finger. A touch inside moves the shape by per-event deltas, and a touch
 * outside deselects it.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.talrera.wetool.picture.graffiti.GraffitiView.GraphicAction;
import com.talrera.wetool.utils.MathUtils;

/**
 * 图形
 */

public class GraffitiShape extends GraffitiDrawable implements Removeable {
    /**
     * 矩形框
     */
    private RectF mRect;
    /**
     * One rectangle is reused for every handle drawn, so no allocation happens per corner.
     */
    private RectF mCornerRect;
    /**
     * 线宽
     */
    private float mWidth;
    private float mRoundRadius;
    private GraffitiView.Shape mShape;
    /**
     * Fixed anchor while resizing: the corner opposite the pressed one for rectangles. For lines
     * it is also the start point that draw and the hit test use.
     */
    private float mControlX;
    private float mControlY;
    private float mLineEndX;
    private float mLineEndY;

    /**
     * 构造方法
     *
     * @param boardView    绘图板
     * @param width        线宽
     * @param color        颜色
     * @param shape        形状
     * @param locationX    定位X
     * @param locationY    定位Y
     * @param endlocationX 终点X
     * @param endlocationY 终点Y
     */
    public GraffitiShape(GraffitiView boardView, float width, int color,
                         GraffitiView.Shape shape, float locationX, float locationY, float endlocationX,
                         float endlocationY) {
        super(boardView);

        this.mRect = new RectF();
        this.mCornerRect = new RectF();
        this.mShape = shape;
        this.mWidth = width;
        // A width of 0 falls back to 7 before resetParams converts it to pixels.
        if (this.mWidth == 0)
            this.mWidth = 7;
        // Runs before the paint is configured; it only needs mRect and mShape, both assigned
        // above.
        setBounds(locationX, locationY, endlocationX, endlocationY);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);

        mAction = GraphicAction.EDIT;
        mControlX = locationX;
        mControlY = locationY;
        mLineEndX = endlocationX;
        mLineEndY = endlocationY;
        // Filled variants draw with FILL, so the stroke width matters only for outlined shapes and
        // lines.
        if (shape == GraffitiView.Shape.FILL_RECT || shape == GraffitiView.Shape.FILL_CIRCLE) {
            mPaint.setStyle(Paint.Style.FILL);
        }
        resetParams();
    }

    @Override
    public void resetParams() {
        mPaint.setStrokeWidth(DrawUtil.getPixelSize(mWidth));
        // Handle tolerance, compared against plain per-axis differences rather than the squared
        // slop.
        mTouchSlop = DrawUtil.getPixelSize(15);
        mRoundRadius = DrawUtil.getPixelSize(5);

    }

    /**
     * 设置线宽
     *
     * @param width 线宽
     */
    public void setWidth(float width) {
        this.mWidth = width;
        mPaint.setStrokeWidth(DrawUtil.getPixelSize(mWidth));
    }

    /**
     * Orders the two points so that left ≤ right and top ≤ bottom: (50,80) and (20,30) give left
     * 20, top 30, right 50, bottom 80. For lines the second point is also stored unchanged as the
     * end, because direction matters there.
     */
    public void setBounds(float locationX, float locationY, float endlocationX, float endlocationY) {
        // 根据两点设置矩形边界
        if (locationX <= endlocationX) {
            mRect.left = locationX;
            mRect.right = endlocationX;
        } else {
            mRect.left = endlocationX;
            mRect.right = locationX;
        }

        if (locationY <= endlocationY) {
            mRect.top = locationY;
            mRect.bottom = endlocationY;
        } else {
            mRect.top = endlocationY;
            mRect.bottom = locationY;
        }
        if (mShape == GraffitiView.Shape.LINE) {
            mLineEndX = endlocationX;
            mLineEndY = endlocationY;
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        switch (mShape) {
            case RECT:
            case FILL_RECT:
                canvas.drawRect(mRect, mPaint);
                break;
            case ROUND_RECT:
                canvas.drawRoundRect(mRect, mRoundRadius, mRoundRadius, mPaint);
                break;
            case CIRCLE:
            case FILL_CIRCLE:
                canvas.drawOval(mRect, mPaint);
                break;
            case LINE:
                // Lines ignore mRect and draw from the anchor to the end point.
                canvas.drawLine(mControlX, mControlY, mLineEndX, mLineEndY, mPaint);
                break;
        }
        if (isSelected())
            drawCorner(canvas);
    }

    @Override
    protected void drawCorner(Canvas canvas) {
        float wh = 25;
        // Handles are 25 units wide and centred on each corner, or on each end of a line.
        float halfWH = wh * DrawUtil.getPixelUnit() / 2;
        if (mShape == GraffitiView.Shape.LINE) {// 画两个交角
            //起点控制
            mCornerRect.set(mControlX - halfWH, mControlY - halfWH, mControlX + halfWH, mControlY + halfWH);
            canvas.drawBitmap(mParent.getBmpControl(), null, mCornerRect, null);
            //终点控制
            mCornerRect.set(mLineEndX - halfWH, mLineEndY - halfWH, mLineEndX + halfWH, mLineEndY + halfWH);
            canvas.drawBitmap(mParent.getBmpControl(), null, mCornerRect, null);
        } else {// 画4个交角
            //左上角
            mCornerRect.set(mRect.left - halfWH, mRect.top - halfWH, mRect.left + halfWH, mRect.top + halfWH);
            canvas.drawBitmap(mParent.getBmpControl(), null, mCornerRect, null);

            //右上角
            mCornerRect.set(mRect.right - halfWH, mRect.top - halfWH, mRect.right + halfWH, mRect.top + halfWH);
            canvas.drawBitmap(mParent.getBmpControl(), null, mCornerRect, null);

            //左下角
            mCornerRect.set(mRect.left - halfWH, mRect.bottom - halfWH, mRect.left + halfWH, mRect.bottom + halfWH);
            canvas.drawBitmap(mParent.getBmpControl(), null, mCornerRect, null);

            //右下角
            mCornerRect.set(mRect.right - halfWH, mRect.bottom - halfWH, mRect.right + halfWH, mRect.bottom + halfWH);
            canvas.drawBitmap(mParent.getBmpControl(), null, mCornerRect, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        // The base class runs first so the down, touch and last points are current.
        super.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (isSelected()) {
                    result = determineAction();
                } else {
                    // mDownX equals mTouchX on ACTION_DOWN, so this tests the point just touched.
                    boolean inside = isPointInBounds(mDownX, mDownY);
                    setSelected(inside);
                    result = isSelected();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (mAction == GraphicAction.EDIT) {
                    // Rebuilds the bounds from the fixed anchor to the finger, so the pressed
                    // corner follows while its opposite stays put; for lines this moves the end
                    // point.
                    setBounds(mControlX, mControlY, mTouchX, mTouchY);
                } else if (mAction == GraphicAction.MOVE) {
                    float dx = mTouchX - mLastX;
                    float dy = mTouchY - mLastY;
                    // Lines also move both endpoints, because draw and the line hit test use the
                    // points, not mRect.
                    mRect.offset(dx, dy);
                    if (mShape == GraffitiView.Shape.LINE) {
                        mControlX += dx;
                        mLineEndX += dx;
                        mControlY += dy;
                        mLineEndY += dy;
                    }
                }
                result = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Switching to MOVE means a new shape leaves EDIT after its first drag, and later
                // resizing needs a handle hit.
                mAction = GraphicAction.MOVE;
                break;
        }
        return result;
    }

    private boolean determineAction() {
        return mShape == GraffitiView.Shape.LINE ? determineActionForLine() : determineActionForRect();
    }

    private boolean determineActionForLine() {
        boolean result = true;
        float dx = Math.abs(mDownX - mControlX);
        float dy = Math.abs(mDownY - mControlY);
        // 点按控制点
        if (dx < mTouchSlop && dy < mTouchSlop) {
            // Pressing the start handle swaps the roles: the end becomes the anchor, and since
            // setBounds then writes the finger into the end point, the old start follows the
            // finger.
            mControlX = mLineEndX;
            mControlY = mLineEndY;
            mAction = GraphicAction.EDIT;
        }
        // 点按控制点的对角点
        else if (Math.abs(mDownX - mLineEndX) < mTouchSlop && Math.abs(mDownY - mLineEndY) < mTouchSlop) {
            // For the end handle the anchor stays at the start, so moves drag the end.
            mAction = GraphicAction.EDIT;
        }
        // 点按其他区域：移动或取消当前选定操作
        else {
            if (isPointInLine(mDownX, mDownY)) {
                mAction = GraphicAction.MOVE;
            } else {
                setSelected(false);
                result = false;
            }
        }
        return result;
    }

    private boolean determineActionForRect() {
        boolean result = true;
        // 点按左上角
        float dx = Math.abs(mDownX - mRect.left);
        float dy = Math.abs(mDownY - mRect.top);
        if (dx < mTouchSlop && dy < mTouchSlop) {
            // Each corner anchors the diagonally opposite one. Example: pressing top-left on
            // (20,30)-(50,80) anchors (50,80), and the finger becomes the new opposite corner.
            mControlX = mRect.right;
            mControlY = mRect.bottom;
            mAction = GraphicAction.EDIT;
        }
        //点按左下角
        else if (Math.abs(mDownX - mRect.left) < mTouchSlop && Math.abs(mDownY - mRect.bottom) < mTouchSlop) {
            mControlX = mRect.right;
            mControlY = mRect.top;
            mAction = GraphicAction.EDIT;
        }
        //点按右上角
        else if (Math.abs(mDownX - mRect.right) < mTouchSlop && Math.abs(mDownY - mRect.top) < mTouchSlop) {
            mControlX = mRect.left;
            mControlY = mRect.bottom;
            mAction = GraphicAction.EDIT;
        }
        //点按右下角
        else if (Math.abs(mDownX - mRect.right) < mTouchSlop && Math.abs(mDownY - mRect.bottom) < mTouchSlop) {
            mControlX = mRect.left;
            mControlY = mRect.top;
            mAction = GraphicAction.EDIT;
        }

        //点按其他区域：移动或取消当前选定操作
        else {
            // Corner tests come first, so a handle press wins over moving even when the touch is
            // also inside.
            if (isPointInBounds(mDownX, mDownY)) {
                mAction = GraphicAction.MOVE;
            } else {
                setSelected(false);
                result = false;
            }
        }
        return result;
    }

    @Override
    public boolean isPointInBounds(float x, float y) {
        // Rectangles, rounded rectangles and ovals are all hit-tested against the bounding
        // rectangle.
        return mShape == GraffitiView.Shape.LINE ? isPointInLine(x, y) : mRect.contains(x, y);
    }

    /**
     * A touch counts as on the line when the distance from MathUtils is below the handle slop.
     */
    private boolean isPointInLine(float x, float y) {
        // 计算点（x,y)到线段(mControlX,mControlY)-(mLineEndX,mLineEndY)的距离
        float distance = MathUtils.distancePoiToLine(x, y, mControlX, mControlY, mLineEndX, mLineEndY);
        // 判断触摸点是否可以选定线段
        return distance < mTouchSlop;
    }

}
