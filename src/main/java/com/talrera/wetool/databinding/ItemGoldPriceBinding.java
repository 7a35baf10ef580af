/*
 * Binds one gold price entry to a row made of a RelativeLayout with a title text, an amount text
 * and a recommendation image, and passes taps on the row to a GoldAction. The setters store the
 * GoldPrice item or the action, set a bit in mDirtyFlags and ask the base binding to rebind.
 * executeBindings then reads and clears those bits and updates only the views whose inputs
 * changed. The item is registered as an observable, so a change to the whole item or to its
 * selected property also sets bits and leads to a rebind.
 */
package com.talrera.wetool.databinding;

import android.view.View;

import com.talrera.wetool.R;

public class ItemGoldPriceBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Both null: the layout has no included layouts and no views that are looked up by id alone.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public final android.widget.TextView itemGoldMoney;
    public final android.widget.ImageView itemGoldTuijian;
    public final android.widget.TextView itemGoldType;
    public final android.widget.RelativeLayout itemGoldView;

    private com.talrera.wetool.usercenter.gold.GoldPrice mItem;
    private com.talrera.wetool.usercenter.gold.MyGoldActivity.GoldAction mAction;
    private final android.view.View.OnClickListener mCallback;
    /**
     * Bit 0x1 marks the item, 0x2 the action, 0x4 the item's selected property and 0x8 a full
     * invalidation. The starting value of -1 is replaced with 0x8 by the constructor's call to
     * invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ItemGoldPriceBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The third argument gives the base binding one observable slot, slot 0, which setItem
        // fills with the item.
        super(bindingComponent, root, 1);
        // Collects the four tagged views into an array indexed by their layout tag number, where 0
        // is the root RelativeLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemGoldMoney = (android.widget.TextView) bindings[3];
        // Each view's tag held only the marker used to find it, so the tag is reset to null once
        // the view is captured.
        this.itemGoldMoney.setTag(null);
        this.itemGoldTuijian = (android.widget.ImageView) bindings[2];
        this.itemGoldTuijian.setTag(null);
        this.itemGoldType = (android.widget.TextView) bindings[1];
        this.itemGoldType.setTag(null);
        this.itemGoldView = (android.widget.RelativeLayout) bindings[0];
        this.itemGoldView.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later.
        setRootTag(root);
        // listeners
        mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidation bit so the first pass fills every view and attaches the click
        // listener.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x8 alone. Every mask in executeBindings includes 0x8, so the
     * next pass rebinds all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    /**
     * Any nonzero bit counts as pending work, including the action bit 0x2, which no view depends
     * on.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for an id this layout does not declare. A value of the wrong type for a known
     * id fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // item
            case 4 :
                setItem((com.talrera.wetool.usercenter.gold.GoldPrice) variable);
                break;
            // action
            case 1 :
                setAction((com.talrera.wetool.usercenter.gold.MyGoldActivity.GoldAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(com.talrera.wetool.usercenter.gold.GoldPrice Item) {
        // Moves the observable registration in slot 0 from the previous item to the new one, so
        // only the current item's property changes reach onFieldChange.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public com.talrera.wetool.usercenter.gold.GoldPrice getItem() {
        return mItem;
    }
    /**
     * The action is not observed and no view reads it while binding. An action-only pass (0x2)
     * matches none of the masks in executeBindings, so it leaves every view untouched.
     */
    public void setAction(com.talrera.wetool.usercenter.gold.MyGoldActivity.GoldAction Action) {
        this.mAction = Action;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.talrera.wetool.usercenter.gold.MyGoldActivity.GoldAction getAction() {
        return mAction;
    }

    /**
     * The base binding calls this when a registered observable reports a change. Only slot 0, the
     * item, is registered, and a true result makes the base binding schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.talrera.wetool.usercenter.gold.GoldPrice) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 means the whole item changed and marks every view that depends on the item. A
     * selected change sets only 0x4, which refreshes the text color and activated state but not
     * the title, amount or badge. Any other property returns false and is ignored.
     */
    private boolean onChangeItem(com.talrera.wetool.usercenter.gold.GoldPrice Item, int fieldId) {
        switch (fieldId) {
            // whole item changed
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // item.selected changed
            case 6: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the bits and clears them under the lock. A change that arrives while the views are
        // being updated then sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemTitle = null;
        java.lang.String itemRmbJavaLangStringItemRmbText = null;
        com.talrera.wetool.usercenter.gold.GoldPrice item = mItem;
        int itemSelectedColorThirdColorFF323232 = 0;
        int itemRecommend = 0;
        java.lang.String itemRmb = null;
        int itemRecommendViewVISIBLEViewGONE = 0;
        boolean itemSelected = false;
        boolean itemRecommendEqual1 = false;
        com.talrera.wetool.usercenter.gold.MyGoldActivity.GoldAction action = mAction;

        // Mask 0xd covers the item, selected and full invalidation. For example, if only selected
        // changed, dirtyFlags is 0x4: this block runs, but the inner 0x9 block is skipped, so the
        // title, amount and recommend value are not reread.
        if ((dirtyFlags & 0xdL) != 0) {

            // Mask 0x9 covers a whole-item change or a full invalidation. Only a recommend value
            // of exactly 1 makes the badge VISIBLE; 0, 2 or any other value makes it GONE.
            if ((dirtyFlags & 0x9L) != 0) {

                // With a null item these stay null and 0. The title is then cleared, the badge is
                // hidden, and string concatenation turns the amount into the currency sign, a
                // space and "null".
                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                    // read item.rmb
                    itemRmb = item.getRmb();
                    // read item.recommend
                    itemRecommend = item.getRecommend();
                }


                // read (ItemRecommend) == (1)
                itemRecommendEqual1 = (itemRecommend) == (1);
                if((dirtyFlags & 0x9L) != 0) {
                    if(itemRecommendEqual1) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read itemRecommendEqual1 ? View.VISIBLE : View.GONE
                itemRecommendViewVISIBLEViewGONE = itemRecommendEqual1 ? View.VISIBLE : View.GONE;
                // read ("\u00a5 ") + (ItemRmb)
                itemRmbJavaLangStringItemRmbText = ("\u00a5 ") + (itemRmb);
            }


                // Selected is read under the wider 0xd mask so that a selected-only change still
                // reaches the color. A selected item gets colorThird, and an unselected or null
                // item gets ff323232, both resolved through the title view.
                if (item != null) {
                    // read item.selected
                    itemSelected = item.isSelected();
                }
            if((dirtyFlags & 0xdL) != 0) {
                if(itemSelected) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read item.selected ? colorThird : ff323232
                itemSelectedColorThirdColorFF323232 = itemSelected ? getColorFromResource(itemGoldType, R.color.colorThird) : getColorFromResource(itemGoldType, R.color.ff323232);
        }
        // These views are written only under 0x9, the same mask that computed their values.
        // Outside it the locals still hold their defaults and must not overwrite the views.
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemGoldMoney, itemRmbJavaLangStringItemRmbText);
            this.itemGoldTuijian.setVisibility(itemRecommendViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemGoldType, itemTitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.itemGoldType.setTextColor(itemSelectedColorThirdColorFF323232);
            // The selected flag drives the activated state of the whole row through the app's
            // adapter.
            com.talrera.wetool.adapter.DataBindingAdapter.setActivated(this.itemGoldView, itemSelected);
        }
        // Only a full invalidation attaches the listener. mCallback never changes, so updates to
        // the item or action do not need to reattach it.
        if ((dirtyFlags & 0x8L) != 0) {

            this.itemGoldView.setOnClickListener(mCallback);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // action != null
        boolean actionJavaLangObjectNull = false;
        // action
        com.talrera.wetool.usercenter.gold.MyGoldActivity.GoldAction action = mAction;
        // item
        com.talrera.wetool.usercenter.gold.GoldPrice item = mItem;


        // mItem and mAction are read when the row is tapped, so a later setAction takes effect
        // without a rebind. With no action the tap does nothing, and a null item is passed to
        // click as is.
        actionJavaLangObjectNull = (action) != (null);
        if (actionJavaLangObjectNull) {


            action.click(item);
        }
    }
    /**
     * Uses the default binding component and lets DataBindingUtil build this binding for the
     * inflated root.
     */
    public static com.talrera.wetool.databinding.ItemGoldPriceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.ItemGoldPriceBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemGoldPriceBinding>inflate(inflater, com.talrera.wetool.R.layout.item_gold_price, root, attachToRoot, bindingComponent);
    }
    public static com.talrera.wetool.databinding.ItemGoldPriceBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent, then checks the root tag through bind.
     */
    public static com.talrera.wetool.databinding.ItemGoldPriceBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(com.talrera.wetool.R.layout.item_gold_price, null, false), bindingComponent);
    }
    public static com.talrera.wetool.databinding.ItemGoldPriceBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static com.talrera.wetool.databinding.ItemGoldPriceBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. Any other tag, including null, throws a
        // RuntimeException before any view is looked up.
        if (!"layout/item_gold_price_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGoldPriceBinding(bindingComponent, view);
    }
}
