/*
 * Keeps the list_text_font cell in step with a TextFont and routes its taps to a FontAction.
 * Setting item or action, or an item change reported through the registration, ORs a bit into
 * mDirtyFlags and requests a rebind; executeBindings then updates only the views whose masks match
 * those bits. A tap passes through the generated OnClickListener to _internalCallbackOnClick. All
 * inflate and bind overloads end in bind's tag check and the constructor.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.model.TextFont;
import com.talrera.wetool.picture.TextOptFragment;

/**
 * Binds a TextFont to a clickable cell: its picture in fontIcon and a download mark shown while
 * the font file is not loaded. Dirty bits: 0x1 is the item, 0x2 the action, 0x4 a full rebind and
 * 0x8 item.loaded.
 */
public class ListTextFontBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * No view has an id to map, so all three views are found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.ImageView fontIcon;
    @NonNull
    private final android.support.percent.PercentFrameLayout mboundView0;
    @NonNull
    private final android.view.View mboundView2;
    // variables
    private TextFont mItem;
    private TextOptFragment.FontAction mAction;
    // listeners
    private final View.OnClickListener mCallback;

    /**
     * Starts at -1, all bits set, so a pass is pending before invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1;

    public ListTextFontBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed object, the item, registered under local id 0.
        super(bindingComponent, root, 1);
        // Three slots: 0 the root frame, 1 fontIcon, 2 the download mark.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.fontIcon = (android.widget.ImageView) bindings[1];
        // Each mapped view's binding tag is cleared once it has been read.
        this.fontIcon.setTag(null);
        this.mboundView0 = (android.support.percent.PercentFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.view.View) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        // The 0x4 bit set there makes the first pass attach mCallback and read the item through
        // masks 0x5 and 0xd.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts ids 4 (item) and 1 (action).
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
               // A value of another type throws ClassCastException here rather than returning
               // false.
               setItem((TextFont) variable);
                break;
            case 1 :
               setAction((TextOptFragment.FontAction) variable);
                break;
            default:
                // Any other id returns false and changes nothing.
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable final TextFont Item) {
        // Starts observing the new item under local id 0 and drops the previous one, so its change
        // events reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells this binding's own observers that property 4 changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public TextFont getItem() {
        return mItem;
    }
    public void setAction(@Nullable final TextOptFragment.FontAction Action) {
        // The action is not observed, and bit 0x2 is tested by no mask in executeBindings; the
        // click handler reads mAction at tap time, so a new action needs no view update.
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public TextOptFragment.FontAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the item, is registered; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((TextFont) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(TextFont Item, int fieldId) {
        switch (fieldId) {
            // whole item changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // item.loaded changed
            case 5: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        // Any other field id returns false, so it does not schedule a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a change made during this pass
            // sets fresh bits for the next one.
            mDirtyFlags = 0;
        }
        java.lang.String itemPic = null;
        boolean itemLoaded = false;
        com.talrera.wetool.model.TextFont item = mItem;

        // 0x5 = item (0x1) | full rebind (0x4); 0xd adds item.loaded (0x8).
        if ((dirtyFlags & 0xdL) != 0) {
                // With no item, itemPic stays null and itemLoaded false, so the mark shows.
                if (item != null) {
                    // read item.pic
                    itemPic = item.getPic();
                    // read item.loaded
                    itemLoaded = item.isLoaded();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The listener is attached only on a full rebind, since mCallback never changes.
            this.mboundView0.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // An empty picture leaves the current image, e.g. the default font's fixed icon.
            com.talrera.wetool.adapter.DataBindingAdapter.setImageUri(this.fontIcon, itemPic);
        }
        // Example: if only item.loaded changed, the bits are 0x8; 0x8 & 0xd reads the item, but
        // 0x8 & 0x4 and 0x8 & 0x5 are zero, so only this visibility is updated.
        if ((dirtyFlags & 0xdL) != 0) {
            // A loaded font hides the mark; an unloaded one shows it.
            this.mboundView2.setVisibility(itemLoaded ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.talrera.wetool.model.TextFont item = mItem;
        // sourceId is not checked because this binding creates only one callback, id 1; item may
        // be null and is passed on as is.
        com.talrera.wetool.picture.TextOptFragment.FontAction action = mAction;
        // With no action set the tap does nothing.
        if ((action) != (null)) {
            action.click(item);
        }
    }
    @NonNull
    public static ListTextFontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListTextFontBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates list_text_font and returns this binding type for it.
        return DataBindingUtil.<ListTextFontBinding>inflate(inflater, R.layout.list_text_font, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListTextFontBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListTextFontBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflated with no parent, so the caller adds the root where it belongs.
        return bind(inflater.inflate(R.layout.list_text_font, null, false), bindingComponent);
    }
    @NonNull
    public static ListTextFontBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListTextFontBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag confirms the root was inflated from list_text_font.
        if (!"layout/list_text_font_0".equals(view.getTag())) {
            // Any other tag, including none, throws.
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListTextFontBinding(bindingComponent, view);
    }
}
