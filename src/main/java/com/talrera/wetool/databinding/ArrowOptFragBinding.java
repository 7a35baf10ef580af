/*
 * Binds the arrow_opt_frag layout, exposing its two recycler lists, option buttons and tinted
 * icons as fields, and holds one Arrow variable named item. The constructor maps eight slots, then
 * invalidateAll sets bit 2 and requests a rebind. executeBindings then applies the lineDivider
 * adapter to the arrow type list. Bit 1 records changes reported for the Arrow, but no binding
 * step reads that bit or the stored item.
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

import com.talrera.wetool.R;
import com.talrera.wetool.adapter.DataBindingAdapter;
import com.talrera.wetool.model.Arrow;
import com.talrera.wetool.widget.TintedImage;

public class ArrowOptFragBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 1, the arrow type list, is absent from this table because mapBindings finds it through
     * its own tag, which the constructor clears afterwards.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final RecyclerView arrowColorFrame;
    public final RecyclerView arrowTypeFrame;
    public final PercentFrameLayout bnArrowColor;
    public final PercentFrameLayout bnArrowType;
    public final PercentRelativeLayout bottomFrame;
    public final TintedImage ivColor;
    public final TintedImage ivStyle;
    private Arrow mItem;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 2.
     */
    private long mDirtyFlags = -1L;
    private final PercentRelativeLayout mboundView0;

    static {
        sViewsWithIds.put(R.id.arrow_color_frame, 2);
        sViewsWithIds.put(R.id.bottom_frame, 3);
        sViewsWithIds.put(R.id.bn_arrow_type, 4);
        sViewsWithIds.put(R.id.iv_style, 5);
        sViewsWithIds.put(R.id.bn_arrow_color, 6);
        sViewsWithIds.put(R.id.iv_color, 7);
    }

    public ArrowOptFragBinding(DataBindingComponent bindingComponent, View root) {
        // One observable field is declared, the Arrow, which onFieldChange receives as local field
        // 0.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.arrowColorFrame = (RecyclerView) bindings[2];
        this.arrowTypeFrame = (RecyclerView) bindings[1];
        this.arrowTypeFrame.setTag(null);
        this.bnArrowColor = (PercentFrameLayout) bindings[6];
        this.bnArrowType = (PercentFrameLayout) bindings[4];
        this.bottomFrame = (PercentRelativeLayout) bindings[3];
        this.ivColor = (TintedImage) bindings[7];
        this.ivStyle = (TintedImage) bindings[5];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        switch (variableId) {
            // 4 is the id of item, so any other id returns false and leaves the item unchanged.
            case 4:
                setItem((Arrow) variable);
                variableSet = true;
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Only stores the reference: it sets no dirty bit, requests no rebind and registers no
     * listener, so setting an item starts no binding pass.
     */
    public void setItem(Arrow Item) {
        this.mItem = Item;
    }

    public Arrow getItem() {
        return this.mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((Arrow) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeItem(Arrow Item, int fieldId) {
        switch (fieldId) {
            // Field id 0 is _all, meaning the whole object changed; other property ids are ignored
            // and return false.
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 1;
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Only bit 2 triggers the divider, so it runs after invalidateAll but not after an item
        // change. After construction the flags are 2, so 2 & 2 = 2 and the divider is added. A
        // later change that sets only bit 1 gives 2 & 1 = 0 and skips it. Each pass that runs adds
        // one more decoration, because addItemDivider appends rather than replaces.
        if ((2 & dirtyFlags) != 0) {
            DataBindingAdapter.addItemDivider(this.arrowTypeFrame, "3.36,3,3.36");
        }
    }

    public static ArrowOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflating into a parent goes through DataBindingUtil, which builds this binding from the
     * root. The overloads without a parent inflate a detached view and call bind().
     */
    public static ArrowOptFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.arrow_opt_frag, root, attachToRoot, bindingComponent);
    }

    public static ArrowOptFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ArrowOptFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.arrow_opt_frag, null, false), bindingComponent);
    }

    public static ArrowOptFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ArrowOptFragBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag is accepted; any other view throws
        // RuntimeException.
        if ("layout/arrow_opt_frag_0".equals(view.getTag())) {
            return new ArrowOptFragBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
