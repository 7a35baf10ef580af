/*
 * Links the erase_ground_act view tree to a binding that carries no data. The inflate and bind
 * overloads all lead to bind, which checks the root's tag and runs the constructor; that maps the
 * root and the iv view, then calls invalidateAll, which sets the dirty flag and asks for a rebind.
 * The pass that follows in executeBindings only clears the flag, after which hasPendingBindings
 * turns false.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.picture.watermark.EraseGroundView;

/**
 * Holds direct references to the views of the erase_ground_act layout: the view whose background is
 * erased. It has no variables, so the only binding work is clearing the dirty flag.
 */
public class EraseGroundActBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts the iv view at slot 1 of the mapped array; slot 0 holds the root, located by its tag.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv, 1);
    }

    // views
    public final EraseGroundView iv;
    private final PercentRelativeLayout mboundView0;
    /**
     * -1 is nonzero, so a pass counts as pending from the moment the object exists.
     */
    private long mDirtyFlags = -1L;

    public EraseGroundActBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Room for two views: the root and the EraseGroundView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.iv = (EraseGroundView) bindings[1];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // The root's layout tag is removed after mapping, and setRootTag stores this binding on
        // the root instead.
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
        // There are no variables here, so no id is accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swaps the flag for zero under the lock; nothing in the layout depends on data, so no
        // view changes.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static EraseGroundActBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static EraseGroundActBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<EraseGroundActBinding>inflate(inflater, R.layout.erase_ground_act, root, attachToRoot, bindingComponent);
    }

    public static EraseGroundActBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static EraseGroundActBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so attaching the root is up to the caller.
        return bind(inflater.inflate(R.layout.erase_ground_act, null, false), bindingComponent);
    }

    public static EraseGroundActBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static EraseGroundActBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from erase_ground_act carries this tag.
        if (!"layout/erase_ground_act_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EraseGroundActBinding(bindingComponent, view);
    }
}
