/*
 * Shows mViewModel.filters as a horizontal list of thumbnails and applies the tapped filter
 * through mPresenter. A thumbnail not yet rendered is drawn on a worker thread from
 * mViewModel.filterBaseBitmap with the filter's config. The result is stored in its FilterType, so
 * later binds show it at once. Each row's image carries its FilterType as the view tag, and the
 * worker checks that tag before showing a result, since the row may be rebound while rendering
 * runs.
 */
package com.talrera.wetool.picture;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.FilterOptFragBinding;
import com.talrera.wetool.model.FilterType;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.wysaid.common.SharedContext;
import org.wysaid.nativePort.CGEImageHandler;

public class FilterOpFragment extends BaseOptFragment {

    private FilterOptFragBinding mBinding;

    /**
     * A cached pool, so thumbnails render in parallel; one task is submitted for each bind of a
     * row whose bitmap is not cached yet.
     */
    private ExecutorService executor;

    private BoundAdapter<FilterType> mAdapter;

    public static FilterOpFragment newInstance() {
        Bundle args = new Bundle();
        FilterOpFragment fragment = new FilterOpFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        executor = Executors.newCachedThreadPool();

        mAdapter = new BoundAdapter<FilterType>(getContext(), R.layout.list_filter) {

            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView, 0, 17.0F);
                holder.bindAction(new FilterAction(mPresenter));

                ImageView filterView = (ImageView) holder.getView(R.id.iv_filter);
                // The tag is set before any task is submitted, so a task still running for an
                // earlier filter on this recycled view sees a different tag and skips showing its
                // result.
                filterView.setTag(getItem(position));
                FilterType item = getItem(position);
                if (item.getBitmap() != null) {
                    filterView.setImageBitmap(item.getBitmap());
                } else {
                    executor.submit(new FilterViewCallback(filterView, item));
                }
                super.onBindViewHolder(holder, position);
            }
        };

        mAdapter.addAll(mViewModel.filters);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FilterOptFragBinding.inflate(inflater, container, false);


        RecyclerView rv = mBinding.rvFilter;
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rv.setAdapter(mAdapter);

        return mBinding.getRoot();
    }

    @Override
    protected void onClickClose() {
        super.onClickClose();
        // 选择不添加任何滤镜
        mPresenter.applyFilter(mAdapter.getItem(0));
    }

    private class FilterViewCallback implements Runnable {

        ImageView view;
        FilterType type;

        public FilterViewCallback(ImageView image, FilterType filterType) {
            view = image;
            type = filterType;
        }

        @Override
        public void run() {
            // Each task creates its own shared GL context and makes it current on the worker
            // thread before the CGE handler is created and run.
            SharedContext glContext = SharedContext.create();
            glContext.makeCurrent();
            CGEImageHandler mImageFilter = new CGEImageHandler();
            mImageFilter.initWidthBitmap(mViewModel.filterBaseBitmap);
            mImageFilter.setFilterWithConfig(type.getParam());
            mImageFilter.processingFilters();
            Bitmap resultBitmap = mImageFilter.getResultBitmap();
            // Stored even if the row was rebound meanwhile, so the next bind of this filter reuses
            // it without rendering again.
            type.setBitmap(resultBitmap);
            // 视图可能已被复用，确认仍对应该滤镜再显示
            if (view.getTag() == type) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the main thread, because the row can be rebound between
                        // the post and the run.
                        if (view.getTag() == type) {
                            view.setImageBitmap(type.getBitmap());
                        }
                    }
                });
            }
            // The handler is released before the context it was created under.
            mImageFilter.release();
            glContext.release();
        }
    }

    /**
     * One is bound into each row; onClick logs the filter config at verbose level and forwards the
     * item to the presenter.
     */
    public static class FilterAction {

        private PaintContract.Presenter presenter;

        FilterAction(PaintContract.Presenter presenter) {
            this.presenter = presenter;
        }


        public void onClick(FilterType item) {
            Log.v("way", item.getParam());
            presenter.applyFilter(item);

        }
    }
}
