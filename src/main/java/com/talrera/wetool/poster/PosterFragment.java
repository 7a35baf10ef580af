/*
 * Poster screen that loads poster categories and shows one PosterListFragment page per category in
 * a tabbed ViewPager. While no categories are known, pull to refresh fetches them. After that,
 * refresh and load-more go to the currently selected page, and each page ends the parent's
 * spinners itself. Pages call isInPageLimit to learn whether they are the current page or a direct
 * neighbour of it. hidePreview marks the poster preview dialog for removal the next time this
 * fragment resumes.
 */
package com.talrera.wetool.poster;

import android.databinding.ObservableBoolean;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.lib.http.TalreraRequestParams;
import com.talrera.wetool.databinding.PosterListFragBinding;
import com.talrera.wetool.io.AppUrl;
import com.talrera.wetool.io.DataListResponse;
import com.talrera.wetool.model.PosterKind;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class PosterFragment extends RefreshFragment implements OnLoadmoreListener {

    private PosterListFragBinding mBinding;
    private MyPageAdapter mPageAdp;
    private List<PosterKind> mPosterKind;
    /**
     * Set by hidePreview and cleared in onResume after the preview is removed.
     */
    private boolean mHidePreview;
    /**
     * Bound to the layout to show the tab strip; it stays false until a non-empty category list
     * arrives.
     */
    private ObservableBoolean mTabShow;

    public static PosterFragment newInstance() {
        Bundle args = new Bundle();
        PosterFragment fragment = new PosterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is made in onCreate, not with the view, so its cached pages outlive view
        // recreation; it uses the child fragment manager because the pages are nested in this
        // fragment.
        mPageAdp = new MyPageAdapter(getChildFragmentManager());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = PosterListFragBinding.inflate(inflater, container, false);

        mTabShow = new ObservableBoolean(false);
        mBinding.setIsTabShow(mTabShow);

        mBinding.refreshView.setOnLoadmoreListener(this);
        mBinding.vpPoster.setAdapter(mPageAdp);
        mBinding.tablayout.setupWithViewPager(mBinding.vpPoster);

        return mBinding.getRoot();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Without categories a refresh loads them, and the pages then load their own lists; with
        // categories only the selected page reloads.
        if(mPosterKind == null || mPosterKind.isEmpty()) {
            TalreraRequestParams lp = AppUrl.getParams(AppUrl.PostClass);
            AppUrl.getRequest(lp, postClassLis);
        }
        else {
            mPageAdp.getItem(mBinding.vpPoster.getCurrentItem()).refresh();
        }
    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        // With no categories there is no page to load more into, so the spinner is stopped at
        // once.
        if (mPosterKind == null || mPosterKind.isEmpty()) {
            endLoadMore();
            return;
        }
        mPageAdp.getItem(mBinding.vpPoster.getCurrentItem()).loadmore();
    }

    /**
     * Returns true when the fragment is the current page or the page directly before or after it.
     * With 4 pages and page 0 current, only pages 0 and 1 match; with page 2 current, pages 1, 2
     * and 3 match. getItem builds a page for an empty slot, so this check can create a neighbour
     * page.
     */
    boolean isInPageLimit(PosterListFragment fragment) {
        // Pages restored with the screen come before the categories; no page is in the limit then.
        if (mPosterKind == null || mPosterKind.isEmpty()) return false;
        final int position = mBinding.vpPoster.getCurrentItem();
        final boolean inLimit;
        if (mPageAdp.getItem(position) == fragment) {
            inLimit = true;
        } else if (mPageAdp.getCount() > 1){
            if (position == 0)
                inLimit = (mPageAdp.getItem(position + 1) == fragment);
            else if (position == mPageAdp.getCount() - 1)
                inLimit = (mPageAdp.getItem(position - 1) == fragment);
            else
                inLimit = (mPageAdp.getItem(position - 1) == fragment) |
                    (mPageAdp.getItem(position + 1) == fragment);
        } else {
            // A single page that is not the current one is never in the limit.
            inLimit = false;
        }
        return inLimit;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removal is deferred to onResume, so the transaction is committed while this fragment is
        // resumed.
        if(mHidePreview) {
            FragmentManager fm = getChildFragmentManager();
            // The preview is found by the tag PosterListFragment uses when it shows it.
            Fragment fragment = fm.findFragmentByTag(PosterPreviewFragment.class.getName());
            if(fragment != null)
                fm.beginTransaction().remove(fragment).commit();
            mHidePreview = false;
        }
    }

    public void hidePreview() {
        mHidePreview = true;
    }

    private DataListResponse<PosterKind> postClassLis = new DataListResponse<PosterKind>() {
        @Override
        public void onSuccess(List<PosterKind> data) {
            // The spinner's refresh repeats the request while the first is pending; once categories
            // are shown, a later reply keeps the pages the pager already holds.
            if (mPosterKind != null && !mPosterKind.isEmpty()) return;
            // An empty list is stored too, so later refreshes still see no categories and request
            // them again.
            mPosterKind = data;
            // With an empty category list, the tabs stay hidden, the adapter keeps its previous
            // pages and the spinner ends here.
            if (mPosterKind.isEmpty()) {
                endRefresh();
            } else {
                mTabShow.set(true);
                mPageAdp.setData(data);
                // Selecting the first tab shows the first page after setData; that page requests
                // its list when its activity is created and ends the spinner when the reply
                // arrives.
                mBinding.tablayout.getTabAt(0).select();
            }
        }

        @Override
        public void onFailed(Exception exception, int responseCode) {
            endRefresh();
        }
    };

    private class MyPageAdapter extends FragmentPagerAdapter {
        private List<PosterKind> data;
        private PosterListFragment[] fragments;

        public MyPageAdapter(FragmentManager fm) {
            super(fm);
            data = new ArrayList<>();
        }

        public void setData(List<PosterKind> list) {
            data.clear();
            data.addAll(list);
            // The page array is rebuilt with each list, so pages from an earlier list are not
            // reused; slots stay null until getItem fills them.
            fragments = new PosterListFragment[data.size()];
            notifyDataSetChanged();
        }

        @Override
        public PosterListFragment getItem(int position) {
            // Pages are created lazily, cached by position and given a direct reference to this
            // fragment.
            if(fragments[position] == null)
                fragments[position] = PosterListFragment.newInstance(PosterFragment.this,
                        data.get(position));
            return fragments[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return data.get(position).getName();
        }

        @Override
        public int getCount() {
            return data.size();
        }
    }
}
