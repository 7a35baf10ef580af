/*
 * Fragment holding the mosaic editing controls: a horizontal list of mosaic patterns loaded from a
 * resource array, three tabs (paint, style, eraser) and three shape buttons (hand, oval, rect).
 * Each selection is written into mViewModel.graphicParams or sent to mPresenter. The fragment's
 * setup steps run in order. onCreate builds the adapter and a default mosaic. onCreateView
 * attaches the list. onViewCreated restores the chosen tab and shape. onActivityCreated selects
 * the mosaic pen and wires the click listeners. onDestroyView saves the tab and shape ids in the
 * view model, so a recreated view shows the same choice.
 */
package com.talrera.wetool.picture;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.MasaicOptFragBinding;
import com.talrera.wetool.model.Masaic;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

/**
 *Masaic operator
 */

public class MasaicOptFragment extends BaseOptFragment implements View.OnClickListener {
    /**
     * Created in onCreate rather than onCreateView, so the same items and selection are reused
     * whenever the view is recreated.
     */
    private BoundAdapter<Masaic> mAdapter;
    /**
     * The currently activated tab and shape buttons. The click handlers dereference them, so
     * onViewCreated must set them before onActivityCreated attaches the listeners.
     */
    private View mTab, mMasaicShape;
    private MasaicOptFragBinding mBinding;
    /**
     * A click on the already active tab is ignored. Any other click moves the activated state to
     * the new tab and applies it.
     */
    private View.OnClickListener mTabClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTab == v) {
                return;
            }
            mTab.setActivated(false);
            mTab = v;
            mTab.setActivated(true);
            onCheckTab(v);
        }
    };
    /**
     * Works like mTabClicker, but for the shape buttons.
     */
    private View.OnClickListener mOptClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mMasaicShape == v) {
                return;
            }
            mMasaicShape.setActivated(false);
            mMasaicShape = v;
            mMasaicShape.setActivated(true);
            onCheckStyle(v);
        }
    };

    public MasaicOptFragment() {
        // Required empty public constructor
    }

    public static MasaicOptFragment newInstance() {
        Bundle args = new Bundle();
        MasaicOptFragment fragment = new MasaicOptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each bound row gets a new MasaicAction, so tapping an item sends that Masaic to the
        // presenter.
        mAdapter = new BoundAdapter<Masaic>(getContext(), R.layout.list_masaic) {
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView, 0, 17);
                holder.bindAction(new MasaicAction(mPresenter, this));
                super.onBindViewHolder(holder, position);
            }
        };
        // One Masaic is added per entry of masaic_icons. An entry that is not a resource yields id
        // 0.
        TypedArray ta = getResources().obtainTypedArray(R.array.masaic_icons);
        for (int i = 0; i < ta.length(); i++) {
            mAdapter.add(new Masaic(ta.getResourceId(i, 0)));
        }
        // Only the first pattern is flagged for Gaussian blur. getItem(0) needs the array to have
        // at least one entry.
        mAdapter.getItem(0).setGaussBlur(true);
        ta.recycle();

        // On first use no mosaic is stored, so item 0 becomes the default in both the presenter
        // and graphicParams. Either way, the adapter then marks the matching item as selected.
        Masaic masaic = mViewModel.graphicParams.getMasaic();
        if (masaic == null) {
            masaic = mAdapter.getItem(0);
            mPresenter.setMasaicStyle(masaic);
            mViewModel.graphicParams.setMasaic(masaic);
        }
        mAdapter.forceSelectIdenticalItem(masaic);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        mBinding = MasaicOptFragBinding.inflate(inflater, container, false);
        RecyclerView rv = mBinding.rvMasaic;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager
                .HORIZONTAL, false);
        rv.setLayoutManager(lm);
        rv.setAdapter(mAdapter);

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // findDefaultView gets the id saved in onDestroyView, with bn_paint as the fallback.
        mTab = findDefaultView(view, mViewModel.masaicTab, R.id.bn_paint);
        mTab.setActivated(true);

        mMasaicShape = findDefaultView(view, mViewModel.masaicShape, R.id.bn_hand);
        mMasaicShape.setActivated(true);
        // onCheckTab runs last because the eraser tab replaces the shape style with ERASER.
        // Reversing the calls would let onCheckStyle overwrite it.
        onCheckStyle(mMasaicShape);
        onCheckTab(mTab);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Switches the shared drawing pen to mosaic mode whenever this fragment's activity is
        // created.
        mPresenter.setPen(GraffitiView.Pen.MASAIC);

        mBinding.bnPaint.setOnClickListener(mTabClicker);
        mBinding.bnStyle.setOnClickListener(mTabClicker);
        mBinding.bnEraser.setOnClickListener(mTabClicker);

        mBinding.bnHand.setOnClickListener(mOptClicker);
        mBinding.bnOval.setOnClickListener(mOptClicker);
        mBinding.bnRect.setOnClickListener(mOptClicker);

        mBinding.bnRedo.setOnClickListener(this);
        mBinding.bnUndo.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // These ids are read back in onViewCreated.
        mViewModel.masaicTab = mTab.getId();
        mViewModel.masaicShape = mMasaicShape.getId();
    }

    /**
     * The paint and style tabs call onCheckStyle again, which replaces a previous ERASER style
     * with the chosen shape. The eraser tab hides the shape frame, since shape does not apply to
     * erasing.
     */
    private void onCheckTab(View v) {
        switch (v.getId()) {
            case R.id.bn_paint:
                onCheckStyle(mMasaicShape);
                hide(mBinding.rvMasaic);
                show(mBinding.masaicShapeFrame, mBinding.masaicOptFrame);
                break;
            case R.id.bn_style:
                onCheckStyle(mMasaicShape);
                hide(mBinding.masaicOptFrame);
                show(mBinding.rvMasaic);
                break;
            case R.id.bn_eraser:
                mViewModel.graphicParams.setMasaicStyle(Masaic.Style.ERASER);
                hide(mBinding.rvMasaic, mBinding.masaicShapeFrame);
                show(mBinding.masaicOptFrame);
                break;
            default:
                break;
        }
    }

    private void onCheckStyle(View v) {
        // Each shape button must be a ViewGroup whose first child is an ImageView. Its drawable is
        // copied to the ivShape preview.
        ImageView icon = (ImageView) ((ViewGroup) v).getChildAt(0);
        mBinding.ivShape.setImageDrawable(icon.getDrawable());
        // Starts as HAND, so an id not handled below still yields a valid style.
        Masaic.Style s = Masaic.Style.HAND;
        switch (v.getId()) {
            case R.id.bn_hand:
                s = Masaic.Style.HAND;
                break;
            case R.id.bn_oval:
                s = Masaic.Style.OVAL;
                break;
            case R.id.bn_rect:
                s = Masaic.Style.RECT;
                break;
        }
        mViewModel.graphicParams.setMasaicStyle(s);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_undo:
                mPresenter.undoMasaic();
                break;
            case R.id.bn_redo:
                mPresenter.redoMasaic();
                break;
        }
    }

    /**
     * Item action for the pattern list: clicking a row passes that Masaic to the presenter.
     */
    public static class MasaicAction extends BaseAction<Masaic> {

        public MasaicAction(PaintContract.Presenter presenter, BoundAdapter<Masaic> adapter) {
            super(presenter, adapter);
        }

        @Override
        public void onClick(Masaic item) {
            presenter.setMasaicStyle(item);
        }
    }

    /**
     * Closing passes false to applyMasaic.
     */
    @Override
    protected void onClickClose() {
        super.onClickClose();
        mPresenter.applyMasaic(false);
    }

    /**
     * Done passes true to applyMasaic.
     */
    @Override
    protected void onClickDone() {
        super.onClickDone();
        mPresenter.applyMasaic(true);
    }
}
