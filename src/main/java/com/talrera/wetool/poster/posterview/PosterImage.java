/*
 * Shows one photo slot of a poster. The photo is loaded through Glide, given a center-crop fit,
 * and can be panned and pinch-zoomed by the user while it keeps covering the view. The image can
 * be clipped to an oval when the element has a border radius, or masked by an overlap image
 * through SRC_IN. Loads that finish before the view has a size are queued in mPendingTask and run
 * in onSizeChanged. When a sibling is set, each bitmap loaded here is blurred on a worker thread
 * and handed to the sibling, or, for elements with a special effect, the source file goes straight
 * to the sibling. Preview mode ignores touches and hides the empty-slot hint and dashed border.
 */
package com.talrera.wetool.poster.posterview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrera.wetool.R;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.model.Imageelement;
import com.talrera.wetool.picture.graffiti.DrawUtil;
import com.talrera.wetool.utils.AndUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

public class PosterImage extends View implements ScaleGestureDetector.OnScaleGestureListener, Preview {

    /**
     * Upper zoom limit on the matrix x-scale; setBitmap resets it to four times initScale.
     */
    public float MAX_SCALE = 4.0f;
    /**
     * Scale of the center-crop matrix from setBitmap; onScale never lets the image zoom out below
     * it.
     */
    private float initScale = 1.0f;

    /**
     * Stays true until a move passes the touch slop or a second pointer lands; ACTION_UP counts as
     * a click only while it is still true.
     */
    private boolean mAlwaysInTapRegion = true;

    /**
     * Gets a blurred copy of each bitmap loaded here, and gets the source file directly when the
     * element has a special effect.
     */
    private PosterImage mSibling;

    /**
     * mOverlap acts as a mask: only its opaque pixels let mBitmap show through.
     */
    private Bitmap mBitmap, mOverlap;
    private Matrix mMatrix, mOverlapMatrix;

    private File imagePath;

    /**
     * Work that needs a nonzero size; onSizeChanged runs it in insertion order and then empties
     * the list.
     */
    private List<Runnable> mPendingTask = new ArrayList<>();

