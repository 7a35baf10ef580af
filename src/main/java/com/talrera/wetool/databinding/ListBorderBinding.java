/*
 * Binds one Border entry to a PercentFrameLayout row holding an ImageView that shows the border's
 * thumbnail, and passes row taps to a BorderAction. The Border is not registered for change
 * notifications, so the thumbnail is refreshed only when setItem is called again or all bindings
 * are invalidated. setItem and setAction set dirty bits and request a rebind, and executeBindings
 * consumes those bits. The click handler reads the current item and action when the row is tapped.
 */
package com.talrera.wetool.databinding;

public class ListBorderBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final android.support.percent.PercentFrameLayout borderList;
    public final android.widget.ImageView ivBorder;

    private com.talrera.wetool.model.Border mItem;
    private com.talrera.wetool.picture.BorderOptFragment.BorderAction mAction;
    private final android.view.View.OnClickListener mCallback;
    /**
     * Bit 0x1 marks the item, 0x2 the action and 0x4 a full invalidation. The mask 0x5 therefore
     * means the item changed or everything is being rebound.
     */
    private long mDirtyFlags = -1L;

    public ListBorderBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observable slots: the item is stored but never watched, so setItem makes no
        // registration call.
        super(bindingComponent, root, 0);
        // Index 0 is the root frame layout and index 1 the thumbnail image.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.borderList = (android.support.percent.PercentFrameLayout) bindings[0];
        this.borderList.setTag(null);
        this.ivBorder = (android.widget.ImageView) bindings[1];
        this.ivBorder.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets only 0x4, which makes the first pass load the thumbnail and attach the listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for an undeclared id; a wrong type for a declared id throws a
        // ClassCastException at the cast.
        boolean variableSet = true;
        switch (variableId) {
            // item
            case 4 :
                setItem((com.talrera.wetool.model.Border) variable);
                break;
            // action
            case 1 :
                setAction((com.talrera.wetool.picture.BorderOptFragment.BorderAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Changes made later inside the same Border object are not seen until setItem or invalidateAll
     * runs again.
     */
    public void setItem(com.talrera.wetool.model.Border Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.talrera.wetool.model.Border getItem() {
        return mItem;
    }
    public void setAction(com.talrera.wetool.picture.BorderOptFragment.BorderAction Action) {
        // No view uses the action, so this bit (0x2) matches neither 0x4 nor 0x5 in
        // executeBindings.
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.talrera.wetool.picture.BorderOptFragment.BorderAction getAction() {
        return mAction;
    }

    /**
     * With no registered observables, nothing reports field changes and this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared together under the lock, so a change made during the update
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemThumbnail = null;
        com.talrera.wetool.model.Border item = mItem;
        com.talrera.wetool.picture.BorderOptFragment.BorderAction action = mAction;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves the thumbnail null, and that null is still passed to
                // setImageResourceUri below.
                if (item != null) {
                    // read item.thumbnail
                    itemThumbnail = item.getThumbnail();
                }
        }
        // The listener is attached only on full invalidation; mCallback never changes, so item
        // updates do not reattach it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.borderList.setOnClickListener(mCallback);
        }
        // Written under the same 0x5 mask that read the thumbnail, so an action-only pass leaves
        // the image untouched.
        if ((dirtyFlags & 0x5L) != 0) {

            com.talrera.wetool.adapter.DataBindingAdapter.setImageResourceUri(this.ivBorder, itemThumbnail);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // item
        com.talrera.wetool.model.Border item = mItem;
        // action != null
        boolean actionJavaLangObjectNull = false;
        // action
        com.talrera.wetool.picture.BorderOptFragment.BorderAction action = mAction;


        // The item and action are read at tap time; with no action nothing happens, and a null
        // item is passed to click unchanged.
        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {


            action.click(item);
        }
    }
    public static com.talrera.wetool.databinding.ListBorderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.ListBorderBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ListBorderBinding>inflate(inflater, com.talrera.wetool.R.layout.list_border, root, attachToRoot, bindingComponent);
    }
    public static com.talrera.wetool.databinding.ListBorderBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.ListBorderBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the root tag through bind.
        return bind(inflater.inflate(com.talrera.wetool.R.layout.list_border, null, false), bindingComponent);
    }
    public static com.talrera.wetool.databinding.ListBorderBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.ListBorderBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other root tag, including null, throws a RuntimeException before any view is looked
        // up.
        if (!"layout/list_border_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListBorderBinding(bindingComponent, view);
    }
}
