/*
 * Binds the list_filter layout to a FilterType item and a FilterAction: the item's name fills
 * tvFilter, and a tap on the root layout calls the action's onClick with the item. ivFilter is
 * exposed for callers but gets no value from this binding. Setters set bits in mDirtyFlags (0x1
 * item, 0x2 action, 0x4 full invalidation) and request a rebind; executeBindings takes and clears
 * the bits and updates only what they cover. The item is not observed, so the name refreshes only
 * on setItem or invalidateAll. All static inflate and bind helpers end in the constructor, which
 * maps the views and starts the first bind.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.talrera.wetool.R;

public class ListFilterBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Puts the filter image's id at slot 2 of the bindings array; it has no binding
        // expression, so it is found by id rather than by tag.
        sViewsWithIds.put(R.id.iv_filter, 2);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivFilter;
    @NonNull
    private final android.support.percent.PercentFrameLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvFilter;
    // variables
    @Nullable
    private com.talrera.wetool.picture.FilterOpFragment.FilterAction mAction;
    @Nullable
    private com.talrera.wetool.model.FilterType mItem;
    // listeners
    private final View.OnClickListener mCallback10;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ListFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are watched, so changes inside an item never reach
        // onFieldChange.
        super(bindingComponent, root, 0);
        // Three slots are filled: index 0 the root layout, 1 the name text and 2 the image from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivFilter = (android.widget.ImageView) bindings[2];
        this.mboundView0 = (android.support.percent.PercentFrameLayout) bindings[0];
        // Only the tagged views lose their mapping tags; ivFilter was found by id and has none to
        // clear.
        this.mboundView0.setTag(null);
        this.tvFilter = (android.widget.TextView) bindings[1];
        this.tvFilter.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 is also part of mask 0x5, so a full rebind sets the
                // name and attaches the listener.
                mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 4 and 1 match those given to notifyPropertyChanged; any other id returns false,
        // meaning the variable is not used by this layout.
        switch (variableId) {
            case 4 :
                setItem((com.talrera.wetool.model.FilterType) variable);
                break;
            case 1 :
                setAction((com.talrera.wetool.picture.FilterOpFragment.FilterAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable com.talrera.wetool.model.FilterType Item) {
        // The item is stored without being observed, so renaming an item already set shows only
        // after another setItem or invalidateAll.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public com.talrera.wetool.model.FilterType getItem() {
        return mItem;
    }
    public void setAction(@Nullable com.talrera.wetool.picture.FilterOpFragment.FilterAction Action) {
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.talrera.wetool.picture.FilterOpFragment.FilterAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered fields, every callback returns false and never schedules a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags in one lock means changes made during this pass set
            // new bits and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talrera.wetool.model.FilterType item = mItem;
        java.lang.String itemName = null;
        com.talrera.wetool.picture.FilterOpFragment.FilterAction action = mAction;
        // 0x5 is the item bit 0x1 plus the full bit 0x4. Example: setAction alone leaves 0x2, and
        // 0x2 & 0x5 is zero, so no view is touched.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves the name null, and that null is still passed to the text
                // adapter below.
                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Only a full rebind attaches the listener; the callback reads mItem and mAction when
            // the tap happens.
            this.mboundView0.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvFilter, itemName);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        com.talrera.wetool.model.FilterType item = mItem;
        com.talrera.wetool.picture.FilterOpFragment.FilterAction action = mAction;
        // action != null
        boolean actionJavaLangObjectNull = false;

        // With a null action the tap does nothing; with an action set, onClick receives the item
        // even when it is null.
        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {
            action.onClick(item);
        }
    }
    @NonNull
    public static ListFilterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListFilterBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates list_filter, attaches it to root when attachToRoot is true, and
        // the result is cast to this class.
        return (ListFilterBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.talrera.wetool.R.layout.list_filter, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListFilterBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListFilterBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and then checks the tag in
        // bind.
        return bind(inflater.inflate(com.talrera.wetool.R.layout.list_filter, null, false), bindingComponent);
    }
    @NonNull
    public static ListFilterBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListFilterBinding bind(@NonNull android.view.View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/list_filter_0; any other view, including one with a
        // null tag, gets a RuntimeException naming the tag it has.
        if (!"layout/list_filter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListFilterBinding(bindingComponent, view);
    }
}
