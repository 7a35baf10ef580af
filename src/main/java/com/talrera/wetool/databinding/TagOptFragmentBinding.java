/*
 * Binds the tag-option fragment layout, which has no variables and no observed fields, so its only
 * work is adding a divider to the tag list. The constructor maps seven views, then invalidateAll
 * sets the single dirty bit that executeBindings consumes. No setter or observable can set that
 * bit again, so later passes do nothing until invalidateAll is called.
 */
package com.talrera.wetool.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.talrera.wetool.R;
import com.talrera.wetool.adapter.DataBindingAdapter;

public class TagOptFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids map to binding slots 2 to 6; slots 0 and 1 (root and tag list) are located by tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.et_content, 2);
        sViewsWithIds.put(R.id.bottom_frame, 3);
        sViewsWithIds.put(R.id.bn_tag, 4);
        sViewsWithIds.put(R.id.textView, 5);
        sViewsWithIds.put(R.id.bn_content, 6);
    }
    // views
    public final android.support.percent.PercentFrameLayout bnContent;
    public final android.support.percent.PercentFrameLayout bnTag;
    public final android.support.percent.PercentRelativeLayout bottomFrame;
    public final android.widget.EditText etContent;
    private final android.support.percent.PercentRelativeLayout mboundView0;
    public final android.support.v7.widget.RecyclerView tagFrame;
    public final android.widget.TextView textView;
    /**
     * The single bit 0x1 means full rebind; the starting -1 is replaced by invalidateAll in the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public TagOptFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // 0 because this layout watches no observable fields.
        super(bindingComponent, root, 0);
        // Fills seven slots; only the two tag-located views get their tags cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.bnContent = (android.support.percent.PercentFrameLayout) bindings[6];
        this.bnTag = (android.support.percent.PercentFrameLayout) bindings[4];
        this.bottomFrame = (android.support.percent.PercentRelativeLayout) bindings[3];
        this.etContent = (android.widget.EditText) bindings[2];
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tagFrame = (android.support.v7.widget.RecyclerView) bindings[1];
        this.tagFrame.setTag(null);
        this.textView = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // There are no bindable variables, so every id is rejected with false.
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, every change reports false.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and clears the flags in one locked step, so only one pass sees the bit.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {

            // Runs only when bit 0x1 is set, so once per invalidateAll; the spacing string is
            // passed unchanged.
            DataBindingAdapter.addItemDivider(this.tagFrame, "2.7,3.3,2.7");
        }
    }
    public static com.talrera.wetool.databinding.TagOptFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.TagOptFragmentBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with the given parent for layout params, attaching only when requested.
        return android.databinding.DataBindingUtil.<TagOptFragmentBinding>inflate(inflater, R.layout.tag_opt_fragment, root, attachToRoot, bindingComponent);
    }
    public static com.talrera.wetool.databinding.TagOptFragmentBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.TagOptFragmentBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks and binds the root.
        return bind(inflater.inflate(R.layout.tag_opt_fragment, null, false), bindingComponent);
    }
    public static com.talrera.wetool.databinding.TagOptFragmentBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.TagOptFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's tag, including a missing tag.
        if (!"layout/tag_opt_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talrera.wetool.databinding.TagOptFragmentBinding(bindingComponent, view);
    }
}
