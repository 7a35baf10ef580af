/*
 * Binds the share_photo_act layout, which has no variables or expressions. The constructor finds
 * the root LinearLayout, the rv_platform list and the bn_go_home view once. The inflate and bind
 * factories all end in bind, which checks the layout tag before the constructor runs. The dirty
 * flag only records that a first binding pass is still owed.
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
import android.support.v7.widget.RecyclerView;

import com.talrera.wetool.R;

/**
 * Holds direct references to the share_photo_act views. The layout has no variables or expressions,
 * so binding only resolves views.
 */
public class SharePhotoActBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slot 0 is always the root,
     * so the ids start at 1.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rv_platform, 1);
        sViewsWithIds.put(R.id.bn_go_home, 2);
    }


    // views
    public final View bnGoHome;
    public final RecyclerView rvPlatform;
    private final android.widget.LinearLayout mboundView0;

    private long mDirtyFlags = -1L;

    public SharePhotoActBinding(DataBindingComponent bindingComponent, View root) {
        // Zero is the count of observable fields this binding watches; it has none.
        super(bindingComponent, root, 0);
        // 3 is the array size: the root plus the two id'd views, matching the slots registered
        // above.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.bnGoHome = (View) bindings[2];
        this.rvPlatform = (RecyclerView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag on the root, so the same view cannot pass the tag check in bind a
        // second time.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a pass, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only flag 0 exists, so 0x1 means everything is dirty; the field starts at -1, which
            // is also non-zero.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable ids exist, so every id is reported as not handled.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset under the lock, but no view depends on them, so a pass
        // changes nothing on screen.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static SharePhotoActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SharePhotoActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SharePhotoActBinding>inflate(inflater, R.layout.share_photo_act, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SharePhotoActBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SharePhotoActBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // With no parent, the view is inflated unattached and then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.share_photo_act, null, false), bindingComponent);
    }

    @NonNull
    public static SharePhotoActBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static SharePhotoActBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view inflated from share_photo_act whose tag has not yet been cleared passes. Any
        // other tag, including null, throws.
        if (!"layout/share_photo_act_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SharePhotoActBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
