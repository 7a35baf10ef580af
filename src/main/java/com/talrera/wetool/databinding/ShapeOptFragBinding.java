/*
 * Holds typed references to the views of the shape_opt_frag layout, a root plus seventeen views
 * with ids, and binds no variables. The constructor asks mapBindings for eighteen slots, casts
 * each slot into a public field and invalidates. With nothing to bind, executeBindings only clears
 * the pending bit. The static inflate methods either go through DataBindingUtil or inflate without
 * a parent and call bind, which checks the root tag before building the binding.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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

public class ShapeOptFragBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 1 to 17 in the order listed, and slot 0 is the root, found by its tag. Adding
     * a view with an id needs a new slot here, a larger count in mapBindings and a new field cast
     * from that slot.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.shape_frame, 1);
        sViewsWithIds.put(R.id.bn_rect, 2);
        sViewsWithIds.put(R.id.bn_round_rect, 3);
        sViewsWithIds.put(R.id.bn_circle, 4);
        sViewsWithIds.put(R.id.bn_line, 5);
        sViewsWithIds.put(R.id.bn_solid_rect, 6);
        sViewsWithIds.put(R.id.coloe_frame, 7);
        sViewsWithIds.put(R.id.stroke_frame, 8);
        sViewsWithIds.put(R.id.bn_stroke_s, 9);
        sViewsWithIds.put(R.id.bn_stroke_m, 10);
        sViewsWithIds.put(R.id.bn_stroke_l, 11);
        sViewsWithIds.put(R.id.bottom_frame, 12);
        sViewsWithIds.put(R.id.bn_shape, 13);
        sViewsWithIds.put(R.id.iv_shape, 14);
        sViewsWithIds.put(R.id.bn_color, 15);
        sViewsWithIds.put(R.id.iv_color, 16);
        sViewsWithIds.put(R.id.bn_stroke_width, 17);
    }

    // views
    public final TintedImage bnCircle;
    public final PercentFrameLayout bnColor;
    public final TintedImage bnLine;
    public final TintedImage bnRect;
    public final TintedImage bnRoundRect;
    public final PercentFrameLayout bnShape;
    public final TintedImage bnSolidRect;
    public final TintedImage bnStrokeL;
    public final TintedImage bnStrokeM;
    public final TintedImage bnStrokeS;
    public final PercentFrameLayout bnStrokeWidth;
    public final PercentRelativeLayout bottomFrame;
    /**
     * A RecyclerView in slot 7; nothing in this binding sets its adapter or its items.
     */
    public final RecyclerView coloeFrame;
    public final TintedImage ivColor;
    public final TintedImage ivShape;
    public final LinearLayout shapeFrame;
    public final LinearLayout strokeFrame;
    /**
     * Root layout from slot 0; it stays private because getRoot already exposes it.
     */
    private final PercentRelativeLayout mboundView0;

    /**
     * Starts with all bits set, but the constructor's invalidateAll lowers it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ShapeOptFragBinding(DataBindingComponent bindingComponent, View root) {
        // No observed fields, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // Eighteen slots: the root plus the seventeen ids. The count must stay one more than the
        // highest slot used.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.bnCircle = (TintedImage) bindings[4];
        // Each cast must match the view type in the layout, or building the binding throws
        // ClassCastException.
        this.bnColor = (android.support.percent.PercentFrameLayout) bindings[15];
        this.bnLine = (TintedImage) bindings[5];
        this.bnRect = (TintedImage) bindings[2];
        this.bnRoundRect = (TintedImage) bindings[3];
        this.bnShape = (android.support.percent.PercentFrameLayout) bindings[13];
        this.bnSolidRect = (TintedImage) bindings[6];
        this.bnStrokeL = (TintedImage) bindings[11];
        this.bnStrokeM = (TintedImage) bindings[10];
        this.bnStrokeS = (TintedImage) bindings[9];
        this.bnStrokeWidth = (android.support.percent.PercentFrameLayout) bindings[17];
        this.bottomFrame = (android.support.percent.PercentRelativeLayout) bindings[12];
        this.coloeFrame = (RecyclerView) bindings[7];
        this.ivColor = (TintedImage) bindings[16];
        this.ivShape = (TintedImage) bindings[14];
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        // Clears the tag that marked the root during mapping; setRootTag below then links the root
        // to this binding.
        this.mboundView0.setTag(null);
        this.shapeFrame = (LinearLayout) bindings[1];
        this.strokeFrame = (LinearLayout) bindings[8];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the single full-rebind bit, and hasPendingBindings stays true until
            // executeBindings clears it.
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
        // With no layout variables, every variable id is refused.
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
            // Only resets the flags, because no view here takes a bound value.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ShapeOptFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShapeOptFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ShapeOptFragBinding>inflate(inflater, R.layout.shape_opt_frag, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ShapeOptFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShapeOptFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is passed, so the root gets no layout params from a container before bind
        // checks its tag.
        return bind(inflater.inflate(R.layout.shape_opt_frag, null, false), bindingComponent);
    }

    @NonNull
    public static ShapeOptFragBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ShapeOptFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from a different layout, or one with a null tag, throws here, and the message
        // shows the tag it carried.
        if (!"layout/shape_opt_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ShapeOptFragBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
