/*
 * Wraps the font_load_frag layout: it exposes the title and font-size texts, the cancel and OK
 * buttons, and a progress frame that holds a progress text, a progress bar and a pause button. The
 * constructor maps the tree into a 10-slot array through sViewsWithIds, casts each slot into a
 * field, tags the root with this binding and calls invalidateAll. Because there are no variables,
 * setVariable refuses every id and executeBindings only resets the dirty flags. Instances come
 * from the inflate overloads or from bind, which rejects a view that lacks the layout marker tag.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import com.talrera.wetool.R;

public class FontLoadFragBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each named view a slot from 1 to 9; slot 0 is the root, so mapBindings is asked for 10
     * slots.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.token, 1);
        sViewsWithIds.put(R.id.load_title, 2);
        sViewsWithIds.put(R.id.font_size, 3);
        sViewsWithIds.put(R.id.bn_cancel, 4);
        sViewsWithIds.put(R.id.bn_ok, 5);
        sViewsWithIds.put(R.id.progress_frame, 6);
        sViewsWithIds.put(R.id.tv_progress, 7);
        sViewsWithIds.put(R.id.load_progress, 8);
        sViewsWithIds.put(R.id.bn_pause, 9);
    }

    // views
    public final Button bnCancel;
    public final Button bnOk;
    public final Button bnPause;
    public final TextView fontSize;
    public final ProgressBar loadProgress;
    public final TextView loadTitle;
    private final PercentRelativeLayout mboundView0;
    public final PercentRelativeLayout progressFrame;
    public final Space token;
    public final TextView tvProgress;
    /**
     * All bits are set at the start, so hasPendingBindings is true before the constructor's
     * invalidateAll narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public FontLoadFragBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The indexes below follow sViewsWithIds; for example, R.id.bn_pause was put at 9, so
        // bindings[9] becomes bnPause.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.bnCancel = (Button) bindings[4];
        this.bnOk = (Button) bindings[5];
        this.bnPause = (Button) bindings[9];
        this.fontSize = (TextView) bindings[3];
        this.loadProgress = (ProgressBar) bindings[8];
        this.loadTitle = (TextView) bindings[2];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Clears the marker on the index-0 view once mapping is done; setRootTag then attaches
        // this binding to the root for later lookup.
        this.mboundView0.setTag(null);
        this.progressFrame = (PercentRelativeLayout) bindings[6];
        this.token = (Space) bindings[1];
        this.tvProgress = (TextView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules a pass of executeBindings after the flag is set.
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so any id returns false and nothing is stored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Swaps the flags to zero under the lock shared with invalidateAll and hasPendingBindings,
        // so those calls never see a half-done update; the copy drives no view change.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FontLoadFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FontLoadFragBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // attachToRoot decides whether the inflated view is added to root; either way the binding
        // for it is returned.
        return DataBindingUtil.<FontLoadFragBinding>inflate(inflater, R.layout.font_load_frag, root, attachToRoot, bindingComponent);
    }

    public static FontLoadFragBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FontLoadFragBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through bind, so the marker
        // check below applies.
        return bind(inflater.inflate(R.layout.font_load_frag, null, false), bindingComponent);
    }

    public static FontLoadFragBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FontLoadFragBinding bind(View view, DataBindingComponent bindingComponent) {
        // A missing or wrong tag, null included since equals(null) is false, raises
        // RuntimeException with the tag that was found.
        if (!"layout/font_load_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FontLoadFragBinding(bindingComponent, view);
    }
}
