// Stand-in for SmartRefreshLayout 1.0's SmartRefreshLayout (not served by any registry): a
// FrameLayout around the content. Pulling down, where the content under the finger cannot scroll
// further up, starts a refresh; pulling up, where it cannot scroll further down, starts a
// load-more. autoRefresh and autoLoadmore start them from code. Each lasts until its finish call;
// while one runs, no other starts. It draws no header or footer: the content follows the finger.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownX;
    private float mDownY;
    private final int mTouchSlop;
    private final int mTriggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mRefreshing || mLoading) {
            return false;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        }, delayed);
        return true;
    }

    /** Starts a load-more as a pull-up at the end of the content would. */
    public boolean autoLoadmore() {
        return startLoadmore();
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * The refreshing flag drops at once with no closing animation, unlike the library, which
     * animates its header away before the layout goes idle.
     */
    @Override
    public SmartRefreshLayout finishRefresh() {
        mRefreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        mLoading = false;
        return this;
    }

    private boolean startRefresh() {
        if (mRefreshing || mLoading) {
            return false;
        }
        mRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    private boolean startLoadmore() {
        if (mRefreshing || mLoading || mLoadmoreListener == null) {
            return false;
        }
        mLoading = true;
        mLoadmoreListener.onLoadmore(this);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mDownX)) {
                    // Pulling down needs the content at its top, pulling up at its end.
                    return !canScroll(this, dy > 0 ? -1 : 1, mDownX, mDownY);
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mRefreshing || mLoading) {
            return false;
        }
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setContentOffset(dy / 2);
                return true;
            case MotionEvent.ACTION_UP:
                setContentOffset(0);
                if (dy > mTriggerDistance && !canScroll(this, -1, mDownX, mDownY)) {
                    startRefresh();
                } else if (-dy > mTriggerDistance && !canScroll(this, 1, mDownX, mDownY)) {
                    startLoadmore();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setContentOffset(0);
                return true;
        }
        return false;
    }

    private void setContentOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    /** Whether a visible view under (x, y) of parent can scroll vertically in direction. */
    private static boolean canScroll(ViewGroup parent, int direction, float x, float y) {
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE || x < child.getLeft() || x >= child.getRight()
                    || y < child.getTop() || y >= child.getBottom()) {
                continue;
            }
            if (child.canScrollVertically(direction)) {
                return true;
            }
            if (child instanceof ViewGroup && canScroll((ViewGroup) child, direction,
                    x - child.getLeft() + child.getScrollX(), y - child.getTop() + child.getScrollY())) {
                return true;
            }
        }
        return false;
    }
}
