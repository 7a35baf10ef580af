/*
 * Holds the picture, a base matrix that fits it into the view, and every edit made on it. The
 * edits are brush and mosaic strokes, each kind with its own undo and redo stacks, an optional
 * border, and a list of movable items such as text, tags, icons, arrows and shapes. Touches are
 * routed by the current pen: HAND and MASAIC start strokes, while the other pens first offer the
 * down event to the items. If no item claims it, ARROW and SHAPE create a new item. One item at a
 * time is selected, and selection changes reach the listener except while mSilent is set. onDraw
 * and save share drawGraffiti, so the saved picture has the same layers in the same order.
 */
package com.talrera.wetool.picture.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import com.talrera.wetool.R;
import com.talrera.wetool.model.Arrow;
import com.talrera.wetool.model.Border;
import com.talrera.wetool.model.Masaic;
import com.talrera.wetool.model.TagStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦View: shows the picture fitted into the view and, over it, the mosaic layer, the brush
 * layer, the border and the movable items. Items work in view coordinates; save() maps them back
 * onto the picture.
 */
public class GraffitiView extends View {

    /**
     * Decides what a touch-down does in onTouchEvent. Only HAND and MASAIC skip the items, and
     * only ARROW and SHAPE create an item when no existing one claims the touch.
     */
    public enum Pen {
        // 手绘
        HAND,
        ARROW,
        SHAPE,
        MASAIC,
        // 选择、移动已有的贴图
        DRAWABLE
    }

    public enum Shape {
        RECT,
        ROUND_RECT,
        FILL_RECT,
        CIRCLE,
        FILL_CIRCLE,
        LINE
    }

    public enum GraphicAction {
        MOVE,
        EDIT,
        ROTATE,
        DELETE,
        STRECH
    }

    /**
     * Told when the view is ready, when the selection changes, when an item is clicked, and of the
     * saved result or an error.
     */
    private GraffitiListener mListener;
    /**
     * Supplies the current brush, mosaic, arrow, shape and text settings. It must be set before
     * touching or adding text, as those paths read it directly.
     */
    private GraphicParams mGraphicParams;
    private Bitmap mBitmap;
    /**
     * Maps picture pixels to view coordinates; strokes and items are kept in view coordinates.
     */
    private Matrix mBaseMatrix = new Matrix();

    private Pen mPen = Pen.DRAWABLE;
    private Shape mShape = Shape.RECT;

    /**
     * Brush strokes, oldest first. undo moves the last one to mRedoPaths, and a new stroke empties
     * mRedoPaths.
     */
    private List<GraffitiPath> mPaths = new ArrayList<>();
    private List<GraffitiPath> mRedoPaths = new ArrayList<>();
    private List<GraffitiMasaicPath> mMasaicPaths = new ArrayList<>();
    private List<GraffitiMasaicPath> mRedoMasaicPaths = new ArrayList<>();
    // 面板打开前已确认的马赛克数量
    private int mAppliedMasaic;
    /**
     * Items in drawing order. The last is drawn on top and, after the selected item, is the first
     * asked about a touch.
     */
    private List<GraffitiDrawable> mDrawables = new ArrayList<>();
    private GraffitiBorder mBorder;
    private Border mBorderSource;

    /**
     * mSelected is the one selected item. mTouchTarget is the item receiving the current gesture;
     * it is set on down and cleared on up.
     */
    private GraffitiDrawable mSelected;
    private GraffitiDrawable mTouchTarget;
    private GraffitiPath mCurPath;
    private GraffitiMasaicPath mCurMasaic;
    /**
     * mDownX and mDownY anchor rectangle and oval mosaics. mLastX and mLastY hold the previous
     * point, used for smoothing.
     */
    private float mDownX, mDownY, mLastX, mLastY;

    // While true, selection changes are not reported to the listener.
    private boolean mSilent;
    // While a down event is handed around, losing the selection is reported once at the end.
    private boolean mDispatching;

    /**
     * Blurred source for gauss mosaics, supplied from outside through updateGaussBitmap.
     */
    private Bitmap mGaussBitmap;
    private BitmapShader mGaussShader, mMasaicShader;
    /**
     * Shrunk copy of the picture behind the pixel mosaic shader, built lazily.
     */
    private Bitmap mMasaicBitmap;

