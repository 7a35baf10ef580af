/*
 * Keeps the source picture and a matrix of the rotations and flips asked for, and rebuilds a
 * transformed copy from the source after each change. That copy is fitted into the view, and a
 * crop frame is kept in view coordinates. Every change of picture, transform, view size or ratio
 * runs through layoutImage or resetCropRect, so the frame returns to its default. Touches move or
 * resize the frame within the picture's bounds. getCroppedImage maps the frame back through the
 * inverse of the fit matrix to cut the transformed picture.
 */
package com.talrera.wetool.picture.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.talrera.wetool.picture.graffiti.DrawUtil;

/**
 * 图片裁剪View: shows the picture, rotated and flipped as asked, fitted into the view, with a crop
 * frame that is moved by dragging inside it and resized by dragging its corners.
 */
public class CropImageView extends View {

    /**
     * mSource is the unchanged input. mBitmap is mSource with mTransform applied, and it is what
     * is shown and cut.
     */
    private Bitmap mSource;
    private Bitmap mBitmap;
    private Matrix mTransform = new Matrix();
    /**
     * mDisplay maps mBitmap pixels to view coordinates. mImageRect is the picture's area in the
     * view and bounds every move of mCropRect, which is also in view coordinates.
     */
    private Matrix mDisplay = new Matrix();
    private RectF mImageRect = new RectF();
    private RectF mCropRect = new RectF();
    private Bitmap mCornerBitmap;
    private boolean mFixedAspectRatio;
    private int mAspectX = 1, mAspectY = 1;

    private Paint mFramePaint = new Paint();
    private Paint mShadowPaint = new Paint();

