/*
 * Wraps a view inflated from material_act and exposes its RecyclerView with id rv_photo as
 * rvPhoto, read once in the constructor from the two-slot array that mapBindings fills. Every
 * inflate and bind factory ends in the constructor, and bind first checks the root's layout tag.
 * The dirty flag is the only state. invalidateAll sets it and executeBindings clears it, with
 * nothing else to do because the layout declares no variables.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;

/**
 * Binding for material_act: the root and the background grid rvPhoto, found by id. No variables.
 */
public class MaterialActBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rv_photo, 1);
    }

    // views
    private final View mboundView0;
    public final RecyclerView rvPhoto;
    /**
     * Starts with all bits set, so a binding counts as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public MaterialActBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two slots: slot 0 is the root, found by its layout tag, and slot 1 is rv_photo from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (View) bindings[0];
        this.mboundView0.setTag(null);
        this.rvPhoto = (RecyclerView) bindings[1];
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flag without reading it, because no view depends on any flag.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    public static MaterialActBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MaterialActBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MaterialActBinding>inflate(inflater, R.layout.material_act, root, attachToRoot, bindingComponent);
    }

    public static MaterialActBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and routes through bind, so the tag check also applies here.
     */
    public static MaterialActBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.material_act, null, false), bindingComponent);
    }

    public static MaterialActBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MaterialActBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws for any view not tagged layout/material_act_0, including a view whose tag is
        // null.
        if (!"layout/material_act_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MaterialActBinding(bindingComponent, view);
    }
}
