/*
 * Binds the poster_list_frag layout and drives one view's visibility from an observable isTabShow
 * flag. setIsTabShow registers the ObservableBoolean as local field 0, so later changes to it come
 * back through onFieldChange, set dirty bit 0x1 and request a rebind. executeBindings swaps out
 * the dirty bits, reads the flag and sets the view in slot 1 to VISIBLE or INVISIBLE. Bit 0x2
 * marks a full rebind set by invalidateAll, and both bits share the mask 0x3 that gates the work.
 * The constructor invalidates, so the first pass applies the visibility.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrera.wetool.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PosterListFragBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives ids for slots 2 to 4 only. Slot 0 (xx, the root) and slot 1 are found by their tags
     * instead, which is why the constructor clears the tags on those two views.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.refresh_view, 2);
        sViewsWithIds.put(R.id.tablayout, 3);
        sViewsWithIds.put(R.id.vp_poster, 4);
    }

    // views
    private final android.view.View mboundView1;
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshView;
    public final android.support.design.widget.TabLayout tablayout;
    public final android.support.v4.view.ViewPager vpPoster;
    public final android.widget.LinearLayout xx;
    // variables
    private android.databinding.ObservableBoolean mIsTabShow;

    /**
     * Starts with all bits set, but the constructor's invalidateAll narrows it to 0x2 right away.
     */
    private long mDirtyFlags = -1L;

    public PosterListFragBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument reserves one observed field, the slot that updateRegistration(0, ...)
        // uses for isTabShow.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.refreshView = (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[2];
        this.tablayout = (android.support.design.widget.TabLayout) bindings[3];
        this.vpPoster = (android.support.v4.view.ViewPager) bindings[4];
        this.xx = (android.widget.LinearLayout) bindings[0];
        this.xx.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting bit 0x2 alone forces a full pass, because executeBindings treats it like a
            // change to isTabShow; both bits fall inside mask 0x3.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Id 3 is the same id that setIsTabShow passes to notifyPropertyChanged. A non-null
            // value of another type fails this cast with ClassCastException.
            case 3:
                setIsTabShow((android.databinding.ObservableBoolean) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setIsTabShow(@Nullable android.databinding.ObservableBoolean IsTabShow) {
        // Registers the given ObservableBoolean as local field 0, so its later changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, IsTabShow);
        this.mIsTabShow = IsTabShow;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports variable id 3 as changed to anyone listening on this binding; requestRebind then
        // queues a pass that applies the new value.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public
    @Nullable
    android.databinding.ObservableBoolean getIsTabShow() {
        return mIsTabShow;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the isTabShow registration; any other id is not handled and
                // reports no change.
                return onChangeIsTabShow((android.databinding.ObservableBoolean) object, fieldId);
        }
        return false;
    }

    private boolean onChangeIsTabShow(android.databinding.ObservableBoolean IsTabShow, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x1 and returns true; any other field id leaves the flags
            // as they were.
            case 0: {
                synchronized (this) {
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
        synchronized (this) {
            // Copying and zeroing under the lock means a change that arrives during this pass sets
            // fresh bits and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableBoolean isTabShow = mIsTabShow;
        // These defaults apply when isTabShow is null: get is skipped, so the view ends up
        // INVISIBLE.
        boolean isTabShowGet = false;
        int isTabShowViewVISIBLEViewINVISIBLE = 0;

        // Work runs only for a changed isTabShow (0x1) or a full rebind (0x2); with neither bit
        // set, the view keeps its current visibility.
        if ((dirtyFlags & 0x3L) != 0) {


            if (isTabShow != null) {
                // read isTabShow.get()
                isTabShowGet = isTabShow.get();
            }


            if ((dirtyFlags & 0x3L) != 0) {
                // Records the chosen branch in the local copy, 0x8 for true and 0x4 for false. For
                // example, dirty 0x2 with get() returning true becomes 0xA.
                if (isTabShowGet) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read isTabShow.get() ? View.VISIBLE : View.INVISIBLE
            isTabShowViewVISIBLEViewINVISIBLE = isTabShowGet ? View.VISIBLE : View.INVISIBLE;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The view is set INVISIBLE rather than GONE, so while hidden it still takes up its
            // space in the layout.
            this.mboundView1.setVisibility(isTabShowViewVISIBLEViewINVISIBLE);
        }
    }

    @NonNull
    public static PosterListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PosterListFragBinding>inflate(inflater, R.layout.poster_list_frag, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PosterListFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterListFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.poster_list_frag, null, false), bindingComponent);
    }

    @NonNull
    public static PosterListFragBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterListFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one with no tag, throws here, and the message
        // shows the tag it carried.
        if (!"layout/poster_list_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PosterListFragBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): isTabShow
        flag 1 (0x2L): null
    flag mapping end*/
}
