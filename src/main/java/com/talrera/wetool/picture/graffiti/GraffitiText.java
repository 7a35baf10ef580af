/*
 * A text sticker on the graffiti canvas that the user can drag, stretch, rotate and scale. The
 * text is laid out with StaticLayout inside an inner rectangle, which sits in a framed outer
 * rectangle, both in local coordinates. mMatrix maps local coordinates to the view, and its
 * inverse maps touches back for hit tests. ACTION_DOWN picks an action: stretch at the top-right
 * corner, rotate/scale at the bottom-right, delete at the top-left, or edit/move inside.
 * ACTION_MOVE applies that action, and ACTION_UP runs edit or delete only after a tap. Methods
 * that change the layout set mLayoutChanged, so draw rebuilds the outline layout only when needed.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.model.TextStyle;
import com.talrera.wetool.utils.MathUtils;

public class GraffitiText extends GraffitiDrawable {
    private static final int mTextCanRotateBound = 80;
    /**
     * Widest explicit line as measured in resetBounds; rotateScale keeps the layout at least this
     * wide while the layout is natural.
     */
    private String mMostLengthText;
    private LinearGradient mLineGradient;
    private Paint mGradientPaint;
    /**
     * Stop positions are paired index by index with lineGradientColor, so both arrays must keep
     * the same length for LinearGradient.
     */
    private float[] lineGradientPos = new float[]{0f, 0.1f, 0.9f, 1f};
    private int[] lineGradientColor = new int[]{0x00F75355,
            0xFFF75355,
            0xFFF75355,
            0x00F75355};

    public static String TextHint = "输入内容";
    /**
     * 连续点击时的x偏移值
     */
    private int mViewX;
    /**
     * 连续点击时的y偏移值
     */
    private int mViewY;
    private float mSize;

    /**
     * Chosen on ACTION_DOWN, then read by ACTION_MOVE and ACTION_UP.
     */
    private GraffitiView.GraphicAction mAction = GraffitiView.GraphicAction.MOVE;
    /**
     * Stays true until the finger leaves the touch slop around the down point; only a tap runs
     * edit or delete on ACTION_UP.
     */
    private boolean mAlwaysInTapRegion;
    /**
     * Distance from the rotate centre to the previous touch; cur / mLastDiagonal gives the step
     * scale, e.g. 100 to 120 gives 1.2.
     */
    private float mLastDiagonal;
    private float mTotalRotateDegree;// 总的旋转角度
    /**
     * Angle of the previous touch around the centre; the difference from the new angle is added to
     * mTotalRotateDegree.
     */
    private float mLastDegree;
    private float mLastDistance;
    /**
     * Outer width saved when leaving a horizontal style, so stretching can restore it when that
     * style returns.
     */
    private float mLastWidth;
    private float[] rotatePoint = new float[2];// 旋转和缩放的中心点
    /**
     * Holds the last applied rotation, so rotateScale can undo it before applying the new total.
     */
    private Matrix mRotateMarix = new Matrix();

    private String mText;
    // 有边框的矩形
    private RectF mOutRect = new RectF();
    // 内部的矩形
    private RectF mInerRect = new RectF();
    /**
     * 边框和内部矩形的padding
     */
    private float mRectPadding;
    /**
     * 内部矩形和文字的上下padding
     */
    private float mPaddingTop;

    /**
     * 水平方向的padding
     */
    private float mPaddingHorizon;

    /**
     * 临时的点的数组
     */
    private float[] tmpPoint = new float[2];
    /**
     * Scratch matrix that is overwritten on each use, both for the inverse of mMatrix and for that
     * of mRotateMarix.
     */
    private Matrix mInverMatrix = new Matrix();
    /**
     * Maps local coordinates (origin at the outer rect's top-left) to view coordinates; it starts
     * as a translation to the tap point.
     */
    private Matrix mMatrix = new Matrix();
    private static Rect measureRect = new Rect();
    private TextStyle mStyle;
    /**
     * Static, so every instance shares the selection-frame colour; it is parsed by the first
     * constructor call.
     */
    private static int DefaulColor;
    private StaticLayout lay;
    private StaticLayout outlinelay;

    float mPivotX;
    float mPivotY;

    /**
     * Layout width in pixels: the widest line plus mStretchWidth, changed further by stretching
     * and scaling.
     */
    private float mTextMeasuredWidth;
    /**
     * One character plus frame and horizontal padding on both sides, matching the outer width
     * formula; stretching never goes below it.
     */
    private float MIN_WIDTH;
    private float MinTextSize;

    private TextPaint mTextPaint;
    private TextPaint mOutlinePaint;

    private Paint mPaint;

    private int baselineOffset;
    /**
     * 是否按照文字的自然宽度排版
     */
    private boolean mTextLayoutNaturally;
    private float mStretchWidth;// 拉伸的长度
    /**
     * Count of newline-separated lines; a larger StaticLayout line count means the text wrapped.
     */
    private int mTextLineCount;
    /**
     * 缩放后文本布局重新生成
     */
    private boolean mLayoutChanged;

    /**
     * Order matters: resetParams sets the paddings and text size that resetBounds measures with,
     * and setStyle needs MIN_WIDTH and the rects to exist.
     */
    public GraffitiText(GraffitiView parent, String text, TextStyle style, float x, float y, float pivotX, float pivotY) {
        super(parent);
        mText = text;
        mStyle = style;
        mViewX = (int) x;
        mViewY = (int) y;
        mPivotX = pivotX;
        mPivotY = pivotY;
        mMostLengthText = "一";

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        if (DefaulColor == 0)
            DefaulColor = Color.parseColor("#F75355");

        mTextPaint = new TextPaint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        // Replaced by the style's shadow when setStyle runs at the end of the constructor.
        mTextPaint.setShadowLayer(DrawUtil.getPixelSize(3.0f), 0, 0, 0xFFFF0000);
        mTextPaint.setTypeface(Typeface.DEFAULT);

        mOutlinePaint = new TextPaint();
        mOutlinePaint.setColor(Color.WHITE);
        mOutlinePaint.setStyle(Paint.Style.STROKE);
        mOutlinePaint.setAntiAlias(true);

        mOutlinePaint.setStrokeWidth(DrawUtil.getPixelSize(3));

        mTextLayoutNaturally = true;

        resetParams();
        resetBounds();
        setStyle(style);
    }

    /**
     * At construction lastStyle is the same object as style, so neither width transition fires and
     * only the non-horizontal narrowing can apply.
     */
    public void setStyle(TextStyle style) {
        TextStyle lastStyle = mStyle;
        mStyle = style;
        mTextPaint.setColor(style.getColor());
        mTextPaint.setShadowLayer(DrawUtil.getPixelSize(style.getShadowSize()), style.getShadowX(), style.getShadowY(), style.getShadowColor());
        mTextPaint.setUnderlineText(mStyle.isUnderline());
        mOutlinePaint.setColor(style.getTextPathColor());

        if (style.isGradient()) {
            mGradientPaint = new Paint();
            updateLineGradient();
        } else {
            mLineGradient = null;
            mGradientPaint = null;
        }

        if (lastStyle != null) {
            // 最后一次样式是多行，现在是单行，rect拉长
            if (mStyle.isHorizon() && !lastStyle.isHorizon() && mLastWidth > mOutRect.width())
                strechRect(mLastWidth - mOutRect.width());

            // 最后一次样式是单行，现在是多行
            if (!mStyle.isHorizon() && lastStyle.isHorizon()) {
                // Remember the horizontal width before the narrowing below.
                mLastWidth = mOutRect.width();
            }
        }

        // 设置成字幕，拉伸他
        if (!style.isHorizon()) {
            // dx = MIN_WIDTH - width, e.g. 40 - 200 = -160, which shrinks the box to one character
            // wide so each line wraps to about one character.
            strechRect(MIN_WIDTH - mOutRect.width());
        }
    }

    @Override
    public void resetParams() {
        // 避免这些参加在连续点击的时候被重置
        if (!hasInit) {
            mMatrix.setTranslate(mViewX, mViewY);
            mRectPadding = DrawUtil.getPixelSize(3);
            mPaddingTop = DrawUtil.getPixelSize(3);
            mPaddingHorizon = DrawUtil.getPixelSize(5);
        }

        MinTextSize = DrawUtil.getPixelSize(8);
        DrawUtil.setTextSize(mTextPaint, 18);
        // Must run after the text size and paddings are set, because MIN_WIDTH depends on both.
        calculateMinWidth();
    }

    public void setFont(TextFont font) {
        // Rebuilds only when the typeface really changes; the outline paint gets the same face so
        // its strokes line up with the text.
        if (!mTextPaint.getTypeface().equals(font.getTypeface())) {
            mTextPaint.setTypeface(font.getTypeface());
            mOutlinePaint.setTypeface(font.getTypeface());
            resetBounds();
        }
    }

    /**
     * 重新计算边界和文字布局
     */
    private void resetBounds() {
        // 按照手动换行的符号，计算出需要的宽度
        // The limit -1 keeps trailing empty strings, so "a\n" counts as two lines, as in the layout.
        String[] split = mText.split("\n", -1);
        mTextLineCount = split.length;

        // Outside natural mode the stretched width is kept and only the layout is rebuilt, so the
        // text rewraps.
        if (mTextLayoutNaturally) {
            float width = 0;
            for (String s : split) {
                float tw = mTextPaint.measureText(s, 0, s.length());
                if (width < tw) {
                    width = tw;
                    mMostLengthText = s;
                }
            }
            // 更新宽度，是最长的尺寸+多出额外伸出的距离
            width += mStretchWidth;
            mTextMeasuredWidth = width;
        }

        lay = new StaticLayout(getText(), mTextPaint, Math.round(mTextMeasuredWidth), Layout.Alignment.ALIGN_CENTER, 1, 0, false);

        mLayoutChanged = true;

        // Inner height is the layout height plus mPaddingTop once; the outer rect adds
        // mRectPadding on every side, then the inner rect moves in by that padding.
        mInerRect.set(0, 0, mTextMeasuredWidth + mPaddingHorizon * 2, lay.getHeight() + mPaddingTop);
        mOutRect.set(0, 0, mRectPadding * 2 + mInerRect.width(), mRectPadding * 2 + mInerRect.height());
        mInerRect.offsetTo(mRectPadding, mRectPadding);
        if (mGradientPaint != null)
            updateLineGradient();

        // 只记录第一次时候的角度
        if (mLastDegree <= 0) {
            // Set only while mLastDegree is not positive, using the angle from the centre to the
            // bottom-right corner.
            mLastDegree = DrawUtil.computeAngle(mOutRect.centerX(), mOutRect.centerY(), mOutRect.right, mOutRect.bottom);
        }
    }

    private void updateLineGradient() {
        if (mStyle.isGradient()) {
            // Shader coordinates are fixed when it is created, so it is rebuilt whenever the inner
            // rect's width or position changes.
            mLineGradient = new LinearGradient(mInerRect.left, 0, mInerRect.right, 0, lineGradientColor, lineGradientPos, Shader.TileMode.REPEAT);
            mGradientPaint.setShader(mLineGradient);
        }
    }


    public float getSize() {
        return mSize;
    }

    public void setSize(float mSize) {
        this.mSize = mSize;
        resetBounds();
    }

    /**
     * 移动一定距离
     */
    @Override
    public void scrollBy(float distanceX, float distanceY) {
        mMatrix.postTranslate(distanceX, distanceY);
    }

    /**
     * 拉伸宽度，到指定的x位置
     *
     * @param x 新的x坐标
     */
    public void strechRect(float x, float y) {
        // Inverted on every call because mMatrix changes during the drag.
        mMatrix.invert(mInverMatrix);

        float[] point = new float[]{x, y};

        float[] lastPoint = new float[]{mLastX, mLastY};

        mInverMatrix.mapPoints(lastPoint);
        // Both touch points go into local coordinates, so dx follows the text's own horizontal
        // axis even when it is rotated.
        mInverMatrix.mapPoints(point);

        float dx = point[0] - lastPoint[0];

        // Clamp shrinking, e.g. width 50, MIN_WIDTH 40, dx -20 becomes -10.
        if (dx < 0 && mOutRect.width() + dx < MIN_WIDTH)
            dx = MIN_WIDTH - mOutRect.width();

        if (dx != 0)
            strechRect(dx);
    }

    private void strechRect(float dx) {
        mTextMeasuredWidth += dx;

        lay = new StaticLayout(getText(), mTextPaint, Math.round(mTextMeasuredWidth), Layout.Alignment.ALIGN_CENTER, 1, 0, false);

        mInerRect.offsetTo(0, 0);
        // Inner width grows by dx from its previous right edge; the height follows the new layout,
        // which may have more lines.
        mInerRect.set(0, 0, mInerRect.right + dx, mPaddingTop + lay.getHeight());
        mOutRect.set(0, 0, mInerRect.width() + mRectPadding * 2, mRectPadding * 2 + mInerRect.height());

        // Re-centre the inner rect inside the outer frame.
        mInerRect.offsetTo((mOutRect.width() - mInerRect.width()) / 2, (mOutRect.height() - mInerRect.height()) / 2);

        updateLineGradient();

        if (mTextLayoutNaturally) {
            // Natural mode switches off once wrapping adds lines beyond the explicit newlines; it
            // comes back only through setText("").
            mTextLayoutNaturally = mTextLineCount == lay.getLineCount();
        }

        float width = 0;
        for (int i = 0; i < lay.getLineCount(); i++) {
            width = Math.max(width, lay.getLineWidth(i));
        }
        // Slack between the box and the widest laid-out line, e.g. 150 - 120 = 30; resetBounds
        // adds it back after text or font changes.
        mStretchWidth = mTextMeasuredWidth - width;
        mLayoutChanged = true;
    }

    protected void onBoundsChange(RectF rect, float scale) {
        float textwidth = mTextPaint.measureText(mText, 0, mText.length());

        lay = new StaticLayout(getText(), mTextPaint, Math.round(textwidth), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
    }

    public void setText(String text) {
        // Empty input shows the hint text instead, with natural width so the hint is measured
        // fresh.
        if ("".equals(text)) {
            mTextLayoutNaturally = true;
            mText = TextHint;
        } else {
            mText = text;
        }
        resetBounds();
    }

    @Override
    protected void drawCorner(Canvas canvas) {
        // Each icon is a square of 15 pixel units centred on its corner: delete at the local
        // origin, stretch top-right, rotate bottom-right, as determineAction tests.
        float cornerSize = 15 * DrawUtil.getPixelUnit() / 2;
        RectF rect = new RectF(-cornerSize, -cornerSize, cornerSize, cornerSize);
        canvas.drawBitmap(mParent.getBmpDel(), null, rect, null);
        rect.set(mOutRect.right - cornerSize, mOutRect.top - cornerSize, mOutRect.right + cornerSize, mOutRect.top + cornerSize);
        canvas.drawBitmap(mParent.getBmpPan(), null, rect, null);
        rect.set(mOutRect.right - cornerSize, mOutRect.bottom - cornerSize, mOutRect.right + cornerSize, mOutRect.bottom + cornerSize);
        canvas.drawBitmap(mParent.getBmprotate(), null, rect, null);
    }

    private void makeLayout() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean selected = false;
        super.onTouchEvent(event);

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:

                break;
            case MotionEvent.ACTION_DOWN:
                mAction = GraffitiView.GraphicAction.MOVE;
                mAlwaysInTapRegion = true;
                // 检查点是否选中自身
                mMatrix.invert(mInverMatrix);
                tmpPoint[0] = mTouchX;
                tmpPoint[1] = mTouchY;
                mInverMatrix.mapPoints(tmpPoint);

                // Only an already selected item can start stretch, rotate, delete or edit;
                // otherwise a touch can only select it.
                if (isSelected()) {
                    selected = determineAction();
                } else {
                    // 如果当前未被选中，再确定是否被选中
                    selected = isPointInBounds(mTouchX, mTouchY);
                    setSelected(selected);
                    selected = isSelected();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:

                break;
            case MotionEvent.ACTION_MOVE:
                // 移动超出点击范围后，不再当作点击
                if (mAlwaysInTapRegion) {
                    float dx = mTouchX - mDownX;
                    float dy = mTouchY - mDownY;
                    // Compares squared distances, so no square root is needed.
                    mAlwaysInTapRegion = (dx * dx + dy
                            * dy) < mTouchSlopSquare;
                }

                if (mAction == GraffitiView.GraphicAction.ROTATE) {
                    rotateScale(mTouchX, mTouchY);
                } else if (mAction == GraffitiView.GraphicAction.STRECH) {
                    strechRect(mTouchX, mTouchY);
                } else
                    scrollBy(mTouchX - mLastX, mTouchY - mLastY);
                // Every move returns true, whatever happened on ACTION_DOWN.
                selected = true;
                break;
            case MotionEvent.ACTION_UP:
                if (mAlwaysInTapRegion) {
                    onCornerButtonClick();
                }
                break;
            // Cancel and other actions return false.
            default:
                selected = false;
                break;
        }

        return selected;

    }

    private void onCornerButtonClick() {
        if (mAction == GraffitiView.GraphicAction.EDIT) {
            mParent.onDrawableClick(this);
        } else if (mAction == GraffitiView.GraphicAction.DELETE) {
            mParent.removeDrawable();
        }
    }

    public String getText() {
        return mText;
    }

    /**
     * 旋转和缩放
     *
     * @param x 当前点击的点的x坐标
     * @param y 当前点击的点的y坐标
     */
    public void rotateScale(float x, float y) {
        float cur = MathUtils.distance(x, y, rotatePoint[0], rotatePoint[1]);
        float scale = constrainScale(cur / mLastDiagonal);
        mLastDiagonal = cur;
        float width = mOutRect.width();
        float height = mOutRect.height();
        mOutRect.right *= scale;
        mOutRect.bottom *= scale;
        mMatrix.postTranslate((width - mOutRect.width()) / 2, (height - mOutRect.height()) / 2);
        mInerRect.offsetTo(0, 0);
        mInerRect.right *= scale;
        mInerRect.bottom *= scale;
        mInerRect.offset((mOutRect.right - mInerRect.right) / 2, (mOutRect.bottom - mInerRect.bottom) / 2);
        mRectPadding = (mOutRect.width() - mInerRect.width()) / 2;
        mPaddingHorizon *= scale;
        mPaddingTop *= scale;

        // 旋转
        float degree = DrawUtil.computeAngle(rotatePoint[0], rotatePoint[1], x, y);
        mTotalRotateDegree += degree - mLastDegree;
        mLastDegree = degree;
        mRotateMarix.invert(mInverMatrix);
        // Undoes the previous rotation before applying the total angle around the current outer
        // centre, so angles accumulate rather than compound.
        mMatrix.preConcat(mInverMatrix);
        mRotateMarix.setRotate(mTotalRotateDegree, mOutRect.centerX(), mOutRect.centerY());
        mMatrix.preConcat(mRotateMarix);

        mTextPaint.setTextSize(mTextPaint.getTextSize() * scale);

        calculateMinWidth();

        // 多行的文字，拉伸大了它会自动拉伸，所以检查一下也拉伸宽度
        mTextMeasuredWidth *= scale;
        if (mTextLayoutNaturally) {
            // 检查长度
            mTextMeasuredWidth = Math.max(mTextMeasuredWidth, mTextPaint.measureText(mMostLengthText, 0, mMostLengthText.length()));
        }

        int lineCount = lay.getLineCount();
        mLayoutChanged = true;

        updateLineGradient();

        lay = new StaticLayout(getText(), mTextPaint, Math.round(mTextMeasuredWidth), Layout.Alignment.ALIGN_CENTER, 1, 0, false);

        // 行数变化时，稍微放宽宽度再排版一次
        if (lay.getLineCount() != lineCount) {
            lay = new StaticLayout(getText(), mTextPaint, (int) Math.ceil(mTextMeasuredWidth + 3), Layout.Alignment.ALIGN_CENTER, 1, 0, false);
        }
    }


    private float constrainScale(float scale) {
        float font = mTextPaint.getTextSize();
        // Lower bound only, e.g. text size 16 and MinTextSize 8 give scale of at least 0.5; there
        // is no upper limit.
        scale = Math.max(MinTextSize / font, scale);
        return scale;
    }

    private void calculateMinWidth() {
        // E.g. a 20 px character with paddings 3 and 5 gives 20 + 2*(3+5) = 36.
        MIN_WIDTH = mTextPaint.measureText("一", 0, 1);
        MIN_WIDTH += 2 * (mRectPadding + mPaddingHorizon);
    }

    /**
     * 检查点是否在bounds的边框内
     */
    @Override
    public boolean isPointInBounds(float x, float y) {
        tmpPoint[0] = x;
        tmpPoint[1] = y;
        mMatrix.invert(mInverMatrix);
        mInverMatrix.mapPoints(tmpPoint);

        // Tests in local coordinates, after truncating the mapped point to int.
        return mOutRect.contains((int) tmpPoint[0], (int) tmpPoint[1]);
    }

    /**
     * 决定点击后是否touch的是自己，并决定是进行哪个操作
     *
     * @return 点是否在我这里
     */
    private boolean determineAction() {
        boolean hasAction = true;

        // Stretch is tested before rotate, so stretch wins where both corners fall within the slop
        // on a short box.
        if (canStrech(tmpPoint[0], tmpPoint[1])) {
            mAction = GraffitiView.GraphicAction.STRECH;
        } else if (canRotate(tmpPoint[0], tmpPoint[1])) {
            rotatePoint[0] = mOutRect.centerX();
            rotatePoint[1] = mOutRect.centerY();
            // Rotate centre in view coordinates; the distance and angle stored below make the
            // first move an increment.
            mMatrix.mapPoints(rotatePoint);

            mLastDiagonal = MathUtils.distance(mTouchX, mTouchY, rotatePoint[0], rotatePoint[1]);
            mLastDegree = DrawUtil.computeAngle(rotatePoint[0], rotatePoint[1], mTouchX, mTouchY);
            mLastDistance = (float) (mOutRect.width() * 1.0 / Math.sqrt(Math.pow(mTouchX - rotatePoint[0], 2) + Math.pow(mTouchY - rotatePoint[1], 2)));

            mAction = GraffitiView.GraphicAction.ROTATE;
        } else if (Math.abs(mOutRect.left - tmpPoint[0]) < mCornerSlop
                && Math.abs(mOutRect.top - tmpPoint[1]) < mCornerSlop) {
            mAction = GraffitiView.GraphicAction.DELETE;
        } else {
            // 检查自己是不是被选上
            hasAction = isPointInBounds(mTouchX, mTouchY);
            if (hasAction) {
                // 选中就准备执行编辑
                mAction = GraffitiView.GraphicAction.EDIT;
            }
            setSelected(hasAction);
            // Returns the selection state after setSelected, so a touch outside deselects and
            // returns false.
            hasAction = isSelected();
        }

        return hasAction;
    }

    @Override
    public void setBounds(float left, float top, float right,
                          float bottom) {
    }

    public boolean canRotate(float x, float y) {
        // Expects local coordinates; a square box of half-size mCornerSlop around the bottom-right
        // corner.
        return Math.abs(x - mOutRect.right) < mCornerSlop
                && Math.abs(y - mOutRect.bottom) < mCornerSlop;
    }

    public boolean canStrech(float x, float y) {
        return Math.abs(x - mOutRect.right) < mCornerSlop
                && Math.abs(y - mOutRect.top) < mCornerSlop;
    }

    public static int getTextCanRotateBound() {
        return mTextCanRotateBound;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Drawing order is frame, background, outline box, corner icons, then outline text under
        // the main text.
        canvas.save();
        canvas.concat(mMatrix);

        if (isSelected()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(DrawUtil.getPixelSize(2));
            mPaint.setColor(DefaulColor);
            canvas.drawRect(mOutRect, mPaint);
        }

        // 画背景

        if (mStyle.isGradient()) {
            canvas.drawRect(mInerRect, mGradientPaint);
        } else if (mStyle.getBackColor() != 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mStyle.getBackColor());
            canvas.drawRect(mInerRect, mPaint);
        }
        // 有边框
        if (mStyle.isOutline()) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mStyle.getOutlineColor());
            canvas.drawRect(mInerRect, mPaint);
        }

        if (isSelected()) {
            drawCorner(canvas);
        }

        // Moves to the text origin inside both paddings.
        canvas.translate(mPaddingHorizon + mRectPadding, mRectPadding + mPaddingTop);

        if (mLayoutChanged && mStyle.getTextPathSize() > 0) {
            // 描边文字的大小与正文保持一致
            mOutlinePaint.setTextSize(mTextPaint.getTextSize());
            // Copies width, alignment and spacing from the main layout, so the stroked glyphs sit
            // exactly under the filled ones.
            outlinelay = new StaticLayout(mText, mOutlinePaint, lay.getWidth(), lay.getAlignment(), lay.getSpacingMultiplier(), lay.getSpacingAdd(), false);
            mLayoutChanged = false;
        }

        if (mStyle.getTextPathSize() > 0) {
            outlinelay.draw(canvas);
        }
        lay.draw(canvas);

        canvas.restore();
    }

    @Override
    public float getBottom() {
        float[] values = DrawUtil.getMatrixValues(mMatrix);
        // Vertical translation of mMatrix, i.e. where the local origin lands on the y axis.
        return values[Matrix.MTRANS_Y];
    }
}
