/*
 * Base for fragments whose content sits in a SmartRefreshLayout, either as the root view or as the
 * child with id refresh_view. onViewCreated finds that layout and registers the fragment as its
 * refresh listener. onActivityCreated starts the first load by calling onRefresh directly, and the
 * refresh header is shown only if the load is still running after 200 ms. Subclasses call
 * endRefresh, endLoadMore or showErrorPage when loading ends; onDestroyView drops the view
 * references and the pending header.
 */
package com.talrera.wetool.poster;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;

import com.talrera.wetool.R;
import com.talrera.wetool.main.BaseFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 加载时下拉刷新的基类
 */
public abstract class RefreshFragment extends BaseFragment implements OnRefreshListener {

    // 错误页
    private View errorView;

    protected SmartRefreshLayout mRefresh;
    /**
     * The first endRefresh sets this, after which firstRefresh does nothing, so a recreated view
     * does not reload automatically.
     */
    protected boolean mInit;
    protected boolean viewsExist;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewsExist = true;
        ensureSwipe();
    }

    protected Handler mHandler = new Handler();

    protected Runnable showRefreshDelay = new Runnable() {
        @Override
        public void run() {
            beginRefresh();
        }
    };

    /**
     * Throws if called before the view exists or if no refresh layout is found; an existing
     * mRefresh is reused, and onDestroyView clears it so a new view is searched again.
     */
    private void ensureSwipe() {

        if (mRefresh == null) {
            View root = getView();

            if (root == null) {
                throw new IllegalStateException("Content view not yet created");
            }

            // 根布局本身或其中的刷新控件
            if (root instanceof SmartRefreshLayout) {
                mRefresh = (SmartRefreshLayout) root;
            } else {
                mRefresh = root.findViewById(R.id.refresh_view);
                if (mRefresh == null)
                    throw new RuntimeException("content must have a SmartRefreshLayout with id of R.id.refresh_view");
            }
            mRefresh.setOnRefreshListener(this);
        }
    }

    /**
     * Default hooks for subclasses: no content id and no action.
     */
    protected int getContentId() {
        return 0;
    }

    protected void showContent() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        firstRefresh();
    }

    @Override
    public void onDestroyView() {
        viewsExist = false;
        mRefresh = null;
        errorView = null;
        mHandler.removeCallbacks(showRefreshDelay);
        super.onDestroyView();
    }

    protected View getErrorView() {
        return errorView;
    }

    /**
     * onRefresh receives the layout directly; the delayed runnable only starts the header
     * animation if endRefresh has not cancelled it first.
     */
    protected void firstRefresh() {
        if (!mInit) {
            mHandler.postDelayed(showRefreshDelay, 200);
            onRefresh(mRefresh);
        }
    }

    protected void endRefresh() {
        // A load that ends within 200 ms, before the header starts, cancels the pending header so
        // it never appears.
        if (!mRefresh.isRefreshing()) {
            mHandler.removeCallbacks(showRefreshDelay);
        }
        mRefresh.finishRefresh();
        mInit = true;
    }

    protected void endLoadMore() {
        mRefresh.finishLoadmore();

    }

    protected void beginRefresh() {
        mRefresh.autoRefresh(0);
    }

    protected void setEnableRefresh(boolean enabled) {
        mRefresh.setEnabled(enabled);
    }

    private View.OnClickListener mErrorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            beginRefresh();
            onRefresh(mRefresh);
            errorView.setVisibility(View.GONE);
        }
    };

    protected void showErrorPage() {
        if (errorView == null) {

            // The stub inflates once per view; later calls only show the cached error view, which
            // onDestroyView clears.
            ViewStub errorStub = mRefresh.findViewById(R.id.stub_error);
            errorView = errorStub.inflate();
            errorView.setOnClickListener(mErrorClickListener);
        }
        errorView.setVisibility(View.VISIBLE);
    }


}