    private Bitmap mBmpControl, mBmpDel, mBmpRotate, mBmpPan;
    /**
     * Set to true once anything is drawn or added; nothing in this class clears it.
     */
    private boolean mPainted;

    public GraffitiView(Context context, Bitmap bitmap, GraffitiListener listener) {
        super(context);
        mBitmap = bitmap;
        mListener = listener;
        // Handle icons are decoded once here, and items read them through the getters below.
        mBmpControl = BitmapFactory.decodeResource(getResources(), R.drawable.ic_graffiti_control);
        mBmpDel = BitmapFactory.decodeResource(getResources(), R.drawable.ic_graffiti_delete);
        mBmpRotate = BitmapFactory.decodeResource(getResources(), R.drawable.ic_graffiti_rotate);
        mBmpPan = BitmapFactory.decodeResource(getResources(), R.drawable.ic_graffiti_pan);
    }

    public void setmGraphicParams(GraphicParams graphicParams) {
        mGraphicParams = graphicParams;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetBaseMatrix();
        // Called on every size change, including the first layout, once the base matrix is valid.
        mListener.onReady();
    }

    private void resetBaseMatrix() {
        if (getWidth() > 0 && getHeight() > 0) {
            mBaseMatrix.set(DrawUtil.getFitCenterMatrix(getWidth(), getHeight(), mBitmap.getWidth(), mBitmap.getHeight()));
        }
        // Shader matrices are built from the base matrix, so they must be refreshed after it
        // changes.
        updateShaderMatrix(mMasaicShader, mMasaicBitmap);
        updateShaderMatrix(mGaussShader, mGaussBitmap);
        if (mBorder != null) {
            // The border is rebuilt from a fresh clone of its source for the new view size.
            mBorder.setBoarder(mBorderSource.clone());
        }
    }

    public Matrix getBaseMatrix() {
        return mBaseMatrix;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setNewBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Clearing the pixel shader makes getMasaicShader rebuild it from the new picture, and
        // strokes on the old shader are switched over. If no shader was made yet, it stays lazy.
        BitmapShader old = mMasaicShader;
        mMasaicShader = null;
        if (old != null) {
            replaceShader(old, getMasaicShader());
        }
        resetBaseMatrix();
        invalidate();
    }

    public float getTouchslop() {
        // 15dp in pixels.
        return DrawUtil.getPixelSize(15);
    }

    /**
     * Touch coordinates are used unchanged, as view coordinates.
     */
    public float toX(float x) {
        return x;
    }

    public float toY(float y) {
        return y;
    }

    public Bitmap getBmpControl() {
        return mBmpControl;
    }

    public Bitmap getBmpDel() {
        return mBmpDel;
    }

    public Bitmap getBmprotate() {
        return mBmpRotate;
    }

    public Bitmap getBmpPan() {
        return mBmpPan;
    }

    public void setPen(Pen pen) {
        mPen = pen;
    }

    public void setShape(Shape shape) {
        mShape = shape;
    }

    /**
     * This and the other style setters act only when the selected item is of the matching type;
     * otherwise they do nothing.
     */
    public void setShapeColor(int color) {
        if (mSelected instanceof GraffitiShape) {
            mSelected.setColor(color);
            invalidate();
        }
    }

    public void setShapeWidth(float width) {
        if (mSelected instanceof GraffitiShape) {
            ((GraffitiShape) mSelected).setWidth(width);
            invalidate();
        }
    }

    public void setArrowStyle(Arrow arrow) {
        if (mSelected instanceof GraffitiArrow) {
            ((GraffitiArrow) mSelected).setArrowStyle(arrow);
            invalidate();
        }
    }

    public void setArrowColor(int color) {
        if (mSelected instanceof GraffitiArrow) {
            mSelected.setColor(color);
            invalidate();
        }
    }

    public boolean isPainted() {
        return mPainted;
    }

    // ---------------------------------------------------------------- selection

    void setSelecteDrawable(GraffitiDrawable drawable) {
        // While silent, calls made during a forced deselect or a save return at once and leave
        // mSelected as it is.
        if (mSilent) {
            return;
        }
        GraffitiDrawable last = mSelected;
        mSelected = drawable;
        if (last != null && last != drawable) {
            // The previous item is deselected with mSilent set, so anything it calls back here
            // returns at once instead of clearing the new selection.
            mSilent = true;
            last.setSelected(false);
            mSilent = false;
        }
        mListener.onDrawableSelected(drawable);
        invalidate();
    }

