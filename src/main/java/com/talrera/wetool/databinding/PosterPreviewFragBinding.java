/*
 * Binds the poster_preview_frag layout and loads the preview image from a Poster's url. setItem
 * stores the Poster, sets dirty bit 0x1 and requests a rebind. executeBindings then reads
 * item.getUrl() and hands it to DataBindingAdapter.setRemoteShapeImageUri for ivPreview. The
 * Poster is not registered for change events, so edits made to it after setItem show up only on a
 * later setItem or invalidateAll. Bit 0x2 marks the full rebind that the constructor's
 * invalidateAll sets.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.talrera.wetool.R;
import com.talrera.wetool.adapter.DataBindingAdapter;
import com.talrera.wetool.model.Poster;

public class PosterPreviewFragBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives ids for slots 2 to 8. Slot 0 (the root) and slot 1 (ivPreview) have no entry here and
     * are found by their tags, so the constructor clears both tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.preview_frame, 2);
        sViewsWithIds.put(R.id.bn_use, 3);
        sViewsWithIds.put(R.id.vip_free_tag, 4);
        sViewsWithIds.put(R.id.open_vip_tips, 5);
        sViewsWithIds.put(R.id.textView2, 6);
        sViewsWithIds.put(R.id.tv_vip_info, 7);
        sViewsWithIds.put(R.id.bn_close_preview, 8);
    }

    // views
    public final ImageButton bnClosePreview;
    public final Button bnUse;
    /**
     * Slot 1, the only view that executeBindings writes to.
     */
    public final RoundedImageView ivPreview;
    public final LinearLayout openVipTips;
    public final LinearLayout previewFrame;
    public final TextView textView2;
    public final TextView tvVipInfo;
    public final ImageView vipFreeTag;
    private final PercentRelativeLayout mboundView0;
    // variables
    private Poster mItem;

    /**
     * Every bit is set at first; the constructor's invalidateAll then sets it to 0x2.
     */
    private long mDirtyFlags = -1L;

    public PosterPreviewFragBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, because setItem never calls updateRegistration; onFieldChange
        // therefore has nothing to receive.
        super(bindingComponent, root, 0);
        // Nine slots: the root, ivPreview and the seven ids in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.bnClosePreview = (ImageButton) bindings[8];
        this.bnUse = (Button) bindings[3];
        this.ivPreview = (RoundedImageView) bindings[1];
        this.ivPreview.setTag(null);
        this.mboundView0 = (PercentRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.openVipTips = (LinearLayout) bindings[5];
        this.previewFrame = (LinearLayout) bindings[2];
        this.textView2 = (TextView) bindings[6];
        this.tvVipInfo = (TextView) bindings[7];
        this.vipFreeTag = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x2 is set, yet the 0x3 mask in executeBindings treats it the same as a
            // changed item.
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
            // Id 4 matches the id that setItem passes to notifyPropertyChanged. A non-null object
            // that is not a Poster fails this cast.
            case 4:
                setItem((Poster) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setItem(@Nullable Poster Item) {
        // The item is stored without a listener, so the binding only sees a new item through this
        // setter.
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    public
    @Nullable
    Poster getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // itemUrl stays null when item is null, and the adapter is then called with a null url.
        java.lang.String itemUrl = null;
        com.talrera.wetool.model.Poster item = mItem;

        // Work runs for a new item (0x1) or a full rebind (0x2); otherwise the image is not
        // touched.
        if ((dirtyFlags & 0x3L) != 0) {


            if (item != null) {
                // read item.url
                itemUrl = item.getUrl();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Called on every pass that passes the mask, even if the url is unchanged. For
            // example, invalidateAll with the same Poster sends the same url again.
            com.talrera.wetool.adapter.DataBindingAdapter.setRemoteShapeImageUri(this.ivPreview, itemUrl);
        }
    }

    @NonNull
    public static PosterPreviewFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterPreviewFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<PosterPreviewFragBinding>inflate(inflater, R.layout.poster_preview_frag, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static PosterPreviewFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterPreviewFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.poster_preview_frag, null, false), bindingComponent);
    }

    @NonNull
    public static PosterPreviewFragBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static PosterPreviewFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view not inflated from poster_preview_frag, including one with a null tag,
        // and reports the tag it found.
        if (!"layout/poster_preview_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PosterPreviewFragBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
