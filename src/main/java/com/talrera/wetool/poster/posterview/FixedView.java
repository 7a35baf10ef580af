/*
 * Draws one fixed poster element as a bitmap scaled to fill the view. The constructor resolves the
 * element's background image through AppUrl and loads it with Glide into a target that calls
 * setBitmap. setBitmap stores the bitmap and computes a center-crop matrix with DrawUtil. If the
 * view has no size yet, that computation is queued and run from onSizeChanged, and onDraw paints
 * the bitmap through the matrix.
 */
package com.talrera.wetool.poster.posterview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.model.Fixedelement;
import com.talrera.wetool.picture.graffiti.DrawUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class FixedView extends View {

    private Fixedelement mProperty;
    /**
     * Kept in a field so the Glide target stays referenced while the load runs.
     */
    private SimpleTarget<Bitmap> bitmapTarget;

    /**
     * Work deferred until the view has a nonzero size; executePendingTask runs it in order and
     * empties the list.
     */
    private List<Runnable> mPendingTask = new ArrayList<>();
    private Matrix mMatrix;
    private Bitmap mBitmap;
    /**
     * Copy of the matrix's nine values, refreshed each time the matrix is recomputed.
     */
    private final float[] matrixValues = new float[9];

    public FixedView(Context context, Fixedelement property) {
        super(context);
        mProperty = property;
        mMatrix = new Matrix();
        parseProperty();
    }

    //加载图片之类的
    private void parseProperty() {
        String backgroundImage = mProperty.getBackgroundImage();
        backgroundImage = AppUrl.getImage(backgroundImage);
        bitmapTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap>
                glideAnimation) {
                // Passes false, so no earlier bitmap is recycled when the loaded image arrives.
                setBitmap(resource, false);
            }
        };
        Glide.with(getContext()).load(backgroundImage).asBitmap().into(bitmapTarget);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        executePendingTask();
    }

    //在宽度为0的时候添加的事情在大小(0,0,width,height)完成时执行
    private void executePendingTask() {
        // Each task is removed after it runs, so a later size change does not repeat it.
        ListIterator<Runnable> iter = mPendingTask.listIterator();
        while (iter.hasNext()) {
            Runnable runnable = iter.next();
            runnable.run();
            iter.remove();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null)
            canvas.drawBitmap(mBitmap, mMatrix, null);
    }

    /**
     * With recycle true the old bitmap is freed before replacement, so callers must stop using it
     * afterwards.
     */
    public void setBitmap(Bitmap newBitmap, boolean recycle) {
        if (recycle && mBitmap != null) {
            mBitmap.recycle();
        }
        mBitmap = newBitmap;
        resetMatrix();
    }

    //重置矩阵,计算图片位置
    private void resetMatrix() {
        // The product is zero when either side is zero, for example 0 by 400 before layout; the
        // queued task reads mBitmap only when it runs, so the latest bitmap set before sizing is
        // the one measured.
        if (getWidth() * getHeight() == 0) {
            mPendingTask.add(new Runnable() {
                @Override
                public void run() {

                    mMatrix.set(DrawUtil.getCenterCropMatrix(getWidth(), getHeight(),
                        mBitmap.getWidth(), mBitmap.getHeight()));
                    mMatrix.getValues(matrixValues);
                }
            });
        } else {
            // With the size known, the matrix is computed at once and a redraw is requested.
            mMatrix.set(DrawUtil.getCenterCropMatrix(getWidth(), getHeight(), mBitmap.getWidth(),
                mBitmap.getHeight()));
            mMatrix.getValues(matrixValues);
            invalidate();
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }


}
