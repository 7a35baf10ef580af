/*
 * Binds one poster list row: a FrameLayout container and a RoundedImageView thumbnail are tied to
 * a Poster item and a PosterListFragment.PosterAction. Setters store the value, set a bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and updates
 * only the views they cover. The item's url feeds the thumbnail, while the action is read only
 * when the container is clicked. Instances come from the static inflate or bind methods, which
 * require the root view to carry this layout's tag.
 */
package com.talrera.wetool.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;
import com.talrera.wetool.model.Poster;
import com.talrera.wetool.poster.PosterListFragment;

public class ListPosterBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = null;
    // views
    @NonNull
    private final android.widget.FrameLayout mContainer;
    @NonNull
    private final com.github.siyamed.shapeimageview.RoundedImageView mThumb;
    // variables
    private Poster mItem;
    /**
     * Held only for the click handler; executeBindings never puts it into a view.
     */
    private PosterListFragment.PosterAction mAction;
    // listeners
    private final View.OnClickListener mCallback;

    // runtime
    private long mDirtyFlags = -1;

    public ListPosterBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the layout's two tagged views, with the container at index 0 and the thumbnail
        // at index 1; the casts below rely on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS);
        this.mContainer = (android.widget.FrameLayout) bindings[0];
        this.mContainer.setTag(null);
        this.mThumb = (com.github.siyamed.shapeimageview.RoundedImageView) bindings[1];
        this.mThumb.setTag(null);
        setRootTag(root);
        // listeners
        mCallback = new OnClickListener(this, 1);
        // Replaces the -1 start value with 0x4, so the first pass installs the container's click
        // listener (source id 1) and loads the thumbnail.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Flag bits are 0x1 for item changed, 0x2 for action changed and 0x4 for full
                // refresh. Assigning rather than OR-ing drops any pending bits, because 0x4 alone
                // redoes all view work.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 4 :
               setItem((Poster) variable);
                break;
            case 1 :
               setAction((PosterListFragment.PosterAction) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setItem(@Nullable final Poster Item) {
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks with id 4, the same id that setVariable maps to the item.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Nullable
    public Poster getItem() {
        return mItem;
    }
    public void setAction(@Nullable final PosterListFragment.PosterAction Action) {
        this.mAction = Action;
        synchronized(this) {
            // Bit 0x2 matches neither mask in executeBindings, so setting only the action redraws
            // nothing; the new action is used at the next click.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public PosterListFragment.PosterAction getAction() {
        return mAction;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags under the lock, so a setter that runs after this block leaves
        // its bit for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemUrl = null;
        com.talrera.wetool.model.Poster item = mItem;
        com.talrera.wetool.poster.PosterListFragment.PosterAction action = mAction;

        // 0x5 means item changed or full refresh. Example: after setItem alone the flags are 0x1,
        // and 0x1 & 0x5 = 1, so the url is read; with only 0x2 the read is skipped.
        if ((dirtyFlags & 0x5L) != 0) {

                // A null item leaves itemUrl null, and that null still goes to the image adapter
                // below.
                if (item != null) {
                    // read item.url
                    itemUrl = item.getUrl();
                }
        }
        // Only a full refresh installs the click listener, and the constructor always causes one.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mContainer.setOnClickListener(mCallback);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            com.talrera.wetool.adapter.DataBindingAdapter.setRemoteShapeImageUri(this.mThumb, itemUrl);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // item
        com.talrera.wetool.model.Poster item = mItem;
        // action
        com.talrera.wetool.poster.PosterListFragment.PosterAction action = mAction;
        // action != null
        boolean actionJavaLangObjectNull = (action) != (null);
        // With no action bound, clicks are ignored; a null item is passed on as it is, together
        // with the clicked view.
        if (actionJavaLangObjectNull) {
            action.click(item, callbackArg_0);
        }
    }
    @NonNull
    public static ListPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
        @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ListPosterBinding>inflate(inflater, R.layout.list_poster, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ListPosterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through bind so the tag check applies.
        return bind(inflater.inflate(R.layout.list_poster, null, false), bindingComponent);
    }
    @NonNull
    public static ListPosterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ListPosterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from another layout throws here, before the constructor casts its children.
        if (!"layout/list_poster_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ListPosterBinding(bindingComponent, view);
    }
}