    // 拖动的角：0左上 1右上 2左下 3右下，-1 移动，-2 无
    private int mCorner = -2;
    /**
     * Touch position of the previous event, used to compute the move delta.
     */
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStrokeWidth(DrawUtil.getPixelSize(1));
        mShadowPaint.setColor(0x99000000);
    }

    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        mCornerBitmap = bitmap;
        invalidate();
    }

    /**
     * A new picture drops any earlier rotations and flips.
     */
    public void setImageBitmap(Bitmap bitmap) {
        mSource = bitmap;
        mTransform.reset();
        applyTransform();
    }

    public void rotateImage(int degrees) {
        // Rotations accumulate in the matrix and are always applied to mSource, so repeated turns
        // never resample an already turned copy.
        mTransform.postRotate(degrees);
        applyTransform();
    }

    public void reverseImage(CropImageType.REVERSE_TYPE type) {
        if (type == CropImageType.REVERSE_TYPE.LEFT_RIGHT || type == CropImageType.REVERSE_TYPE.OPPOSITE) {
            // Post-scaling by -1 mirrors the result of the transforms already in the matrix.
            // OPPOSITE applies both mirrors.
            mTransform.postScale(-1, 1);
        }
        if (type == CropImageType.REVERSE_TYPE.UP_DOWN || type == CropImageType.REVERSE_TYPE.OPPOSITE) {
            mTransform.postScale(1, -1);
        }
        applyTransform();
    }

    /**
     * Undoes every rotation and the flips still in effect, which type names.
     */
    public void resetImage(CropImageType.REVERSE_TYPE type) {
        mTransform.reset();
        applyTransform();
    }

    public void setFixedAspectRatio(boolean fixed) {
        mFixedAspectRatio = fixed;
        resetCropRect();
    }

    public void setAspectRatio(int aspectX, int aspectY) {
        mAspectX = aspectX;
        mAspectY = aspectY;
        resetCropRect();
    }

    /**
     * The part of the rotated and flipped picture inside the crop frame, in picture pixels.
     */
    public Bitmap getCroppedImage() {
        // Null until a picture is set.
        if (mBitmap == null) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse of the fit matrix turns view coordinates back into mBitmap pixels. Example:
        // a 2000x1000 picture in a 1000x500 view has scale 0.5, so a frame from (100,50) to
        // (300,250) maps to (200,100)-(600,500).
        mDisplay.invert(inverse);
        RectF r = new RectF();
        inverse.mapRect(r, mCropRect);
        // The edges are rounded and clamped to the bitmap. The size is kept at least 1 because
        // Bitmap.createBitmap rejects a zero width or height.
        int left = Math.max(0, Math.round(r.left));
        int top = Math.max(0, Math.round(r.top));
        int right = Math.min(mBitmap.getWidth(), Math.round(r.right));
        int bottom = Math.min(mBitmap.getHeight(), Math.round(r.bottom));
        return Bitmap.createBitmap(mBitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    private void applyTransform() {
        if (mSource != null) {
            // Passing true filters the resampling when rotating. A fresh bitmap is made on every
            // transform change.
            mBitmap = Bitmap.createBitmap(mSource, 0, 0, mSource.getWidth(), mSource.getHeight(), mTransform, true);
        }
        layoutImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    private void layoutImage() {
        // Without a picture, or before the view has a size, there is nothing to fit, so the image
        // rect and the crop rect are both empty.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            mDisplay.reset();
            mImageRect.setEmpty();
        } else {
            mDisplay.set(DrawUtil.getFitCenterMatrix(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight()));
            mImageRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            // mImageRect now holds where the fitted picture lies in the view.
            mDisplay.mapRect(mImageRect);
        }
        resetCropRect();
    }

    /**
     * The whole picture, or with a fixed ratio the largest centred frame of that ratio.
     */
    private void resetCropRect() {
        mCropRect.set(mImageRect);
        if (mFixedAspectRatio && !mImageRect.isEmpty()) {
            // Example: a 300x200 image rect with ratio 1:1 first tries 300x300. That is too tall,
            // so the frame becomes 200x200, centred.
            float ratio = 1f * mAspectX / mAspectY;
            float w = mImageRect.width();
            float h = w / ratio;
            if (h > mImageRect.height()) {
                h = mImageRect.height();
                w = h * ratio;
            }
            mCropRect.set(mImageRect.centerX() - w / 2, mImageRect.centerY() - h / 2, mImageRect.centerX() + w / 2, mImageRect.centerY() + h / 2);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested first, so a touch near a corner resizes the frame even though
                // it is also inside it. A touch elsewhere inside moves the frame, and one outside
                // does nothing until the next down.
                mCorner = findCorner(x, y);
                if (mCorner == -2 && mCropRect.contains(x, y)) {
                    mCorner = -1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mCorner == -1) {
                    // The delta is clamped so the frame stays within the picture. Example: with 10
                    // pixels free to the right, a drag of 25 moves it only 10.
                    float dx = Math.max(mImageRect.left - mCropRect.left, Math.min(mImageRect.right - mCropRect.right, x - mLastX));
                    float dy = Math.max(mImageRect.top - mCropRect.top, Math.min(mImageRect.bottom - mCropRect.bottom, y - mLastY));
                    mCropRect.offset(dx, dy);
                } else if (mCorner >= 0) {
                    moveCorner(x, y);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mCorner = -2;
                break;
        }
        // Updated on every event, down included, so the first move is measured from the touch-down
        // point.
        mLastX = x;
        mLastY = y;
        return true;
    }

    private int findCorner(float x, float y) {
        // The array order gives the corner codes. The first corner within 24dp on both axes wins,
        // which decides between close corners of a small frame.
        float slop = DrawUtil.getPixelSize(24);
        float[] xs = {mCropRect.left, mCropRect.right, mCropRect.left, mCropRect.right};
        float[] ys = {mCropRect.top, mCropRect.top, mCropRect.bottom, mCropRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.abs(x - xs[i]) < slop && Math.abs(y - ys[i]) < slop) {
                return i;
            }
        }
        return -2;
    }

    /**
     * Moves the dragged corner to (x, y) inside the picture, the opposite corner staying put; with
     * a fixed ratio the height follows the width.
     */
    private void moveCorner(float x, float y) {
        float min = DrawUtil.getPixelSize(30);
        boolean left = mCorner == 0 || mCorner == 2;
        boolean top = mCorner == 0 || mCorner == 1;
        // The anchor is the corner opposite the dragged one, and it does not move.
        float ax = left ? mCropRect.right : mCropRect.left;
        float ay = top ? mCropRect.bottom : mCropRect.top;
        x = Math.max(mImageRect.left, Math.min(mImageRect.right, x));
        y = Math.max(mImageRect.top, Math.min(mImageRect.bottom, y));
        // Neither side is below 30dp before trimming, but near a picture edge the final intersect
        // can cut it below that.
        float w = Math.max(min, Math.abs(x - ax));
        float h = Math.max(min, Math.abs(y - ay));
        // Height follows width. If that is taller than the room between the anchor and the
        // picture's top or bottom edge, height is capped and width recomputed. Example: with ratio
        // 2, a width of 300 gives height 150; with only 100 of room, height becomes 100 and width
        // 200.
        if (mFixedAspectRatio) {
            float ratio = 1f * mAspectX / mAspectY;
            h = w / ratio;
            float maxH = top ? ay - mImageRect.top : mImageRect.bottom - ay;
            if (h > maxH) {
                h = maxH;
                w = h * ratio;
            }
        }
        // Builds the frame from the anchor towards the dragged side, then trims it to the picture.
        mCropRect.set(left ? ax - w : ax, top ? ay - h : ay, left ? ax : ax + w, top ? ay : ay + h);
        mCropRect.intersect(mImageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mDisplay, null);
        // Even-odd filling of the picture rect and the crop rect darkens only the part outside the
        // frame.
        Path shadow = new Path();
        shadow.setFillType(Path.FillType.EVEN_ODD);
        shadow.addRect(mImageRect, Path.Direction.CW);
        shadow.addRect(mCropRect, Path.Direction.CW);
        canvas.drawPath(shadow, mShadowPaint);
        canvas.drawRect(mCropRect, mFramePaint);
        if (mCornerBitmap != null) {
            // Each corner bitmap is drawn into a 20dp square centred on its corner.
            float half = DrawUtil.getPixelSize(10);
            float[] xs = {mCropRect.left, mCropRect.right, mCropRect.left, mCropRect.right};
            float[] ys = {mCropRect.top, mCropRect.top, mCropRect.bottom, mCropRect.bottom};
            for (int i = 0; i < 4; i++) {
                canvas.drawBitmap(mCornerBitmap, null, new RectF(xs[i] - half, ys[i] - half, xs[i] + half, ys[i] + half), null);
            }
        }
    }
}
