/*
 * Binds one stitch template list row: a PercentFrameLayout container and an ImageView thumbnail
 * are tied to a StitchTemplate item and a StitchingActivity.StitchAction. Setting the item or the
 * action marks a bit in mDirtyFlags and requests a rebind. executeBindings then loads the item's
 * thunbnail value through setImageResourceUri and, on a full refresh, attaches the container's
 * click listener. Clicks are routed through _internalCallbackOnClick to the action's click with
 * the current item. Instances are built by the static inflate and bind methods.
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
import com.talrera.wetool.model.StitchTemplate;
import com.talrera.wetool.stitching.StitchingActivity;

public class ListStitchTempBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    // views
    @NonNull
    private final android.support.percent.PercentFrameLayout mContainer;
    @NonNull
    private final android.widget.ImageView mThumb;
    // variables
    private StitchTemplate mItem;
    /**
     * Read fresh at each click rather than during binding, so replacing it changes later clicks
     * without touching any view.
     */
    private StitchingActivity.StitchAction mAction;
    // listeners
    private final View.OnClickListener mCallback;

    // runtime
    private long mDirtyFlags = -1;

    public ListStitchTempBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Expects exactly two tagged views: index 0 is cast to PercentFrameLayout and index 1 to
        // ImageView.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS);
        this.mContainer = (android.support.percent.PercentFrameLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mThumb = (android.widget.ImageView) bindings[1];
        this.mThumb.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        // Runs once per instance, so the first pass carries bit 0x4 and sets up both the listener
        // and the thumbnail.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bits are 0x1 for item, 0x2 for action and 0x4 for everything. Pending item or
                // action bits are discarded, since 0x4 subsumes them.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
               // A non-null value of another type throws ClassCastException here. Null passes and
               // clears the item.
               setItem((StitchTemplate) variable);
                break;
            case 1 :
               setAction((StitchingActivity.StitchAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable final StitchTemplate Item) {
        this.mItem = Item;
        synchronized(this) {
            // The bit is set even for a null or identical item, so every call leads to a thumbnail
            // update with the current value.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public StitchTemplate getItem() {
        return mItem;
    }
    public void setAction(@Nullable final StitchingActivity.StitchAction Action) {
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public StitchingActivity.StitchAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The snapshot and reset happen together under the lock, so bits set by a concurrent
        // setter are not lost but wait for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemThunbnail = null;
        com.talrera.wetool.model.StitchTemplate item = mItem;
        com.talrera.wetool.stitching.StitchingActivity.StitchAction action = mAction;

        // Example: after only setAction the flags are 0x2, and 0x2 & 0x5 = 0, so neither this read
        // nor the listener step below runs.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null item keeps itemThunbnail null, and that null is still passed to the
                // adapter.
                if (item != null) {
                    // read item.thunbnail
                    itemThunbnail = item.getThunbnail();
                }
        }
        // The listener is attached only on a full refresh; item updates reuse the one already set.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mContainer.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.talrera.wetool.adapter.DataBindingAdapter.setImageResourceUri(this.mThumb, itemThunbnail);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.talrera.wetool.model.StitchTemplate item = mItem;
        // action
        com.talrera.wetool.stitching.StitchingActivity.StitchAction action = mAction;
        // action != null
        boolean actionJavaLangObjectNull = (action) != (null);
        // A null action makes the click a no-op. The item may be null and is forwarded unchanged,
        // without the clicked view.
        if (actionJavaLangObjectNull) {
            action.click(item);
        }
    }
    @NonNull
    public static ListStitchTempBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListStitchTempBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListStitchTempBinding>inflate(inflater, R.layout.list_stitch_temp, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListStitchTempBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListStitchTempBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then routes through bind for the tag check.
        return bind(inflater.inflate(R.layout.list_stitch_temp, null, false), bindingComponent);
    }
    @NonNull
    public static ListStitchTempBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListStitchTempBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view whose tag belongs to another layout throws here.
        if (!"layout/list_stitch_temp_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListStitchTempBinding(bindingComponent, view);
    }
}
