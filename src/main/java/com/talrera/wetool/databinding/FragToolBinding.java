/*
 * Wraps the frag_tool layout: it exposes a banner inside its frame, a page indicator and two image
 * buttons, and holds an action variable of type PaintContract.Presenter. The constructor maps the
 * tree into a 6-slot array, casts each slot into a field, stores the binding on the root and marks
 * it dirty. setVariable sends variable id 1 to setAction, which stores the presenter for
 * getAction; executeBindings clears the dirty flags without reading it. Callers obtain an instance
 * through the inflate overloads or through bind, which checks the root's marker tag.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.talrera.wetool.R;
import com.talrera.wetool.picture.PaintContract;
import com.youth.banner.Banner;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class FragToolBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The banner frame, banner, indicator and the two buttons take slots 1 to 5; slot 0 holds the
     * root, which gives the size 6 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.banner_frame, 1);
        sViewsWithIds.put(R.id.banner, 2);
        sViewsWithIds.put(R.id.indicator, 3);
        sViewsWithIds.put(R.id.bn_edit_picture, 4);
        sViewsWithIds.put(R.id.bn_puzzle, 5);
    }

    // views
    public final Banner banner;
    public final PercentFrameLayout bannerFrame;
    public final ImageButton bnEditPicture;
    public final ImageButton bnPuzzle;
    public final MagicIndicator indicator;
    private final PercentRelativeLayout mboundView0;
    // variables
    private PaintContract.Presenter mAction;
    /**
     * Every bit is set at first, so a pending pass is reported until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public FragToolBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // Each cast uses the slot assigned in sViewsWithIds; for example, R.id.indicator was put
        // at 3, so bindings[3] becomes indicator.
        this.banner = (Banner) bindings[2];
        this.bannerFrame = (PercentFrameLayout) bindings[1];
        this.bnEditPicture = (ImageButton) bindings[4];
        this.bnPuzzle = (ImageButton) bindings[5];
        this.indicator = (MagicIndicator) bindings[3];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Removes the marker from the index-0 view after mapping; setRootTag then records this
        // binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only bit 0x2; setAction does not set any bit, so after a pass only this call
            // makes hasPendingBindings true again.
            mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, Object variable) {
        // setVariable(1, presenter) stores the presenter and returns true; any other id returns
        // false and leaves mAction as it was, and a value that is not a PaintContract.Presenter
        // fails the cast with ClassCastException.
        switch (variableId) {
            case 1: // action
                setAction((PaintContract.Presenter) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    public void setAction(PaintContract.Presenter Action) {
        // Only keeps the reference; no view is updated and no rebind is requested.
        this.mAction = Action;
    }

    public PaintContract.Presenter getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags under the lock shared with invalidateAll; neither the copy
        // nor mAction is used afterwards.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static FragToolBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragToolBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<FragToolBinding>inflate(inflater, R.layout.frag_tool, root, attachToRoot, bindingComponent);
    }

    public static FragToolBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragToolBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, so a view lacking the marker tag
        // throws.
        return bind(inflater.inflate(R.layout.frag_tool, null, false), bindingComponent);
    }

    public static FragToolBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragToolBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with a null tag fails as well, because equals(null) is false.
        if (!"layout/frag_tool_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragToolBinding(bindingComponent, view);
    }
}
