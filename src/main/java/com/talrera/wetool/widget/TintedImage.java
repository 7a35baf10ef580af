/*
 * Keeps the image drawable wrapped by DrawableCompat and tinted with a ColorStateList, read from
 * the tintColor attribute or set later through setTintColorState. The wrapper is held in
 * mCompDrawable, and setImageDrawable compares against it to tell an already tinted drawable from
 * a new one. drawableStateChanged forwards the view's state to that wrapper so a state-dependent
 * tint follows presses and selection.
 */
package com.talrera.wetool.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.talrera.wetool.R;

/**
 * description:带染色属性的imageView
 */
public class TintedImage extends AppCompatImageView {
    /**
     * Tint given to every drawable wrapped here; null leaves drawables untinted.
     */
    private ColorStateList tintList;
    /**
     * Last wrapped drawable handed to the superclass; null when the image is cleared.
     */
    private Drawable mCompDrawable;

    /**
     * This constructor skips init, so tintList stays null until setTintColorState supplies one.
     */
    public TintedImage(Context context) {
        super(context);
    }


    public TintedImage(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TintedImage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TintedImage);
        // When tintColor is absent this is null, which means no tint.
        tintList = ta.getColorStateList(R.styleable.TintedImage_tintColor);

        // A src drawable set during superclass construction was set before tintList was read, so
        // it is wrapped again here with the tint.
        Drawable drawable=getDrawable();
        if (drawable != null) {
            mCompDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(mCompDrawable, tintList);
            setImageDrawable(mCompDrawable);

        }
        ta.recycle();
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // A drawable identical to mCompDrawable counts as already wrapped and tinted, so it is not
        // wrapped again. Callers in this class assign mCompDrawable before calling this. Null
        // clears the image.
        if (drawable == null) {
            mCompDrawable = null;
            super.setImageDrawable(null);
        } else if (drawable != mCompDrawable) {
            mCompDrawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTintList(mCompDrawable, tintList);
            super.setImageDrawable(mCompDrawable);
        }

    }

    /**
     * Null is ignored and the current tint kept; otherwise the current drawable is wrapped again
     * with the new list.
     */
    public void setTintColorState(ColorStateList colorState) {
        if (colorState != null) {
            tintList = colorState;
            Drawable drawable = getDrawable();
            if (drawable != null) {
                mCompDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTintList(mCompDrawable, tintList);
                setImageDrawable(mCompDrawable);
            }
        }
    }

    /**
     * With a stateful wrapper, copies the view's drawable state to it and redraws, so the tint
     * list picks the color for that state.
     */
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mCompDrawable != null && mCompDrawable.isStateful()) {
            mCompDrawable.setState(getDrawableState());
            invalidate();
        }
    }
}
