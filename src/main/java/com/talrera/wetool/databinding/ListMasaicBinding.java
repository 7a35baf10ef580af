/*
 * Binds one list row: a Masaic item supplies an image resource id for the inner ImageView, and a
 * click on the root frame hands the current item to a MasaicAction. Setters and the item's change
 * notifications only mark bits in mDirtyFlags and request a rebind. executeBindings later takes
 * and clears those bits under the lock and updates only what they select. masaicIndy is captured
 * by id but never updated here, and the inflate and bind factories check the root's layout tag
 * before constructing.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talrera.wetool.R;
import com.talrera.wetool.adapter.DataBindingAdapter;
import com.talrera.wetool.model.Masaic;
import com.talrera.wetool.picture.MasaicOptFragment;

public class ListMasaicBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final View masaicIndy;
    public final PercentFrameLayout masaicList;
    private final ImageView mboundView1;
    private MasaicOptFragment.MasaicAction mAction;

    private Masaic mItem;

    private final View.OnClickListener mCallback11;

    /**
     * Pending-update bits: 0x1 means the item was replaced or changed, 0x2 the action was
     * replaced, and 0x4 a full refresh. The value is -1 until the constructor's invalidateAll sets
     * it to 0x4.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        // masaicIndy has an id but no binding expression, so it is located by id and placed at
        // index 2 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.masaic_indy, 2);
    }

    public ListMasaicBinding(DataBindingComponent bindingComponent, View root) {
        // One observed-field slot, which setItem uses for the item.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // Its tag is not cleared because this view was found by id rather than by a binding tag.
        this.masaicIndy = (View) bindings[2];
        this.masaicList = (PercentFrameLayout) bindings[0];
        this.masaicList.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback11 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 alone satisfies both masks used in executeBindings (0x4 and 0x5), so the
                // first pass sets both the listener and the image.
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than 4 or 1 returns false and leaves the binding unchanged.
        switch (variableId) {
            case 4 :
                setItem((Masaic) variable);
                break;
            case 1 :
                setAction((MasaicOptFragment.MasaicAction) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(Masaic Item) {
        // Moves the slot-0 observer to the new item so that its notifications mark bit 0x1.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public Masaic getItem() {
        return mItem;
    }
    public void setAction(MasaicOptFragment.MasaicAction Action) {
        this.mAction = Action;
        synchronized(this) {
            // 0x2 drives no view, because the click handler reads mAction only when a click
            // arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public MasaicOptFragment.MasaicAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((Masaic) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(Masaic Item, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the item dirty; notifications for any other field return false
            // and cause no rebind.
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
            // Taking and zeroing the bits under the lock keeps concurrent setters' bits for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemImageSrc = 0;
        Masaic item = mItem;
        MasaicOptFragment.MasaicAction action = mAction;

        // 0x5 is item replaced or changed, or a full refresh. Example: setItem leaves 0x1, so 0x1
        // & 0x5 reloads the image while 0x1 & 0x4 is zero and the listener is not reattached.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves the resource id at 0, and that 0 is still passed to
                // setImageResource.
                if (item != null) {
                    // read item.imageSrc
                    itemImageSrc = item.getImageSrc();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.masaicList.setOnClickListener(mCallback11);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            DataBindingAdapter.setImageResource(this.mboundView1, itemImageSrc);
        }
    }

    /**
     * There is only one callback source, so sourceId is ignored. The item and action are read when
     * the click happens, and a null action means the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg) {
        // item
        Masaic item = mItem;
        // action != null
        boolean actionJavaLangObjectNull = false;
        // action
        MasaicOptFragment.MasaicAction action = mAction;


        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {


            action.click(item);
        }
    }


    @NonNull
    public static ListMasaicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into the given parent through DataBindingUtil, which creates the binding for
        // this layout.
        return DataBindingUtil.<ListMasaicBinding>inflate(inflater, R.layout.list_masaic, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListMasaicBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then checks and binds the root through bind.
        return bind(inflater.inflate(R.layout.list_masaic, null, false), bindingComponent);
    }
    @NonNull
    public static ListMasaicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListMasaicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListMasaicBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout fails here with a RuntimeException that names the tag
        // found.
        if (!"layout/list_masaic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListMasaicBinding(bindingComponent, view);
    }
    @NonNull
    public static ListMasaicBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
