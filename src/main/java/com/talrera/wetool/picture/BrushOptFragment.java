/*
 * Drives the brush options panel of the picture editor. Three tab buttons switch between a color
 * list, brush styles and an eraser. Five style buttons pick the brush style, and undo and redo go
 * to mPresenter. Choices are written to the brush in mViewModel.graphicParams, and the chosen
 * color also goes through mPresenter. The color selection is restored in onCreate. The tab and
 * style ids are saved in onDestroyView and read back in onViewCreated, so the panel reopens as it
 * was left.
 */
package com.talrera.wetool.picture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.BrushOptFragBinding;
import com.talrera.wetool.model.Brush;
import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;

public class BrushOptFragment extends BaseOptFragment implements View.OnClickListener {

    private BrushOptFragBinding mBinding;

    private View mTab; //当前选中的页面
    private View mBrushStyle; //当前选中的笔刷

    /**
     * Built in onCreate rather than onCreateView, so it and its selection outlive the views, which
     * are rebuilt around it.
     */
    private BoundAdapter<ColorPlate> mColorAdapter;

    public static BrushOptFragment newInstance() {
        Bundle args = new Bundle();
        BrushOptFragment fragment = new BrushOptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mColorAction is already set here even though it is declared further down, because field
        // initializers run when the fragment is constructed, before onCreate.
        mColorAdapter = new ColorAdapter(getContext(), mColorAction);

        // 恢复上次选中的颜色
        mColorAdapter.forceSelectIdenticalItem(mViewModel.brushColor);
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = BrushOptFragBinding.inflate(inflater, container, false);

        // 初始化colorFrame
        RecyclerView rv = mBinding.colorFrame;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(lm);
        rv.setAdapter(mColorAdapter);
        // Pushes the restored color to the presenter and tints ivColor before any click, because
        // ColorPlateAction only calls back when the selection changes.
        mColorAction.onColorClick(mColorAdapter.getSelectItem());
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 恢复到上次的tab
        mTab = findDefaultView(view, mViewModel.brushTab, R.id.bn_color);
        mTab.setActivated(true);
        // Calling onCheckTab directly applies the eraser flag and frame visibility for the
        // restored tab, as a click on that tab would.
        onCheckTab(mTab);


        //恢复到上次的笔刷
        mBrushStyle = findDefaultView(view, mViewModel.brushStyle, R.id.bn_normal);
        mBrushStyle.setActivated(true);
        onCheckStyle(mBrushStyle);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mPresenter.setPen(GraffitiView.Pen.HAND);

        mBinding.bnColor.setOnClickListener(mTabClicker);
        mBinding.bnStyle.setOnClickListener(mTabClicker);
        mBinding.bnEraser.setOnClickListener(mTabClicker);

        mBinding.bnNormal.setOnClickListener(mOptClicker);
        mBinding.bnThick.setOnClickListener(mOptClicker);
        mBinding.bnThin.setOnClickListener(mOptClicker);
        mBinding.bnDash.setOnClickListener(mOptClicker);
        mBinding.bnSplit.setOnClickListener(mOptClicker);

        mBinding.bnRedo.setOnClickListener(this);
        mBinding.bnUndo.setOnClickListener(this);

        // 恢复界面
        Brush brush = mViewModel.graphicParams.getBrush();
        // Copies the selected color into the brush as well, alongside the presenter call made from
        // onCreateView.
        brush.setColor(mColorAdapter.getSelectItem().getColor());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view ids are kept; onViewCreated turns them back into views through
        // findDefaultView.
        mViewModel.brushTab = mTab.getId();
        mViewModel.brushStyle = mBrushStyle.getId();
    }

    /**
     * Acts only when a different tab is clicked: the old button is deactivated and the new one
     * activated, so one tab at a time shows as active.
     */
    private View.OnClickListener mTabClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mTab != v) {
                mTab.setActivated(false);
                mTab = v;
                mTab.setActivated(true);
                onCheckTab(v);
            }
        }
    };

    /**
     * Same single-selection logic as mTabClicker, applied to the five brush style buttons.
     */
    private View.OnClickListener mOptClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mBrushStyle != v) {
                mBrushStyle.setActivated(false);
                mBrushStyle = v;
                mBrushStyle.setActivated(true);
                onCheckStyle(v);
            }
        }
    };


    /**
     * Color shows only colorFrame. Style shows brushOptFrame with brushStyleFrame. Eraser turns
     * the eraser flag on and shows brushOptFrame without brushStyleFrame. Any other id changes
     * nothing.
     */
    private void onCheckTab(View v) {
        Brush brush = mViewModel.graphicParams.getBrush();

        switch (v.getId()) {
            case R.id.bn_color:
                brush.setEraser(false);
                // 设置前景可见
                hide(mBinding.brushOptFrame);
                show(mBinding.colorFrame);
                break;
            case R.id.bn_style:
                brush.setEraser(false);
                // 设置前景可见
                hide(mBinding.colorFrame);
                show(mBinding.brushOptFrame, mBinding.brushStyleFrame);
                break;
            case R.id.bn_eraser:
                brush.setEraser(true);
                // 隐藏前景视图
                hide(mBinding.colorFrame, mBinding.brushStyleFrame);
                show(mBinding.brushOptFrame);
                break;
        }
    }

    private void onCheckStyle(View v) {
        // Each style button must be a ViewGroup whose first child is an ImageView; its drawable is
        // copied to ivStyle as the preview of the current style.
        ImageView icon = (ImageView) ((ViewGroup) v).getChildAt(0);
        mBinding.ivStyle.setImageDrawable(icon.getDrawable());
        Brush brush = mViewModel.graphicParams.getBrush();
        switch (v.getId()) {
            case R.id.bn_normal:
                brush.setStyle(Brush.Style.NORMAL);
                break;
            case R.id.bn_thick:
                brush.setStyle(Brush.Style.THICK);
                break;
            case R.id.bn_thin:
                brush.setStyle(Brush.Style.THIN);
                break;
            case R.id.bn_dash:
                brush.setStyle(Brush.Style.DASH);
                break;
            case R.id.bn_split:
                brush.setStyle(Brush.Style.SPLIT);
                break;
        }
    }


    /**
     * Called by ColorPlateAction when a different plate is picked, and once from onCreateView for
     * the restored one.
     */
    private ColorAdapter.ColorClickAction mColorAction = new ColorAdapter.ColorClickAction() {
        @Override
        public void onColorClick(ColorPlate item) {
            mPresenter.setBrushColor(item);
            // The chosen color and a fixed second color form the pair passed to
            // AndUtils.createActiveColorState for ivColor's tint.
            int[] color = {item.getColor(), 0xFF505050};
            mBinding.ivColor.setTintColorState(AndUtils.createActiveColorState(color));
        }
    };

    /**
     * Handles only undo and redo; the tab and style buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bn_undo:
                mPresenter.undoBrush();
                break;
            case R.id.bn_redo:
                mPresenter.redoBrush();
                break;
        }
    }
}
