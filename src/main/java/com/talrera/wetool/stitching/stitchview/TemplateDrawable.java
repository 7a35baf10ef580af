/*
 * Shows one image cropped to a template cell shape inside a StitchView and lets the user pan and
 * pinch-zoom it within that cell. The constructor parses a path data string, maps it through the
 * parent's template matrix, and derives the cell bounds mRect and a hit-test Region from it;
 * resetPath repeats this for a new shape. Glide loads the image asynchronously, and setBitmap then
 * builds mMatrix, a center-crop mapping into mRect that every later gesture edits. draw masks the
 * bitmap to the path in an offscreen layer, while onTouchEvent feeds a scale detector whose
 * onScale callback clamps zoom and itself handles drags and taps.
 */
package com.talrera.wetool.stitching.stitchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.support.graphics.drawable.ExposedPathParser;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrera.wetool.picture.graffiti.DrawUtil;
import com.talrera.wetool.utils.AndUtils;

/**
 * 绘制拼词画板的Drawable
 */

public class TemplateDrawable extends Drawable implements ScaleGestureDetector.OnScaleGestureListener {
    private StitchView parent;
    private Path mPath;
    private RectF mRect; // the view area of this image
    private Bitmap mBitmap;
    private Matrix mMatrix; //Matrix to handle the scale and translate of image
    private String imagePath;

    private Paint mPaint;
    private Paint mBorderPaint; // Paint to draw the template path;
    private PorterDuffXfermode mXfermode; // make the image only show the area reside in the path

    private ScaleGestureDetector mScaleGestureDetector;
    public float MAX_SCALE = 4F; // 最大缩放比例
    private float initScale = 1.0F; // 图片初始化缩放比例
    /**
     * Holds the touch slop squared after the constructor runs, so tap detection can compare
     * squared distances without a square root.
     */
    private int mTouchSlopSquare;
    /**
     * True while the current gesture has stayed within the slop of its down point with one
     * pointer; a second pointer or a long enough move clears it, and only a gesture still true at
     * ACTION_UP counts as a click.
     */
    private boolean mAlwaysInTapRegion = true;
    /**
     * Pointer count of the previous event; when it changes, mLastX and mLastY restart at the new
     * focus point so the pan does not jump when a finger is added or lifted.
     */
    private int mLastPointCount = 0;
    private float mDownX, mDownY;
    private float mLastX, mLastY;
    /**
     * Scratch buffer for Matrix.getValues; the entry at MSCALE_X is read as the current scale.
     */
    private final float[] matrixValues = new float[9];
    private float[] scaleSize = new float[2];
    /**
     * Reused by getBitmapRectF, so each call overwrites the previous result and callers must not
     * keep it.
     */
    private RectF bitmapRect = new RectF();
    /**
     * Filled area of the template path, clipped to mRect; isPointInBounds tests touches against
     * it.
     */
    private Region mRegion;

    public TemplateDrawable(StitchView parent, String path, String imagePath) {
        Context context = parent.getContext();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // The scaled slop is in pixels; squaring it here means a slop of 8 becomes 64, which
        // onTouchEvent compares against dx*dx + dy*dy.
        mTouchSlopSquare = configuration.getScaledTouchSlop();
        mTouchSlopSquare *= mTouchSlopSquare;

        mPaint = new Paint();
        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        // SRC_IN keeps bitmap pixels only where the layer already holds the path's pixels, which
        // is what clips the image to the cell shape in draw.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        mScaleGestureDetector = new ScaleGestureDetector(context, this);

        mRect = new RectF();
        this.imagePath = imagePath;

        this.parent = parent;

        mPath = ExposedPathParser.createPathFromPathData(path);
        // The path data is in template coordinates; the parent's matrix maps it into view
        // coordinates before the bounds and region are derived.
        mPath.transform(this.parent.getTemplateMatrix());
        mPath.computeBounds(mRect, false);
        mRegion = new Region();
        // Region.setPath needs a clip region; the path's bounds, truncated to ints, are used so
        // the region keeps the path's whole interior.
        mRegion.setPath(mPath, new Region((int) mRect.left, (int) mRect.top, (int) mRect.right, (int) mRect.bottom));

        // Loading starts at once, but mBitmap stays null until Glide delivers, so draw and
        // isPointInBounds must cope with null until then.
        setBitmapTarget();
    }

