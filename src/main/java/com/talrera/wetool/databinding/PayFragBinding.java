/*
 * Wraps the FrameLayout root inflated from pay_frag, keeping the root privately and exposing no
 * views. The constructor maps a single slot, clears the root's layout tag, stores the binding on
 * the root and schedules a first pass. Every static factory ends in the constructor, either
 * through DataBindingUtil or through bind after its tag check. executeBindings only clears the
 * dirty flag, which is the one piece of state.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;

/**
 * Binding of the pay_frag dialog. The layout has no ids, variables or expressions.
 */
public class PayFragBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child view has an id to map; mapBindings then fills only slot 0 with the
     * root.
     */
    private static final SparseIntArray sViewsWithIds = null;


    // views
    private final android.widget.FrameLayout mboundView0;

    /**
     * Starts at -1, so every bit is set and the binding is pending until the first pass.
     */
    private long mDirtyFlags = -1L;

    public PayFragBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 1 holds just the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
            // Returns the flag test directly under the lock; 0 means no pass is pending.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static PayFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates layout pay_frag through DataBindingUtil, which builds this binding for the
     * resulting root.
     */
    @NonNull
    public static PayFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PayFragBinding>inflate(inflater, R.layout.pay_frag, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PayFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PayFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Passing a null parent with attachToRoot false gives a detached root, which bind then
        // checks and wraps.
        return bind(inflater.inflate(R.layout.pay_frag, null, false), bindingComponent);
    }

    @NonNull
    public static PayFragBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PayFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from pay_frag whose tag has not yet been cleared passes. Any
        // other tag, including null, throws.
        if (!"layout/pay_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PayFragBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
