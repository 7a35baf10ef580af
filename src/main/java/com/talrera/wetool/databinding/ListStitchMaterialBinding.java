/*
 * Binds one material list row: a FrameLayout container and an ImageView thumbnail are tied to a
 * StitchBack item and an action held as a plain Object. Setters mark bits in mDirtyFlags and
 * request a rebind. executeBindings consumes those bits, loads the item's thumb into the image
 * view and, on a full refresh, hooks up the container's click listener. Because the action is
 * untyped, a click dispatches by runtime type to either MaterialFragment.MaterialAction or
 * MaterialActivity.MaterialAction. The static inflate and bind methods create instances and check
 * the root view's layout tag.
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
import com.talrera.wetool.stitching.MaterialActivity;
import com.talrera.wetool.stitching.MaterialFragment;
import com.talrera.wetool.stitching.StitchBack;

public class ListStitchMaterialBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mContainer;
    @NonNull
    private final android.widget.ImageView mThumb;
    // variables
    private StitchBack mItem;
    // The strip fragment and the background screen each bind their own MaterialAction.
    private Object mAction;
    // listeners
    private final View.OnClickListener mCallback;

    // runtime
    private long mDirtyFlags = -1;

    public ListStitchMaterialBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Expects two tagged views: index 0 is the FrameLayout container and index 1 is the
        // ImageView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS);
        this.mContainer = (android.widget.FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mThumb = (android.widget.ImageView) bindings[1];
        this.mThumb.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        // Overwrites the all-bits start value with 0x4, so the first pass both sets the click
        // listener and loads the thumb.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bits are 0x1 for item, 0x2 for action and 0x4 for full refresh. Overwriting is
                // enough here because 0x4 already covers the item work.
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
     * Only ids 4 (item) and 1 (action) are taken. Any other id returns false, meaning this layout
     * has no such variable. An item of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
               setItem((StitchBack) variable);
                break;
            case 1 :
               // There is no cast here: any object is stored, and its type is checked only when
               // the row is clicked.
               setAction(variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable final StitchBack Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public StitchBack getItem() {
        return mItem;
    }
    public void setAction(@Nullable final Object Action) {
        this.mAction = Action;
        synchronized(this) {
            // Bit 0x2 lies outside both masks, 0x5 and 0x4, so an action change leads to a pass
            // that touches no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public Object getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed in one locked step; a setter that runs while the views
            // update sets its bit again and gets another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemThumb = null;
        com.talrera.wetool.stitching.StitchBack item = mItem;
        java.lang.Object action = mAction;

        // Example: flags of 0x1 after setItem give 0x1 & 0x5 = 1, so the thumb is read. Flags of
        // 0x4 from invalidateAll give 4, so it is read as well.
        if ((dirtyFlags & 0x5L) != 0) {

                // With a null item, itemThumb stays null and is still handed to
                // setImageResourceUri.
                if (item != null) {
                    // read item.thumb
                    itemThumb = item.getThumb();
                }
        }
        // Only the full-refresh bit attaches the listener. It is set once and kept across later
        // item changes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mContainer.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.talrera.wetool.adapter.DataBindingAdapter.setImageResourceUri(this.mThumb, itemThumb);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.talrera.wetool.stitching.StitchBack item = mItem;
        // action
        java.lang.Object action = mAction;
        // instanceof is false for null, so a null action, or one of neither MaterialAction type,
        // makes the click do nothing. The fragment type is tested first, and only the item is
        // passed, not the clicked view.
        if (action instanceof MaterialFragment.MaterialAction) {
            ((MaterialFragment.MaterialAction) action).click(item);
        } else if (action instanceof MaterialActivity.MaterialAction) {
            ((MaterialActivity.MaterialAction) action).click(item);
        }
    }
    @NonNull
    public static ListStitchMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListStitchMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListStitchMaterialBinding>inflate(inflater, R.layout.list_stitch_material, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListStitchMaterialBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListStitchMaterialBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then uses bind so the tag check still runs.
        return bind(inflater.inflate(R.layout.list_stitch_material, null, false), bindingComponent);
    }
    @NonNull
    public static ListStitchMaterialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListStitchMaterialBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws before any child view is cast.
        if (!"layout/list_stitch_material_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListStitchMaterialBinding(bindingComponent, view);
    }
}
