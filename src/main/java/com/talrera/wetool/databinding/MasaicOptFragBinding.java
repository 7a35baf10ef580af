/*
 * Wraps a PercentRelativeLayout root inflated from masaic_opt_frag and exposes its thirteen
 * id-bearing children as public final fields. Each field is read once in the constructor from the
 * slot array that mapBindings fills according to sViewsWithIds. Every static inflate and bind
 * factory ends in the constructor, either through DataBindingUtil or through bind, which first
 * checks the root's layout tag. The dirty flag is the only state. invalidateAll raises it and
 * requests a rebind, and executeBindings only clears it, because the layout declares no variables
 * or expressions.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrera.wetool.R;
import com.talrera.wetool.widget.TintedImage;

/**
 * Holds direct references to the views of the masaic_opt_frag layout. It has no variables, so the
 * only binding work is clearing the dirty flag.
 */
public class MasaicOptFragBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * bindings to create.
     */
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots run 1 to 13 and slot 0 is the root, so the size passed below is 14.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps each view id to a fixed slot in the array returned by mapBindings; for example
        // R.id.bn_hand goes to slot 5, which the constructor casts to bnHand.
        sViewsWithIds.put(R.id.masaic_opt_frame, 1);
        sViewsWithIds.put(R.id.bn_undo, 2);
        sViewsWithIds.put(R.id.bn_redo, 3);
        sViewsWithIds.put(R.id.masaic_shape_frame, 4);
        sViewsWithIds.put(R.id.bn_hand, 5);
        sViewsWithIds.put(R.id.bn_oval, 6);
        sViewsWithIds.put(R.id.bn_rect, 7);
        sViewsWithIds.put(R.id.rv_masaic, 8);
        sViewsWithIds.put(R.id.bottom_frame, 9);
        sViewsWithIds.put(R.id.bn_paint, 10);
        sViewsWithIds.put(R.id.iv_shape, 11);
        sViewsWithIds.put(R.id.bn_style, 12);
        sViewsWithIds.put(R.id.bn_eraser, 13);
    }

    // views
    public final PercentFrameLayout bnEraser;
    public final PercentFrameLayout bnHand;
    public final PercentFrameLayout bnOval;
    public final PercentFrameLayout bnPaint;
    public final PercentFrameLayout bnRect;
    public final PercentFrameLayout bnRedo;
    public final PercentFrameLayout bnStyle;
    public final PercentFrameLayout bnUndo;
    public final PercentRelativeLayout bottomFrame;
    public final TintedImage ivShape;
    public final PercentFrameLayout masaicOptFrame;
    public final LinearLayout masaicShapeFrame;
    public final RecyclerView rvMasaic;
    private final PercentRelativeLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings is true even before invalidateAll narrows
     * it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public MasaicOptFragBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree once; a view whose id is in sViewsWithIds lands in its slot, and the
        // root is stored in slot 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        // Each cast must match the view class in the layout, or the constructor throws
        // ClassCastException.
        this.bnEraser = (PercentFrameLayout) bindings[13];
        this.bnHand = (PercentFrameLayout) bindings[5];
        this.bnOval = (PercentFrameLayout) bindings[6];
        this.bnPaint = (PercentFrameLayout) bindings[10];
        this.bnRect = (PercentFrameLayout) bindings[7];
        this.bnRedo = (PercentFrameLayout) bindings[3];
        this.bnStyle = (PercentFrameLayout) bindings[12];
        this.bnUndo = (PercentFrameLayout) bindings[2];
        this.bottomFrame = (PercentRelativeLayout) bindings[9];
        this.ivShape = (TintedImage) bindings[11];
        this.masaicOptFrame = (PercentFrameLayout) bindings[1];
        this.masaicShapeFrame = (LinearLayout) bindings[4];
        this.rvMasaic = (RecyclerView) bindings[8];
        // The root has no id entry; it takes slot 0, matching the _0 suffix of the layout tag that
        // bind checks, and that tag is then cleared.
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set rather than ORed because 0x1 is the only flag this binding uses.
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
     * Returns false for every id, since the layout declares no variables; a caller passing a
     * variable learns it is not accepted.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only takes and clears the flag under the lock, so hasPendingBindings turns false after a
     * pass; there are no views to update.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MasaicOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MasaicOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<MasaicOptFragBinding>inflate(inflater, R.layout.masaic_opt_frag, root, attachToRoot, bindingComponent);
    }

    public static MasaicOptFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MasaicOptFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // With no parent, the layout is inflated detached and then checked and wrapped by bind.
        return bind(inflater.inflate(R.layout.masaic_opt_frag, null, false), bindingComponent);
    }

    public static MasaicOptFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MasaicOptFragBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from masaic_opt_frag carries this tag.
        if (!"layout/masaic_opt_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MasaicOptFragBinding(bindingComponent, view);
    }
}
