/*
 * Binds the list_colorplate layout to a ColorPlate item and a ColorPlateAction: the item's color
 * becomes the background of viewColor, its selected state shows or hides viewOver, and a tap on
 * viewColor calls the action's click with the item. Setters and the item's property callbacks set
 * bits in mDirtyFlags and request a rebind; executeBindings takes and clears the bits and updates
 * only the views whose inputs changed. Bit 0x1 marks a new item, 0x2 the action, 0x4 a change to
 * the item's selected field and 0x8 a full invalidation. Construction goes through the static
 * inflate and bind helpers, which end in the constructor and its first invalidateAll.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ListColorplateBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are found by id; both bound views are located through their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.FrameLayout viewColor;
    @NonNull
    public final android.view.View viewOver;
    // variables
    @Nullable
    private com.talrera.wetool.picture.ColorPlateAction mAction;
    @Nullable
    private com.talrera.wetool.model.ColorPlate mItem;
    // listeners
    private final View.OnClickListener mCallback7;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ListColorplateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable fields watched: the item, registered as local field 0
        // in setItem.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        // viewColor is the root at index 0 and viewOver is index 1; both lose their mapping tags
        // before setRootTag links this binding to the root.
        this.viewColor = (android.widget.FrameLayout) bindings[0];
        this.viewColor.setTag(null);
        this.viewOver = (android.view.View) bindings[1];
        this.viewOver.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 alone stands for a full rebind; every mask tested in executeBindings
                // includes it, so all views are refreshed and the listener is attached.
                mDirtyFlags = 0x8L;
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
        switch (variableId) {
            case 4 :
                setItem((com.talrera.wetool.model.ColorPlate) variable);
                break;
            case 1 :
                setAction((com.talrera.wetool.picture.ColorPlateAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable com.talrera.wetool.model.ColorPlate Item) {
        // Registers the item as local field 0 so that its property changes reach onFieldChange; a
        // new item replaces the registration on the previous one.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public com.talrera.wetool.model.ColorPlate getItem() {
        return mItem;
    }
    public void setAction(@Nullable com.talrera.wetool.picture.ColorPlateAction Action) {
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.talrera.wetool.picture.ColorPlateAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.talrera.wetool.model.ColorPlate) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 marks the whole item (0x1) and id 6 marks only its selected field (0x4); both
     * return true to schedule a rebind, and any other id returns false.
     */
    private boolean onChangeItem(com.talrera.wetool.model.ColorPlate Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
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
        synchronized(this) {
            // Taking and clearing the flags in one lock means changes made during this pass set
            // new bits and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talrera.wetool.model.ColorPlate item = mItem;
        int itemSelectedViewVISIBLEViewINVISIBLE = 0;
        com.talrera.wetool.picture.ColorPlateAction action = mAction;
        int itemColor = 0;
        boolean itemSelected = false;
        // 0xd is 0x1, 0x4 and 0x8 together: a new item, a selected change or a full rebind all
        // refresh the overlay's visibility.
        if ((dirtyFlags & 0xdL) != 0) {

                // 0x9 leaves out 0x4, so a selected change alone does not re-read the color.
                // Example: a selected callback sets 0x4; 0x4 & 0xd is nonzero, so the visibility
                // is updated, and 0x4 & 0x9 is zero, so the background is not touched.
                if ((dirtyFlags & 0x9L) != 0 && item != null) {
                    // read item.color
                    itemColor = item.getColor();
                }

            // A null item leaves itemSelected false, so viewOver becomes INVISIBLE, and leaves
            // itemColor 0.
            if (item != null) {
                // read item.selected
                itemSelected = item.isSelected();
            }
            if((dirtyFlags & 0xdL) != 0) {
                if(itemSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

            // read item.selected ? View.VISIBLE : View.INVISIBLE
            itemSelectedViewVISIBLEViewINVISIBLE = ((itemSelected) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // Converters wraps the int color in a drawable; with a null item the color is 0, which
            // is fully transparent ARGB.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.viewColor, android.databinding.adapters.Converters.convertColorToDrawable(itemColor));
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Only a full rebind attaches the listener; the callback reads mItem and mAction when
            // the tap happens.
            this.viewColor.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.viewOver.setVisibility(itemSelectedViewVISIBLEViewINVISIBLE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        com.talrera.wetool.model.ColorPlate item = mItem;
        com.talrera.wetool.picture.ColorPlateAction action = mAction;
        // action != null
        boolean actionJavaLangObjectNull = false;

        // With a null action the tap does nothing; with an action set, click receives the item
        // even when it is null.
        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {
            action.click(item);
        }
    }
    @NonNull
    public static ListColorplateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListColorplateBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates list_colorplate, attaches it to root when attachToRoot is true,
        // and the result is cast to this class.
        return (ListColorplateBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.talrera.wetool.R.layout.list_colorplate, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListColorplateBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListColorplateBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, and then checks the tag in
        // bind.
        return bind(inflater.inflate(com.talrera.wetool.R.layout.list_colorplate, null, false), bindingComponent);
    }
    @NonNull
    public static ListColorplateBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListColorplateBinding bind(@NonNull android.view.View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/list_colorplate_0; any other view, including one with
        // a null tag, gets a RuntimeException naming the tag it has.
        if (!"layout/list_colorplate_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListColorplateBinding(bindingComponent, view);
    }
}
