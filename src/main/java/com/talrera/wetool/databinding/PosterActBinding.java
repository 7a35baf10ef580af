/*
 * Holds typed references to the views of the poster_act layout and has no bound variables, so it
 * only locates views and tracks one rebind flag. The static id table tells mapBindings which array
 * slot each view with an id lands in. The constructor then casts each slot into a public field,
 * links the root and invalidates. Every static inflate and bind entry point ends in the
 * constructor, either through DataBindingUtil or after bind checks the root tag.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.talrera.wetool.R;
import com.talrera.wetool.poster.posterview.PosterView;

public class PosterActBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is left for the
     * root layout, which has no entry here, so the seven ids fill slots 1 to 7.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.scroll_view, 1);
        sViewsWithIds.put(R.id.poster_view, 2);
        sViewsWithIds.put(R.id.bottom_frame, 3);
        sViewsWithIds.put(R.id.negative, 4);
        sViewsWithIds.put(R.id.positive, 5);
        sViewsWithIds.put(R.id.bn_remove_wat, 6);
        sViewsWithIds.put(R.id.bn_preview, 7);
    }

    // views
    public final PercentFrameLayout bnPreview;
    public final PercentFrameLayout bnRemoveWat;
    public final PercentRelativeLayout bottomFrame;
    public final ImageButton negative;
    public final ImageButton positive;
    public final PosterView posterView;
    public final ScrollView scrollView;
    /**
     * Root PercentRelativeLayout from slot 0; it stays private because getRoot already exposes it.
     */
    private final android.support.percent.PercentRelativeLayout mboundView0;

    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x1 before
     * any binding pass runs.
     */
    private long mDirtyFlags = -1L;

    public PosterActBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count 8 covers the root at slot 0 plus slots 1 to 7, so it must stay one more than
        // the highest slot used in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.bnPreview = (android.support.percent.PercentFrameLayout) bindings[7];
        this.bnRemoveWat = (android.support.percent.PercentFrameLayout) bindings[6];
        this.bottomFrame = (android.support.percent.PercentRelativeLayout) bindings[3];
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        // Clears the tag that marked the root during mapping; setRootTag below then ties the root
        // view to this binding.
        this.mboundView0.setTag(null);
        this.negative = (ImageButton) bindings[4];
        this.positive = (ImageButton) bindings[5];
        this.posterView = (PosterView) bindings[2];
        this.scrollView = (ScrollView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this layout has and stands for a full rebind; requestRebind
            // then schedules executeBindings.
            mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so every variable id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing under the lock lets hasPendingBindings report false once a pass
            // has started, even though no view is written.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static PosterActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterActBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The parent supplies layout params, and with attachToRoot true the inflated tree is also
        // added to root.
        return DataBindingUtil.<PosterActBinding>inflate(inflater, R.layout.poster_act, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PosterActBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterActBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container, then goes
        // through bind's tag check.
        return bind(inflater.inflate(R.layout.poster_act, null, false), bindingComponent);
    }

    @NonNull
    public static PosterActBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterActBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout, or one with a null tag, fails this check, and the exception
        // text shows the tag it actually had.
        if (!"layout/poster_act_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PosterActBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