    /**
     * Replaces the cell shape and refits the current image into it, discarding any pan or zoom; it
     * reads mBitmap's size, so call it only after a bitmap has arrived.
     */
    public void resetPath(String path) {
        mPath = ExposedPathParser.createPathFromPathData(path);
        mPath.transform(this.parent.getTemplateMatrix());
        mPath.computeBounds(mRect, false);
        mRegion.setPath(mPath, new Region((int) mRect.left, (int) mRect.top, (int) mRect.right, (int) mRect.bottom));

        mMatrix = DrawUtil.getCenterCropMatrix(mRect.width(), mRect.height(),
                mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.getValues(matrixValues);
        initScale = matrixValues[Matrix.MSCALE_X];
        // The zoom ceiling is four times the fitted scale, e.g. a fit scale of 0.5 gives 2.0, so
        // MAX_SCALE differs per image and cell.
        MAX_SCALE = initScale * 4;
        // The crop matrix is built for a cell at the origin; translating by mRect's corner places
        // the image over the cell.
        mMatrix.postTranslate(mRect.left, mRect.top);
    }

    @Override
    public void draw(Canvas canvas) {
        // Until the bitmap loads nothing is drawn, not even the border.
        if (mBitmap == null) return;

        // The offscreen layer bounded by mRect lets SRC_IN composite against the path alone rather
        // than against what the canvas already holds.
        int save = canvas.saveLayer(mRect, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        // draw the path
        canvas.drawPath(mPath, mPaint);

        // draw the image and intersect the path
        mPaint.setXfermode(mXfermode);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        // Resetting the xfermode keeps the next draw's path fill on normal compositing.
        mPaint.setXfermode(null);

        // Restoring composites the masked layer onto the canvas; the border is drawn afterwards so
        // SRC_IN does not clip it.
        canvas.restoreToCount(save);

        // Border width and color come from the parent, so all cells share them; a width of 0 or
        // less skips the border.
        if (parent.mBoardWidth > 0) {
            mBorderPaint.setColor(parent.mBoardColor);
            mBorderPaint.setStrokeWidth(parent.mBoardWidth);
            canvas.drawPath(mPath, mBorderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first; its focus point, the centroid of the
        // pointers, serves as the touch position, so panning follows both fingers during a pinch.
        mScaleGestureDetector.onTouchEvent(event);
        int pointerCount = event.getPointerCount();
        final float x = mScaleGestureDetector.getFocusX();
        final float y = mScaleGestureDetector.getFocusY();
        if (pointerCount != mLastPointCount) {
            mLastPointCount = pointerCount;
            mLastX = x;
            mLastY = y;
            if (pointerCount > 1) {
                mAlwaysInTapRegion = false;
            }
        }
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = x - mLastX;
                float dy = y - mLastY;
                if (mAlwaysInTapRegion) {
                    float deltaX = x - mDownX;
                    float deltaY = y - mDownY;
                    // Once the finger leaves the slop circle the flag stays false for the rest of
                    // the gesture, since it is only recomputed while true.
                    mAlwaysInTapRegion = deltaX * deltaX + deltaY * deltaY < mTouchSlopSquare;
                }
                // imageRect is the image bounds after the proposed move; each axis is corrected so
                // the cell edge is not uncovered, e.g. with mRect.left 100 and the moved image's
                // left at 110, dx shrinks by 10 so that edge stops at 100.
                RectF imageRect = getBitmapRectF();
                imageRect.offset(dx, dy);
                if (imageRect.left > mRect.left) {
                    dx += mRect.left - imageRect.left;
                } else if (imageRect.right < mRect.right) {
                    dx += mRect.right - imageRect.right;
                }
                if (imageRect.top > mRect.top) {
                    dy += mRect.top - imageRect.top;
                } else if (imageRect.bottom < mRect.bottom) {
                    dy += (mRect.bottom - imageRect.bottom);
                }
                mMatrix.postTranslate(dx, dy);
                parent.invalidate();
                break;
            }
            // With no break, ACTION_UP falls through to the ACTION_CANCEL reset, so both end the
            // gesture the same way and return false.
            case MotionEvent.ACTION_UP: {
                if (mAlwaysInTapRegion) {
                    performClick();
                }
            }
            case MotionEvent.ACTION_CANCEL:
                mAlwaysInTapRegion = true;
                mLastPointCount = 0;
                return false;
        }
        // Only events other than up and cancel reach here; the focus point becomes the baseline
        // for the next move's delta.
        mLastX = x;
        mLastY = y;
        return true;
    }


    /**
     * Passes this drawable to the parent's click listener, if one is set, so the listener knows
     * which cell was tapped.
     */
    private void performClick() {
        if (parent.mClickListener != null) {
            parent.mClickListener.onClick(this);
        }
    }

    /**
     * Hit test for the parent: false until a bitmap has loaded, then true only inside the path's
     * region, not merely its bounding box.
     */
    public boolean isPointInBounds(int x, int y) {
        return mBitmap != null && mRegion.contains(x, y);
    }

    /**
     * The current image keeps showing until the new load completes.
     */
    public void setBitmapSrc(String imagePath) {
        this.imagePath = imagePath;
        setBitmapTarget();
    }

    private SimpleTarget<Bitmap> bitmapTarget;

    /**
     * The requested size comes from AndUtils with factors 0.80 and 0.75; with fitCenter it bounds
     * the decoded bitmap, and a new target is created for each load.
     */
    private void setBitmapTarget() {
        int width = AndUtils.getWidth(parent.getContext(), 0.80F);
        int height = AndUtils.getHeight(parent.getContext(), 0.75F);
        bitmapTarget = new SimpleTarget<Bitmap>(width, height) {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                // Passing false leaves the previous bitmap as it is rather than recycling it.
                setBitmap(resource, false);
                parent.invalidate();
            }
        };
        Glide.with(parent.getContext()).load(imagePath).asBitmap().fitCenter().into(bitmapTarget);
    }


    /**
     * Swaps in a bitmap and refits it exactly as resetPath does, resetting pan and zoom; isRecycle
     * recycles the old bitmap first, so pass true only when nothing else still uses it.
     */
    public void setBitmap(Bitmap bitmap, boolean isRecycle) {
        if (isRecycle && mBitmap != null) {
            mBitmap.recycle();
        }
        this.mBitmap = bitmap;
        mMatrix = DrawUtil.getCenterCropMatrix(mRect.width(), mRect.height(),
                mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.getValues(matrixValues);
        initScale = matrixValues[Matrix.MSCALE_X];
        MAX_SCALE = initScale * 4;
        mMatrix.postTranslate(mRect.left, mRect.top);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }


    /**
     * Clamps the detector's factor so the resulting scale stays within initScale to MAX_SCALE,
     * e.g. at curScale 1.8 with MAX_SCALE 2.0, a factor of 1.25 would reach 2.25, so it becomes
     * 2.0 / 1.8, about 1.11.
     */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        mMatrix.getValues(matrixValues);
        float curScale = matrixValues[Matrix.MSCALE_X];
        if (scaleFactor != 1.0f) {
            if (scaleFactor * curScale < initScale) {
                scaleFactor = initScale / curScale;
            }
            if (scaleFactor * curScale > MAX_SCALE) {
                scaleFactor = MAX_SCALE / curScale;
            }
        }

        // 通过缩放后的图片宽读来保持缩放中心为图片中心
        scaleSize[0] = mBitmap.getWidth();
        scaleSize[1] = mBitmap.getHeight();
        mMatrix.mapPoints(scaleSize);
        // The shift is computed from the mapped bottom-right corner and the factor, and applied
        // before postScale, which scales about the view origin; e.g. a mapped corner of (400, 300)
        // with factor 2 shifts by (-200, -150).
        mMatrix.postTranslate(scaleSize[0] * (1 - scaleFactor) / 2, scaleSize[1] * (1 - scaleFactor) / 2);
        mMatrix.postScale(scaleFactor, scaleFactor);

        // Any gap the zoom opened at the cell's edges, or an off-center small image, is corrected
        // here before redrawing.
        checkBorderAndCenterWhenScale();

        parent.invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * After a zoom, along an axis where the image is at least as large as the cell a gap at either
     * edge is closed, and along an axis where it is smaller the image is centered; cell sizes are
     * truncated to ints for these comparisons.
     */
    private void checkBorderAndCenterWhenScale() {
        RectF rect = getBitmapRectF();

        float deltaX = 0;
        float deltaY = 0;

        int width = (int) mRect.width();
        int height = (int) mRect.height();

        // 缩放时进行边界检测，防止出现白边
        if (rect.width() >= width) {
            if (rect.left > mRect.left) {
                deltaX = mRect.left - rect.left;
            }
            if (rect.right < mRect.right) {
                deltaX = mRect.right - rect.right;
            }
        }
        if (rect.height() >= height) {
            if (rect.top > mRect.top) {
                deltaY = mRect.top - rect.top;
            }
            if (rect.bottom < mRect.bottom) {
                deltaY = mRect.bottom - rect.bottom;
            }
        }
        // 如果宽或高小于控件的宽或高，则让其居中
        if (rect.width() < width) {
            // This equals the cell's horizontal center minus the image's.
            deltaX = mRect.left + width * 0.5f - rect.right + 0.5f * rect.width();
        }
        if (rect.height() < height) {
            deltaY = mRect.top + height * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        // Both axis corrections are applied in one translation.
        mMatrix.postTranslate(deltaX, deltaY);
    }


    /**
     * 根据当前图片的Matrix获得图片的范围
     */
    private RectF getBitmapRectF() {
        // Maps the bitmap's full pixel rectangle through mMatrix to get its on-screen bounds, so a
        // bitmap must already be loaded.
        bitmapRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        // The Matrix in the Drawable will affect the bounds
        mMatrix.mapRect(bitmapRect);
        return bitmapRect;
    }

}
