/*
 * Drives the arrow tool panel, where the user picks an arrow shape and a color from two horizontal
 * lists; each choice goes to the paint presenter and the shared view model. onCreate builds both
 * adapters from resources and the view model. onCreateView attaches them and syncs the color tint
 * and style icon with the current picks, and onActivityCreated stores the chosen arrow. Two tab
 * buttons switch which list is visible, and the active tab's id is kept in the view model.
 */
package com.talrera.wetool.picture;

import android.content.res.TypedArray;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.ArrowOptFragBinding;
import com.talrera.wetool.model.Arrow;
import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.util.ArrayList;
import java.util.List;

public class ArrowOptFragment extends BaseOptFragment implements View.OnClickListener{

    private ArrowOptFragBinding mBinding;
    private BoundAdapter<ColorPlate> mColorAdapter;
    private BoundAdapter<Arrow> mArrowAdapter;

    /**
     * Runs on a color pick and once from onCreateView. It touches mBinding, so it must not run
     * before the binding is inflated. The tint state is built from the picked color and a fixed
     * gray.
     */
    private ColorAdapter.ColorClickAction mColorAction = new ColorAdapter.ColorClickAction() {
        @Override
        public void onColorClick(ColorPlate item) {
            mPresenter.setArrowColor(item);
            int[] color = {item.getColor(), 0xFF505050};
            mBinding.ivColor.setTintColorState(AndUtils.createActiveColorState(color));
        }
    };
    private View mTab;

    public static ArrowOptFragment newInstance() {
        Bundle args = new Bundle();
        ArrowOptFragment fragment = new ArrowOptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColorAdapter = new ColorAdapter(getContext(), mColorAction);
        mColorAdapter.forceSelectIdenticalItem(mViewModel.arrowColor);
        mArrowAdapter = new BoundAdapter<Arrow>(getContext(),R.layout.list_arrow){
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                AndUtils.setPercentSize(holder.itemView, 0, 16.256f);
                // Each bound row gets an ArrowPlateAction, which reaches the presenter only when
                // the tapped arrow differs from the current selection.
                holder.bindAction(new ArrowPlateAction(mPresenter, this));
                super.onBindViewHolder(holder, position);
            }
        };
        // Four parallel resource arrays describe the arrows by index: icon, path string, tail
        // string and tail-round flag. The path, tail and round arrays must hold at least as many
        // entries as the icon array.
        TypedArray ta = getResources().obtainTypedArray(R.array.arrow_icons);
        String[] arpath = getResources().getStringArray(R.array.arrow_path);
        String[] tailStr = getResources().getStringArray(R.array.arrow_tail);
        int[] round = getResources().getIntArray(R.array.arrow_tail_round);
        List<Arrow> arrowList = new ArrayList<>();
        for (int i = 0;i < ta.length();i++){
            Arrow arrow = new Arrow(ta.getResourceId(i,0),arpath[i]);
            // A tail string holds left x, right x and a shared y. For example, 0.2,0.8,0.5 gives
            // tail points (0.2, 0.5) and (0.8, 0.5).
            String[] split = tailStr[i].split(",");
            float left = Float.parseFloat(split[0]);
            float right= Float.parseFloat(split[1]);
            float ypos= Float.parseFloat(split[2]);
            arrow.setTailLeft(new PointF(left,ypos));
            arrow.setTailRight(new PointF(right,ypos));
            // Any positive flag marks a rounded tail; zero or a negative value does not.
            arrow.setRoundTail(round[i] > 0);
            arrowList.add(arrow);
        }
        // The typed array must be recycled once its resource ids have been read.
        ta.recycle();
        mArrowAdapter.addAll(arrowList);
        mArrowAdapter.forceSelectIdenticalItem(mViewModel.graphicParams.getArrow());
        // Reads the color adapter's current selection, so that adapter must already hold a
        // selected item here.
        mViewModel.graphicParams.setArrowColor(mColorAdapter.getSelectItem().getColor());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = ArrowOptFragBinding.inflate(inflater, container, false);
        RecyclerView rvArrow = mBinding.arrowTypeFrame;
        LinearLayoutManager arrowLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvArrow.setLayoutManager(arrowLayout);
        rvArrow.setAdapter(mArrowAdapter);

        RecyclerView rvColor = mBinding.arrowColorFrame;
        LinearLayoutManager colorLayout = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvColor.setLayoutManager(colorLayout);
        rvColor.setAdapter(mColorAdapter);

        // Replays the current color through the click action so the presenter and the tint icon
        // match the selection before any tap.
        mColorAction.onColorClick(mColorAdapter.getSelectItem());
        changeStyleTabIcon(mArrowAdapter.getSelectItem());

        initCheck();
        setListener();
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes the selected arrow into the view model once the views exist.
        mViewModel.graphicParams.setArrow(mArrowAdapter.getSelectItem());
    }

    private void setListener(){
        mBinding.bnArrowColor.setOnClickListener(this);
        mBinding.bnArrowType.setOnClickListener(this);
    }

    private void initCheck() {
        mPresenter.setPen(GraffitiView.Pen.ARROW);
        View root = mBinding.getRoot();
        // The stored tab id may be absent from this layout; in that case the arrow-type tab is
        // used.
        mTab = findDefaultView(root, mViewModel.arrowTab, R.id.bn_arrow_type);
        mTab.setActivated(true);
        switchTab(mTab);
    }

    private void switchTab(View view) {
        switch (view.getId()) {
            case R.id.bn_arrow_type:
                mBinding.arrowTypeFrame.setVisibility(View.VISIBLE);
                mBinding.arrowColorFrame.setVisibility(View.GONE);
                break;
            case R.id.bn_arrow_color:
                mBinding.arrowTypeFrame.setVisibility(View.GONE);
                mBinding.arrowColorFrame.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the already active tab does nothing. Otherwise the old tab is deactivated, the
        // new list is shown and its id is saved in the view model.
        if (mTab != v) {
            mTab.setActivated(false);
            mTab = v;
            mTab.setActivated(true);
            switchTab(v);
            mViewModel.arrowTab = mTab.getId();
        }
    }


    private void changeStyleTabIcon(Arrow item) {
        mBinding.ivStyle.setImageResource(item.getArrowIcon());
    }

    /**
     * An inner class, so a pick can also refresh this fragment's style tab icon.
     */
    public class ArrowPlateAction extends BaseAction<Arrow>{

        ArrowPlateAction(PaintContract.Presenter presenter,BoundAdapter<Arrow> adapter) {
            super(presenter,adapter);
        }

        @Override
        public void onClick(Arrow item) {
            presenter.setArrowType(item);
            changeStyleTabIcon(item);
        }
    }

}
