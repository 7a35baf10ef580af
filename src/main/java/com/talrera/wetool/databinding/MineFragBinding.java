/*
 * Wraps a view inflated from mine_frag and exposes its TextView with id user_name as userName,
 * taken from slot 1 of the array mapBindings fills in the constructor. The static factories either
 * inflate through DataBindingUtil or inflate a detached view and pass the root to bind, which
 * checks its layout tag before constructing. A single dirty flag is the only state. invalidateAll
 * sets it to 0x1 and executeBindings clears it, updating no views because no variables are
 * declared.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrera.wetool.R;

/**
 * Holds the mine_frag views that MineFragment reaches through the binding. It has no variables;
 * MineFragment sets the texts itself.
 */
public class MineFragBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.user_name to slot 1; slot 0 is reserved for the root, so the array size is 2.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.user_name, 1);
    }

    // views
    private final View mboundView0;
    public final TextView userName;
    /**
     * All bits are set at construction, so hasPendingBindings reports true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public MineFragBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        // Fails with ClassCastException if the user_name view in the layout is not a TextView.
        this.userName = (TextView) bindings[1];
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

    /**
     * Returns false for any id, so a caller sees that no variable of that id exists here.
     */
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MineFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MineFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MineFragBinding>inflate(inflater, R.layout.mine_frag, root, attachToRoot, bindingComponent);
    }

    public static MineFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MineFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.mine_frag, null, false), bindingComponent);
    }

    public static MineFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MineFragBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root inflated from mine_frag carries this tag; any other tag, null included,
        // throws.
        if (!"layout/mine_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MineFragBinding(bindingComponent, view);
    }
}
