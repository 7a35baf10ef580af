/*
 * Draws an arrow between a tail point and a head point on the graffiti canvas and lets the user
 * drag either end or the whole arrow. The head shape comes from the Arrow model's path data,
 * scaled so its width equals ARROW_WIDTH; the tail is a tapering shape from the head's two tail
 * control points down to a point mLineLength away, optionally ending in a rounded cap. setBounds
 * rebuilds the length, tail path and rotation whenever an end moves, and draw places everything at
 * the head point rotated by mDegree. onTouchEvent selects the arrow on a tap near its line, then
 * determineAction decides between editing one end and moving the whole arrow.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.graphics.drawable.ExposedPathParser;
import android.view.MotionEvent;

import com.talrera.wetool.model.Arrow;
import com.talrera.wetool.utils.MathUtils;

public class GraffitiArrow extends GraffitiDrawable implements Removeable{

    private Arrow mArrow;
    private float[] mTailControlLeft, mTailControlRigth;
    private PointF mControlHead, mControlTail;
    private RectF mRect, mCornerRect, mTailRect;
    private boolean mChangeHead;
    private float mLineLength, mDegree;
    private Path mPath, sourcePath, mTailPath;

    private Matrix mMatrix;
    /**
     * Width of the unscaled source path, used to work out the scale that brings the head to
     * ARROW_WIDTH.
     */
    private float OriginSize;
    /**
     * Static, so every arrow shares it, and each call to resetParams overwrites it.
     */
    public static float ARROW_WIDTH; //默认实际宽度
    private float mCatchSlop; //捕捉误差

    /**
     * x0,y0 is the tail point and x1,y1 the head point.
     */
    public GraffitiArrow(GraffitiView parent, Arrow arrow, int color, float x0, float y0, float x1, float y1) {
        super(parent);
        mRect = new RectF();
        mCornerRect = new RectF();
        mControlHead = new PointF(x1, y1);
        mControlTail = new PointF(x0, y0);

        mChangeHead = true; //默认修改头点

        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);

        // A new arrow starts in EDIT with mChangeHead true, so a drag moves its head.
        mAction = GraffitiView.GraphicAction.EDIT;

        mMatrix = new Matrix();
        mTailControlLeft = new float[2];
        mTailControlRigth = new float[2];
        mTailPath = new Path();
        mPath = new Path();

        setArrowStyle(arrow);
    }

    public void setArrowStyle(Arrow arrow){
        mArrow = arrow;
        // The tail rectangle is only created for round-tailed styles and is kept if the style
        // later changes.
        if (mArrow.isRoundTail() && mTailRect==null){
            mTailRect = new RectF();
        }
        // Path data that cannot be parsed falls back to an empty path rather than throwing.
        try {
            sourcePath = ExposedPathParser.createPathFromPathData(mArrow.getArrowPath());
        } catch (Exception e) {
            sourcePath = new Path();
        }
        // mRect briefly holds the unscaled bounds, only to read the original width.
        sourcePath.computeBounds(mRect, false);
        OriginSize = mRect.width();
        resetParams();
    }

    /**
     * 当所有参数改变时，自动更新其他相关参数
     */
    @Override
    public void resetParams() {
        ARROW_WIDTH = DrawUtil.getPixelSize(26);
        mTouchSlop = DrawUtil.getPixelSize(15);
        mCatchSlop = mTouchSlop;

        //处理路径伸缩
        float scale = ARROW_WIDTH / OriginSize;
        // Uniform scale, e.g. a source 52 wide with ARROW_WIDTH 78 gives 1.5 on both axes.
        mMatrix.setScale(scale, scale);

        mPath.reset();
        sourcePath.transform(mMatrix, mPath);
        // From here on mRect holds the scaled head bounds, which setBounds and draw rely on.
        mPath.computeBounds(mRect, false);

        PointF tailLeft = mArrow.getTailLeft();
        PointF tailRight = mArrow.getTailRight();
        // Tail control points go through the same matrix so they stay attached to the scaled head.
        mMatrix.mapPoints(mTailControlLeft, new float[]{tailLeft.x, tailLeft.y});
        mMatrix.mapPoints(mTailControlRigth, new float[]{tailRight.x, tailRight.y});

        // Rebuilds the tail and angle while keeping the head where it is.
        setBounds(true, mControlHead.x, mControlHead.y);
    }

    @Override
    public void setBounds(float x0, float y0, float x1, float y1) {

    }

    /**
     * 根据点的移动设置旋转角度等属性
     * @param isHeadChanged
     * @param x
     * @param y
     */
    public void setBounds(boolean isHeadChanged, float x, float y) {
        if (isHeadChanged){
            mControlHead.set(x, y);
        }else {
            mControlTail.set(x, y);
        }

        // The shape is built in a local frame with the head at the top and the tail running
        // straight down the y axis; only the length comes from the two end points, and the
        // direction is applied later in draw.
        mLineLength = MathUtils.distance(mControlHead, mControlTail);

        // E.g. control points 20 apart give a half-width of 4, so the tail narrows from 20 wide at
        // the head to 8 wide at its end.
        float width = Math.abs(mTailControlLeft[0] - mTailControlRigth[0]) / 5; //尾巴末端的半宽
        // The end points sit mLineLength below the top of the head bounds, centred on the head.
        float[] tailEndLeft = new float[]{mRect.centerX() - width, mRect.top + mLineLength};
        float[] tailEndRight = new float[]{mRect.centerX() + width, mRect.top + mLineLength};

        mTailPath.reset();
        mTailPath.moveTo(tailEndLeft[0], tailEndLeft[1]);
        mTailPath.lineTo(mTailControlLeft[0], mTailControlLeft[1]);
        mTailPath.lineTo(mTailControlRigth[0], mTailControlRigth[1]);
        mTailPath.lineTo(tailEndRight[0], tailEndRight[1]);
        if (mArrow.isRoundTail()){
            // The box is 2*width wide and 4*width tall around the end, so the 180-degree arc from
            // the right end point through the bottom to the left one forms a half-ellipse cap
            // 2*width deep.
            mTailRect.set(tailEndLeft[0], tailEndLeft[1] - 2 * width, tailEndRight[0], tailEndLeft[1] + 2 * width);
            mTailPath.arcTo(mTailRect, 0, 180);
        }else {
            mTailPath.close();
        }

        // Adds 90 degrees to the angle from computeAngle because the local frame draws the tail
        // along the y axis.
        mDegree = DrawUtil.computeAngle(mControlTail.x, mControlTail.y, mControlHead.x, mControlHead.y) + 90;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();

        // Moves to the head point and rotates there, then shifts left by half the head width so
        // the head is centred on that point.
        canvas.translate(mControlHead.x, mControlHead.y);
        canvas.rotate(mDegree);
        canvas.translate(-mRect.width() / 2, 0);

        canvas.drawPath(mPath, mPaint);
        canvas.drawPath(mTailPath, mPaint);
        canvas.restore();
        // Handles are drawn after restore, so they use unrotated canvas coordinates.
        if (isSelected()) {
            drawCorner(canvas);
        }
    }

    @Override
    protected void drawCorner(Canvas canvas) {
        float cornerSize; //corner width
        // Each handle is a square 25 pixel units wide, centred on an end point.
        cornerSize = 25 * DrawUtil.getPixelUnit()/2;
        mCornerRect.set(mControlHead.x - cornerSize, mControlHead.y - cornerSize, mControlHead.x + cornerSize, mControlHead.y + cornerSize);
        canvas.drawBitmap(mParent.getBmpControl(), null, mCornerRect, null);
        mCornerRect.set(mControlTail.x - cornerSize, mControlTail.y - cornerSize, mControlTail.x + cornerSize, mControlTail.y + cornerSize);
        canvas.drawBitmap(mParent.getBmpControl(), null, mCornerRect, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A tap on an unselected arrow only selects it when near the line; a tap on a
                // selected arrow chooses what to drag.
                if (isSelected()) {
                    return determineAction();
                } else {
                    boolean isInBounds = isPointInBounds(mDownX, mDownY);
                    setSelected(isInBounds);
                    return isSelected();
                }
            case MotionEvent.ACTION_MOVE:
                if (mAction == GraffitiView.GraphicAction.EDIT) {
                    setBounds(mChangeHead, mTouchX, mTouchY);
                } else if (mAction == GraffitiView.GraphicAction.MOVE) {
                    // Both ends shift by the same step, so length and angle stay unchanged.
                    float dx = mTouchX - mLastX;
                    float dy = mTouchY - mLastY;
                    mControlHead.offset(dx, dy);
                    mControlTail.offset(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After a gesture the mode falls back to MOVE, so a drag right after selecting an
                // arrow moves the whole arrow.
                mAction = GraffitiView.GraphicAction.MOVE;
                break;
        }
        return false;
    }

    /**
     * 判断点击的点
     * @return
     */
    private boolean determineAction(){
        // Ends are tested with a square box of half-size mTouchSlop, head first, so where the ends
        // overlap the head wins.
        float absLeft = Math.abs(mDownX - mControlHead.x);
        float absTop = Math.abs(mDownY - mControlHead.y);
        if (absLeft < mTouchSlop && absTop < mTouchSlop) {
            mChangeHead = true;
            mAction = GraffitiView.GraphicAction.EDIT;
        } else {
            absLeft = Math.abs(mDownX - mControlTail.x);
            absTop = Math.abs(mDownY - mControlTail.y);
            if (absLeft < mTouchSlop && absTop < mTouchSlop) {
                mChangeHead = false;
                mAction = GraffitiView.GraphicAction.EDIT;
            } else if (isPointInBounds(mTouchX, mTouchY)) {
                mAction = GraffitiView.GraphicAction.MOVE;
            } else {
                // A tap away from the arrow deselects it and returns false, leaving the event
                // unconsumed.
                setSelected(false);
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isPointInBounds(float x, float y) {
        // Hit test is the distance from MathUtils.distancePoiToLine to the head-tail line compared
        // with mCatchSlop, which resetParams sets equal to mTouchSlop.
        float distance = MathUtils.distancePoiToLine(x, y, mControlHead.x, mControlHead.y, mControlTail.x, mControlTail.y);
        return distance < mCatchSlop;
    }

}
