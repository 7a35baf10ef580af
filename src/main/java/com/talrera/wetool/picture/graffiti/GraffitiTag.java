/*
 * Draws a text tag on the graffiti canvas: a nine-patch background shrunk by bgScale, with one
 * line of text set inside its scaled padding, all placed by a single Matrix. setStyle loads the
 * background and text, resetParams sizes the font to fill the padded height, and updateTagWidth
 * widens the tag to fit the text. Touch events select the tag and drag it with postTranslate. A
 * release that never left the touch slop either removes the tag or reports an edit click to the
 * parent. Touches are mapped through the inverted matrix into tag-local coordinates for hit tests.
 */
package com.talrera.wetool.picture.graffiti;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.talrera.wetool.model.TagStyle;
import com.talrera.wetool.utils.MathUtils;

public class GraffitiTag extends GraffitiDrawable {
	private String mText;
	private float mBaseline;
	private float MinTextWidth;
	private float MAX_SIZE;
	private float mHalfCornerSize;
	private Rect mOriginPadding = new Rect();
	private RectF mOriginRect = new RectF();
	private RectF mPadding = new RectF();
	private RectF mRect = new RectF();
	private Matrix mMatrix = new Matrix();
	/**
	 * Scratch matrix, reused both for the inverse of mMatrix and for the inverse of mRotateMarix.
	 */
	private Matrix mInverMatrix;
	private Matrix mRotateMarix;
	private float[] tmpPoint;
	private float[] rotatePoint;
	private TextPaint mTextPaint;
	private TagStyle mStyle;
	private NinePatchDrawable mDrawable;
	private boolean mTextChanged;
	private boolean mAlwaysInTapRegion;
	private float mLastDegree;
	private float mTotalRotateDegree;
	private float mLastDiagonal;
	private static final float TAG_SCALE = 0.80f;
	private float bgScale;

	public GraffitiTag(GraffitiView parent, TagStyle style, float locationX, float locationY) {
		super(parent);
		mMatrix.postTranslate(locationX, locationY);
		mInverMatrix = new Matrix();
		mRotateMarix = new Matrix();
		tmpPoint = new float[2];
		rotatePoint = new float[2];

		mTextPaint = new TextPaint();
		mTextPaint.setColor(Color.parseColor("#313131"));
		mTextPaint.setStyle(Paint.Style.FILL); // 实心填充
		mTextPaint.setAntiAlias(true);
		setStyle(style);
	}

	public void setStyle(TagStyle style) {
		mStyle = style;
		mTextPaint.setColor(style.getColor());
		Drawable drawable = mParent.getResources().getDrawable(mStyle.getBackground());
		float width = drawable.getIntrinsicWidth();
		float height = drawable.getIntrinsicHeight();
		mOriginRect.set(0.0f, 0.0f, width, height);
		// The style's background must be a nine-patch; any other drawable makes this cast fail.
		mDrawable = (NinePatchDrawable) drawable;
		mDrawable.setBounds(0, 0, (int) width, (int) height);
		mDrawable.getPadding(mOriginPadding);
		// Once setText has run, a style change keeps the user's text and only swaps colour and
		// background.
		if (!mTextChanged) {
			mText = style.getContent();
			if (mText == null) {
				mText = "";
			}
		}
		resetParams();
	}

