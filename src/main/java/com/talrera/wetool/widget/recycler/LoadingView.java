/*
 * Drives the footer row of a paged list: it binds progress, retry and load-button views from a
 * given layout and asks its OnLoadMoreListener for the next page. In auto mode a request is sent
 * when the view attaches and on each layout change while attached; in manual mode the load button
 * is shown instead. isRequestSent allows one request at a time until onLoadFinish clears it, and a
 * failed load swaps the progress for the retry button.
 */
package com.talrera.wetool.widget.recycler;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.talrera.wetool.R;

@SuppressWarnings("unused")
public class LoadingView implements View.OnClickListener {
    /**
     * Layout passes while a request is pending are absorbed by the isRequestSent guard in
     * loadMore.
     */
    private View.OnLayoutChangeListener mLayoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (autoLoadMore) {
                loadMore();
            }
        }
    };
    private View viewGroup;
    private View progress;
    private Animation mAnimation;
    private boolean autoLoadMore = true;
    private OnLoadMoreListener mListener;
    private View retryView;
    /**
     * Set when a request is sent and cleared by onLoadFinish; blocks repeat requests in between.
     */
    private boolean isRequestSent = false;
    private TextView staticLoadText;
    /**
     * When true, a tap on the load button turns auto-loading on.
     */
    private boolean manuallyLoadOnce;

    public LoadingView() {
    }

    public LoadingView(ViewGroup view, OnLoadMoreListener listener) {
        setContent(view, listener);
    }

    /**
     * Must run before onLoadMore, onClick or onLoadFinish, which use the views found here; the
     * layout needs progress, bn_retry and bn_load ids.
     */
    public void setContent(ViewGroup view, OnLoadMoreListener listener) {
        viewGroup = view;
        progress = view.findViewById(R.id.progress);
        retryView = view.findViewById(R.id.bn_retry);
        staticLoadText = view.findViewById(R.id.bn_load);
        retryView.setOnClickListener(this);
        staticLoadText.setOnClickListener(this);
        setOnLoadMoreListener(listener);
        // Turns the progress view once every 500 ms around its center, repeating without end.
        mAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setDuration(500);
        viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (autoLoadMore) {
                    progress.startAnimation(mAnimation);
                    loadMore();
                }
                // Added on each attach and removed on detach, so only one copy of the listener is
                // active at a time.
                viewGroup.addOnLayoutChangeListener(mLayoutChangeListener);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                progress.clearAnimation();
                viewGroup.removeOnLayoutChangeListener(mLayoutChangeListener);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // With justLoadOnce, a tap on the load button switches to auto-load. The retry button
        // leaves the mode unchanged. Either tap asks for more, in manual mode too.
        if (v.getId() == R.id.bn_load && manuallyLoadOnce) {
            autoLoadMore = true;
        }
        onLoadMore();
        loadMore();
    }


    /**
     * Runs on each bind of the loading row: hides retry, then either shows progress and requests
     * or shows the static load button.
     */
    public void onLoadMore() {
        retryView.setVisibility(View.GONE);
        if (autoLoadMore) {
            staticLoadText.setVisibility(View.GONE);
            progress.setVisibility(View.VISIBLE);
            loadMore();
        } else {
            staticLoadText.setVisibility(View.VISIBLE);
            progress.setVisibility(View.GONE);
        }
    }

    private void loadMore() {
        if (mListener != null && !isRequestSent) {
            mListener.onLoadMoreRequested();
            isRequestSent = true;
        }
    }

    /**
     * Success only clears the guard and leaves the views as they were.
     */
    public void onLoadFinish(boolean success) {
        isRequestSent = false;
        if (!success) {
            progress.setVisibility(View.GONE);
            retryView.setVisibility(View.VISIBLE);
        }
    }

    public OnLoadMoreListener getmListener() {
        return mListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.mListener = listener;
    }

    public View getView() {
        return viewGroup;
    }

    public boolean isAutoLoadMore() {
        return autoLoadMore;
    }

    /**
     * 是否自动加载更多
     *
     * @param justLoadOnce 为true时，手动点击加载后转为自动加载
     */
    public void setAutoLoadMore(boolean autoLoadMore, boolean justLoadOnce) {
        this.autoLoadMore = autoLoadMore;
        manuallyLoadOnce = justLoadOnce;
    }

    public void setStaticLoad(String text) {
        // Does nothing before setContent has found the views.
        if (staticLoadText != null) {
            staticLoadText.setText(text);
        }
    }
}
