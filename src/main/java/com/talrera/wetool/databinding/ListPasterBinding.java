/*
 * Binds one list row: a PasterIcon supplies an icon resource id for image, and a click on frame
 * passes the current item to a PasterIconAction. Setters mark bits in mDirtyFlags and request a
 * rebind. executeBindings takes and clears those bits under the lock and updates only the views
 * they select. No observer is registered on the item, so a change inside the same PasterIcon
 * appears only after setItem is called again or the binding is invalidated.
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
import com.talrera.wetool.model.PasterIcon;
import com.talrera.wetool.picture.PasterOptFragment;

public class ListPasterBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final PercentRelativeLayout frame;
    public final ImageView image;
    private PasterOptFragment.PasterIconAction mAction;

    private PasterIcon mItem;

    private final View.OnClickListener mCallback29;

    /**
     * Pending-update bits: 0x1 means the item was replaced, 0x2 the action was replaced, and 0x4 a
     * full refresh. The value is -1 until the constructor's invalidateAll sets it to 0x4.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ListPasterBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots: the item is stored without registering for its changes, which
        // matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        // There are two tagged views: frame at index 0 and image at index 1.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.frame = (PercentRelativeLayout) bindings[0];
        this.frame.setTag(null);
        this.image = (ImageView) bindings[1];
        this.image.setTag(null);
        setRootTag(root);
        // listeners
        mCallback29 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 satisfies both the 0x4 and 0x5 masks, so the first pass sets the listener
                // and the icon.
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
        // Ids 4 and 1 reach the setters; any other id returns false.
        switch (variableId) {
            case 4 :
                setItem((PasterIcon) variable);
                break;
            case 1 :
                setAction((PasterOptFragment.PasterIconAction) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(PasterIcon Item) {
        // There is no updateRegistration here, so only this call, not a later change inside the
        // item, marks it dirty.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public PasterIcon getItem() {
        return mItem;
    }
    public void setAction(PasterOptFragment.PasterIconAction Action) {
        this.mAction = Action;
        synchronized(this) {
            // 0x2 is in no mask of executeBindings because the action is read only on click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public PasterOptFragment.PasterIconAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field notification ever requests a rebind.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and cleared together under the lock so that bits set during this
            // pass survive for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemIconRes = 0;
        PasterIcon item = mItem;
        PasterOptFragment.PasterIconAction action = mAction;

        // Example: after only setAction the flags are 0x2, and since 0x2 & 0x5 and 0x2 & 0x4 are
        // both zero, the pass changes no view.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item the resource id stays 0, and that 0 is still passed to
                // setImageResource.
                if (item != null) {
                    // read item.iconRes
                    itemIconRes = item.getIconRes();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.frame.setOnClickListener(mCallback29);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            DataBindingAdapter.setImageResource(this.image, itemIconRes);
        }
    }

    /**
     * sourceId is not checked because there is only one listener. The current item and action are
     * read at click time, and the click is ignored while the action is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg) {
        // item
        PasterIcon item = mItem;
        // action != null
        boolean actionJavaLangObjectNull = false;
        // action
        PasterOptFragment.PasterIconAction action = mAction;


        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {


            action.click(item);
        }
    }


    @NonNull
    public static ListPasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into the given parent through DataBindingUtil, which builds the binding for
        // this layout.
        return DataBindingUtil.<ListPasterBinding>inflate(inflater, R.layout.list_paster, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListPasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the root and binds it through bind.
        return bind(inflater.inflate(R.layout.list_paster, null, false), bindingComponent);
    }
    @NonNull
    public static ListPasterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListPasterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListPasterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's marker fails with a RuntimeException that reports
        // the tag.
        if (!"layout/list_paster_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListPasterBinding(bindingComponent, view);
    }
    @NonNull
    public static ListPasterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
