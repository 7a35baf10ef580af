/*
 * Binds the text_opt_fragment layout to typed view fields. The static id table tells mapBindings
 * which slot each view with an id lands in, the constructor casts those slots into fields, and
 * executeBindings applies the layout's one binding, an item divider on templateFrame. The layout
 * declares no variables and observes no fields, so the only state is mDirtyFlags, which
 * invalidateAll sets and executeBindings clears, both under the object lock. Instances come from
 * the inflate overloads or from bind, and both routes end in the constructor.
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
import android.widget.EditText;
import android.widget.TextView;

import com.talrera.wetool.R;
import com.talrera.wetool.adapter.DataBindingAdapter;

public class TextOptFragmentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its index in the array that mapBindings returns. Slots 0 and 1 are
     * absent because the root and templateFrame are found by their binding tags rather than by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.font_frame, 2);
        sViewsWithIds.put(R.id.bottom_frame, 3);
        sViewsWithIds.put(R.id.bn_content, 4);
        sViewsWithIds.put(R.id.textView, 5);
        sViewsWithIds.put(R.id.bn_template, 6);
        sViewsWithIds.put(R.id.bn_font, 7);
        sViewsWithIds.put(R.id.et_content, 8);
    }

    // views
    public final PercentFrameLayout bnContent;
    public final PercentFrameLayout bnFont;
    public final PercentFrameLayout bnTemplate;
    public final PercentRelativeLayout bottomFrame;
    public final EditText etContent;
    public final RecyclerView fontFrame;
    /**
     * The root view (slot 0), kept privately only so its tag can be cleared.
     */
    private final PercentRelativeLayout mboundView0;
    public final RecyclerView templateFrame;
    public final TextView textView;

    /**
     * Starts with every bit set; the invalidateAll call in the constructor then narrows it to bit
     * 0x1, the only bit executeBindings checks.
     */
    private long mDirtyFlags = -1L;

    public TextOptFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 9 is the slot count: indices 0 through 8 cover the root, templateFrame and the seven ids
        // in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.bnContent = (PercentFrameLayout) bindings[4];
        this.bnFont = (PercentFrameLayout) bindings[7];
        this.bnTemplate = (PercentFrameLayout) bindings[6];
        this.bottomFrame = (PercentRelativeLayout) bindings[3];
        this.etContent = (EditText) bindings[8];
        this.fontFrame = (RecyclerView) bindings[2];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // The root and templateFrame were located through their tags, so those tags are cleared
        // once the views are in hand.
        this.mboundView0.setTag(null);
        this.templateFrame = (RecyclerView) bindings[1];
        this.templateFrame.setTag(null);
        this.textView = (TextView) bindings[5];
        // Marks root as belonging to this binding so later lookups from the view find this
        // instance.
        setRootTag(root);
        // Schedules the first executeBindings pass so the divider is added without any action by
        // the caller.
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
            // Any nonzero bit means executeBindings has not yet consumed an invalidation.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id because the layout declares no variables to set.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset inside the lock, so an invalidateAll that arrives
            // during the bind queues another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Runs once per invalidation; the spec string is passed unchanged to
            // DataBindingAdapter.addItemDivider.
            DataBindingAdapter.addItemDivider(this.templateFrame, "2.7,3.3,2.7");
        }
    }

    @NonNull
    public static TextOptFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    public static TextOptFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Hands inflation and binding for this layout resource to DataBindingUtil.
        return DataBindingUtil.<TextOptFragmentBinding>inflate(inflater, com.talrera.wetool.R.layout.text_opt_fragment, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static TextOptFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Nullable
    public static TextOptFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the tag check
        // applies here too.
        return bind(inflater.inflate(com.talrera.wetool.R.layout.text_opt_fragment, null, false), bindingComponent);
    }

    @NonNull
    public static TextOptFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static TextOptFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root marker, for example a view from
        // another layout, before a cast in the constructor could fail.
        if (!"layout/text_opt_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TextOptFragmentBinding(bindingComponent, view);
    }
}
