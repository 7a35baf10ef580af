/*
 * Binds the list_camera layout to a LocalMedia item and an ImageAction, so that a tap on the root
 * layout calls the action's click with the current item. Each setter stores its variable, sets a
 * bit in mDirtyFlags and requests a rebind; executeBindings later takes and clears those bits
 * under the same lock. Bit 0x1 marks the item, 0x2 the action and 0x4 a full invalidation. Only
 * the full invalidation attaches the click listener, so the item and action are read when the tap
 * happens rather than pushed into views. All the static inflate and bind helpers end in the
 * constructor, which maps the view tree and starts the first bind.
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

public class ListCameraBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Puts the gallery image's id at slot 1 of the bindings array; it has no binding
        // expression, so it is found by id rather than by tag.
        sViewsWithIds.put(R.id.iv_gallery, 1);
    }
    // views
    @NonNull
    public final android.widget.ImageView ivGallery;
    @NonNull
    private final android.support.percent.PercentRelativeLayout mboundView0;
    // variables
    @Nullable
    private com.talrera.wetool.pickmedia.PhotoAlbumActivity.ImageAction mAction;
    @Nullable
    private com.talrera.wetool.pickmedia.model.LocalMedia mItem;
    // listeners
    private final View.OnClickListener mCallback14;
    // dirty flags
    private long mDirtyFlags = -1L;

    public ListCameraBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observable fields this binding watches, matching the single slot
        // 0 that setItem registers.
        super(bindingComponent, root, 1);
        // Two slots are filled: index 0 is the root layout and index 1 the gallery image from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ivGallery = (android.widget.ImageView) bindings[1];
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        // Clears the lookup tag the root layout carried for mapping; setRootTag then links this
        // binding to the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback14 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so after an invalidation only 0x4 is pending and
                // executeBindings attaches the click listener.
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
        // Ids 4 and 1 are the item and action ids also passed to notifyPropertyChanged; any other
        // id returns false, meaning the variable is not used by this layout.
        switch (variableId) {
            case 4 :
                setItem((com.talrera.wetool.pickmedia.model.LocalMedia) variable);
                break;
            case 1 :
                setAction((com.talrera.wetool.pickmedia.PhotoAlbumActivity.ImageAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable com.talrera.wetool.pickmedia.model.LocalMedia Item) {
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
    public com.talrera.wetool.pickmedia.model.LocalMedia getItem() {
        return mItem;
    }
    public void setAction(@Nullable com.talrera.wetool.pickmedia.PhotoAlbumActivity.ImageAction Action) {
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public com.talrera.wetool.pickmedia.PhotoAlbumActivity.ImageAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.talrera.wetool.pickmedia.model.LocalMedia) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole item changed: it sets 0x1 and returns true so a rebind is
     * scheduled. Any other field id returns false and causes no rebind.
     */
    private boolean onChangeItem(com.talrera.wetool.pickmedia.model.LocalMedia Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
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
            // Copying and clearing the flags in one lock means a setter running during this pass
            // sets fresh bits and schedules another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talrera.wetool.pickmedia.model.LocalMedia item = mItem;
        com.talrera.wetool.pickmedia.PhotoAlbumActivity.ImageAction action = mAction;
        // Item and action changes need no view update here, because the click callback reads mItem
        // and mAction directly.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView0.setOnClickListener(mCallback14);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        com.talrera.wetool.pickmedia.model.LocalMedia item = mItem;
        com.talrera.wetool.pickmedia.PhotoAlbumActivity.ImageAction action = mAction;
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
    public static ListCameraBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListCameraBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates list_camera, attaches it to root when attachToRoot is true, and
        // the result is cast to this class.
        return (ListCameraBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, com.talrera.wetool.R.layout.list_camera, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListCameraBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListCameraBinding inflate(@NonNull android.view.LayoutInflater inflater,
        @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params apply, then hands the view to bind
        // for the tag check.
        return bind(inflater.inflate(com.talrera.wetool.R.layout.list_camera, null, false), bindingComponent);
    }
    @NonNull
    public static ListCameraBinding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListCameraBinding bind(@NonNull android.view.View view,
        @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the tag layout/list_camera_0; any other view, including one with a
        // null tag, gets a RuntimeException naming the tag it has.
        if (!"layout/list_camera_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListCameraBinding(bindingComponent, view);
    }
}