    /**
     * One target is shared by the filling image and by user-chosen images, so the last load to
     * finish wins.
     */
    private SimpleTarget<Bitmap> bitmapTarget = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            mBitmap = resource;
            // The blur is started before setBitmap, so the sibling gets a copy of this exact
            // bitmap.
            createBlurForSibling();
            // A zero product means the view is not laid out yet, and the fit matrix would be built
            // against a 0x0 view.
            if (getWidth() * getHeight() > 0) {
                setBitmap(mBitmap, false);
            } else {
                mPendingTask.add(new Runnable() {
                    @Override
                    public void run() {
                        setBitmap(mBitmap, false);
                    }
                });
            }
        }
    };


    private Paint mPaint;
    private Paint mBorderPaint;
    private DashPathEffect mPathEffect;
    private RectF mRect;
    private Path mBorderPath;

    private Path mXferPath;
    private RectF mXferRect;
    private Region mRegion;

    private ScaleGestureDetector mScaleGestureDetector;

    private Drawable hintDrawable;
    private Matrix hintDrawMatrix;

    private PorterDuffXfermode mXfermode;

    private Imageelement mProperty;

    private boolean mInPreview;

    public PosterImage(Context context, Imageelement imageElement) {
        super(context);

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // The slop is squared once here so that move checks can compare squared distances without
        // a square root. For example, a slop of 8 px is stored as 64.
        mTouchSlopSquare = vc.getScaledTouchSlop();
        mTouchSlopSquare *= mTouchSlopSquare;

        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#EFEFEF"));
        mPaint.setAntiAlias(true);

        mBorderPaint = new Paint();
        mBorderPaint.setColor(Color.RED);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStrokeWidth(AndUtils.getDp(getContext(), 3));
        // The dash pattern is 5 dp drawn and then 4 dp skipped.
        mPathEffect = new DashPathEffect(
                new float[]{AndUtils.getDp(getContext(),5), AndUtils.getDp(getContext(),4)}, 0);
        mBorderPaint.setPathEffect(mPathEffect);

        mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);

        hintDrawable = getResources().getDrawable(R.drawable.bg_poster_image);
        hintDrawMatrix = new Matrix();

        // SRC_IN keeps the drawn pixels only where the layer already has alpha, so the bitmap
        // drawn second takes the shape of the oval or mask drawn first.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        mProperty = imageElement;

        // If the element names a filling image, it is shown until the user picks a photo.
        if (!TextUtils.isEmpty(mProperty.getFilling_image())) {
            String filling = AppUrl.getImage(mProperty.getFilling_image());
            Glide.with(getContext()).load(filling).asBitmap().into(bitmapTarget);
        }

        loadOverlap();
        if (imagePath != null) {
            loadBitmap();
        }
    }

    private void loadOverlap() {
        if (!TextUtils.isEmpty(mProperty.getOverlap_image())) {
            String over = AppUrl.getImage(mProperty.getOverlap_image());
            SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    mOverlap = resource;
                    if (getWidth() * getHeight() > 0) {
                        updateOverlap();
                    } else {
                        mPendingTask.add(new Runnable() {
                            @Override
                            public void run() {
                                updateOverlap();
                            }
                        });
                    }
                }
            };

            Glide.with(getContext()).load(over).asBitmap().into(target);
        }
    }

    private void updateOverlap() {
        if (mOverlap != null) {
            // The fill matrix is computed from the current view size, so this is only called once
            // the size is nonzero.
            mOverlapMatrix = DrawUtil.getFillMatrix(getWidth(), getHeight(), mOverlap.getWidth(), mOverlap.getHeight());
            invalidate();
        }
    }

    public void setSibling(PosterImage sibling) {
        mSibling = sibling;
    }

    /**
     * Replaces the photo source. loadBitmap decides whether this view or the sibling loads it.
     */
    public void setBitmapSrc(String path) {
        imagePath = new File(path);
        loadBitmap();
    }

    public void setBitmapSrc(File path) {
        imagePath = path;
        loadBitmap();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // getWidth and getHeight already report the new size here, so queued setBitmap and
        // updateOverlap calls get real dimensions.
        executePendingTask();

        // Any positive radius gives a full oval inscribed in the view. The radius value itself is
        // not used otherwise.
        if (mProperty.getBorder_radius() > 0) {
            mXferPath = new Path();
            mXferRect = new RectF(0, 0, w, h);
            mXferPath.addOval(mXferRect, Path.Direction.CCW);
            mRegion = new Region();
            // The region is the oval path clipped to the view rectangle. isPointInBounds uses it
            // for hit testing.
            mRegion.setPath(mXferPath, new Region((int)mXferRect.left, (int)mXferRect.top, (int)mXferRect.right, (int)mXferRect.bottom));
        }

        // The border path and rectangle are allocated once and reused on later size changes.
        if (mRect == null) {
            mBorderPath = new Path();
            mRect = new RectF();
        }

        // Refits the hint icon to the new size.
        hintDrawMatrix.set(getHintFitMatrix(w, h,
                hintDrawable.getIntrinsicWidth(), hintDrawable.getIntrinsicHeight()));
        mRect.set(0, 0, w, h);
        mBorderPath.reset();
        mBorderPath.addRect(mRect, Path.Direction.CCW);
    }

    private void executePendingTask() {
        // Each task is removed through the iterator right after it runs, so no task runs twice.
        ListIterator<Runnable> iter = mPendingTask.listIterator();
        while (iter.hasNext()) {
            iter.next().run();
            iter.remove();
        }
    }

    private void loadBitmap() {
        // With a special effect and a sibling, this view does not load the file itself; the
        // sibling loads and shows it.
        if (mSibling != null && mProperty.getSpecially_effect() > 0) {
            mSibling.setBitmapSrc(imagePath);
        } else {
            Glide.with(getContext()).load(imagePath).asBitmap().into(bitmapTarget);
        }
    }

    /**
     * Runs the blur on a new thread. The thread creates its own shared GL context and makes it
     * current before the filter handler is used, then releases both on that thread. The result is
     * posted back to the UI thread, and setPendingBitmap gets recycle set to true, so the sibling
     * frees the bitmap it held before.
     */
    private void createBlurForSibling() {
        if (mSibling != null) {
            // The thread blurs the bitmap of this call, even if mBitmap is replaced meanwhile.
            final Bitmap source = mBitmap;
            Thread td = new Thread() {
                @Override
                public void run() {
                    final SharedContext glContext = SharedContext.create();
                    glContext.makeCurrent();
                    CGEImageHandler imageFilter = new CGEImageHandler();
                    imageFilter.initWidthBitmap(source);
                    imageFilter.setFilterWithConfig("@blur lerp 0.5");
                    imageFilter.processingFilters();
                    final Bitmap resultBitmap = imageFilter.getResultBitmap();
                    imageFilter.release();
                    glContext.release();

                    // Posting moves the hand-off to the UI thread, because setBitmap changes view
                    // state and invalidates.
                    PosterImage.this.post(new Runnable() {
                        @Override
                        public void run() {
                            mSibling.setPendingBitmap(resultBitmap, true);
                        }
                    });
                }
            };
            td.start();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A recycled bitmap cannot be drawn, so it is treated like an empty slot.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            if (mXferPath != null) {
                // An offscreen layer makes SRC_IN composite only against the oval drawn in this
                // layer, not against whatever lies beneath the view.
                int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                canvas.drawPath(mXferPath, mPaint);
                mPaint.setXfermode(mXfermode);
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
                // mPaint is shared by every branch, so the xfermode is cleared before the layer is
                // restored.
                mPaint.setXfermode(null);
                canvas.restoreToCount(saveCount);
            } else if (mOverlap != null) {
                int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                canvas.drawBitmap(mOverlap, mOverlapMatrix, mPaint);
                mPaint.setXfermode(mXfermode);
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
                mPaint.setXfermode(null);
                canvas.restoreToCount(saveCount);
            } else {
                canvas.drawBitmap(mBitmap, mMatrix, mPaint);
            }
        } else {
            // The empty slot borrows mBorderPaint for the fill. The style and color are set again
            // before each use, so an earlier draw leaves nothing behind.
            mBorderPaint.setStyle(Paint.Style.FILL);
            mBorderPaint.setColor(Color.parseColor("#EFEFEF"));
            if (mXferPath != null) {
                canvas.drawPath(mXferPath, mBorderPaint);
            } else {
                canvas.drawRect(mRect, mBorderPaint);
            }

            if (!isInPreview()) {
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setColor(Color.RED);
                if (mXferPath != null) {
                    int saveCount = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawPath(mXferPath, mPaint);
                    mPaint.setXfermode(mXfermode);
                    // The hint icon is clipped to the oval with the same SRC_IN layer technique,
                    // and the dashed outline is drawn afterward outside the layer.
                    canvas.drawBitmap(((BitmapDrawable)hintDrawable).getBitmap(), hintDrawMatrix, mPaint);
                    mPaint.setXfermode(null);
                    canvas.restoreToCount(saveCount);
                    canvas.drawPath(mXferPath, mBorderPaint);
                } else {
                    canvas.drawBitmap(((BitmapDrawable)hintDrawable).getBitmap(), hintDrawMatrix, null);
                    canvas.drawPath(mBorderPath, mBorderPaint);
                }
            }
        }
    }
    private int mLastPointCount = 0;
    private float mDownX, mDownY, mLastX, mLastY;
    private int mTouchSlopSquare;

    private boolean canDrag() {
        return mBitmap != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isInPreview()) {
            // Every event goes to the detector, so its focus point, the centroid of all pointers,
            // is the position used for both one-finger and multi-finger drags.
            mScaleGestureDetector.onTouchEvent(event);
            int pointerCount = event.getPointerCount();
            float x = mScaleGestureDetector.getFocusX();
            float y = mScaleGestureDetector.getFocusY();
            // When a finger is added or lifted, the centroid jumps. Resetting the last position
            // stops that jump from turning into a sudden pan.
            if (pointerCount != mLastPointCount) {
                mLastPointCount = pointerCount;
                mLastX = x;
                mLastY = y;

                if (pointerCount > 1) {
                    mAlwaysInTapRegion = false;
                }
            }
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = x;
                    mDownY = y;
                    // A touch starting on the image, or inside the oval when there is one, stops
                    // the parent from intercepting, so a scrolling parent does not take over the
                    // drag.
                    if (isPointInBounds((int)x, (int)y)) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!canDrag()) {
                        return false;
                    }
                    float dx = x - mLastX, dy = y - mLastY;
                    if (mAlwaysInTapRegion) {
                        float xd = x - mDownX;
                        float yd = y - mDownY;
                        mAlwaysInTapRegion = (xd * xd + yd * yd) < mTouchSlopSquare;
                    }
                    // getBitmapRectF returns a shared scratch rectangle. It is offset to where the
                    // image would be after this move, and dx or dy is trimmed so no edge moves
                    // inside the view. For example, a would-be left of 12 with mRect.left at 0
                    // reduces dx by 12.
                    RectF rect = getBitmapRectF();
                    rect.offset(dx, dy);
                    if (rect.left > mRect.left) {
                        dx += mRect.left - rect.left;
                    } else if (rect.right < mRect.right) {
                        dx += mRect.right - rect.right;
                    }

                    if (rect.top > mRect.top) {
                        dy += mRect.top - rect.top;
                    } else if (rect.bottom < mRect.bottom) {
                        dy += mRect.bottom - rect.bottom;
                    }

                    mMatrix.postTranslate(dx, dy);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:
                    // There is no break here, so ACTION_UP falls through into the ACTION_CANCEL
                    // reset.
                    if (mAlwaysInTapRegion) {
                        performClick();
                    }
                case MotionEvent.ACTION_CANCEL:
                    mAlwaysInTapRegion = true;
                    mLastPointCount = 0;
                    return false;
            }

            // Stored for the next move's delta. The UP and CANCEL cases return before reaching
            // this.
            mLastX = x;
            mLastY = y;
            return true;
        }
        return false;
    }

    /**
     * Without an oval, any point counts once a bitmap is set; the coordinates are not checked
     * against the rectangle. With an oval, mRegion is the one built in onSizeChanged.
     */
    public boolean isPointInBounds(int x, int y) {
        return mBitmap != null && (mXferPath == null || mRegion.contains(x, y));
    }

    /**
     * The sibling's entry point. It applies the bitmap now if the view has a size, or queues it
     * for onSizeChanged.
     */
    void setPendingBitmap(final Bitmap bitmap, final boolean recycle) {
        if (getWidth() * getHeight() > 0) {
            setBitmap(bitmap, recycle);
        } else {
            mPendingTask.add(new Runnable() {
                @Override
                public void run() {
                    setBitmap(bitmap, recycle);
                }
            });
        }
    }

    /**
     * newBitmap must not be null, because its size is read. The center-crop x-scale becomes the
     * minimum zoom, and four times it becomes the maximum; an initScale of 0.75, for example,
     * gives a MAX_SCALE of 3.0. Any pan or zoom is discarded.
     */
    public void setBitmap(Bitmap newBitmap, boolean recycle) {
        if (recycle && mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = newBitmap;
        mMatrix = DrawUtil.getCenterCropMatrix(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.getValues(matrixValues);
        initScale = matrixValues[Matrix.MSCALE_X];
        MAX_SCALE = initScale * 4;

        invalidate();
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    /**
     * Scratch arrays are reused across gesture events so nothing is allocated per event.
     */
    private final float[] matrixValues = new float[9];
    private float[] scaleSize = new float[2];

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (!canDrag() || mMatrix == null) {
            return false;
        }
        float factor = detector.getScaleFactor();
        mMatrix.getValues(matrixValues);
        float scale = matrixValues[Matrix.MSCALE_X];
        if (factor != 1.0f) {
            if (factor * scale < initScale) {
                factor = initScale / scale;
            }
            if (factor * scale > MAX_SCALE) {
                factor = MAX_SCALE /  scale;
            }
        }

        scaleSize[0] = mBitmap.getWidth();
        scaleSize[1] = mBitmap.getHeight();
        // scaleSize becomes the mapped bottom-right corner of the bitmap. The shift applied before
        // the origin-based postScale depends on that corner, and checkBorderAndCenterWhenScale
        // then corrects any gap left at the edges.
        mMatrix.mapPoints(scaleSize);
        mMatrix.postTranslate(scaleSize[0] * (1 - factor) / 2, scaleSize[1] * (1 - factor) / 2);
        mMatrix.postScale(factor, factor);
        checkBorderAndCenterWhenScale();

        invalidate();
        return true;
    }

    /**
     * For each axis: if the scaled image is at least as large as the view, a gap at either edge is
     * closed, and the right or bottom check overrides the left or top one. If it is smaller, the
     * image is centered. For example, a view 600 wide with an image from 0 to 400 gives deltaX =
     * 300 - 400 + 200 = 100.
     */
    private void checkBorderAndCenterWhenScale() {
        RectF rect = getBitmapRectF();

        float deltaX = 0;
        float deltaY = 0;

        final int width = (int)mRect.width();
        final int height = (int)mRect.height();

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
        // horizontal direction is centered
        if (rect.width() < width) {
            deltaX = width * 0.5f - rect.right + 0.5f * rect.width();
        }

        // vertical direction is centered
        if (rect.height() < height) {
            deltaY = height * 0.5f - rect.bottom + 0.5f * rect.height();
        }
        mMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * One rectangle is shared by every caller of getBitmapRectF, and each call overwrites it.
     */
    private RectF bitmapRect = new RectF();

    private RectF getBitmapRectF() {
        bitmapRect.set(0f, 0f, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(bitmapRect);
        return bitmapRect;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    /**
     * Centers the hint icon. When the icon is smaller than the view, the enlargement is divided by
     * 2.8 but never taken below 1. When it is larger, it is only scaled down to fit. For example,
     * a 560x560 view and a 100 px icon give 5.6, then 2.0, so the icon is drawn 200 px wide at
     * offset 180.
     */
    private Matrix getHintFitMatrix(float widthDes, float heightDes, float widthSrc, float heightSrc) {
        Matrix matrix = new Matrix();
        float scaleX = widthDes / widthSrc;
        float scaleY = heightDes / heightSrc;
        float scale = Math.min(scaleX, scaleY);
        if (scale > 1) {
            scale = Math.max(1, scale / 2.8f);
        } else {
            scale = Math.min(scale, 1);
        }
        float tw = (widthDes - widthSrc * scale) / 2;
        float th = (heightDes - heightSrc * scale) / 2;
        matrix.postTranslate(tw, th);
        // preScale applies the scale before the translation that was posted earlier, so the
        // offsets are in view pixels.
        matrix.preScale(scale, scale);

        return matrix;
    }

    @Override
    public void setPreview(boolean pre) {
        mInPreview = pre;
    }

    @Override
    public boolean isInPreview() {
        return mInPreview;
    }
}
