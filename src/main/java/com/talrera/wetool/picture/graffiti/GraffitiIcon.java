/*
 * Sticker that draws a bitmap into a rectangle with its origin at (0,0) in its own space, while
 * mMatrix places, rotates and scales it on the canvas. Touches are mapped back into that local
 * space through the inverse of mMatrix, so hit tests against mRect and the corner buttons work
 * however the sticker is turned. On ACTION_DOWN a selected sticker picks an action from where the
 * touch landed. ACTION_MOVE then rotates and scales, or translates. ACTION_UP deletes only if the
 * finger stayed within the tap slop and the delete corner was hit.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.talrera.wetool.utils.MathUtils;

/**
 * 贴图，也即向图片上添加一些贴纸
 */
public class GraffitiIcon extends GraffitiDrawable {
    /**
     * 记录图片在矩阵上的点阵和位置信息
     */
    private Matrix mMatrix, mInverMatrix, mRotateMarix;
    /**
     * tmpPoint holds the latest touch in local space; rotatePoint holds the sticker centre in
     * canvas space, fixed when a rotate gesture starts and used as the pivot for each move that
     * follows.
     */
    private float[] tmpPoint, rotatePoint;
    /**
     * 记录图片的坐标
     */
    private RectF mRect;
    /**
     * 需要绘制的图片
     */
    private Bitmap mBitmap;
    private float MAX_SIZE;
    /**
     * 触摸相关变量
     */
    private float mTotalRotateDegree;
    /**
     * Distance from the touch to the pivot at the previous event; each move's scale factor is the
     * new distance divided by this one.
     */
    private float mLastDiagonal;

    /**
     * True only for bitmaps decoded from a resource by the second constructor, so
     * onRemoveFromParent recycles only those.
     */
    private boolean isBitmapNative = false;
    private float mLastDegree;
    /**
     * 检查当手指离开屏幕前，是否一直在这个tap区域中。
     * 用来过滤onTouchEvent中的onTouchUp事件。
     */
    private boolean mAlwaysInTapRegion;

    /**
     * The matrix starts as a pure translation, so the top-left of mRect lands at (locationX,
     * locationY).
     */
    public GraffitiIcon(GraffitiView parent, Bitmap bitmap, float locationX, float locationY, float width, float height) {
        super(parent);
        mRect = new RectF();
        mRect.set(0, 0, width, height);
        mMatrix = new Matrix();
        mMatrix.postTranslate(locationX, locationY);
        mInverMatrix = new Matrix();
        mRotateMarix = new Matrix();
        tmpPoint = new float[2];
        rotatePoint = new float[2];

        mBitmap = bitmap;

        resetParams();
    }

    public GraffitiIcon(GraffitiView parent, int iconRes, float locationX, float locationY, float width, float height) {
        this(parent, BitmapFactory.decodeResource(parent.getResources(), iconRes), locationX, locationY, width, height);
        // Set after the delegated constructor has run, so the flag marks only the resource-decoded
        // bitmap.
        isBitmapNative = true;
    }

    public void resetParams() {
        MAX_SIZE = DrawUtil.getPixelSize(40);
        // Replaces the parent's slop with a 15-unit tolerance for hitting the corner buttons, and
        // recomputes the square that the tap test in onTouchEvent uses.
        mTouchSlop = DrawUtil.getPixelSize(15);//判断是否选择按钮的容差，
        mTouchSlopSquare = mTouchSlop * mTouchSlop;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        // Drawing under mMatrix puts the bitmap and the buttons in the same local space, so the
        // buttons rotate and scale with the sticker; save/restore keep the matrix from reaching
        // later drawables.
        canvas.concat(mMatrix);
        canvas.drawBitmap(mBitmap, null, mRect, null);

        if (isSelected()) {
            drawCorner(canvas);
        }
        canvas.restore();
    }

