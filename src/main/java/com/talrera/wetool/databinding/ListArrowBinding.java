/*
 * Binds one Arrow entry to a PercentFrameLayout row holding a TintedImage, and passes taps on the
 * row to an ArrowPlateAction. setItem and setAction set dirty bits and request a rebind. The
 * observed item also sets bits when it changes as a whole or when its selected property changes.
 * executeBindings consumes the bits to update the image resource and the activated state. One
 * listener, attached on full invalidation, handles taps and reads the current item and action at
 * that moment.
 */
package com.talrera.wetool.databinding;

public class ListArrowBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final com.talrera.wetool.widget.TintedImage arrow;
    private final android.support.percent.PercentFrameLayout boundView0;

    private com.talrera.wetool.model.Arrow mItem;
    private com.talrera.wetool.picture.ArrowOptFragment.ArrowPlateAction mAction;
    private final android.view.View.OnClickListener mCallback;
    /**
     * Bit 0x1 marks the item, 0x2 the action, 0x4 the selected property and 0x8 a full
     * invalidation. The constructor's call to invalidateAll replaces -1 with 0x8.
     */
    private long mDirtyFlags = -1L;

    public ListArrowBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // One observable slot, slot 0, holds the item.
        super(bindingComponent, root, 1);
        // Index 0 is the root frame layout and index 1 the arrow image, matching their layout tag
        // numbers.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.arrow = (com.talrera.wetool.widget.TintedImage) bindings[1];
        this.arrow.setTag(null);
        this.boundView0 = (android.support.percent.PercentFrameLayout) bindings[0];
        this.boundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // The first pass then sets the icon, the activated state and the click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * The action bit counts as pending even though no view depends on it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * An unknown id returns false; a value of the wrong type for a known id throws a
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // item
            case 4 :
                setItem((com.talrera.wetool.model.Arrow) variable);
                break;
            // action
            case 1 :
                setAction((com.talrera.wetool.picture.ArrowOptFragment.ArrowPlateAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(com.talrera.wetool.model.Arrow Item) {
        // Moves observation from the old item to the new one, so only the current item's changes
        // reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.talrera.wetool.model.Arrow getItem() {
        return mItem;
    }
    public void setAction(com.talrera.wetool.picture.ArrowOptFragment.ArrowPlateAction Action) {
        // The action feeds no view; an action-only pass matches no mask in executeBindings and
        // changes nothing.
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.talrera.wetool.picture.ArrowOptFragment.ArrowPlateAction getAction() {
        return mAction;
    }

    /**
     * Only slot 0 is registered, so any other slot returns false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.talrera.wetool.model.Arrow) object, fieldId);
        }
        return false;
    }
    /**
     * A whole-item change (field id 0) sets 0x1, so the icon and selected state are both reread. A
     * selected change sets only 0x4 and leaves the icon alone. Any other property is ignored.
     */
    private boolean onChangeItem(com.talrera.wetool.model.Arrow Item, int fieldId) {
        switch (fieldId) {
            // whole item changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // item.selected changed
            case 6: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Bits are read and cleared together under the lock, so a change during the update
        // schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemSelected = false;
        int itemArrowIcon = 0;
        com.talrera.wetool.model.Arrow item = mItem;
        com.talrera.wetool.picture.ArrowOptFragment.ArrowPlateAction action = mAction;

        // For example, a selected-only change gives 0x4: this block runs, the 0x9 block is
        // skipped, and only itemSelected is read, so only setActivated is called below.
        if ((dirtyFlags & 0xdL) != 0) {

            if ((dirtyFlags & 0x9L) != 0) {
                // With a null item the icon stays 0 and selected stays false, and those defaults
                // are still handed to the adapters.
                if (item != null) {
                    // read item.arrowIcon
                    itemArrowIcon = item.getArrowIcon();
                }
            }

                if (item != null) {
                    // read item.selected
                    itemSelected = item.isSelected();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.talrera.wetool.adapter.DataBindingAdapter.setActivated(this.arrow, itemSelected);
        }
        // The icon is written only under 0x9, the same mask that read it, so a selected-only pass
        // does not overwrite the image with 0.
        if ((dirtyFlags & 0x9L) != 0) {

            com.talrera.wetool.adapter.DataBindingAdapter.setImageResource(this.arrow, itemArrowIcon);
        }
        // The listener is attached only on full invalidation; the same mCallback serves every
        // later tap.
        if ((dirtyFlags & 0x8L) != 0) {

            this.boundView0.setOnClickListener(mCallback);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // action != null
        boolean actionJavaLangObjectNull = false;
        // item
        com.talrera.wetool.model.Arrow item = mItem;
        // action
        com.talrera.wetool.picture.ArrowOptFragment.ArrowPlateAction action = mAction;


        // The action and item are read when tapped; with no action the tap is dropped, and a null
        // item is passed on unchanged.
        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {


            action.click(item);
        }
    }
    public static com.talrera.wetool.databinding.ListArrowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.ListArrowBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ListArrowBinding>inflate(inflater, com.talrera.wetool.R.layout.list_arrow, root, attachToRoot, bindingComponent);
    }
    public static com.talrera.wetool.databinding.ListArrowBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.ListArrowBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the root through bind.
        return bind(inflater.inflate(com.talrera.wetool.R.layout.list_arrow, null, false), bindingComponent);
    }
    public static com.talrera.wetool.databinding.ListArrowBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.ListArrowBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's tag string, null included, makes this throw a
        // RuntimeException.
        if (!"layout/list_arrow_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListArrowBinding(bindingComponent, view);
    }
}
