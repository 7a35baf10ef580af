/*
 * Binds one tag style list row: a PercentFrameLayout, exposed as the public field masaicList, and
 * a private ImageView thumbnail are tied to a TagStyle item and a TagOptFragment.TagAction.
 * Setters mark bits in mDirtyFlags and request a rebind. executeBindings consumes those bits to
 * load the item's thumbnail and, on a full refresh, to set masaicList's click listener. Clicks
 * call the action with the current item. The static inflate and bind methods produce instances
 * after checking the root view's layout tag.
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
import com.talrera.wetool.model.TagStyle;
import com.talrera.wetool.picture.TagOptFragment;

public class ListTagBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    // views
    @NonNull
    public final android.support.percent.PercentFrameLayout masaicList;
    @NonNull
    private final android.widget.ImageView mThumb;
    // variables
    private TagStyle mItem;
    /**
     * Used only inside the click handler, so changing it needs no view update.
     */
    private TagOptFragment.TagAction mAction;
    // listeners
    private final View.OnClickListener mCallback;

    // runtime
    private long mDirtyFlags = -1;

    public ListTagBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Index 0 becomes masaicList and index 1 the thumbnail; the layout must provide both views
        // in that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS);
        this.masaicList = (android.support.percent.PercentFrameLayout) bindings[0];
        this.masaicList.setTag(null);
        this.mThumb = (android.widget.ImageView) bindings[1];
        this.mThumb.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        // Starts the first pass with bit 0x4, which sets masaicList's click listener and loads the
        // thumbnail.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bits are 0x1 for item, 0x2 for action and 0x4 for full refresh. Overwriting
                // drops pending bits because 0x4 redoes all view work.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns true even when only the action bit is set, although that bit triggers no
            // view work.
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
               setItem((TagStyle) variable);
                break;
            case 1 :
               setAction((TagOptFragment.TagAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable final TagStyle Item) {
        this.mItem = Item;
        synchronized(this) {
            // Marks the item dirty for any value, including null, so the next pass always
            // refreshes the thumbnail.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public TagStyle getItem() {
        return mItem;
    }
    public void setAction(@Nullable final TagOptFragment.TagAction Action) {
        this.mAction = Action;
        synchronized(this) {
            // 0x2 matches neither 0x5 nor 0x4, so an action change alone updates nothing on
            // screen.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public TagOptFragment.TagAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observed fields, so this hook has nothing to report and never
        // forces a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock keeps a concurrent setter's bit
        // for the following pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemThumbnail = null;
        com.talrera.wetool.model.TagStyle item = mItem;
        com.talrera.wetool.picture.TagOptFragment.TagAction action = mAction;

        // Example: full refresh gives 0x4 & 0x5 = 4 and an item change gives 0x1 & 0x5 = 1, so
        // both reach the thumbnail read.
        if ((dirtyFlags & 0x5L) != 0) {

                // For a null item, itemThumbnail remains null and that null reaches
                // setImageResourceUri.
                if (item != null) {
                    // read item.thumbnail
                    itemThumbnail = item.getThumbnail();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs only on a full refresh; the listener stays in place afterwards.
            this.masaicList.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.talrera.wetool.adapter.DataBindingAdapter.setImageResourceUri(this.mThumb, itemThumbnail);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.talrera.wetool.model.TagStyle item = mItem;
        // action
        com.talrera.wetool.picture.TagOptFragment.TagAction action = mAction;
        // action != null
        boolean actionJavaLangObjectNull = (action) != (null);
        // Clicks are dropped while no action is set. The item, possibly null, is the only argument
        // passed.
        if (actionJavaLangObjectNull) {
            action.click(item);
        }
    }
    @NonNull
    public static ListTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates under the given parent, honoring attachToRoot, and lets DataBindingUtil create
        // the binding.
        return DataBindingUtil.<ListTagBinding>inflate(inflater, R.layout.list_tag, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_tag, null, false), bindingComponent);
    }
    @NonNull
    public static ListTagBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListTagBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched tag throws, so this class is never built over another layout's views.
        if (!"layout/list_tag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListTagBinding(bindingComponent, view);
    }
}
