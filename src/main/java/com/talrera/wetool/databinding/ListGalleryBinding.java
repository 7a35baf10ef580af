/*
 * Binds one list row: a LocalMedia item supplies an image path for ivGallery and a selected flag
 * for ckGallery's activated state, and a click on the root layout hands the current item to an
 * ImageAction. Setters and the item's change notifications only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and updates
 * only the views whose bits are set. The item is observed through slot 0, and instances come from
 * the inflate and bind factories, which check the root's layout tag first.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrera.wetool.R;
import com.talrera.wetool.adapter.DataBindingAdapter;
import com.talrera.wetool.pickmedia.PhotoAlbumActivity;
import com.talrera.wetool.pickmedia.model.LocalMedia;

public class ListGalleryBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ckGallery;
    public final ImageView ivGallery;
    public final PercentRelativeLayout nosense;
    private PhotoAlbumActivity.ImageAction mAction;

    private LocalMedia mItem;

    private final View.OnClickListener mCallback13;

    /**
     * Pending-update bits: 0x1 means the item was replaced or changed as a whole, 0x2 the action
     * was replaced, 0x4 item field 6 changed, and 0x8 a full refresh. The value starts as -1
     * (every bit) until the constructor's invalidateAll sets it to 0x8.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ListGalleryBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed-field slot, which setItem fills with
        // updateRegistration(0, ...) and onFieldChange dispatches on.
        super(bindingComponent, root, 1);
        // Collects the three tagged views into an array indexed by binding position; there are no
        // included layouts and no views found by id only.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ckGallery = (ImageView) bindings[2];
        // The binding tags are cleared once each view is captured, and setRootTag then links the
        // root view back to this binding.
        this.ckGallery.setTag(null);
        this.ivGallery = (ImageView) bindings[1];
        this.ivGallery.setTag(null);
        this.nosense = (PercentRelativeLayout) bindings[0];
        this.nosense.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new OnClickListener(this, 1);
        // Forces the first pass to set every view, including the click listener, which only bit
        // 0x8 attaches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // This is an assignment, not an OR, and 0x8 alone reaches every branch of
                // executeBindings because each mask there (0xd, 0x9, 0x8) contains it.
                mDirtyFlags = 0x8L;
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Variable ids 4 and 1 go to the item and action setters; any other id returns false so
        // the caller knows this row has no such variable.
        switch (variableId) {
            case 4 :
                setItem((LocalMedia) variable);
                break;
            case 1 :
                setAction((PhotoAlbumActivity.ImageAction) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(LocalMedia Item) {
        // Moves the change observer in slot 0 from the old item to this one, so the new item's
        // notifications reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces the change for id 4, then schedules executeBindings instead of touching the
        // views now.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public LocalMedia getItem() {
        return mItem;
    }
    public void setAction(PhotoAlbumActivity.ImageAction Action) {
        this.mAction = Action;
        synchronized(this) {
            // No mask in executeBindings contains 0x2: the action is read only when a click
            // arrives, so replacing it needs no view update.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public PhotoAlbumActivity.ImageAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the item, is observed; returning true tells the base class that a rebind is
        // needed.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((LocalMedia) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(LocalMedia Item, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the whole item changed, so both the image path and the activated
            // state are redone.
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field id 6 sets only 0x4, so ckGallery is refreshed without reloading the image;
            // other field ids return false and trigger nothing.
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
            // Reading and clearing under the lock means a setter that runs during this pass marks
            // bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemPath = null;
        boolean itemIsSelected = false;
        LocalMedia item = mItem;
        PhotoAlbumActivity.ImageAction action = mAction;

        // 0xd is item replaced, field 6 changed, or full refresh. Example: after only field 6
        // changes the flags are 0x4, so 0x4 & 0xd is nonzero and isSelected is read, while 0x4 &
        // 0x9 is zero and the path is neither read nor pushed.
        if ((dirtyFlags & 0xdL) != 0) {



                if ((dirtyFlags & 0x9L) != 0 && item != null) {
                    // read item.path
                    itemPath = item.getPath();
                }
                // With a null item the path stays null and the flag false, and those defaults are
                // still passed to the views below.
                if (item != null) {
                    // read item.isSelected()
                    itemIsSelected = item.isSelected();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            DataBindingAdapter.setActivated(this.ckGallery, itemIsSelected);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            DataBindingAdapter.setImageUri(this.ivGallery, itemPath);
        }
        // The listener never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {

            this.nosense.setOnClickListener(mCallback13);
        }
    }

    /**
     * Source id 1 is the only one, so sourceId is not checked. Item and action are read at click
     * time, so setAction takes effect without a rebind. A null action drops the click, while a
     * null item is passed on as is.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg) {
        // item
        LocalMedia item = mItem;
        // action != null
        boolean actionJavaLangObjectNull = false;
        // action
        PhotoAlbumActivity.ImageAction action = mAction;


        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {


            action.click(item);
        }
    }


    /**
     * Inflates into the given parent through DataBindingUtil, which creates the binding for this
     * layout.
     */
    @NonNull
    public static ListGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListGalleryBinding>inflate(inflater, R.layout.list_gallery, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, then validates and wraps the root through bind.
     */
    @NonNull
    public static ListGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.list_gallery, null, false), bindingComponent);
    }
    @NonNull
    public static ListGalleryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListGalleryBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout fails here with a RuntimeException that reports the tag
        // found.
        if (!"layout/list_gallery_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListGalleryBinding(bindingComponent, view);
    }
    @NonNull
    public static ListGalleryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
