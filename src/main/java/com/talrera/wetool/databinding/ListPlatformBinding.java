/*
 * Binds one list row: a Platform supplies an icon resource id for ivPlat and a name for the text
 * view, and a click on the root passes the current item to a ShareAction. Setters mark bits in
 * mDirtyFlags and request a rebind. executeBindings takes and clears those bits under the lock and
 * refreshes only what they select. The item is not observed, so changes inside the same Platform
 * show only after setItem or invalidateAll; the inflate and bind factories check the root's layout
 * tag first.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrera.wetool.R;
import com.talrera.wetool.adapter.DataBindingAdapter;
import com.talrera.wetool.model.Platform;
import com.talrera.wetool.poster.SharePhotoActivity;

public class ListPlatformBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivPlat;
    private final PercentRelativeLayout mboundView0;
    private final TextView mboundView2;
    private SharePhotoActivity.ShareAction mAction;

    private Platform mItem;

    private final View.OnClickListener mCallback30;

    /**
     * Pending-update bits: 0x1 means the item was replaced, 0x2 the action was replaced, and 0x4 a
     * full refresh. The value is -1 until invalidateAll in the constructor sets it to 0x4.
     */
    private long mDirtyFlags = -1;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ListPlatformBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed-field slots, which is why setItem registers nothing and onFieldChange
        // always returns false.
        super(bindingComponent, root, 0);
        // Three tagged views: the root at 0, ivPlat at 1 and the text view at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivPlat = (ImageView) bindings[1];
        this.ivPlat.setTag(null);
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        mCallback30 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 satisfies both the 0x5 and 0x4 masks, so the first pass fills the icon and
                // name and attaches the listener.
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
        // Ids 4 and 1 reach the setters, and any other id returns false without changing anything.
        switch (variableId) {
            case 4 :
                setItem((Platform) variable);
                break;
            case 1 :
                setAction((SharePhotoActivity.ShareAction) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(Platform Item) {
        // The item is stored without an observer, so only this call marks it dirty.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public Platform getItem() {
        return mItem;
    }
    public void setAction(SharePhotoActivity.ShareAction Action) {
        this.mAction = Action;
        synchronized(this) {
            // 0x2 selects no view update; the action is read only when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public SharePhotoActivity.ShareAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no field notification ever causes a rebind.
        return false ;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are read and zeroed together under the lock so that a setter running
            // mid-pass marks bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemName = null;
        int itemIconId = 0;
        Platform item = mItem;
        SharePhotoActivity.ShareAction action = mAction;

        // Example: setItem leaves 0x1, so the icon and name are read and both views updated, while
        // 0x1 & 0x4 is zero and the listener stays as it is.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item leaves the icon id at 0 and the name null, and both are still passed
                // to the views.
                if (item != null) {
                    // read item.iconId
                    itemIconId = item.getIconId();
                    // read item.name
                    itemName = item.getName();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            DataBindingAdapter.setImageResource(this.ivPlat, itemIconId);
            TextViewBindingAdapter.setText(this.mboundView2, itemName);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback30);
        }
    }

    /**
     * sourceId is not checked because only one listener exists. The item and action are read at
     * click time, and the click is ignored while the action is null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg) {
        // item
        Platform item = mItem;
        // action != null
        boolean actionJavaLangObjectNull = false;
        // action
        SharePhotoActivity.ShareAction action = mAction;


        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {


            action.click(item);
        }
    }


    @NonNull
    public static ListPlatformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates into the given parent through DataBindingUtil, which builds the binding for
        // this layout.
        return DataBindingUtil.<ListPlatformBinding>inflate(inflater, R.layout.list_platform, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListPlatformBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then validates the root and binds it through bind.
        return bind(inflater.inflate(R.layout.list_platform, null, false), bindingComponent);
    }
    @NonNull
    public static ListPlatformBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListPlatformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListPlatformBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag fails here with a RuntimeException that reports the tag
        // found.
        if (!"layout/list_platform_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListPlatformBinding(bindingComponent, view);
    }
    @NonNull
    public static ListPlatformBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
}
