/*
 * Draws a decorative frame around the parent's image, built from a border bitmap loaded from
 * assets. The bitmap is cut into four corner pieces and four edge pieces using rectangles from the
 * Border model; resetParams scales them to the displayed image and works out how many times the
 * edge pieces repeat, and draw tiles them onto the canvas. draw uses the offsets and rectangles
 * cached by resetParams. The frame never reacts to touches or hit tests.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;

import com.talrera.wetool.model.Border;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GraffitiBorder extends GraffitiDrawable {

    /**
     * The frame is laid out at 1/AdaptScale and drawn scaled up by AdaptScale, so it ends up at
     * the displayed image's size.
     */
    private final float AdaptScale = 1.2f;
    private Border mBorder;
    private Matrix mMatrix;
    private Bitmap mBitmap;
    private List<Bitmap> mCornerBmp, mCenterBmp;
    private List<RectF> desCorRect, desCenRect;
    private float[] matrixValues; //图片保持在中心的位移
    private int horCount, verCount; //边框拉伸的次数

    public GraffitiBorder(GraffitiView parent, Border border) {
        super(parent);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DrawUtil.getPixelSize(10));

        mMatrix = new Matrix();

        desCorRect = new ArrayList<>();
        desCenRect = new ArrayList<>();

        mCornerBmp = new ArrayList<>();
        mCenterBmp = new ArrayList<>();

        setBoarder(border);
    }

    public void setBoarder(Border border) {
        // If the asset cannot be read the error is only logged and resetParams is skipped.
        try {
            onBoardChanged(border);
            resetParams();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 在真实画框前调用
     */
    private void onBoardChanged(Border border) throws IOException {
        this.mBorder = border;
        InputStream ins = mParent.getContext().getAssets().open(mBorder.getBorderRes());
        mBitmap = BitmapFactory.decodeStream(ins);
        // The decoded bitmap stays in mBitmap until onRemoveFromParent recycles it.
        ins.close();
        // Index order as used below: corners 0 to 3 are top-left, top-right, bottom-left and
        // bottom-right; edges 0 to 3 are top, bottom, left and right.
        mBorder.buildCornerRect(mBitmap.getWidth(), mBitmap.getHeight());

        mCornerBmp.clear();
        mCenterBmp.clear();
        // Exactly four corners and four edges are cut, each into its own bitmap.
        for (int i = 0; i < 4; i++) {
            RectF corRect = mBorder.getCornerRect().get(i);
            mCornerBmp.add(Bitmap.createBitmap(mBitmap, (int) corRect.left, (int) corRect.top, (int) corRect.width(), (int) corRect.height()));
            RectF cenRect = mBorder.getCenterRect().get(i);
            mCenterBmp.add(Bitmap.createBitmap(mBitmap, (int) cenRect.left, (int) cenRect.top, (int) cenRect.width(), (int) cenRect.height()));
        }
    }


    @Override
    public void resetParams() {
        // Layout starts at 1/1.2 of the displayed size.
        float scale = 1f / AdaptScale;
        matrixValues = DrawUtil.getMatrixValues(mParent.getBaseMatrix());
        Bitmap bitmap = mParent.getBitmap();
        // The smaller of the two base-matrix scales is taken as the image's display scale.
        float bitmapScale = Math.min(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSCALE_Y]);
        //需要伸缩到的尺寸
        float stretchedWidth = bitmap.getWidth() * bitmapScale * scale;
        float stretchedHeight = bitmap.getHeight() * bitmapScale * scale;
        //边框当前比例（如果大于1放大，否则缩小）
        float xScale = 1f * stretchedWidth / mBorder.getBorderWidth();
        float yScale = 1f * stretchedHeight / mBorder.getBorderHeight();
        // Only ever shrinks: if the border art is larger than the target in either direction, the
        // tighter ratio is applied, e.g. xScale 0.5 turns 1/1.2 into about 0.42.
        if (xScale < 1 || yScale < 1){
            scale *= Math.min(xScale, yScale);
        }

        mMatrix.setScale(scale, scale);
        // The model's rectangles are mapped with the uniform scale before the edge pieces are
        // measured.
        mBorder.mapRect(mMatrix);

        //计算应该伸缩的次数,保证图片可以装载于其中
        RectF horCen = mBorder.getCenterRect().get(0); //中间横向
        RectF verCen = mBorder.getCenterRect().get(2); //中间纵向

        float hCenLength = stretchedWidth - mBorder.getCornerRect().get(0).width() - mBorder.getCornerRect().get(1).width();
        float vCenLength = stretchedHeight - mBorder.getCornerRect().get(0).height() - mBorder.getCornerRect().get(2).height();

        // Repeats round to the nearest count, e.g. a 250-long gap between corners with 100-wide
        // pieces gives (int)(2.5 + 0.5) = 3.
        horCount = (int) (hCenLength / horCen.width() + 0.5);
        // Each extra repeat adds one piece width, and boderXscale then stretches the result to
        // fill exactly stretchedWidth.
        float borderWidth = mBorder.getBorderWidth() + horCen.width() * (horCount - 1);
        float boderXscale = stretchedWidth / borderWidth;

        verCount = (int) (vCenLength / verCen.height() + 0.5);
        float borderHeight = mBorder.getBorderHeight() + verCen.height() * (verCount - 1);
        float borderYscale = stretchedHeight / borderHeight;
        // The non-uniform fit correction is combined with the uniform scale before the rectangles
        // are mapped.
        mMatrix.preScale(boderXscale, borderYscale);

        mBorder.mapRect(mMatrix);

        desCorRect.clear();
        desCenRect.clear();
        // Edge rects are copied because draw shifts them while tiling; the corner rect objects are
        // the model's own.
        for (int i = 0; i < mCenterBmp.size(); i++) {
            desCenRect.add(new RectF(mBorder.getCenterRect().get(i)));
            desCorRect.add(mBorder.getCornerRect().get(i));
        }

        // Extra repeats push the right and bottom pieces outward, e.g. horCount 3 with 40-wide
        // pieces moves the right edge and both right corners by 80.
        float hoffset = (horCount - 1) * desCenRect.get(0).width();
        float voffest = (verCount - 1) * desCenRect.get(2).height();
        desCenRect.get(1).offset(0, voffest);
        desCenRect.get(3).offset(hoffset, 0);
        desCorRect.get(1).offset(hoffset, 0);
        desCorRect.get(2).offset(0, voffest);
        desCorRect.get(3).offset(hoffset, voffest);
    }

    private void resetDesCenterRect(){
        // Moves the tiled edges back to their start before each draw, undoing the shifts of the
        // previous pass; each keeps its other coordinate from resetParams.
        desCenRect.get(0).offsetTo(mBorder.getCenterRect().get(0).left, desCenRect.get(0).top);
        desCenRect.get(1).offsetTo(mBorder.getCenterRect().get(1).left, desCenRect.get(1).top);
        desCenRect.get(2).offsetTo(desCenRect.get(2).left, mBorder.getCenterRect().get(2).top);
        desCenRect.get(3).offsetTo(desCenRect.get(3).left, mBorder.getCenterRect().get(3).top);
    }

    @Override
    public void setBounds(float x0, float y0, float x1, float y1) {

    }

    @Override
    protected void onRemoveFromParent(GraffitiView parent) {
        super.onRemoveFromParent(parent);
        if (mBitmap != null) {
            mBitmap.recycle();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // The frame is drawn at the base matrix's translation and scaled up by AdaptScale.
        canvas.translate(matrixValues[Matrix.MTRANS_X], matrixValues[Matrix.MTRANS_Y]);
        canvas.scale(AdaptScale, AdaptScale);

        resetDesCenterRect();
        for (int i = 0; i < desCorRect.size(); i++) {
            canvas.drawBitmap(mCornerBmp.get(i), null, desCorRect.get(i), null);
        }

        // Each pass draws one top and one bottom piece, then advances both by their own width.
        for (int i = 0; i < horCount; i++) {
            canvas.drawBitmap(mCenterBmp.get(0), null, desCenRect.get(0), null);
            canvas.drawBitmap(mCenterBmp.get(1), null, desCenRect.get(1), null);
            desCenRect.get(0).offset(desCenRect.get(0).width(), 0);
            desCenRect.get(1).offset(desCenRect.get(1).width(), 0);
        }
        for (int i = 0; i < verCount; i++) {
            canvas.drawBitmap(mCenterBmp.get(2), null, desCenRect.get(2), null);
            canvas.drawBitmap(mCenterBmp.get(3), null, desCenRect.get(3), null);
            desCenRect.get(2).offset(0, desCenRect.get(2).height());
            desCenRect.get(3).offset(0, desCenRect.get(3).height());
        }

        canvas.restore();
    }

    @Override
    protected void drawCorner(Canvas canvas) {
    }

    /**
     * Never consumes touches or reports a hit, so the frame cannot be selected.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean isPointInBounds(float x, float y) {
        return false;
    }

    public Border getBoard() {
        return mBorder;
    }

}