	@Override
	public void resetParams() {
		mHalfCornerSize = 15.0f * DrawUtil.getPixelUnit() / 2.0f;
		MAX_SIZE = DrawUtil.getPixelSize(40);
		mTouchSlop = mParent.getTouchslop();
		// 0.80 / 3 ≈ 0.267, so a 300 px wide background is drawn about 80 px wide.
		bgScale = TAG_SCALE / 3;
		float height = mOriginRect.height() * bgScale;
		float width = mOriginRect.width() * bgScale;
		mPadding.set(mOriginPadding.left * bgScale, mOriginPadding.top * bgScale, mOriginPadding.right * bgScale,
				mOriginPadding.bottom * bgScale);
		mRect.set(0.0f, 0.0f, width, height);

		mTextPaint.setTextSize(DrawUtil.getPixelSize(16));
		Paint.FontMetrics fm = mTextPaint.getFontMetrics();
		float fontHeight = fm.bottom - fm.top;
		float provideHeigth = height - mPadding.top - mPadding.bottom;
		// Rescales the font so its full height fills the padded height, e.g. 30 px available over
		// a 20 px font height multiplies the size by 1.5.
		mTextPaint.setTextSize(mTextPaint.getTextSize() * provideHeigth / fontHeight);
		fm = mTextPaint.getFontMetrics();
		// With the baseline at -top, the text's top lands exactly on mPadding.top.
		mBaseline = -fm.top;
		MinTextWidth = width - mPadding.left - mPadding.right;
		updateTagWidth();
	}

	private void updateTagWidth() {
		float desiredTextWidth = mTextPaint.measureText(mText);
		// Extra width the text needs, rounded up, e.g. text of 100.3 px against a minimum of 80 px
		// gives 21 px.
		float dx = (float) Math.ceil(desiredTextWidth - MinTextWidth);
		dx = Math.max(dx, 0.0f);
		mRect.right = mOriginRect.width() * bgScale + dx;
		// The background is drawn under a bgScale canvas scale, so the extra width is divided by
		// bgScale to get unscaled bounds.
		mDrawable.setBounds(0, 0, (int) (mOriginRect.right + dx / bgScale + 0.5), (int) mOriginRect.bottom);
	}

	public void setText(String text) {
		// Null is ignored, and text equal to the current text is only reapplied after an earlier
		// change.
		if (text != null && (mTextChanged || !text.equals(mText))) {
			mTextChanged = true;
			mText = text;
			resetParams();
			updateTagWidth();
		}
	}

	public String getText() {
		return mText;
	}

	@Override
	public void draw(Canvas canvas) {
		// The outer save holds mMatrix, while the inner save limits the bgScale scale to the
		// background, so the text uses unscaled local coordinates.
		canvas.save();
		canvas.concat(mMatrix);
		canvas.save();
		canvas.scale(bgScale, bgScale);
		mDrawable.draw(canvas);
		canvas.restore();
		canvas.drawText(mText, mPadding.left, mPadding.top + mBaseline, mTextPaint);
		if (isSelected()) {
			drawCorner(canvas);
		}
		canvas.restore();
	}

	@Override
	protected void drawCorner(Canvas canvas) {
		// Delete button is a square of side 2 × mHalfCornerSize, just left of mRect.left and
		// centred on its top edge.
		RectF rectF = new RectF(mRect.left - mHalfCornerSize * 2.0f, -mHalfCornerSize, mRect.left, mHalfCornerSize);
		canvas.drawBitmap(mParent.getBmpDel(), null, rectF, null);
	}

	@Override
	public boolean isPointInBounds(float x, float y) {
		tmpPoint[0] = x;
		tmpPoint[1] = y;
		// Inverted on every call so hit tests follow the latest move or rotation.
		mMatrix.invert(mInverMatrix);
		mInverMatrix.mapPoints(tmpPoint);
		return mRect.contains((int) tmpPoint[0], (int) tmpPoint[1]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		super.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mAction = GraffitiView.GraphicAction.MOVE;
			mAlwaysInTapRegion = true;
			// Stores the touch in local coordinates for determineAction.
			mMatrix.invert(mInverMatrix);
			tmpPoint[0] = mTouchX;
			tmpPoint[1] = mTouchY;
			mInverMatrix.mapPoints(tmpPoint);
			if (isSelected()) {
				consumed = determineAction();
			} else {
				setSelected(isPointInBounds(mTouchX, mTouchY));
				consumed = isSelected();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mAlwaysInTapRegion) {
				float dx = mTouchX - mDownX;
				float dy = mTouchY - mDownY;
				// Once the finger leaves the slop circle, the gesture is no longer a tap and stays
				// that way.
				mAlwaysInTapRegion = dx * dx + dy * dy < mTouchSlopSquare;
			}
			float moveX = mTouchX - mLastX;
			float moveY = mTouchY - mLastY;
			// Moves by the delta since the previous event, even while still inside the tap slop.
			setTranslation(moveX, moveY);
			consumed = true;
			break;
		case MotionEvent.ACTION_UP:
			consumed = false;
			if (mAlwaysInTapRegion) {
				onCornerButtonClick();
			}
			break;
		default:
			break;
		}
		return consumed;
	}

