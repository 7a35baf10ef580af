/*
 * Lays out a set of images in one View in three modes and renders the current arrangement to a
 * bitmap on request. In template mode each image fills one path of a StitchTemplate scaled onto
 * the view. In free mode the same bitmaps become rotated tiles, optionally over a background
 * bitmap. In stitch mode they are chained into one strip that the user scrolls or flings.
 * setInitImages must run before the view gets its size, because onSizeChanged calls setTemplate,
 * which builds the template drawables that the free and stitch layouts later copy bitmaps from;
 * touches go first to the selected drawable, and save() hands the finished bitmap to the
 * StitchSaveListener.
 */
package com.talrera.wetool.stitching.stitchview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ScrollerCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.talrera.wetool.R;
import com.talrera.wetool.model.StitchTemplate;
import com.talrera.wetool.picture.graffiti.DrawUtil;
import com.talrera.wetool.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class StitchView extends View {
    /**
     * The board color also paints the view background, so gaps between images show it; the width
     * starts at 0, which disables the border until setBoardWidth is called.
     */
    int mBoardColor = Color.WHITE;
    int mBoardWidth = 0;
    private List<StitchDrawable> mStitchDrawables;
    /**
     * List order is also drawing order: later tiles are drawn on top and are hit-tested first.
     */
    private List<FreeDrawable> mFreeDrawables;
    /**
     * One drawable per image, in image order; free tiles and stitch strips are built from these
     * drawables' bitmaps.
     */
    private List<TemplateDrawable> mTemplateDrawables = new ArrayList<>();
    private Bitmap mSavedBitmap;
    /**
     * Previous touch position, copied from mTouchX/mTouchY at the start of each unconsumed event
     * so a move can scroll by the difference.
     */
    private float mLastX;
    private float mLastY;
    private Matrix templateMatrix;
    private float mScrollX;
    private float mScrollY;
    /**
     * Largest scroll offsets, set by buildStitchDrawable; touch scrolling and flings keep
     * mScrollX/mScrollY between 0 and these values.
     */
    private float MAX_SCROLLX;
    private float MAX_SCROLLY;
    private StitchSaveListener mSaveListener;
    private ScrollerCompat mScroller;
    private Runnable mFlingRunnable;
    OnStitchClickListener mClickListener;
    private float mTouchX;
    private float mTouchY;
    /**
     * Drawable that sees touch events before the view; picked on a down in template or free mode
     * and cleared on an up in template mode.
     */
    private Drawable mSelectDrawable;
    /**
     * Pointer of the down event, looked up again on up so a swap is only tried while that pointer
     * is still part of the event.
     */
    private int mActivePointerId = -1;
    private VelocityTracker mVelocity;
    private RectF tempRect = new RectF();
    /**
     * Rotation icon, decoded once when the view is created.
     */
    Bitmap cornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate);
    private Mode mMode = Mode.TEMPLATE;
    private Direct mDirect = Direct.VERTICAL;
    private StitchTemplate mTemplate;
    private List<String> images;
    Bitmap mBackBitmap;
    private Matrix mBackMatrix;

    Paint mBoardPaint = new Paint();

    public StitchView(Context context) {
        this(context, null);
    }

    public StitchView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public StitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBoardPaint.setStyle(Paint.Style.STROKE);
        mBoardPaint.setColor(mBoardColor);
        mBoardPaint.setStrokeWidth(mBoardWidth);
        setBackgroundColor(mBoardColor);
    }

    public void setSaveListener(StitchSaveListener saveListener) {
        this.mSaveListener = saveListener;
    }

    /**
     * Leaving a mode while a free tile is selected deselects it. Free tiles are built only on the
     * first entry to free mode, so their layout survives later switches, while stitch strips are
     * rebuilt on every entry.
     */
    public void setMode(Mode mode) {
        if (mMode != mode && mSelectDrawable instanceof FreeDrawable) {
            ((FreeDrawable) mSelectDrawable).setSelected(false);
            mSelectDrawable = null;
        }
        mMode = mode;
        switch (mMode) {
            case FREE:
                if (mFreeDrawables == null) {
                    buildFreeDrawable();
                }
                break;
            case STITCH:
                buildStitchDrawable();
                break;
            default:
                break;
        }
        invalidate();
    }

    /**
     * Flipping the direction goes through setMode, so the strips are rebuilt at the new
     * orientation and scroll restarts at 0.
     */
    public void toggleDirection() {
        mDirect = mDirect == Direct.HORIZON ? Direct.VERTICAL : Direct.HORIZON;
        setMode(Mode.STITCH);
    }

    /**
     * Places one tile per template bitmap inside the central 80% of the view, using a grid of tile
     * size derived from the count. For a 1000x1500 view with four images the tiles are 400x600,
     * the first at (100,150), forming a 2x2 grid. Rows that hold fewer tiles than the widest row
     * are shifted half a tile to centre them.
     */
    private void buildFreeDrawable() {
        mFreeDrawables = new ArrayList<>();
        int count = mTemplateDrawables.size();
        int width = getWidth();
        int height = getHeight();
        int avgWidth = 0;
        int avgheight = 0;
        int left = (int) (width * 0.1f);
        int top = (int) (height * 0.1f);
        switch (count) {
            case 1:
            case 2:
                // One or two images share the 80% area: two images in a 1000x1500 view give
                // 400x600 tiles side by side, one image gives a single 800x1200 tile.
                avgWidth = (int) (width * 0.8f / count);
                avgheight = (int) (height * 0.8f / count);
                break;
            case 3:
            case 4:
                avgWidth = (int) (width * 0.8f / 2f);
                avgheight = (int) (height * 0.8f / 2f);
                break;
            case 5:
                avgWidth = (int) (width * 0.8f / 2f);
                avgheight = (int) (height * 0.8f / 2f);
                break;
            case 6:
                avgWidth = (int) (width * 0.8f / 2f);
                avgheight = (int) (height * 0.8f / 3f);
                break;
            case 7:
                avgWidth = (int) (width * 0.8f / 3f);
                avgheight = (int) (height * 0.8f / 3f);
                break;
            case 8:
            case 9:
                avgWidth = (int) (width * 0.8f / 3f);
                avgheight = (int) (height * 0.8f / 3f);
                break;
            default:
                break;
        }
        Rect[] rects = new Rect[count];
        for (int i = 0; i < count; i++) {
            rects[i] = new Rect(0, 0, avgWidth, avgheight);
        }
        rects[0].offsetTo(left, top);
        switch (count) {
            case 2:
                rects[1].offsetTo(rects[0].right, rects[0].top);
                break;
            case 3:
                rects[1].offsetTo(rects[0].right, rects[0].top);
                // The third tile sits under the first two, shifted half a tile so it is centred.
                rects[2].offsetTo(rects[0].left + avgWidth / 2, rects[0].bottom);
                break;
            case 4:
                rects[1].offsetTo(rects[0].right, rects[0].top);
                rects[2].offsetTo(rects[0].left, rects[0].bottom);
                rects[3].offsetTo(rects[0].right, rects[0].bottom);
                break;
            case 5:
                rects[1].offsetTo(rects[0].right, rects[0].top);
                rects[2].offsetTo(rects[0].left, rects[0].bottom);
                rects[3].offsetTo(rects[0].right, rects[0].bottom);
                // The fifth tile lies over the centre of the 2x2 grid, overlapping the four around
                // it.
                rects[4].offsetTo(rects[0].left + avgWidth / 2, rects[0].top + avgheight / 2);
                break;
            case 6:
                rects[1].offsetTo(rects[0].right, rects[0].top);
                rects[2].offsetTo(rects[0].left, rects[0].bottom);
                rects[3].offsetTo(rects[0].right, rects[0].bottom);
                rects[4].offsetTo(rects[2].left, rects[2].bottom);
                rects[5].offsetTo(rects[4].right, rects[4].top);
                break;
            case 7:
                // Seven tiles form rows of two, three and two; the first tile is moved half a tile
                // in before the rest are placed relative to it, so both short rows are centred.
                rects[0].offsetTo(avgWidth / 2 + left, top);
                rects[1].offsetTo(rects[0].right, rects[0].top);
                rects[2].offsetTo(left, rects[0].bottom);
                rects[3].offsetTo(rects[2].right, rects[0].bottom);
                rects[4].offsetTo(rects[3].right, rects[0].bottom);
                rects[5].offsetTo(rects[0].left, rects[4].bottom);
                rects[6].offsetTo(rects[5].right, rects[5].top);
                break;
            case 8:
                rects[1].offsetTo(rects[0].right, rects[0].top);
                rects[2].offsetTo(rects[1].right, rects[0].top);
                // Eight tiles form rows of three, two and three, with the middle row shifted half
                // a tile.
                rects[3].offsetTo(avgWidth / 2 + left, rects[0].bottom);
                rects[4].offsetTo(rects[3].right, rects[0].bottom);
                rects[5].offsetTo(rects[0].left, rects[4].bottom);
                rects[6].offsetTo(rects[5].right, rects[5].top);
                rects[7].offsetTo(rects[6].right, rects[6].top);
                break;
            case 9:
                rects[1].offsetTo(rects[0].right, rects[0].top);
                rects[2].offsetTo(rects[1].right, rects[1].top);
                rects[3].offsetTo(rects[0].left, rects[0].bottom);
                rects[4].offsetTo(rects[3].right, rects[3].top);
                rects[5].offsetTo(rects[4].right, rects[4].top);
                rects[6].offsetTo(rects[3].left, rects[3].bottom);
                rects[7].offsetTo(rects[6].right, rects[6].top);
                rects[8].offsetTo(rects[7].right, rects[7].top);
                break;
            default:
                break;
        }
        
        // The fixed seed gives the same rotation sequence each time the free layout is built; each
        // tile gets between -30 and 29 degrees.
        Random random = new Random(60);
        for (int i = 0; i < count; i++) {
            int rotate = random.nextInt(60) - 30;
            FreeDrawable drawable = new FreeDrawable(this, mTemplateDrawables.get(i).getBitmap(), rects[i], rotate);
            mFreeDrawables.add(drawable);
        }
    }

    /**
     * Rebuilt on every switch to stitch mode because the direction can change. Vertical strips are
     * scaled to the view width, horizontal ones to a common height. The max scroll is the total
     * length minus the view size, e.g. three 800 px strips in a 1200 px view allow 1200 px of
     * scroll, and never goes below 0. The rebuilt strip shows from its start.
     */
    private void buildStitchDrawable() {
        mStitchDrawables = new ArrayList<>();
        int size = 0;
        if (mDirect == Direct.VERTICAL) {
            size = getWidth();
        } else {
            size = getHorizonStitchHeigth();
        }
        MAX_SCROLLX = 0;
        MAX_SCROLLY = 0;
        mScrollX = 0;
        mScrollY = 0;
        for (int i = 0; i < mTemplateDrawables.size(); i++) {
            StitchDrawable drawable = new StitchDrawable(this, mTemplateDrawables.get(i).getBitmap(), mDirect, size);
            mStitchDrawables.add(drawable);
            // Both axes are summed whatever the direction; drawStitch and save read only the axis
            // that matches mDirect.
            MAX_SCROLLY += drawable.getHeight();
            MAX_SCROLLX += drawable.getWidth();
        }
        MAX_SCROLLX = Math.max(0, MAX_SCROLLX - getWidth());
        MAX_SCROLLY = Math.max(0, MAX_SCROLLY - getHeight());
    }

    /**
     * Strip height for horizontal stitching: the tallest bitmap, capped at 55% of the view height,
     * so a 1000 px view with an 800 px tallest image gives 550, and with a 400 px tallest image
     * gives 400.
     */
    private int getHorizonStitchHeigth() {
        int height = 0;
        for (TemplateDrawable mTemplateDrawable : mTemplateDrawables) {
            height = Math.max(height, mTemplateDrawable.getBitmap().getHeight());
        }
        return (int) Math.min(getHeight() * 0.55f, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is first known here, so the template drawables are built now if setTemplate
        // could not build them earlier.
        init();
    }

    /**
     * Only stores the inputs; the drawables are built by setTemplate once the view has a size.
     */
    public void setInitImages(List<String> src, StitchTemplate template) {
        images = src;
        mTemplate = template;
    }

    private void init() {
        if (mTemplateDrawables.isEmpty()) {
            setTemplate(mTemplate);
        }
    }

    /**
     * Does nothing past storing the template until the view has a size; onSizeChanged retries it.
     * Fill templates are scaled to cover the view, others to fit inside it centred. The first
     * successful call creates a TemplateDrawable per image, paired with the path at the same
     * index, so the template needs at least as many paths as there are images; later calls keep
     * the drawables and their bitmaps and only give each a new path.
     */
    public void setTemplate(StitchTemplate template) {
        mTemplate = template;
        if (null == mTemplate || getWidth() == 0 || getHeight() == 0)
            return;
        float tempH = mTemplate.getHeight();
        float tempW = mTemplate.getWidth();
        float height = getHeight();
        float width = getWidth();
        if (mTemplate.isFill())
            templateMatrix = DrawUtil.getFillMatrix(width, height, tempW,
                    tempH);
        else
            templateMatrix = DrawUtil.getFitCenterMatrix(width, height, tempW,
                    tempH);
        // tempRect receives the template's bounds in view coordinates.
        templateMatrix.mapRect(tempRect, new RectF(0, 0, tempW, tempH));

        List<String> paths = mTemplate.getPathString();
        if (mTemplateDrawables.isEmpty()) {
            for (int i = 0; i < images.size(); i++) {
                TemplateDrawable drawable = new TemplateDrawable(this,
                        paths.get(i), images.get(i));
                mTemplateDrawables.add(drawable);
            }
        } else {
            for (int i = 0; i < images.size(); i++) {
                TemplateDrawable drawable = mTemplateDrawables.get(i);
                drawable.resetPath(paths.get(i));
            }
            invalidate();
        }
    }

    /**
     * Maps template coordinates onto the view; null until setTemplate has run on a view with a
     * size.
     */
    Matrix getTemplateMatrix() {
        return templateMatrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the selected drawable consumes an event, the view does nothing else with it and
        // leaves the touch position fields unchanged.
        if (null != mSelectDrawable && mSelectDrawable.onTouchEvent(event)) {
            return true;
        }
        mLastX = mTouchX;
        mLastY = mTouchY;
        mTouchX = event.getX();
        mTouchY = event.getY();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mActivePointerId = event.getPointerId(0);
                ensureVelocityTracker();
                // In stitch mode a touch stops any running fling and starts velocity tracking
                // instead of picking a drawable.
                if (isInStich()) {
                    removeCallbacks(mFlingRunnable);
                    mVelocity.addMovement(event);
                } else {
                    mSelectDrawable = getSelect((int) mTouchX, (int) mTouchY);
                    if (mSelectDrawable != null) {
                        // Moving the picked tile to the end of the list draws it on top and makes
                        // it the first hit on later touches.
                        if (mMode == Mode.FREE) {
                            mFreeDrawables.remove(mSelectDrawable);
                            mFreeDrawables.add((FreeDrawable) mSelectDrawable);
                        }
                        mSelectDrawable.onTouchEvent(event);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (isInStich()) {
                    mVelocity.addMovement(event);
                    // Content scrolls against the finger: a last y of 500 and a touch y of 480
                    // raise mScrollY by 20, clamped to the scroll range.
                    mScrollY += mLastY - mTouchY;
                    mScrollY = MathUtils.constrain(mScrollY, 0, MAX_SCROLLY);
                    mScrollX += mLastX - mTouchX;
                    mScrollX = MathUtils.constrain(mScrollX, 0, MAX_SCROLLX);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (isInStich()) {
                    mVelocity.addMovement(event);
                    // Velocity in pixels per second, negated because the scroll offset moves
                    // opposite to the finger.
                    mVelocity.computeCurrentVelocity(1000);
                    if (mDirect == Direct.VERTICAL) {
                        float yV = mVelocity.getYVelocity();
                        fling(-yV);
                    } else {
                        float xV = mVelocity.getXVelocity();
                        fling(-xV);
                    }
                }
            // An up falls through to here, so both up and cancel release the velocity tracker and
            // end a template drag.
            case MotionEvent.ACTION_CANCEL:
                clearVelocity();
                switch (mMode) {
                    case TEMPLATE:
                        final int pointerIndex = event.findPointerIndex(mActivePointerId);
                        if (pointerIndex >= 0 && mMode == Mode.TEMPLATE) {
                            int xup = (int) event.getX();
                            int yup = (int) event.getY();
                            TemplateDrawable select = (TemplateDrawable) getSelect(xup, yup);
                            // Releasing over a different template cell than the one pressed swaps
                            // the two cells' bitmaps.
                            if (select != null && mSelectDrawable != null && select != mSelectDrawable) {
                                swapDrawable(select, (TemplateDrawable) mSelectDrawable);
                            }
                        }
                        mSelectDrawable = null;
                        break;
                }
            default:
                break;
        }
        return true;
    }

    private void ensureVelocityTracker() {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
    }

    private void clearVelocity() {
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    /**
     * Starts a fling along the stitch direction bounded by 0 and the max scroll, replacing any
     * fling in progress; the FlingRunnable is posted only while the scroller still has motion to
     * run.
     */
    private void fling(float velocity) {
        if (mFlingRunnable != null) {
            removeCallbacks(mFlingRunnable);
            mFlingRunnable = null;
        }
        if (mScroller == null) {
            mScroller = ScrollerCompat.create(getContext());
        }
        if (mDirect == Direct.VERTICAL)
            mScroller.fling(0, (int) mScrollY,
                    0, Math.round(velocity), 0, 0, 0, (int) (MAX_SCROLLY));
        else
            mScroller.fling((int) mScrollX, 0,
                    Math.round(velocity), 0, 0, (int) (MAX_SCROLLX), 0, 0);
        if (mScroller.computeScrollOffset()) {
            mFlingRunnable = new FlingRunnable();
            ViewCompat.postOnAnimation(this, mFlingRunnable);
        }
    }

    private boolean isInStich() {
        return mMode == Mode.STITCH;
    }

    /**
     * Only the bitmaps change places; each drawable keeps its path and position in the list.
     */
    private void swapDrawable(TemplateDrawable start, TemplateDrawable end) {
        Bitmap bmp = start.getBitmap();
        start.setBitmap(end.getBitmap(), false);
        end.setBitmap(bmp, false);
        invalidate();
    }

    /**
     * Template cells are tested in list order and the first hit wins; free tiles are tested from
     * the end, so the topmost tile wins. Stitch mode has nothing to select and returns null.
     */
    private Drawable getSelect(int x, int y) {
        if (mMode == Mode.TEMPLATE) {
            for (TemplateDrawable mDrawable : mTemplateDrawables) {
                if (mDrawable.isPointInBounds(x, y))
                    return mDrawable;
            }
        } else if (mMode == Mode.FREE) {
            for (int i = mFreeDrawables.size() - 1; i >= 0; i--) {
                if (mFreeDrawables.get(i).isPointInBounds(x, y)) {
                    return mFreeDrawables.get(i);
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode())
            return;
        if (mMode == Mode.TEMPLATE) {
            for (TemplateDrawable mDrawable : mTemplateDrawables) {
                mDrawable.draw(canvas);
            }
            // A single template image gets no border; save applies the same rule.
            if (mTemplateDrawables.size() > 1) {
                drawBoard(canvas);
            }
        } else if (mMode == Mode.FREE) {
            // The background is drawn first, with its centre-crop matrix, so the tiles lie over
            // it.
            if (null != mBackBitmap) {
                canvas.drawBitmap(mBackBitmap, mBackMatrix, null);
            }
            for (FreeDrawable mDrawable : mFreeDrawables) {
                mDrawable.draw(canvas);
            }

        } else {
            drawStitch(canvas);
            drawBoard(canvas);
        }
    }

    private void drawBoard(Canvas canvas) {
        if (mBoardWidth > 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), mBoardPaint);
        }
    }

    /**
     * Draws the strips one after another from the scrolled origin, translating the canvas by each
     * strip's length so every strip draws at its own origin. A strip is drawn only if its leading
     * edge lies inside the view or it straddles the start edge: with 800 px strips scrolled by
     * 1000 px, strip 0 spans -1000 to -200 and is skipped, strip 1 spans -200 to 600 and is drawn.
     */
    private void drawStitch(Canvas canvas) {
        if (mDirect == Direct.VERTICAL) {
            canvas.save();
            canvas.translate(0, -mScrollY);

            float start = -mScrollY;
            for (StitchDrawable mDrawable : mStitchDrawables) {
                float end = start + mDrawable.getHeight();
                if ((start >= 0 && start < getHeight()) || (start < 0 && end > 0)) {
                    mDrawable.draw(canvas);
                }
                start = start + mDrawable.getHeight();
                canvas.translate(0, mDrawable.getHeight());
            }
            canvas.restore();
        } else {
            canvas.save();

            float start = -mScrollX;
            // The horizontal strip is centred vertically: a 1000 px view with a 550 px strip
            // height moves it down 500 - 275 = 225 px.
            canvas.translate(start, getHeight() / 2 - getHorizonStitchHeigth() / 2);

            for (StitchDrawable mDrawable : mStitchDrawables) {
                float end = start + mDrawable.getWidth();
                if ((start >= 0 && start < getWidth()) || (start < 0 && end > 0)) {
                    mDrawable.draw(canvas);
                }
                start = start + mDrawable.getWidth();
                canvas.translate(mDrawable.getWidth(), 0);
            }
            canvas.restore();
        }
    }

    public void setBoardColor(@ColorInt int color) {
        mBoardColor = color;
        mBoardPaint.setColor(mBoardColor);
        setBackgroundColor(mBoardColor);
        invalidate();
    }

    public void setBoardWidth(int width) {
        mBoardWidth = width;
        // The border rect is the view edge and a stroke is centred on it, so half falls outside
        // the canvas; doubling leaves a visible band of mBoardWidth.
        mBoardPaint.setStrokeWidth(mBoardWidth * 2);
        invalidate();
    }

    /**
     * A null bitmap is ignored. The crop matrix uses the view size at the time of the call.
     */
    public void setBackgroundBitmap(Bitmap bmp) {
        if (null != bmp) {
            mBackBitmap = bmp;
            mBackMatrix = DrawUtil.getCenterCropMatrix(getWidth(), getHeight(), bmp.getWidth(), bmp.getHeight());
            invalidate();
        }
    }

    public boolean isEmptyBackground() {
        return mBackBitmap == null;
    }

    public void setOnStitchClickListener(OnStitchClickListener listener) {
        this.mClickListener = listener;
    }


    /**
     * Renders the current mode into a new bitmap pre-filled with the board color. A free tile's
     * selection is cleared first. Stitch mode exports the whole strip from its start, whatever the
     * current scroll.
     */
    public void save() {
        if (null != mSelectDrawable && mMode == Mode.FREE) {
            ((FreeDrawable) mSelectDrawable).setSelected(false);
            mSelectDrawable = null;
            invalidate();
        }
        mSavedBitmap = null;
        Paint bgPaint = new Paint();
        bgPaint.setColor(mBoardColor);
        bgPaint.setStyle(Paint.Style.FILL);
        switch (mMode) {
            case TEMPLATE:
                mSavedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas templateCanvas = new Canvas(mSavedBitmap);
                templateCanvas.drawRect(getBitmapRect(mSavedBitmap), bgPaint);
                for (TemplateDrawable mDrawable : mTemplateDrawables) {
                    mDrawable.draw(templateCanvas);
                }
                if (mTemplateDrawables.size() > 1) {
                    drawBoard(templateCanvas);
                }
                break;
            case FREE:
                mSavedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                Canvas freeCanvas = new Canvas(mSavedBitmap);
                freeCanvas.drawRect(getBitmapRect(mSavedBitmap), bgPaint);
                if (null != mBackBitmap) {
                    freeCanvas.drawBitmap(mBackBitmap, mBackMatrix, null);
                }
                for (FreeDrawable mDrawable : mFreeDrawables) {
                    mDrawable.draw(freeCanvas);
                }
                break;
            case STITCH:
                boolean vertical = mDirect == Direct.VERTICAL;
                if (vertical) {
                    // View size plus max scroll equals the total strip length when it is longer
                    // than the view: three 800 px strips in a 1200 px view give 2400 px; shorter
                    // strips leave board color past their end.
                    mSavedBitmap = Bitmap.createBitmap(getWidth(), (int) (getHeight() + MAX_SCROLLY), Bitmap.Config.ARGB_8888);
                } else {
                    mSavedBitmap = Bitmap.createBitmap((int) (getWidth() + MAX_SCROLLX), getHorizonStitchHeigth(), Bitmap.Config.ARGB_8888);
                }
                Canvas stitchCanvas = new Canvas(mSavedBitmap);
                stitchCanvas.drawRect(getBitmapRect(mSavedBitmap), bgPaint);
                stitchCanvas.save();
                for (StitchDrawable mDrawable : mStitchDrawables) {
                    mDrawable.draw(stitchCanvas);
                    if (vertical) {
                        stitchCanvas.translate(0, mDrawable.getHeight());
                    } else {
                        stitchCanvas.translate(mDrawable.getWidth(), 0);
                    }
                }
                stitchCanvas.restore();
                if (mBoardWidth > 0) {
                    stitchCanvas.drawRect(0, 0, mSavedBitmap.getWidth(), mSavedBitmap.getHeight(), mBoardPaint);
                }
                break;
        }

        // The listener receives the same bitmap held in mSavedBitmap, which is recycled when the
        // view is detached.
        if (mSaveListener != null) {
            mSaveListener.onStitchSaved(mSavedBitmap);
        }
    }

    private Rect getBitmapRect(Bitmap bmp) {
        return new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
    }

    @Override
    protected void onDetachedFromWindow() {
        if (null != mSavedBitmap) {
            mSavedBitmap.recycle();
        }
        super.onDetachedFromWindow();
    }

    public enum Direct {
        VERTICAL, HORIZON
    }

    public enum Mode {
        TEMPLATE, FREE, STITCH
    }

    /**
     * Advances a fling one animation frame at a time: while the scroller runs it copies the
     * current position and reposts itself, and once finished it sets the final position. Every run
     * redraws the view.
     */
    private class FlingRunnable implements Runnable {
        @Override
        public void run() {
            if (mScroller != null) {
                if (mScroller.computeScrollOffset()) {
                    if (mDirect == Direct.VERTICAL) {
                        mScrollY = mScroller.getCurrY();
                    } else {
                        mScrollX = mScroller.getCurrX();
                    }
                    ViewCompat.postOnAnimation(StitchView.this, this);
                } else {
                    if (mDirect == Direct.VERTICAL) {
                        mScrollY = mScroller.getFinalY();
                    } else {
                        mScrollX = mScroller.getFinalX();
                    }
                }
                invalidate();
            }
        }
    }

    /**
     * Callback that receives a template drawable.
     */
    public interface OnStitchClickListener {
        void onClick(TemplateDrawable drawable);
    }

    /**
     * Receives the bitmap produced by save().
     */
    public interface StitchSaveListener {
        void onStitchSaved(Bitmap bmp);
    }

    /**
     * Lets drawables in this package drop the selection so touches reach the view first again.
     */
    void clearSeletDrawable() {
        this.mSelectDrawable = null;
    }

    /**
     * Lets drawables in this package make themselves the first receiver of touch events.
     */
    void setSelecteDrawable(Drawable mDrawable) {
        this.mSelectDrawable = mDrawable;
    }
}