    @Override
    protected void drawCorner(Canvas canvas) {
        float wh = 15;//边角按钮宽度：正方形，width=height=15个物理像素，确保角是方形
        float halfWH = wh * DrawUtil.getPixelUnit() / 2;//半宽
        // The delete button is centred on the local origin, the top-left of mRect; the rotate
        // button below is centred on the bottom-right corner.
        RectF rectF = new RectF(-halfWH, -halfWH, halfWH, halfWH);
        canvas.drawBitmap(mParent.getBmpDel(), null, rectF, null);//删除

        rectF.set(mRect.right - halfWH, mRect.bottom - halfWH, mRect.right + halfWH, mRect.bottom + halfWH);
        canvas.drawBitmap(mParent.getBmprotate(), null, rectF, null);//旋转
    }

    @Override
    public boolean isPointInBounds(float x, float y) {
        tmpPoint[0] = x;
        tmpPoint[1] = y;
        // The inverse is recomputed on every call because mMatrix may have changed since the last
        // gesture.
        mMatrix.invert(mInverMatrix);
        mInverMatrix.mapPoints(tmpPoint);//逆运算，确定点(x,y)在贴图内的坐标
        return mRect.contains((int) tmpPoint[0], (int) tmpPoint[1]);
    }

    @Override
    protected void onRemoveFromParent(GraffitiView parent) {
        if (mBitmap != null && isBitmapNative) {
            mBitmap.recycle();
        }
    }

    /**
     * 按下时确定动作：旋转缩放、删除、移动或取消选择；
     * 移动时旋转缩放或平移；
     * 抬起时若一直在点按区域内，则处理边角按钮的点击
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;
        super.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mAction = GraffitiView.GraphicAction.MOVE;
                // Each gesture starts as a tap candidate and a MOVE; determineAction may switch it
                // to ROTATE, DELETE or EDIT.
                mAlwaysInTapRegion = true;
                // The local-space touch point is left in tmpPoint for canRotate and the corner
                // tests in determineAction.
                mMatrix.invert(mInverMatrix);
                tmpPoint[0] = mTouchX;
                tmpPoint[1] = mTouchY;
                mInverMatrix.mapPoints(tmpPoint);
                if (isSelected()) {
                    result = determineAction();
                } else {
                    // An unselected sticker can only become selected here; result tells the caller
                    // whether this sticker now owns the gesture.
                    boolean inside = isPointInBounds(mTouchX, mTouchY);
                    setSelected(inside);
                    result = isSelected();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point: once the finger is a slop away, it is no tap.
                if (mAlwaysInTapRegion) {
                    float deltaX = (mTouchX - mDownX);
                    float deltaY = (mTouchY - mDownY);
                    float distance = deltaX * deltaX + deltaY * deltaY;
                    mAlwaysInTapRegion = (distance < mTouchSlopSquare);
                }
                if (mAction == GraffitiView.GraphicAction.ROTATE) {
                    rotateScale(mTouchX, mTouchY);
                } else {
                    // Moves by the per-event delta in canvas space, so the sticker follows the
                    // finger whatever its rotation.
                    setTranslation(mTouchX - mLastX, mTouchY - mLastY);
                }
                result = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
                // Dragging past the slop cancels the button click, so sliding off the delete
                // button does not delete.
                if (mAlwaysInTapRegion) {
                    onCornerButtonClick();
                }
                break;
        }
        return result;
    }

    /**
     * 确定用户的手势，rotateScale/Move/Edit
     *
     * @return
     */
    private boolean determineAction() {
        boolean result = true;
        // 点按旋转缩放按钮
        if (this.canRotate(tmpPoint[0], tmpPoint[1])) {
            // The centre is taken in local space and mapped to canvas space once, giving the pivot
            // plus the starting distance and angle that rotateScale compares against.
            rotatePoint[0] = mRect.centerX();
            rotatePoint[1] = mRect.centerY();
            mMatrix.mapPoints(rotatePoint);
            mLastDiagonal = MathUtils.distance(mTouchX, mTouchY, rotatePoint[0], rotatePoint[1]);
            mLastDegree = DrawUtil.computeAngle(rotatePoint[0], rotatePoint[1], mTouchX, mTouchY);
            mAction = GraffitiView.GraphicAction.ROTATE;
        }
        // 点按其他位置
        else {
            // dx serves both the delete corner (top-left) and the edit corner (bottom-left), since
            // both lie on the left edge; delete is tested first, so it wins where both match.
            float dx = Math.abs(mRect.left - tmpPoint[0]);
            float dy = Math.abs(mRect.top - tmpPoint[1]);
            // 点按删除按钮
            if (dx < mTouchSlop && dy < mTouchSlop) {
                mAction = GraffitiView.GraphicAction.DELETE;
            }
            // 点按编辑按钮
            else if (dx < mTouchSlop && Math.abs(mRect.bottom - tmpPoint[1]) < mTouchSlop) {
                mAction = GraffitiView.GraphicAction.EDIT;
            }
            // 点按其他区域：移动或取消当前选定操作
            else {
                // When no button is hit, a bounds test decides; a touch outside deselects the
                // sticker.
                boolean inside = isPointInBounds(mTouchX, mTouchY);
                setSelected(inside);
                result = isSelected();
            }
        }
        return result;
    }

