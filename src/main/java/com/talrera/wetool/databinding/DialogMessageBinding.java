/*
 * Wraps the dialog_message layout: it exposes the message text, two divider views and the negative
 * and positive buttons as typed fields, and holds a title variable. The constructor maps the tree
 * into a 6-slot array, casts each slot into a field, and marks the binding dirty. setVariable
 * sends variable id 7 to setTitle, which only stores the string for getTitle; executeBindings
 * clears the flags without reading it. Instances come from the inflate overloads or from bind,
 * which checks the root's marker tag first.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.percent.PercentFrameLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talrera.wetool.R;

public class DialogMessageBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The five named views take slots 1 to 5 and the root takes slot 0, which gives the array size
     * of 6 used in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.msg, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.divider_middle, 3);
        sViewsWithIds.put(R.id.negative, 4);
        sViewsWithIds.put(R.id.positive, 5);
    }

    // views
    public final View divider;
    public final View dividerMiddle;
    private final PercentFrameLayout mboundView0;
    public final TextView msg;
    public final Button negative;
    public final Button positive;
    // variables
    private String mTitle;
    /**
     * Starts with every bit set, so pending bindings are reported until executeBindings first
     * runs.
     */
    private long mDirtyFlags = -1L;

    public DialogMessageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[2];
        this.dividerMiddle = (View) bindings[3];
        this.mboundView0 = (PercentFrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.msg = (TextView) bindings[1];
        this.negative = (Button) bindings[4];
        this.positive = (Button) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // setTitle leaves these flags untouched, so after a pass only this call makes
            // hasPendingBindings true again.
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
        // For example, setVariable(7, "Hi") stores "Hi" and returns true, while setVariable(3, x)
        // returns false and changes nothing; a non-String value under id 7 throws
        // ClassCastException, and null is accepted and clears the title.
        switch (variableId) {
            case 7: // title
                setTitle((String) variable);
                break;
            default:
                return false;
        }
        return true;
    }

    public void setTitle(String Title) {
        this.mTitle = Title;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Takes and resets the flags under the lock; the copy is not used after this.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static DialogMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static DialogMessageBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.<DialogMessageBinding>inflate(inflater, R.layout.dialog_message, root, attachToRoot, bindingComponent);
    }

    public static DialogMessageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static DialogMessageBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then calls bind, so a layout without the marker tag is
        // rejected here too.
        return bind(inflater.inflate(R.layout.dialog_message, null, false), bindingComponent);
    }

    public static DialogMessageBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static DialogMessageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails, because equals(null) returns false.
        if (!"layout/dialog_message_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogMessageBinding(bindingComponent, view);
    }
}
