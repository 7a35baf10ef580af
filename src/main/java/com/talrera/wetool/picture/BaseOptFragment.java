/*
 * Base for the paint tool panels, holding the presenter and view model that subclasses use. It
 * routes each panel's optional close and done buttons to a subclass hook, followed by the matching
 * presenter call. setPresenter and setViewModel must be called before onCreate, where subclasses
 * already read both.
 */
package com.talrera.wetool.picture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talrera.wetool.R;
import com.talrera.wetool.main.BaseFragment;
import com.talrera.wetool.main.BaseView;

public abstract class BaseOptFragment extends BaseFragment implements BaseView<PaintContract.Presenter> {

    protected PaintContract.Presenter mPresenter;
    protected PaintViewModel mViewModel;

    private View.OnClickListener clicker = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The subclass hook runs before the presenter is told to close or complete.
                case R.id.negative:
                    onClickClose();
                    mPresenter.closeOpt();
                    break;
                case R.id.positive:
                    onClickDone();
                    mPresenter.completeOpt();
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setClickable(false);
        View negative = view.findViewById(R.id.negative);
        View positive = view.findViewById(R.id.positive);
        // Either button may be absent from a panel's layout.
        if (negative!=null) {
            negative.setOnClickListener(clicker);
        }
        if (positive!=null) {
            positive.setOnClickListener(clicker);
        }
    }

    @Override
    public void setPresenter(PaintContract.Presenter presenter) {
        mPresenter = presenter;
    }

    public void setViewModel(PaintViewModel viewModel) {
        mViewModel = viewModel;
    }

    protected void onClickDone(){

    }

    protected void onClickClose(){

    }

    /**
     * Looks up targetId, often a saved id, and falls back to defaultId when root has no view with
     * that id.
     */
    protected View findDefaultView(View root,int targetId,int defaultId){
        View viewById = root.findViewById(targetId);
        if (viewById == null) {
            viewById = root.findViewById(defaultId);
        }
        return viewById;
    }

}
