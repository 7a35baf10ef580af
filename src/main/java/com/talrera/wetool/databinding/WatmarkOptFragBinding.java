/*
 * Binds the watmark_opt_frag layout, a PercentRelativeLayout root holding the rv_watmark list,
 * with no variables or expressions. The constructor resolves both views through mapBindings. The
 * inflate variants pass through DataBindingUtil or bind, and bind builds the object only after the
 * root tag matches. The dirty flag only tracks one pending pass that updates nothing.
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
 * Holds direct references to the views of the watmark_opt_frag layout: the list of watermark
 * images. It has no variables, so the only binding work is clearing the dirty flag.
 */
public class WatmarkOptFragBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The list takes slot 1 of the bindings array; slot 0 is the root.
        sViewsWithIds.put(R.id.rv_watmark, 1);
    }

    // views
    public final RecyclerView rvWatmark;
    private final PercentRelativeLayout mboundView0;
    /**
     * Starting at -1 makes hasPendingBindings true before invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public WatmarkOptFragBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 2 slots: the root and the list.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.rvWatmark = (RecyclerView) bindings[1];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Removing the tag means a later bind on this root throws.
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
            // Any set bit means a pass is owed; after executeBindings the flags are 0, so this
            // returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swap under the lock, so a concurrent invalidateAll is not lost between the read and
            // the reset.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static WatmarkOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static WatmarkOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<WatmarkOptFragBinding>inflate(inflater, R.layout.watmark_opt_frag, root, attachToRoot, bindingComponent);
    }

    public static WatmarkOptFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static WatmarkOptFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent; bind still checks the tag and throws if it does not match.
        return bind(inflater.inflate(R.layout.watmark_opt_frag, null, false), bindingComponent);
    }

    public static WatmarkOptFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static WatmarkOptFragBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from watmark_opt_frag carries this tag.
        if (!"layout/watmark_opt_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WatmarkOptFragBinding(bindingComponent, view);
    }
}