	private boolean determineAction() {
		boolean consumed;
		// Compares the local touch with the delete button centre at (mRect.left - mHalfCornerSize,
		// mRect.top).
		float dx = Math.abs(mRect.left - mHalfCornerSize - tmpPoint[0]);
		float dy = Math.abs(mRect.top - tmpPoint[1]);
		if (dx < mCornerSlop && dy < mCornerSlop) {
			mAction = GraffitiView.GraphicAction.DELETE;
			consumed = true;
		} else {
			// isPointInBounds overwrites tmpPoint with the same local point.
			boolean inBounds = isPointInBounds(mTouchX, mTouchY);
			if (inBounds) {
				mAction = GraffitiView.GraphicAction.EDIT;
			}
			setSelected(inBounds);
			consumed = isSelected();
		}
		return consumed;
	}

	/**
	 * No matrix mapping is applied, so x and y are tested directly against mRect's bottom-right
	 * corner.
	 */
	public boolean canRotate(float x, float y) {
		float dx = Math.abs(x - mRect.right);
		float dy = Math.abs(y - mRect.bottom);
		return dx < mTouchSlop && dy < mTouchSlop;
	}

	/**
	 * Scale comes from the ratio of successive distances to rotatePoint. For example, 120 after
	 * 100 enlarges mRect by 1.2, and the translate shifts it back by half the growth to keep the
	 * centre still. The previous rotation is then undone with its inverse, and the running total
	 * is applied about the new centre.
	 */
	public void rotateScale(float x, float y) {
		float diagonal = MathUtils.distance(x, y, rotatePoint[0], rotatePoint[1]);
		float scaleFactor = diagonal / mLastDiagonal;
		mLastDiagonal = diagonal;
		float oldwidth = mRect.width();
		float oldheight = mRect.height();
		mRect.right = mRect.right * scaleFactor;
		mRect.bottom = mRect.bottom * scaleFactor;
		mMatrix.postTranslate((oldwidth - mRect.width()) / 2.0f, (oldheight - mRect.height()) / 2.0f);

		float degree = DrawUtil.computeAngle(rotatePoint[0], rotatePoint[1], x, y);
		mTotalRotateDegree += degree - mLastDegree;
		mLastDegree = degree;
		mRotateMarix.invert(mInverMatrix);
		mMatrix.preConcat(mInverMatrix);
		mRotateMarix.setRotate(mTotalRotateDegree, mRect.centerX(), mRect.centerY());
		mMatrix.preConcat(mRotateMarix);
	}

	public void setTranslation(float dx, float dy) {
		mMatrix.postTranslate(dx, dy);
	}

	@Override
	public void setBounds(float downX, float downY, float touchX, float touchY) {
	}

	/**
	 * Runs only for a tap.
	 */
	private void onCornerButtonClick() {
		if (mAction == GraffitiView.GraphicAction.DELETE) {
			mParent.removeDrawable();
		} else if (mAction == GraffitiView.GraphicAction.EDIT) {
			mParent.onDrawableClick(this);
		}
	}

	@Override
	public float getBottom() {
		// Only the matrix's y translation, the tag origin, regardless of its height or rotation.
		return DrawUtil.getMatrixValues(mMatrix)[Matrix.MTRANS_Y];
	}

	@Override
	public void scrollBy(float dx, float dy) {
		super.scrollBy(dx, dy);
		// Keeps the tag fixed relative to the scrolled content.
		mMatrix.postTranslate(dx, dy);
	}
}
