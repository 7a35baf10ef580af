/*
 * Holds typed references to the views of the act_edit_picture layout: the crop image view, the
 * clip and rotate option frames, and their buttons. The constructor fills each field from an array
 * built by mapBindings, where slot 0 is the root and slots 1 to 19 follow the id table below. The
 * layout has no binding variables or expressions, so the dirty-flag methods only track whether a
 * rebind is pending, and executeBindings sets no views. Instances come from the inflate or bind
 * factories, which check the root view's layout tag.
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
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.talrera.wetool.R;
import com.talrera.wetool.picture.crop.CropImageView;

public class ActEditPictureBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other bound layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array from mapBindings. Changing an id or a slot here
     * must be matched by the casts in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    public final PercentFrameLayout bnClip;
    public final PercentFrameLayout bnClip1;
    public final PercentFrameLayout bnClip3;
    public final PercentFrameLayout bnClip4;
    public final PercentFrameLayout bnClip9;
    public final PercentFrameLayout bnClipAuto;
    public final ImageButton bnClose;
    public final ImageButton bnOk;
    public final PercentFrameLayout bnRotate;
    public final PercentFrameLayout bnRotateHor;
    public final PercentFrameLayout bnRotateLeft;
    public final PercentFrameLayout bnRotateReset;
    public final PercentFrameLayout bnRotateRight;
    public final PercentFrameLayout bnRotateVer;
    public final PercentRelativeLayout bottomFrame;
    public final PercentRelativeLayout clipOptionFrame;
    public final CropImageView cropImageView;
    private long mDirtyFlags;
    private final PercentRelativeLayout mboundView0;
    public final FrameLayout optionFrame;
    public final PercentRelativeLayout rotateOptionFrame;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.crop_image_view, 1);
        sViewsWithIds.put(R.id.option_frame, 2);
        sViewsWithIds.put(R.id.clip_option_frame, 3);
        sViewsWithIds.put(R.id.bn_clip_auto, 4);
        sViewsWithIds.put(R.id.bn_clip1, 5);
        sViewsWithIds.put(R.id.bn_clip3, 6);
        sViewsWithIds.put(R.id.bn_clip4, 7);
        sViewsWithIds.put(R.id.bn_clip9, 8);
        sViewsWithIds.put(R.id.rotate_option_frame, 9);
        sViewsWithIds.put(R.id.bn_rotate_reset, 10);
        sViewsWithIds.put(R.id.bn_rotate_left, 11);
        sViewsWithIds.put(R.id.bn_rotate_right, 12);
        sViewsWithIds.put(R.id.bn_rotate_hor, 13);
        sViewsWithIds.put(R.id.bn_rotate_ver, 14);
        sViewsWithIds.put(R.id.bottom_frame, 15);
        sViewsWithIds.put(R.id.bn_close, 16);
        sViewsWithIds.put(R.id.bn_ok, 17);
        sViewsWithIds.put(R.id.bn_clip, 18);
        sViewsWithIds.put(R.id.bn_rotate, 19);
    }

    public ActEditPictureBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the number of observable fields the binding watches; it is 0
        // because nothing here is observed.
        super(bindingComponent, root, 0);
        // -1 sets every bit; invalidateAll below narrows this to the single bit 1.
        this.mDirtyFlags = -1L;
        // 20 is the slot count: one for the root plus the 19 mapped ids. Each cast below throws
        // ClassCastException if the view in that slot has another class.
        Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.bnClip = (PercentFrameLayout) bindings[18];
        this.bnClip1 = (PercentFrameLayout) bindings[5];
        this.bnClip3 = (PercentFrameLayout) bindings[6];
        this.bnClip4 = (PercentFrameLayout) bindings[7];
        this.bnClip9 = (PercentFrameLayout) bindings[8];
        this.bnClipAuto = (PercentFrameLayout) bindings[4];
        this.bnClose = (ImageButton) bindings[16];
        this.bnOk = (ImageButton) bindings[17];
        this.bnRotate = (PercentFrameLayout) bindings[19];
        this.bnRotateHor = (PercentFrameLayout) bindings[13];
        this.bnRotateLeft = (PercentFrameLayout) bindings[11];
        this.bnRotateReset = (PercentFrameLayout) bindings[10];
        this.bnRotateRight = (PercentFrameLayout) bindings[12];
        this.bnRotateVer = (PercentFrameLayout) bindings[14];
        this.bottomFrame = (PercentRelativeLayout) bindings[15];
        this.clipOptionFrame = (PercentRelativeLayout) bindings[3];
        this.cropImageView = (CropImageView) bindings[1];
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        // Clears the root's layout tag once the root has been mapped; bind() has already checked
        // it by then.
        this.mboundView0.setTag(null);
        this.optionFrame = (FrameLayout) bindings[2];
        this.rotateOptionFrame = (PercentRelativeLayout) bindings[9];
        // Associates this binding with the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this layout uses; it marks that a binding pass is due.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            // True from construction until executeBindings has run and reset the flags.
            pending = this.mDirtyFlags != 0;
        }
        return pending;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This layout has no variables, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and cleared under the lock so that an invalidateAll running at
            // the same time is not lost. With no expressions, nothing else happens.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * With a parent, inflation goes through DataBindingUtil, which binds the root. The overloads
     * without a parent inflate a detached view and pass it to bind().
     */
    public static ActEditPictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActEditPictureBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.act_edit_picture, root, attachToRoot, bindingComponent);
    }

    public static ActEditPictureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActEditPictureBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.act_edit_picture, null, false), bindingComponent);
    }

    public static ActEditPictureBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActEditPictureBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag identifies this layout; a view inflated from any other layout throws
        // RuntimeException instead of being wrapped.
        if ("layout/act_edit_picture_0".equals(view.getTag())) {
            return new ActEditPictureBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
