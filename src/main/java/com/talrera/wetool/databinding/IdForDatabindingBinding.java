/*
 * Binds the id_for_databinding layout, which contributes only its root view, and holds two
 * variables: an untyped item and a click listener called action. The constructor maps a
 * single-slot array, clears the root's marker, stores this binding on the root and marks it dirty.
 * setVariable sends id 4 to setItem and id 1 to setAction; both setters only store the value for
 * their getters, and executeBindings clears the dirty flags without reading either one. Instances
 * come from the inflate overloads or from bind, which checks the marker tag first.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;

public class IdForDatabindingBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child view has its own id; the only view mapped is the root.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final View mboundView0;
    // variables
    private Object mItem;
    private View.OnClickListener mAction;
    /**
     * Every bit is set at the start, so hasPendingBindings is true until the first pass.
     */
    private long mDirtyFlags = -1L;

    public IdForDatabindingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // A size of 1 holds just the root at slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses bit 0x4; neither setter sets a bit, so after a pass only this call makes
            // hasPendingBindings true again.
            mDirtyFlags = 0x4L;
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
        // For example, setVariable(4, "a") stores "a" as the item and returns true, setVariable(1,
        // listener) stores the listener, and any other id returns false; item takes any Object,
        // while a non-listener under id 1 fails the cast with ClassCastException.
        switch (variableId) {
            case 4: // item
                setItem(variable);
                break;
            case 1: // action
                setAction((android.view.View.OnClickListener) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    public void setItem(Object Item) {
        this.mItem = Item;
    }

    public Object getItem() {
        return mItem;
    }

    public void setAction(android.view.View.OnClickListener Action) {
        this.mAction = Action;
    }

    public android.view.View.OnClickListener getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and resets the flags under the lock; no view is updated.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static IdForDatabindingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static IdForDatabindingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<IdForDatabindingBinding>inflate(inflater, R.layout.id_for_databinding, root, attachToRoot, bindingComponent);
    }

    public static IdForDatabindingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static IdForDatabindingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, so the marker check applies here too.
        return bind(inflater.inflate(R.layout.id_for_databinding, null, false), bindingComponent);
    }

    public static IdForDatabindingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static IdForDatabindingBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag fails too, because equals(null) is false.
        if (!"layout/id_for_databinding_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IdForDatabindingBinding(bindingComponent, view);
    }
}
