/*
 * Shows a horizontal row of sticker icons in the picture editor; tapping one hands it to the
 * presenter, which adds that drawable to the graffiti view. The adapter and its fixed list are
 * built once in onCreate, the list is attached when the view is created, and once the activity
 * exists the graffiti pen is switched to drawable mode.
 */
package com.talrera.wetool.picture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.databinding.PastericonOptFragBinding;
import com.talrera.wetool.model.PasterIcon;
import com.talrera.wetool.picture.graffiti.GraffitiView;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

public class PasterOptFragment extends BaseOptFragment {

    private PastericonOptFragBinding mBinding;

    private BoundAdapter<PasterIcon> mAdapter;

    /**
     * Uses an empty argument bundle; the fragment reads no arguments.
     */
    public static PasterOptFragment newInstance() {

        Bundle args = new Bundle();

        PasterOptFragment fragment = new PasterOptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Items appear left to right in the order they are added below, so moving a line moves
        // that sticker within the row.
        mAdapter = new BoundAdapter<PasterIcon>(getContext(), R.layout.list_paster) {
            @Override
            public void onBindViewHolder(BoundHolder holder, int position) {
                // Sizes each item view through AndUtils.setPercentSize, then binds a new click
                // action that reads mPresenter, inherited from BaseOptFragment, at bind time, so
                // the presenter must be set before items are bound.
                AndUtils.setPercentSize(holder.itemView, 0, 17f);
                //绑定点击
                holder.bindAction(new PasterIconAction(mPresenter));
                super.onBindViewHolder(holder, position);
            }
        };
        //绑定贴纸条目数据
        mAdapter.add(new PasterIcon(R.drawable.paster_14));
        mAdapter.add(new PasterIcon(R.drawable.paster_21));
        mAdapter.add(new PasterIcon(R.drawable.paster_22));
        mAdapter.add(new PasterIcon(R.drawable.paster_23));
        mAdapter.add(new PasterIcon(R.drawable.paster_24));
        mAdapter.add(new PasterIcon(R.drawable.paster_25));
        mAdapter.add(new PasterIcon(R.drawable.paster_26));
        mAdapter.add(new PasterIcon(R.drawable.paster_27));
        mAdapter.add(new PasterIcon(R.drawable.paster_28));

        mAdapter.add(new PasterIcon(R.drawable.paster_15));
        mAdapter.add(new PasterIcon(R.drawable.paster_16));
        mAdapter.add(new PasterIcon(R.drawable.paster_17));
        mAdapter.add(new PasterIcon(R.drawable.paster_18));
        mAdapter.add(new PasterIcon(R.drawable.paster_19));
        mAdapter.add(new PasterIcon(R.drawable.paster_20));

        mAdapter.add(new PasterIcon(R.drawable.paster_0));
        mAdapter.add(new PasterIcon(R.drawable.paster_2));
        mAdapter.add(new PasterIcon(R.drawable.paster_3));

        mAdapter.add(new PasterIcon(R.drawable.paster_4));
        mAdapter.add(new PasterIcon(R.drawable.paster_5));
        mAdapter.add(new PasterIcon(R.drawable.paster_6));
        mAdapter.add(new PasterIcon(R.drawable.paster_7));
        mAdapter.add(new PasterIcon(R.drawable.paster_8));

        mAdapter.add(new PasterIcon(R.drawable.paster_9));
        mAdapter.add(new PasterIcon(R.drawable.paster_10));
        mAdapter.add(new PasterIcon(R.drawable.paster_11));
        mAdapter.add(new PasterIcon(R.drawable.paster_12));
        mAdapter.add(new PasterIcon(R.drawable.paster_13));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = PastericonOptFragBinding.inflate(inflater, container, false);
        RecyclerView rv = mBinding.rvIcons;
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rv.setLayoutManager(lm);
        rv.setAdapter(mAdapter);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the graffiti pen to DRAWABLE each time this panel is created, replacing whatever
        // pen the previous panel chose.
        mPresenter.setPen(GraffitiView.Pen.DRAWABLE);
    }

    /**
     * Click handler bound to each list item; it only forwards the tapped icon to the presenter's
     * drawIcon.
     */
    public static class PasterIconAction {
        private PaintContract.Presenter presenter;

        public PasterIconAction(PaintContract.Presenter presenter) {
            this.presenter = presenter;
        }

        public void click(PasterIcon item) {
            presenter.drawIcon(item);
        }
    }
}
