/*
 * Ties the border_opt_frag view tree to a binding object without any bound data. Every inflate and
 * bind overload ends in bind's tag check and the constructor, which maps the tagged root and the
 * rv_border view into fields and then calls invalidateAll. That sets the dirty flag and requests a
 * rebind; executeBindings later takes and clears the flag, so hasPendingBindings is true only
 * until that pass runs.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;

/**
 * Holds direct references to the views of the border_opt_frag layout: the list of border templates.
 * It has no variables, so the only binding work is clearing the dirty flag.
 */
public class BorderOptFragBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the rv_border id to slot 1 of the array mapBindings fills; slot 0 is the root, found by
     * its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_border, 1);
    }

    // views
    public final RecyclerView rvBorder;
    private final PercentRelativeLayout mboundView0;
    /**
     * Starting at -1 makes hasPendingBindings true even before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public BorderOptFragBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: one for the root and one for the RecyclerView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rvBorder = (RecyclerView) bindings[1];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Drops the layout tag from the root once it has been mapped; setRootTag then records this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Reads and clears the flag under the lock; with no bound data there is no view to update.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static BorderOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BorderOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BorderOptFragBinding>inflate(inflater, R.layout.border_opt_frag, root, attachToRoot, bindingComponent);
    }

    public static BorderOptFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BorderOptFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the caller attaches the root itself.
        return bind(inflater.inflate(R.layout.border_opt_frag, null, false), bindingComponent);
    }

    public static BorderOptFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BorderOptFragBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from border_opt_frag carries this tag.
        if (!"layout/border_opt_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BorderOptFragBinding(bindingComponent, view);
    }
}
