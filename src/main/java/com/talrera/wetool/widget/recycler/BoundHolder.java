package com.talrera.wetool.widget.recycler;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talrera.wetool.BR;

/**
 * A row of a BoundAdapter: its binding takes the item (BR.item) and the action (BR.action).
 */
public class BoundHolder extends RecyclerView.ViewHolder {
    private final ViewDataBinding binding;
    protected Context mContext;

    public BoundHolder(Context context, ViewDataBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
        mContext = context;
    }

    /**
     * A row with no binding, such as a BoundAdapter's top view or loading row.
     */
    public BoundHolder(Context context, View view) {
        super(view);
        this.binding = null;
        mContext = context;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public void bindData(Object item) {
        binding.setVariable(BR.item, item);
        binding.executePendingBindings();
    }

    public void bindAction(Object action) {
        binding.setVariable(BR.action, action);
    }

    public View getView(int id) {
        return itemView.findViewById(id);
    }

    public void setVisible(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
