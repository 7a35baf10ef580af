/*
 * Drives the shape-drawing options panel: three bottom tabs switch between shape, color and
 * stroke-width sub-panels, and each pick is sent to mPresenter. Each pick's view id, or for color
 * the selected ColorPlate, is also stored in mViewModel, so the next onCreate/onCreateView
 * restores the earlier state. The order is onCreate, which builds the color adapter from the saved
 * color, then onCreateView, which restores the activated buttons, enters shape mode and replays
 * the current color click. onDestroyView saves the color for next time.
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
import com.talrera.wetool.databinding.ShapeOptFragBinding;
import com.talrera.wetool.model.Brush;
import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;

public class ShapeOptFragment extends BaseOptFragment {

    private ShapeOptFragBinding mBinding;


    /**
     * Each of these holds the one activated button of its group. A clicker deactivates the old
     * view and activates the new one, so they must be non-null before any click, which
     * setInitCheck ensures.
     */
    private View mCurTab;
    private View mCurShape;
    private View mCurStroke;

    private BoundAdapter<ColorPlate> mAdapter;

    /**
     * A click on the already active tab does nothing. Otherwise it swaps the tab and stores its id
     * so setInitCheck can find it again with findViewById.
     */
    private View.OnClickListener mBottomTabClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurTab != v) {
                mCurTab.setActivated(false);
                mCurTab = v;
                mCurTab.setActivated(true);
                changeTab(v);
                mViewModel.wireframeTab = mCurTab.getId();
            }
        }
    };

    /**
     * Same swap pattern as the tab clicker, but it also sends the chosen shape to the presenter
     * through setShape.
     */
    private View.OnClickListener mShapeClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurShape != v) {
                mCurShape.setActivated(false);
                mCurShape = v;
                mCurShape.setActivated(true);
                setShape(v);
                mViewModel.wireframeShape = mCurShape.getId();
            }
        }
    };

    private View.OnClickListener mStrokeClicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurStroke != v) {
                mCurStroke.setActivated(false);
                mCurStroke = v;
                mCurStroke.setActivated(true);
                mViewModel.wireframeStroke = mCurStroke.getId();

                // Only the three stroke buttons wired in setListener reach here. Each maps to a
                // Brush style width, so any other id changes nothing.
                switch (v.getId()) {
                    case R.id.bn_stroke_s:
                        mPresenter.setShapeStroke(Brush.getWidth(Brush.Style.THIN));
                        break;
                    case R.id.bn_stroke_m:
                        mPresenter.setShapeStroke(Brush.getWidth(Brush.Style.NORMAL));
                        break;
                    case R.id.bn_stroke_l:
                        mPresenter.setShapeStroke(Brush.getWidth(Brush.Style.THICK));
                        break;
                }

            }
        }
    };

    private ColorAdapter.ColorClickAction mColorAction = new ColorAdapter.ColorClickAction() {
        @Override
        public void onColorClick(ColorPlate item) {

            mPresenter.setShapeColor(item);

            // 设置颜色按钮激活状态的着色
            int[] color = {item.getColor(), 0xFF505050};
            mBinding.ivColor.setTintColorState(AndUtils.createActiveColorState(color));

        }
    };

    /**
     * The arguments bundle stays empty. The presenter is handed over through setPresenter, not
     * through the arguments.
     */
    public static ShapeOptFragment newInstance(PaintContract.Presenter presenter) {

        Bundle args = new Bundle();

        ShapeOptFragment fragment = new ShapeOptFragment();
        fragment.setArguments(args);
        fragment.setPresenter(presenter);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化数据
        this.mAdapter = new ColorAdapter(getContext(), mColorAction);
        // Selects the adapter item matching the color saved by onDestroyView. The next line then
        // seeds graphicParams with it before any view exists.
        mAdapter.selectIdenticalItem(mViewModel.wireframeColor);
        mViewModel.graphicParams.setShapeColor(mAdapter.getSelectItem().getColor());  // 初始颜色
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = ShapeOptFragBinding.inflate(inflater, container, false);
        // setInitCheck must run first so the mCur* fields are non-null before listeners that
        // dereference them are attached.
        setInitCheck();
        setListener();

        // 设置颜色选框
        RecyclerView rv = mBinding.coloeFrame;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mAdapter);

        // Scrolls so the restored color is visible. Replaying the click then sends it to the
        // presenter and tints ivColor, which needs mBinding to exist.
        layoutManager.scrollToPosition(mAdapter.getmSelectPosition());
        mColorAction.onColorClick(mAdapter.getSelectItem());
        return mBinding.getRoot();
    }

    /**
     * 恢复前次状态并设置初始状态
     */
    private void setInitCheck() {
        // findViewById returns null when the stored id is not in this layout (for example an id
        // never set), and each such case falls back to a default button.
        View root = mBinding.getRoot();
        mCurTab = root.findViewById(mViewModel.wireframeTab);
        mCurShape = root.findViewById(mViewModel.wireframeShape);
        mCurStroke = root.findViewById(mViewModel.wireframeStroke);

        // Only a restored tab calls changeTab. With the default bn_shape the frames keep their
        // layout visibility. Example: a saved R.id.bn_color shows coloeFrame.
        if (mCurTab == null) {
            mCurTab = mBinding.bnShape;
        } else {
            changeTab(mCurTab);  // 显示对应面板
        }

        if (mCurShape == null) {
            mCurShape = mBinding.bnRect;
        }

        if (mCurStroke == null) {
            mCurStroke = mBinding.bnStrokeM;
        }

        mCurTab.setActivated(true);
        mCurShape.setActivated(true);
        mCurStroke.setActivated(true);

        // Enters shape mode before setShape so the restored shape applies to the shape pen.
        mPresenter.setPen(GraffitiView.Pen.SHAPE);  // 进入形状模式
        setShape(mCurShape);
    }

    private void setListener() {
        // bottom nav
        mBinding.bnShape.setOnClickListener(mBottomTabClicker);
        mBinding.bnColor.setOnClickListener(mBottomTabClicker);
        mBinding.bnStrokeWidth.setOnClickListener(mBottomTabClicker);

        // shape nav
        mBinding.bnRect.setOnClickListener(mShapeClicker);
        mBinding.bnRoundRect.setOnClickListener(mShapeClicker);
        mBinding.bnSolidRect.setOnClickListener(mShapeClicker);
        mBinding.bnLine.setOnClickListener(mShapeClicker);
        mBinding.bnCircle.setOnClickListener(mShapeClicker);

        // stroke nav
        mBinding.bnStrokeL.setOnClickListener(mStrokeClicker);
        mBinding.bnStrokeS.setOnClickListener(mStrokeClicker);
        mBinding.bnStrokeM.setOnClickListener(mStrokeClicker);
    }

    private void changeTab(View v) {
        // 先全部设为不可见
        mBinding.shapeFrame.setVisibility(View.GONE);
        mBinding.coloeFrame.setVisibility(View.GONE);
        mBinding.strokeFrame.setVisibility(View.GONE);

        switch (v.getId()) {
            case R.id.bn_shape:  // 显示 shapeFrame
                mBinding.shapeFrame.setVisibility(View.VISIBLE);
                break;
            case R.id.bn_color:
                mBinding.coloeFrame.setVisibility(View.VISIBLE);
                break;
            case R.id.bn_stroke_width:
                mBinding.strokeFrame.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void setShape(View v) {
        // The cast requires every shape button to be an ImageView. Its drawable is copied to
        // ivShape so the tab icon shows the current shape.
        ImageView icon = (ImageView) v;
        mBinding.ivShape.setImageDrawable(icon.getDrawable());  // 改变按钮图标

        switch (v.getId()) {  // 设置前景形状
            case R.id.bn_rect:
                mPresenter.setShape(GraffitiView.Shape.RECT);
                break;
            case R.id.bn_round_rect:
                mPresenter.setShape(GraffitiView.Shape.ROUND_RECT);
                break;
            case R.id.bn_circle:
                mPresenter.setShape(GraffitiView.Shape.CIRCLE);
                break;
            case R.id.bn_line:
                mPresenter.setShape(GraffitiView.Shape.LINE);
                break;
            case R.id.bn_solid_rect:  // 实心矩形
                mPresenter.setShape(GraffitiView.Shape.FILL_RECT);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Saved before teardown so the next onCreate can select the same color again.
        mViewModel.wireframeColor = mAdapter.getSelectItem();
        super.onDestroyView();
    }
}
