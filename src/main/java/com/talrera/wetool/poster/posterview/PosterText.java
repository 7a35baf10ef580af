/*
 * An editable text box for one poster text element. Once it is attached to its parent, which must
 * be a PosterView, it takes its content, color, size (scaled by the poster scale), font, line
 * height and alignment from its Textelement. While focused it draws a dashed red frame over its
 * bounds, and the frame follows vertical scrolling. Losing focus with empty text restores the
 * element's original content. Preview mode ignores touches.
 */
package com.talrera.wetool.poster.posterview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.talrera.wetool.model.Textelement;
import com.talrera.wetool.utils.AndUtils;

public class PosterText extends AppCompatEditText implements View.OnFocusChangeListener, Preview {

    /**
     * Values are matched against the element's alignment strings through name(), so the strings
     * must match these names exactly.
     */
    enum MyAlign {
        left, center, right, top, bottom, ltr, rtl
    }

    private Paint mFramePaint, mBoardPaint;
    private Path mBoardPath;
    private DashPathEffect mPathEffect;
    private Textelement mProperty;

    private boolean mEditIndicator;
    private boolean mInPreview;

    public PosterText(Context context, Textelement property) {
        super(context);
        mProperty = property;

        mFramePaint = new Paint();
        mFramePaint.setStyle(Paint.Style.FILL);
        mFramePaint.setColor(Color.parseColor("#30ff0000"));

        mBoardPath = new Path();
        mPathEffect = new DashPathEffect(
                new float[]{AndUtils.getDp(getContext(),2.5f), AndUtils.getDp(getContext(),2)}, 0);
        mBoardPaint = new Paint();
        mBoardPaint.setColor(Color.RED);
        mBoardPaint.setStyle(Paint.Style.STROKE);
        mBoardPaint.setPathEffect(mPathEffect);
        mBoardPaint.setStrokeWidth(AndUtils.getDp(getContext(), 1.5f));

        // Cleared the first time the box gains focus.
        mEditIndicator = true;

        setOnFocusChangeListener(this);
        // Gravity, padding and background are cleared so the text starts exactly at the element's
        // bounds.
        setGravity(Gravity.NO_GRAVITY);
        setPadding(0, 0, 0, 0);
        setBackgroundDrawable(null);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false in preview lets the touch go to the parent instead of starting an edit.
        if (isInPreview()) {
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void parseProperty() {
        // The direct parent must be a PosterView, or the cast throws.
        PosterView posterView = (PosterView) this.getParent();
        float scale = posterView.getPosterScale();
        float density = getResources().getDisplayMetrics().density;

        setText(mProperty.getContent());

        if (!TextUtils.isEmpty(mProperty.getFont_color())) {
            int color = Color.parseColor(mProperty.getFont_color());
            setTextColor(color);
        }

        // setTextSize takes sp. Dividing by density gives pixels equal to font size times scale at
        // the default font scale. For example, 20 × 1.5 / 3 = 10 sp, which is 30 px at density 3.
        setTextSize(mProperty.getFont_size() * scale / density);

        try {
            // The font name is read as an integer id. A non-numeric name or a failed lookup is
            // swallowed and keeps the current typeface.
            int fontId = Integer.parseInt(mProperty.getFont_name());
            Typeface typeface = posterView.getTypeface(fontId);
            if (typeface != null) {
                setTypeface(typeface);
            }
        } catch (Exception e) {
        }

        // A missing or non-numeric lineSpacing leaves charSpacing at 0.
        float charSpacing = 0;
        try {
            charSpacing = Float.parseFloat(mProperty.getLineSpacing()) * scale;
        } catch (Exception e) {
        }

        // The line spacing multiplier is the element's line height divided by its font size.
        setLineSpacing(0, mProperty.getLine_height() / mProperty.getFont_size());

        String textAlign = mProperty.getText_align();
        String verticalAlign = mProperty.getVertical_align();
        int gravity = Gravity.NO_GRAVITY;

        // From API 17, horizontal alignment uses text alignment. Older versions add gravity bits
        // instead, and there "left" adds nothing because it is the default.
        if (AndUtils.sdk(Build.VERSION_CODES.JELLY_BEAN_MR1)) {
            if (MyAlign.left.name().equals(textAlign)) {
                setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            } else if (MyAlign.right.name().equals(textAlign)) {
                setTextAlignment(TEXT_ALIGNMENT_VIEW_END);
            } else if (MyAlign.center.name().equals(textAlign)) {
                setTextAlignment(TEXT_ALIGNMENT_CENTER);
            }
        } else {
            if (MyAlign.right.name().equals(textAlign)) {
                gravity |= Gravity.RIGHT;
            } else if (MyAlign.center.name().equals(textAlign)) {
                gravity |= Gravity.CENTER_HORIZONTAL;
            }
        }

        if (MyAlign.center.name().equals(verticalAlign)) {
            gravity |= Gravity.CENTER_VERTICAL;
        } else if (MyAlign.bottom.name().equals(verticalAlign)) {
            gravity |= Gravity.BOTTOM;
        }

        // NO_GRAVITY is 0, so gravity is only changed when some alignment bit was set.
        if (gravity > 0) {
            setGravity(gravity);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        parseProperty();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBoardPath.reset();
        // The frame path is rebuilt to cover the full new size.
        mBoardPath.addRect(0, 0, w, h, Path.Direction.CCW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mEditIndicator && !isInPreview()) {
        }

        if (this.hasFocus()) {
            // Scrolling moves the canvas content, so the frame is shifted down by scrollY to stay
            // on the visible bounds.
            if (this.getScrollY() > 0) {
                canvas.save();
                canvas.translate(0, getScrollY());
                canvas.drawPath(mBoardPath, mBoardPaint);
                canvas.restore();
            } else {
                canvas.drawPath(mBoardPath, mBoardPaint);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mEditIndicator = false;
        } else if (TextUtils.isEmpty(getText())) {
            setText(mProperty.getContent());
        }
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
