/*
 * Wraps the brush_opt_frag layout and gives typed references to its undo and redo buttons, brush
 * style buttons, color list and bottom bar. The constructor maps the inflated tree into a 17-slot
 * array through sViewsWithIds, casts each slot into a public final field, and stores this binding
 * on the root. The layout has no variables, so setVariable refuses every id and executeBindings
 * only clears the flag that invalidateAll sets. Callers get an instance through the inflate
 * overloads or bind, and bind requires the root to carry the layout marker tag.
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

public class BrushOptFragBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; the ids take slots 1 to
     * 16 and slot 0 holds mboundView0, so the constructor asks for 17 slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.brush_opt_frame, 1);
        sViewsWithIds.put(R.id.bn_undo, 2);
        sViewsWithIds.put(R.id.bn_redo, 3);
        sViewsWithIds.put(R.id.brush_style_frame, 4);
        sViewsWithIds.put(R.id.bn_normal, 5);
        sViewsWithIds.put(R.id.bn_thick, 6);
        sViewsWithIds.put(R.id.bn_thin, 7);
        sViewsWithIds.put(R.id.bn_dash, 8);
        sViewsWithIds.put(R.id.bn_split, 9);
        sViewsWithIds.put(R.id.color_frame, 10);
        sViewsWithIds.put(R.id.bottom_frame, 11);
        sViewsWithIds.put(R.id.bn_color, 12);
        sViewsWithIds.put(R.id.iv_color, 13);
        sViewsWithIds.put(R.id.bn_style, 14);
        sViewsWithIds.put(R.id.iv_style, 15);
        sViewsWithIds.put(R.id.bn_eraser, 16);
    }

    // views
    public final PercentFrameLayout bnColor;
    public final PercentFrameLayout bnDash;
    public final PercentFrameLayout bnEraser;
    public final PercentFrameLayout bnNormal;
    public final PercentFrameLayout bnRedo;
    public final PercentFrameLayout bnSplit;
    public final PercentFrameLayout bnStyle;
    public final PercentFrameLayout bnThick;
    public final PercentFrameLayout bnThin;
    public final PercentFrameLayout bnUndo;
    public final PercentRelativeLayout bottomFrame;
    public final PercentFrameLayout brushOptFrame;
    public final LinearLayout brushStyleFrame;
    public final RecyclerView colorFrame;
    public final TintedImage ivColor;
    public final TintedImage ivStyle;
    private final PercentRelativeLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public BrushOptFragBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Each index below matches the value put for that id above; for example, R.id.bn_color was
        // put at 12, so bindings[12] becomes bnColor.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.bnColor = (PercentFrameLayout) bindings[12];
        this.bnDash = (PercentFrameLayout) bindings[8];
        this.bnEraser = (PercentFrameLayout) bindings[16];
        this.bnNormal = (PercentFrameLayout) bindings[5];
        this.bnRedo = (PercentFrameLayout) bindings[3];
        this.bnSplit = (PercentFrameLayout) bindings[9];
        this.bnStyle = (PercentFrameLayout) bindings[14];
        this.bnThick = (PercentFrameLayout) bindings[6];
        this.bnThin = (PercentFrameLayout) bindings[7];
        this.bnUndo = (PercentFrameLayout) bindings[2];
        this.bottomFrame = (PercentRelativeLayout) bindings[11];
        this.brushOptFrame = (PercentFrameLayout) bindings[1];
        this.brushStyleFrame = (LinearLayout) bindings[4];
        this.colorFrame = (RecyclerView) bindings[10];
        this.ivColor = (TintedImage) bindings[13];
        this.ivStyle = (TintedImage) bindings[15];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Clears the tag on the index-0 view once mapping is done; setRootTag then stores this
        // binding on the root so DataBindingUtil can look it up later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because there is no variable to flag on its own.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until executeBindings runs, and true again after any later
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is refused; false tells the caller the
        // value was not taken.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock that invalidateAll uses, so a concurrent
        // invalidateAll either lands before the read or leaves its bit for the next pass; no view
        // is updated from the copy.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static BrushOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static BrushOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<BrushOptFragBinding>inflate(inflater, R.layout.brush_opt_frag, root, attachToRoot, bindingComponent);
    }

    public static BrushOptFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static BrushOptFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies to this path as well.
        return bind(inflater.inflate(R.layout.brush_opt_frag, null, false), bindingComponent);
    }

    public static BrushOptFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static BrushOptFragBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view without the marker fails this check, and so does a view whose tag is null,
        // because equals(null) is false; the exception message names the tag that was found.
        if (!"layout/brush_opt_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BrushOptFragBinding(bindingComponent, view);
    }
}
