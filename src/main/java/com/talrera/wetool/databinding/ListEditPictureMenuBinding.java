/*
 * Binds the list_edit_picture_menu layout to an EditMenu item and a PaintMenuAction: the item's
 * icon resource and name fill ivIcon and tvName, and a tap on the root layout calls the action's
 * onClick with the item. No observable fields are registered, so views change only when setItem or
 * invalidateAll runs, not when the item changes internally. Setters set bits in mDirtyFlags (0x1
 * item, 0x2 action, 0x4 full invalidation) and request a rebind; executeBindings takes and clears
 * the bits and applies them. The static inflate and bind helpers all end in the constructor, which
 * maps the three views and starts the first bind.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ListEditPictureMenuBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    private final android.support.percent.PercentRelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView tvName;
    // variables
    @Nullable
    private com.talrera.wetool.picture.PaintMenuAction mAction;
    @Nullable
    private com.talrera.wetool.model.EditMenu mItem;
    // listeners
    private final View.OnClickListener mCallback1;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ListEditPictureMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 means no observable fields are watched, which is why setItem calls no
        // updateRegistration and onFieldChange has no cases.
        super(bindingComponent, root, 0);
        // Three slots are filled: index 0 the root layout, 1 the icon and 2 the name; each loses
        // its mapping tag before setRootTag links this binding to the root.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivIcon = (android.widget.ImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName = (android.widget.TextView) bindings[2];
        this.tvName.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; 0x4 is part of mask 0x5 as well, so a full rebind
                // refreshes the icon and name too and attaches the listener.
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
        // Ids 4 and 1 match those given to notifyPropertyChanged in setItem and setAction; any
        // other id returns false, meaning the variable is not used by this layout.
        switch (variableId) {
            case 4 :
                setItem((com.talrera.wetool.model.EditMenu) variable);
                break;
            case 1 :
                setAction((com.talrera.wetool.picture.PaintMenuAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable com.talrera.wetool.model.EditMenu Item) {
        // The item is stored without being observed, so edits to an item already set show up only
        // after another setItem or invalidateAll.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public com.talrera.wetool.model.EditMenu getItem() {
        return mItem;
    }
    public void setAction(@Nullable com.talrera.wetool.picture.PaintMenuAction Action) {
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.talrera.wetool.picture.PaintMenuAction getAction() {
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
        com.talrera.wetool.model.EditMenu item = mItem;
        int itemIconRes = 0;
        java.lang.String itemName = null;
        com.talrera.wetool.picture.PaintMenuAction action = mAction;
        // 0x5 is the item bit 0x1 plus the full bit 0x4. Example: setItem alone leaves 0x1, so 0x1
        // & 0x5 is nonzero and both views refresh, while 0x1 & 0x4 is zero and the listener is
        // left as it is.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves icon resource 0 and name null, and both are still passed on
                // below.
                if (item != null) {
                    // read item.iconRes
                    itemIconRes = item.getIconRes();
                    // read item.name
                    itemName = item.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Icon and name are set together because they share the same flag condition.
            com.talrera.wetool.adapter.DataBindingAdapter.setImageResource(this.ivIcon, itemIconRes);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, itemName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback1);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        com.talrera.wetool.model.EditMenu item = mItem;
        com.talrera.wetool.picture.PaintMenuAction action = mAction;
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
    public static ListEditPictureMenuBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListEditPictureMenuBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates list_edit_picture_menu, attaches it to root when attachToRoot
        // is true, and the result is cast to this class.
        return (ListEditPictureMenuBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.talrera.wetool.R.layout.list_edit_picture_menu, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListEditPictureMenuBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListEditPictureMenuBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and then checks the tag in
        // bind.
        return bind(inflater.inflate(com.talrera.wetool.R.layout.list_edit_picture_menu, null, false), bindingComponent);
    }
    @NonNull
    public static ListEditPictureMenuBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListEditPictureMenuBinding bind(@NonNull android.view.View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/list_edit_picture_menu_0; any other view, including
        // one with a null tag, gets a RuntimeException naming the tag it has.
        if (!"layout/list_edit_picture_menu_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListEditPictureMenuBinding(bindingComponent, view);
    }
}