    void clearSeletDrawable() {
        if (mSilent || mSelected == null) {
            return;
        }
        mSelected = null;
        // During dispatchDown the report is held back; dispatchDown sends one onNothingSelected
        // after every item has seen the down event.
        if (!mDispatching) {
            mListener.onNothingSelected();
        }
        invalidate();
    }

    void onDrawableClick(GraffitiDrawable drawable) {
        mListener.onDrawableClick(drawable);
    }

    public void invalidateClearSelect() {
        if (mSelected != null) {
            mSelected.setSelected(false);
        }
        invalidate();
    }

    public void removeDrawable() {
        GraffitiDrawable drawable = mSelected;
        if (drawable == null) {
            return;
        }
        drawable.setSelected(false);
        mDrawables.remove(drawable);
        drawable.onRemoveFromParent(this);
        // Drops the gesture target so later moves are not sent to the removed item.
        mTouchTarget = null;
        invalidate();
    }

    private void addDrawable(GraffitiDrawable drawable) {
        mDrawables.add(drawable);
        mPainted = true;
        // A newly added item is selected at once.
        drawable.setSelected(true);
    }

    // ---------------------------------------------------------------- items

    public void addTextDrawable() {
        // Nothing is added while a text item is selected.
        if (mSelected instanceof GraffitiText) {
            return;
        }
        float x = getWidth() / 2f - DrawUtil.getPixelSize(45);
        float y = getHeight() / 2f - DrawUtil.getPixelSize(15);
        GraffitiText text = new GraffitiText(this, GraffitiText.TextHint, mGraphicParams.getTextStyle(), x, y, getWidth() / 2f, getHeight() / 2f);
        // The chosen font is applied only once its typeface has loaded.
        if (mGraphicParams.getFont() != null && mGraphicParams.getFont().getTypeface() != null) {
            text.setFont(mGraphicParams.getFont());
        }
        addDrawable(text);
    }

    public String getText() {
        return mSelected instanceof GraffitiText ? ((GraffitiText) mSelected).getText() : "";
    }

    public void setText(String text) {
        if (mSelected instanceof GraffitiText) {
            ((GraffitiText) mSelected).setText(text);
            invalidate();
        }
    }

    public void updateText() {
        if (mSelected instanceof GraffitiText) {
            ((GraffitiText) mSelected).setStyle(mGraphicParams.getTextStyle());
            invalidate();
        }
    }

    public void updateFont() {
        if (mSelected instanceof GraffitiText && mGraphicParams.getFont() != null) {
            ((GraffitiText) mSelected).setFont(mGraphicParams.getFont());
            invalidate();
        }
    }

    public void addTag(TagStyle style) {
        // A selected tag is restyled in place; otherwise a new tag is placed at a third of the
        // width and half the height.
        if (mSelected instanceof GraffitiTag) {
            ((GraffitiTag) mSelected).setStyle(style);
            invalidate();
        } else {
            addDrawable(new GraffitiTag(this, style, getWidth() / 3f, getHeight() / 2f));
        }
    }

    public String getTagText() {
        return mSelected instanceof GraffitiTag ? ((GraffitiTag) mSelected).getText() : "";
    }

    public void setTagText(String text) {
        if (mSelected instanceof GraffitiTag) {
            ((GraffitiTag) mSelected).setText(text);
            invalidate();
        }
    }

    public void addPasterIcon(int res) {
        float size = DrawUtil.getPixelSize(80);
        // An 80dp square centred in the view.
        addDrawable(new GraffitiIcon(this, res, (getWidth() - size) / 2, (getHeight() - size) / 2, size, size));
    }

    public void addQrcode(Bitmap bitmap) {
        float size = DrawUtil.getPixelSize(100);
        // The longer side becomes 100dp and the other keeps the bitmap's ratio. Example: a 200x100
        // bitmap gives 100dp by 50dp, centred.
        float w = bitmap.getWidth() >= bitmap.getHeight() ? size : size * bitmap.getWidth() / bitmap.getHeight();
        float h = bitmap.getWidth() >= bitmap.getHeight() ? size * bitmap.getHeight() / bitmap.getWidth() : size;
        addDrawable(new GraffitiIcon(this, bitmap, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h));
    }

