/*
 * A FrameLayout that holds a poster, resolves typefaces by font id, detects the soft keyboard and
 * switches a preview mode on and off. The constructors load a font list from shared preferences,
 * and getTypeface searches that list later. Once attached to a window, the view listens to global
 * layout passes and compares the visible window frame with the cached screen height to decide
 * whether the keyboard is showing. setPreview stores the mode, tells the preview listener and
 * passes the same mode down to direct children that implement Preview.
 */
package com.talrera.wetool.poster.posterview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.talrera.wetool.model.Fontwrap;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.utils.Cons;
import com.talrera.wetool.utils.FileUtils;

import java.io.File;
import java.util.List;

public class PosterView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener, Preview {

    private boolean mInPreview;
    private OnPosterPreviewListener mPreviewListener;

    private float mPosterScale = 1f;

    /**
     * Tapping the poster while in preview leaves preview. setPreview(true) installs this listener
     * and setPreview(false) removes it.
     */
    private View.OnClickListener mPreviewClicker = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInPreview()) {
                setPreview(false);
            }
        }
    };

    public PosterView(@NonNull Context context) {
        super(context);
        parseFont();
    }

    public PosterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        parseFont();
    }

    public PosterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parseFont();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PosterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr,
                      @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        parseFont();
    }

    public void setPosterScale(float s) {
        mPosterScale = s;
    }

    public float getPosterScale() {
        return mPosterScale;
    }

    private List<Fontwrap> fontList;

    /**
     * Reads the stored font JSON array once per constructor, so fonts saved to preferences later
     * are not seen by this instance.
     */
    private void parseFont() {

        String fontJson = getContext().getSharedPreferences(Cons.Prefer, Context.MODE_PRIVATE).getString(Cons.FONT, "");
        fontList = JSON.parseArray(fontJson, Fontwrap.class);
    }

    /**
     * Returns the typeface of the first entry whose property id matches. It returns null when
     * nothing matches, when that entry's font file is not on disk, or when Typeface.createFromFile
     * throws. The search stops at the first matching id even if its file is missing.
     */
    Typeface getTypeface(int fontId) {
        for (Fontwrap f : fontList) {
            if (fontId == f.getPropertyId()) {
                String fileid = f.getPro().getFileid();
                File fontFile = FileUtils.getFontFile(getContext(), fileid);
                if (fontFile.isFile()) {
                    Typeface typeface = null;
                    try {
                        typeface = Typeface.createFromFile(fontFile);
                    } catch (Exception e) {
                    }
                    return typeface;
                }
                break;
            }
        }

        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and removed on detach, so the view only gets layout callbacks while
        // it is in a window.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // removeOnGlobalLayoutListener only exists from API 16, so older releases fall back to the
        // deprecated removeGlobalOnLayoutListener.
        if (AndUtils.sdk(Build.VERSION_CODES.JELLY_BEAN)) {
            getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    private int mLastScrolled;


    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        // r will be populated with the coordinates of the window area that is still visible.
        Activity activity = (Activity) getContext();
        // getContext() is cast to Activity, so this view must be created with an Activity context.
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(r);

        int sHeight = getScreenHeight();
        // Example: with a screen height of 1920 and a visible bottom of 1200, the difference is
        // 720, which is more than 384 (a fifth), so the keyboard counts as shown. With a visible
        // bottom of 1920 the difference is 0 and the keyboard counts as hidden.
        int heightDiff = sHeight - (r.bottom);
        if (Math.abs(heightDiff) > sHeight / 5) { // if more than a fifth of the screen, it's probably a keyboard...

            mKeyboardShow = true;
            // The parent is cast to ScrollView, so this view must sit directly inside one.
            ScrollView sView = (ScrollView) getParent();

            View focus = getFocusedChild();
            if (focus != null) {
                int offset = focus.getBottom() - sView.getScrollY() + r.top;
            }

            // While the keyboard stays up, the listener is called with true on every layout pass,
            // not just when the state changes.
            performKeyboardListener();


        } else {
            // keyboard probably just became hidden
            if (mKeyboardShow) {
                mKeyboardShow = false;

                // If a child holds focus, focus moves to the first child once the keyboard hides.
                // A focused child means at least one child exists, so getChildAt(0) is not null
                // here.
                if (getFocusedChild() != null) {
                    View childAt = getChildAt(0);
                    childAt.requestFocus();
                }

                // reset the padding
                setPadding(0, 0, 0, 0);

                if (mLastScrolled > 0) {
                    mLastScrolled = 0;
                }

                // notify the listener that the keyboard is hidden
                performKeyboardListener();
            }

        }
    }

    private void performKeyboardListener() {
        if (mKeyboardListener != null) {
            mKeyboardListener.onKeyboardChange(mKeyboardShow);
        }
    }


    private int mScreenHeight;

    /**
     * The first positive height is cached. A zero result is not cached and is fetched again on the
     * next call.
     */
    private int getScreenHeight() {
        if (mScreenHeight > 0) {
            return mScreenHeight;
        }

        mScreenHeight = AndUtils.getHeight(getContext());


        return mScreenHeight;
    }

    private OnKeyboardChangeListener mKeyboardListener;

    /**
     * 注册键盘显示/隐藏状态变化的监听器
     */
    public void setKeyboardListener(OnKeyboardChangeListener listener) {
        mKeyboardListener = listener;
    }

    private boolean mKeyboardShow;

    public interface OnKeyboardChangeListener {

        void onKeyboardChange(boolean isShow);
    }


    @Override
    public void setPreview(boolean preview) {
        mInPreview = preview;
        setOnClickListener(preview ? mPreviewClicker : null);
        mPreviewListener.onPosterPreview(preview);
        int childCount = getChildCount();
        // Only direct children that implement Preview are switched and invalidated so they redraw.
        // Deeper descendants are reached only if those children pass the mode on themselves.
        for (int i = 0; i < childCount; i++) {
            if (getChildAt(i) instanceof Preview) {
                Preview child = (Preview) getChildAt(i);
                child.setPreview(preview);
                ((View) child).invalidate();
            }
        }
    }

    @Override
    public boolean isInPreview() {
        return mInPreview;
    }


    public void setOnPosterPreviewListener(OnPosterPreviewListener lis) {

        mPreviewListener = lis;
    }

    public interface OnPosterPreviewListener {

        void onPosterPreview(boolean inPreview);
    }

}