    /**
     * mTouchSlop：触摸容差
     * 返回条件为：
     * 1：点（x,y)处于旋转按钮，
     * 2：x与right之差小于触摸误差
     * 3：y与bottom之差小于触摸误差
     *
     * @param x
     * @param y
     * @return
     */
    public boolean canRotate(float x, float y) {
        // dx & dy是一个标准的旋转按钮的中心点到 (x,y)的坐标差。
        float dx = Math.abs(x - mRect.right);
        float dy = Math.abs(y - mRect.bottom);
        // Both differences are in local space, so the hit area is a square of side 2 × mTouchSlop
        // around the bottom-right corner, whatever the rotation.
        return dx < mTouchSlop && dy < mTouchSlop;
    }

    /**
     * 缩放和旋转
     *
     * @param x 落点x
     * @param y 落点y
     */
    public void rotateScale(float x, float y) {
        //计算落点（x,y）与中心点的距离
        float diagonal = MathUtils.distance(x, y, rotatePoint[0], rotatePoint[1]);
        //计算缩放率
        float scale = diagonal / mLastDiagonal;
        mLastDiagonal = diagonal;
        float oldwidth = mRect.width();
        float oldheight = mRect.height();
        // Example: a previous distance of 100 and a current one of 120 give a scale of 1.2;
        // multiplying right and bottom scales the width and height because left and top stay at 0.
        mRect.right = mRect.right * scale;
        mRect.bottom = mRect.bottom * scale;
        float newWidth = mRect.width();
        float newHeight = mRect.height();
        // Shifts by half the size change so growth is spread around the centre: a width change
        // from 100 to 120 shifts by -10 on x.
        mMatrix.postTranslate((oldwidth - newWidth) / 2, (oldheight - newHeight) / 2);

        // Rotate 角度的计算要根据触摸点的滑动来计算
        float degrees = DrawUtil.computeAngle(rotatePoint[0], rotatePoint[1], x, y);
        // The angle change since the last event is accumulated, so the rotation follows the
        // finger's sweep around the pivot.
        mTotalRotateDegree = mTotalRotateDegree + (degrees - mLastDegree);
        mLastDegree = degrees;

        // Cancels the previous rotation by pre-concatenating its inverse, then applies the whole
        // accumulated angle about the new rect centre, so rotations do not compound and the pivot
        // tracks the resized rect.
        mRotateMarix.invert(mInverMatrix);
        mMatrix.preConcat(mInverMatrix);
        mRotateMarix.setRotate(mTotalRotateDegree, mRect.centerX(), mRect.centerY());
        mMatrix.preConcat(mRotateMarix);
    }

    @Override
    public void setBounds(float downX, float downY, float touchX, float touchY) {

    }

    /**
     * 移动
     *
     * @param x 横
     * @param y 纵
     */
    public void setTranslation(float x, float y) {
        // Post-translation works in canvas space, not in the rotated local space.
        mMatrix.postTranslate(x, y);
    }

    /**
     * 边角按钮点击：删除
     */
    private void onCornerButtonClick() {
        // Only DELETE has an effect on tap-up; the parent performs the removal.
        if (mAction == GraffitiView.GraphicAction.DELETE) {
            mParent.removeDrawable();
        }
    }

}