    /**
     * One frame at most. GraffitiBorder scales the rects of the Border it gets, so it is given a
     * fresh copy each time.
     */
    public void addBorder(Border border) {
        mBorderSource = border;
        if (mBorder == null) {
            // Only the clone is handed over, so mBorderSource keeps its original rects for later
            // resizes.
            mBorder = new GraffitiBorder(this, border.clone());
        } else {
            mBorder.setBoarder(border.clone());
        }
        mPainted = true;
        invalidate();
    }

    // ---------------------------------------------------------------- undo

    public void undo() {
        // Covers brush strokes only; mosaic strokes have their own undo.
        if (!mPaths.isEmpty()) {
            mRedoPaths.add(mPaths.remove(mPaths.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!mRedoPaths.isEmpty()) {
            mPaths.add(mRedoPaths.remove(mRedoPaths.size() - 1));
            invalidate();
        }
    }

    public void undoMasaic() {
        if (!mMasaicPaths.isEmpty()) {
            mRedoMasaicPaths.add(mMasaicPaths.remove(mMasaicPaths.size() - 1));
            // Keeps the confirmed count within the stack. Example: with 3 strokes all confirmed,
            // one undo leaves 2 strokes and 2 confirmed. A redo then counts as new, so
            // applyMasaic(false) would drop it.
            mAppliedMasaic = Math.min(mAppliedMasaic, mMasaicPaths.size());
            invalidate();
        }
    }

    public void redoMasaic() {
        if (!mRedoMasaicPaths.isEmpty()) {
            mMasaicPaths.add(mRedoMasaicPaths.remove(mRedoMasaicPaths.size() - 1));
            invalidate();
        }
    }

    /**
     * Keeps the mosaic strokes made since the panel opened, or drops them.
     */
    public void applyMasaic(boolean keep) {
        if (!keep) {
            // The strokes beyond the confirmed count are the ones made since the panel opened.
            while (mMasaicPaths.size() > mAppliedMasaic) {
                mMasaicPaths.remove(mMasaicPaths.size() - 1);
            }
        }
        mAppliedMasaic = mMasaicPaths.size();
        // After confirming or dropping, nothing that was undone can be redone.
        mRedoMasaicPaths.clear();
        invalidate();
    }

    public boolean hasMasaicStack() {
        return !mMasaicPaths.isEmpty();
    }

    // ---------------------------------------------------------------- mosaic sources

    public boolean hasGaussBitmap() {
        return mGaussBitmap != null;
    }

    public void updateGaussBitmap(Bitmap bitmap) {
        Bitmap oldBitmap = mGaussBitmap;
        BitmapShader old = mGaussShader;
        mGaussBitmap = bitmap;
        // CLAMP repeats the edge pixels outside the bitmap instead of tiling it.
        mGaussShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        updateShaderMatrix(mGaussShader, mGaussBitmap);
        // Existing gauss strokes move to the new shader before the old bitmap is recycled, so none
        // keeps drawing from a recycled bitmap.
        if (old != null) {
            replaceShader(old, mGaussShader);
        }
        // Recycled only if it is a different bitmap, since the same one is still in use.
        if (oldBitmap != null && oldBitmap != bitmap) {
            oldBitmap.recycle();
        }
        invalidate();
    }

    public void updateMasaicStyle() {
        // Only makes sure the pixel mosaic shader exists.
        getMasaicShader();
    }

    /**
     * The pixel mosaic: the picture shrunk to about 40 blocks across, drawn back unfiltered.
     */
    private BitmapShader getMasaicShader() {
        if (mMasaicShader == null) {
            // Example: a 4000x3000 picture gives blocks of 100 and a 40x30 copy. A picture under
            // 40 pixels on its longer side gives block 1 and a full-size copy. Unfiltered scaling
            // keeps the blocks hard-edged.
            int block = Math.max(1, Math.max(mBitmap.getWidth(), mBitmap.getHeight()) / 40);
            mMasaicBitmap = Bitmap.createScaledBitmap(mBitmap, Math.max(1, mBitmap.getWidth() / block), Math.max(1, mBitmap.getHeight() / block), false);
            mMasaicShader = new BitmapShader(mMasaicBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            updateShaderMatrix(mMasaicShader, mMasaicBitmap);
        }
        return mMasaicShader;
    }

    private void updateShaderMatrix(Shader shader, Bitmap source) {
        if (shader != null) {
            Matrix matrix = new Matrix(mBaseMatrix);
            // Stretches the source back to picture size before the base matrix applies. A 40x30
            // copy of a 4000x3000 picture is scaled by 100, so it lines up with the shown picture.
            matrix.preScale(1f * mBitmap.getWidth() / source.getWidth(), 1f * mBitmap.getHeight() / source.getHeight());
            shader.setLocalMatrix(matrix);
        }
    }

    private void replaceShader(Shader old, Shader shader) {
        // Both stacks are updated, so a stroke restored by redo also uses the new shader.
        for (GraffitiMasaicPath path : mMasaicPaths) {
            if (path.mPaint.getShader() == old) {
                path.setShader(shader);
            }
        }
        for (GraffitiMasaicPath path : mRedoMasaicPaths) {
            if (path.mPaint.getShader() == old) {
                path.setShader(shader);
            }
        }
    }

    // ---------------------------------------------------------------- touch

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = toX(event.getX());
        float y = toY(event.getY());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                // Each gesture starts with no target; only the branches below set one.
                mTouchTarget = null;
                if (mPen == Pen.HAND) {
                    startPath(x, y);
                } else if (mPen == Pen.MASAIC) {
                    startMasaic(x, y);
                } else if (!dispatchDown(event)) {
                    // An arrow is made only once an arrow style has been chosen. It starts as a
                    // single point, and the rest of the gesture goes to it.
                    if (mPen == Pen.ARROW && mGraphicParams.getArrow() != null) {
                        addDrawable(new GraffitiArrow(this, mGraphicParams.getArrow(), mGraphicParams.getArrowColor(), x, y, x, y));
                        mTouchTarget = mSelected;
                    } else if (mPen == Pen.SHAPE) {
                        addDrawable(new GraffitiShape(this, mGraphicParams.getShapeWidth(), mGraphicParams.getShapeColor(), mShape, x, y, x, y));
                        mTouchTarget = mSelected;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchTarget != null) {
                    mTouchTarget.onTouchEvent(event);
                } else if (mCurPath != null) {
                    // Curves through the previous point to the midpoint, which smooths the stroke.
                    mCurPath.mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                } else if (mCurMasaic != null) {
                    moveMasaic(x, y);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchTarget != null) {
                    mTouchTarget.onTouchEvent(event);
                } else if (mCurPath != null) {
                    // Ends the stroke at the lift point, which the midpoint curves stop short of.
                    mCurPath.mPath.lineTo(x, y);
                } else if (mCurMasaic != null) {
                    moveMasaic(x, y);
                }
                mTouchTarget = null;
                mCurPath = null;
                mCurMasaic = null;
                break;
            default:
                // Other actions, such as extra pointers, go only to the gesture's item.
                if (mTouchTarget != null) {
                    mTouchTarget.onTouchEvent(event);
                }
                break;
        }
        invalidate();
        // Always consumes the event, so the rest of the gesture arrives here.
        return true;
    }

    /**
     * Offers the down event to the selected item, then to the others from the top. The first that
     * claims it gets the rest of the gesture.
     */
    private boolean dispatchDown(MotionEvent event) {
        GraffitiDrawable last = mSelected;
        mDispatching = true;
        // The selected item is asked first, so it keeps the touch even when another item is drawn
        // above it.
        if (mSelected != null && mSelected.onTouchEvent(event)) {
            mTouchTarget = mSelected;
        }
        for (int i = mDrawables.size() - 1; i >= 0 && mTouchTarget == null; i--) {
            GraffitiDrawable drawable = mDrawables.get(i);
            // The selected item is skipped, as it has already answered.
            if (drawable != last && drawable.onTouchEvent(event)) {
                mTouchTarget = drawable;
            }
        }
        mDispatching = false;
        // A selection lost while dispatching is reported here, once.
        if (last != null && mSelected == null) {
            mListener.onNothingSelected();
        }
        return mTouchTarget != null;
    }

    private void startPath(float x, float y) {
        // The stroke takes a clone of the brush, so later brush changes do not restyle it.
        mCurPath = new GraffitiPath(mGraphicParams.getBrush().clone());
        mCurPath.mPath.moveTo(x, y);
        mPaths.add(mCurPath);
        // A new stroke ends any chance to redo undone strokes.
        mRedoPaths.clear();
        mPainted = true;
    }

    private void startMasaic(float x, float y) {
        Masaic masaic = mGraphicParams.getMasaic();
        // Without a mosaic style no stroke starts, and the move and up branches then do nothing.
        if (masaic == null) {
            return;
        }
        // Gauss blur is used only when its bitmap is already there; otherwise the pixel mosaic is
        // used.
        Shader shader = masaic.isGaussBlur() && mGaussShader != null ? mGaussShader : getMasaicShader();
        mCurMasaic = new GraffitiMasaicPath(this, masaic, shader);
        if (masaic.getStyle() == Masaic.Style.OVAL || masaic.getStyle() == Masaic.Style.RECT) {
            mCurMasaic.setShader(shader);
            mCurMasaic.mPaint.setStyle(Paint.Style.FILL);
        } else {
            mCurMasaic.mPath.moveTo(x, y);
        }
        mMasaicPaths.add(mCurMasaic);
        mRedoMasaicPaths.clear();
        mPainted = true;
    }

    private void moveMasaic(float x, float y) {
        Masaic.Style style = mGraphicParams.getMasaic().getStyle();
        Path path = mCurMasaic.mPath;
        if (style == Masaic.Style.OVAL || style == Masaic.Style.RECT) {
            // Normalised with min and max, so dragging up or left still gives a valid rect. The
            // path is reset so only the latest shape stays.
            RectF rect = new RectF(Math.min(mDownX, x), Math.min(mDownY, y), Math.max(mDownX, x), Math.max(mDownY, y));
            path.reset();
            if (style == Masaic.Style.OVAL) {
                path.addOval(rect, Path.Direction.CW);
            } else {
                path.addRect(rect, Path.Direction.CW);
            }
        } else {
            path.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
        }
    }

    // ---------------------------------------------------------------- drawing

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Only the picture is drawn through the base matrix; the layers in drawGraffiti are
        // already in view coordinates.
        canvas.concat(mBaseMatrix);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.restore();
        drawGraffiti(canvas);
    }

    private void drawGraffiti(Canvas canvas) {
        if (!mMasaicPaths.isEmpty()) {
            // Each group goes into its own offscreen layer, so paint modes in its strokes act only
            // on that group. The order is mosaic, then brush, then border, then the items on top.
            int count = canvas.saveLayer(null, null);
            for (GraffitiMasaicPath path : mMasaicPaths) {
                path.draw(canvas);
            }
            canvas.restoreToCount(count);
        }
        if (!mPaths.isEmpty()) {
            int count = canvas.saveLayer(null, null);
            for (GraffitiPath path : mPaths) {
                path.draw(canvas);
            }
            canvas.restoreToCount(count);
        }
        if (mBorder != null) {
            mBorder.draw(canvas);
        }
        for (GraffitiDrawable drawable : mDrawables) {
            drawable.draw(canvas);
        }
    }

    /**
     * Draws everything onto a copy of the picture, without the edit handles, and hands it to
     * onSaved.
     */
    public void save() {
        GraffitiDrawable selected = mSelected;
        try {
            // The result has the picture's own size, not the view's.
            Bitmap result = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            Matrix inverse = new Matrix();
            mBaseMatrix.invert(inverse);
            // The inverse base matrix turns the view-coordinate layers back into picture pixels.
            canvas.concat(inverse);
            // The selection is hidden silently, so no handles are drawn and the listener hears
            // nothing. It is restored afterwards.
            mSilent = true;
            if (selected != null) {
                selected.setSelected(false);
            }
            drawGraffiti(canvas);
            if (selected != null) {
                selected.setSelected(true);
            }
            mSilent = false;
            mListener.onSaved(result);
        } catch (Exception e) {
            // The silent flag is cleared on failure too, or selection reports would stay off.
            mSilent = false;
            mListener.onError(-1, e.getMessage());
        }
    }
}
