/*
 * Binds the stitching screen's layout to a presenter and an observable integer mode. The
 * constructor maps the inflated view tree into fields and creates thirteen click listeners. Each
 * listener routes through one dispatch method by its source id. It then requests a first full
 * rebind. One long of dirty bits is shared by the setters, the observable-change hook and
 * executeBindings, which snapshots and clears it under the object's lock before applying listeners
 * and visibilities. The mode value picks which of three panels is visible, and each click reads
 * the current presenter and forwards to it only when it is not null.
 */
package com.talrera.wetool.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;

import com.talrera.wetool.R;
import com.talrera.wetool.adapter.DataBindingAdapter;

public class StitchingActBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * No included sub-layouts, so mapBindings receives null for that table.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps layout ids to slots 17 to 20 of the 21-slot binding array; these views are located by
     * id, while slots 0 to 16 are located by tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.stitch_view, 17);
        sViewsWithIds.put(R.id.bottom_frame, 18);
        sViewsWithIds.put(R.id.board_frame, 19);
        sViewsWithIds.put(R.id.bottom_tab, 20);
    }
    // views
    public final android.support.percent.PercentFrameLayout bnBackcolorBlack;
    public final android.support.percent.PercentFrameLayout bnBackcolorWhite;
    public final android.support.percent.PercentFrameLayout bnBoardL;
    public final android.support.percent.PercentFrameLayout bnBoardM;
    public final android.support.percent.PercentFrameLayout bnBoardNone;
    public final android.support.percent.PercentFrameLayout bnBoardS;
    public final android.support.percent.PercentFrameLayout bnFree;
    public final android.support.percent.PercentFrameLayout bnShowBorder;
    public final android.support.percent.PercentFrameLayout bnStitch;
    public final android.support.percent.PercentFrameLayout bnTemplate;
    public final android.support.percent.PercentRelativeLayout boardFrame;
    public final android.support.percent.PercentFrameLayout bottomFrame;
    public final android.support.percent.PercentRelativeLayout bottomTab;
    public final android.widget.FrameLayout frameBackground;
    // variables
    private com.talrera.wetool.stitching.StitchPresenter mAction;
    /**
     * Observed mode value, registered in listener slot 0 so each change sets dirty bit 0x1.
     */
    private android.databinding.ObservableInt mEditMode;
    // views
    private final android.support.percent.PercentRelativeLayout mboundView0;
    private final android.widget.ImageButton mboundView12;
    private final android.support.percent.PercentFrameLayout mboundView2;
    private final android.support.percent.PercentFrameLayout mboundView3;
    private final android.support.percent.PercentFrameLayout mboundView4;
    public final android.support.v7.widget.RecyclerView rvTemplate;
    public final com.talrera.wetool.stitching.stitchview.StitchView stitchView;
    /**
     * Each listener holds a source id that is passed to _internalCallbackOnClick; field suffix
     * minus 15 gives the id, for example mCallback27 carries 12 and mCallback16 carries 1.
     */
    private final android.view.View.OnClickListener mCallback27;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback28;
    private final android.view.View.OnClickListener mCallback25;
    private final android.view.View.OnClickListener mCallback26;
    private final android.view.View.OnClickListener mCallback23;
    private final android.view.View.OnClickListener mCallback19;
    private final android.view.View.OnClickListener mCallback24;
    private final android.view.View.OnClickListener mCallback17;
    private final android.view.View.OnClickListener mCallback21;
    private final android.view.View.OnClickListener mCallback20;
    private final android.view.View.OnClickListener mCallback22;
    private final android.view.View.OnClickListener mCallback18;
    /**
     * Dirty bits: 0x1 mode changed, 0x2 presenter set, 0x4 full rebind; all reads and writes
     * happen under synchronized(this), and the starting -1 is replaced with 0x4 at the end of the
     * constructor.
     */
    private long mDirtyFlags = -1L;

    public StitchingActBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 reserves a single observable-listener slot, which setEditMode uses as slot 0.
        super(bindingComponent, root, 1);
        // Collects all 21 views of the tree in one pass into an array indexed by slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.bnBackcolorBlack = (android.support.percent.PercentFrameLayout) bindings[11];
        // Each tag-located view has its tag cleared once captured; the id-located views at slots
        // 17 to 20 are assigned without touching their tags.
        this.bnBackcolorBlack.setTag(null);
        this.bnBackcolorWhite = (android.support.percent.PercentFrameLayout) bindings[10];
        this.bnBackcolorWhite.setTag(null);
        this.bnBoardL = (android.support.percent.PercentFrameLayout) bindings[9];
        this.bnBoardL.setTag(null);
        this.bnBoardM = (android.support.percent.PercentFrameLayout) bindings[8];
        this.bnBoardM.setTag(null);
        this.bnBoardNone = (android.support.percent.PercentFrameLayout) bindings[6];
        this.bnBoardNone.setTag(null);
        this.bnBoardS = (android.support.percent.PercentFrameLayout) bindings[7];
        this.bnBoardS.setTag(null);
        this.bnFree = (android.support.percent.PercentFrameLayout) bindings[14];
        this.bnFree.setTag(null);
        this.bnShowBorder = (android.support.percent.PercentFrameLayout) bindings[16];
        this.bnShowBorder.setTag(null);
        this.bnStitch = (android.support.percent.PercentFrameLayout) bindings[15];
        this.bnStitch.setTag(null);
        this.bnTemplate = (android.support.percent.PercentFrameLayout) bindings[13];
        this.bnTemplate.setTag(null);
        this.boardFrame = (android.support.percent.PercentRelativeLayout) bindings[19];
        this.bottomFrame = (android.support.percent.PercentFrameLayout) bindings[18];
        this.bottomTab = (android.support.percent.PercentRelativeLayout) bindings[20];
        this.frameBackground = (android.widget.FrameLayout) bindings[1];
        this.frameBackground.setTag(null);
        this.mboundView0 = (android.support.percent.PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView12 = (android.widget.ImageButton) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.support.percent.PercentFrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.support.percent.PercentFrameLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.support.percent.PercentFrameLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.rvTemplate = (android.support.v7.widget.RecyclerView) bindings[5];
        this.rvTemplate.setTag(null);
        this.stitchView = (com.talrera.wetool.stitching.stitchview.StitchView) bindings[17];
        // Stores this binding on the root view so it can be found from the view later.
        setRootTag(root);
        // listeners
        mCallback27 = new android.databinding.generated.callback.OnClickListener(this, 12);
        mCallback16 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback28 = new android.databinding.generated.callback.OnClickListener(this, 13);
        mCallback25 = new android.databinding.generated.callback.OnClickListener(this, 10);
        mCallback26 = new android.databinding.generated.callback.OnClickListener(this, 11);
        mCallback23 = new android.databinding.generated.callback.OnClickListener(this, 8);
        mCallback19 = new android.databinding.generated.callback.OnClickListener(this, 4);
        mCallback24 = new android.databinding.generated.callback.OnClickListener(this, 9);
        mCallback17 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback21 = new android.databinding.generated.callback.OnClickListener(this, 6);
        mCallback20 = new android.databinding.generated.callback.OnClickListener(this, 5);
        mCallback22 = new android.databinding.generated.callback.OnClickListener(this, 7);
        mCallback18 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Sets bit 0x4 so the first executeBindings attaches every listener, adds the divider and
        // applies the mode visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x4 alone covers both the listener pass and the mode
                // pass, since the mode pass tests the mask 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, for example 0x2 after setAction until the next
            // executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setAction((com.talrera.wetool.stitching.StitchPresenter) variable);
        }
        else if (2 == variableId) {
            setEditMode((android.databinding.ObservableInt) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setAction(com.talrera.wetool.stitching.StitchPresenter action) {
        this.mAction = action;
        synchronized(this) {
            // Marks the presenter dirty, notifies observers of property 1, then asks for a rebind.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.talrera.wetool.stitching.StitchPresenter getAction() {
        return mAction;
    }
    public void setEditMode(android.databinding.ObservableInt editMode) {
        // Registers the new ObservableInt in listener slot 0 so its later set() calls reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, editMode);
        this.mEditMode = editMode;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public android.databinding.ObservableInt getEditMode() {
        return mEditMode;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so every other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeEditMode((android.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEditMode(android.databinding.ObservableInt EditMode, int fieldId) {
        // Only field id 0 marks the mode dirty; any other field id returns false and leaves the
        // flags unchanged.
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
        // Reads and clears the flags in one locked step, so a change arriving mid-pass sets a bit
        // again for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int javaLangIntegerEditModeGetInt0ViewVISIBLEViewGONE = 0;
        int javaLangIntegerEditModeGetInt2ViewVISIBLEViewGONE = 0;
        // The presenter and mode are copied into locals so setters on another thread cannot swap
        // them partway through the pass.
        com.talrera.wetool.stitching.StitchPresenter action = mAction;


        android.databinding.ObservableInt editMode = mEditMode;
        int javaLangIntegerEditModeGet = 0;
        boolean editModeGetInt0 = false;
        int javaLangIntegerEditModeGetInt1ViewVISIBLEViewGONE = 0;
        boolean editModeGetInt1 = false;
        boolean editModeGetInt2 = false;

        // Bit 0x1 (mode changed) or 0x4 (full rebind) triggers recomputing all three visibilities.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null mode leaves the value at 0, which shows rvTemplate and hides the other
                // two panels.
                if (editMode != null) {
                    // read editMode.get()
                    javaLangIntegerEditModeGet = editMode.get();
                }


                // read editMode.get() == 0
                editModeGetInt0 = (0) == (javaLangIntegerEditModeGet);
                // read editMode.get() == 1
                editModeGetInt1 = (1) == (javaLangIntegerEditModeGet);
                // read editMode.get() == 2
                editModeGetInt2 = (2) == (javaLangIntegerEditModeGet);
            if((dirtyFlags & 0x5L) != 0) {
                if(editModeGetInt0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(editModeGetInt1) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(editModeGetInt2) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read editMode.get() == 0 ? View.VISIBLE : View.GONE
                javaLangIntegerEditModeGetInt0ViewVISIBLEViewGONE = ((editModeGetInt0) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read editMode.get() == 1 ? View.VISIBLE : View.GONE
                javaLangIntegerEditModeGetInt1ViewVISIBLEViewGONE = ((editModeGetInt1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read editMode.get() == 2 ? View.VISIBLE : View.GONE
                javaLangIntegerEditModeGetInt2ViewVISIBLEViewGONE = ((editModeGetInt2) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Listeners and the list divider are applied only on a full rebind, not when only the mode
        // or presenter changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.bnBackcolorBlack.setOnClickListener(mCallback23);
            this.bnBackcolorWhite.setOnClickListener(mCallback22);
            this.bnBoardL.setOnClickListener(mCallback21);
            this.bnBoardM.setOnClickListener(mCallback20);
            this.bnBoardNone.setOnClickListener(mCallback18);
            this.bnBoardS.setOnClickListener(mCallback19);
            this.bnFree.setOnClickListener(mCallback26);
            this.bnShowBorder.setOnClickListener(mCallback28);
            this.bnStitch.setOnClickListener(mCallback27);
            this.bnTemplate.setOnClickListener(mCallback25);
            this.mboundView12.setOnClickListener(mCallback24);
            this.mboundView3.setOnClickListener(mCallback16);
            this.mboundView4.setOnClickListener(mCallback17);
            // The spacing string is passed unchanged to the project's adapter method for the
            // template list.
            DataBindingAdapter.addItemDivider(this.rvTemplate, "0,3.5,0");
        }
        // Exactly one panel is visible for mode 0, 1 or 2. For example, mode 1 makes
        // frameBackground VISIBLE and makes rvTemplate and mboundView2 GONE. Any other value, such
        // as 3, hides all three.
        if ((dirtyFlags & 0x5L) != 0) {

            this.frameBackground.setVisibility(javaLangIntegerEditModeGetInt1ViewVISIBLEViewGONE);
            this.mboundView2.setVisibility(javaLangIntegerEditModeGetInt2ViewVISIBLEViewGONE);
            this.rvTemplate.setVisibility(javaLangIntegerEditModeGetInt0ViewVISIBLEViewGONE);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Id 12 comes from bnStitch; it and ids 13, 10 and 11 all call changeMode with the
            // clicked view, so the view is what tells those buttons apart.
            case 12: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeMode(callbackArg_0);
                }
                break;
            }
            // Id 1 comes from mboundView3 and passes the fixed direction 1.
            case 1: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeDirection(1);
                }
                break;
            }
            // Id 13 comes from bnShowBorder.
            case 13: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeMode(callbackArg_0);
                }
                break;
            }
            // Id 10 comes from bnTemplate.
            case 10: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeMode(callbackArg_0);
                }
                break;
            }
            // Id 11 comes from bnFree.
            case 11: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeMode(callbackArg_0);
                }
                break;
            }
            // Id 8 comes from bnBackcolorBlack; id 7 from bnBackcolorWhite reaches the same method
            // with its own view.
            case 8: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeBackColor(callbackArg_0);
                }
                break;
            }
            // Id 4 comes from bnBoardS; ids 3, 5 and 6 (none, M, L) call changeBoard with their
            // own views.
            case 4: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeBoard(callbackArg_0);
                }
                break;
            }
            // Id 9 comes from the image button mboundView12 and calls save with no view argument.
            case 9: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.save();
                }
                break;
            }
            // Id 2 comes from mboundView4 and passes the fixed direction 0, the counterpart of id
            // 1.
            case 2: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeDirection(0);
                }
                break;
            }
            // Id 6 comes from bnBoardL.
            case 6: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeBoard(callbackArg_0);
                }
                break;
            }
            // Id 5 comes from bnBoardM.
            case 5: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeBoard(callbackArg_0);
                }
                break;
            }
            // Id 7 comes from bnBackcolorWhite.
            case 7: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeBackColor(callbackArg_0);
                }
                break;
            }
            // Id 3 comes from bnBoardNone.
            case 3: {
                // localize variables for thread safety
                boolean actionJavaLangObjectNull = false;
                com.talrera.wetool.stitching.StitchPresenter action = mAction;
                // action != null
                actionJavaLangObjectNull = (action) != (null);
                // action != null
                if (actionJavaLangObjectNull) {



                    action.changeBoard(callbackArg_0);
                }
                break;
            }
        }
    }
    /**
     * Overloads without a component fall back to the default component from DataBindingUtil.
     */
    public static com.talrera.wetool.databinding.StitchingActBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.StitchingActBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with the given parent, which supplies layout params, and attaches only when
        // attachToRoot is true.
        return android.databinding.DataBindingUtil.<StitchingActBinding>inflate(inflater, R.layout.stitching_act, root, attachToRoot, bindingComponent);
    }
    public static com.talrera.wetool.databinding.StitchingActBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.StitchingActBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks and binds the resulting root.
        return bind(inflater.inflate(R.layout.stitching_act, null, false), bindingComponent);
    }
    public static com.talrera.wetool.databinding.StitchingActBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.StitchingActBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. Any other view, including one with no tag, throws
        // instead of binding.
        if (!"layout/stitching_act_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new com.talrera.wetool.databinding.StitchingActBinding(bindingComponent, view);
    }
}
