/*
 * Adapts a list of items to a RecyclerView through data binding. It can add one header row at
 * position 0 and a loading row at the end while hasMore is true, so adapter positions are data
 * indices shifted by getTopCount. Paged loading goes through onLoadSuccess and onLoadError, which
 * append data, send fine-grained notifications, advance the page counter and tell the shared
 * LoadingView to clear its pending request or show retry. Selection is kept in its own list and,
 * when the item type has setSelected(boolean), is mirrored into each item by reflection. A data
 * observer resets mState to EMPTY, ERROR or NORMAL after full changes.
 */
package com.talrera.wetool.widget.recycler;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrera.wetool.R;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

/**
 * 配合DataBinding使用的RecyclerView适配器，条目通过BoundHolder绑定数据。
 */
@SuppressWarnings("unused")
public abstract class BoundAdapter<T> extends RecyclerView.Adapter<BoundHolder> {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    /**
     * Adapter-owned copy of the list passed in; getData returns this live list, so outside edits
     * need a matching notify call.
     */
    protected List<T> mData;
    protected int mLayoutResId;
    protected int mEmptyRes;
    protected boolean isMultiChoiceMode;

    /**
     * setSelected(boolean) of the item class, or null when it cannot be resolved; selection is
     * then tracked only in mSelectItem.
     */
    private Method mSelectMethod;
    /**
     * Selected items in the order chosen; single-choice selection clears it before adding, so
     * getSelectItem returns the latest choice there.
     */
    private List<T> mSelectItem;
    private boolean hasMore;
    private final int TopViewType = R.layout.layout_def_empty;
    private View mTopView;
    private View mEmptyView;
    private boolean mRefreshing;
    private LoadingView mLoadingView;
    /**
     * Page counter: reset to 1 on refresh and advanced after each non-empty append.
     */
    private int page = 1;
    private Handler mHandler = new Handler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            notifyItemChanged(getItemCount() - 1);
        }
    };
    /**
     * Checked only in multi-choice mode.
     */
    private int mMaxSelectCount = Integer.MAX_VALUE;
    private boolean HORIZONTAL;

    private final int EMPTY = 1001;
    private final int ERROR = 1002;
    private final int LoadingMore = 1003;
    public static final int NORMAL = 999;
    /**
     * Written by the observer and onLoadError, read by hasRequestData.
     */
    private int mState = NORMAL;
    private int emptyDrawable;
    private CharSequence emptyText;
    private OnLoadMoreListener mRequestLoadMoreListener;

    public BoundAdapter(Context context) {
        this(context, null);
    }

    public BoundAdapter(Context context, List<T> data) {
        this(context, 0, data);
    }

    public BoundAdapter(Context context, int layoutResId) {
        this(context, layoutResId, null);
    }

    /**
     * The shorter constructors pass layout id 0, so a subclass built through them supplies its
     * view types through getMyItemViewType.
     */
    public BoundAdapter(Context context, int layoutResId, List<T> data) {
        if (data == null) {
            mData = new ArrayList<>();
        } else {
            mData = new ArrayList<>(data);
        }
        mContext = context;
        isMultiChoiceMode = false;
        mSelectItem = new ArrayList<>();
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutResId = layoutResId;
        mEmptyRes = R.layout.layout_def_empty;
        mLoadingView = new LoadingView();

        // 通过反射获取数据模型的setSelected方法，用于同步选中状态
        try {
            // Resolves only when the concrete class directly extends BoundAdapter with a concrete
            // type, e.g. extends BoundAdapter<User>; a deeper subclass or a type variable throws
            // inside the try and leaves mSelectMethod null.
            ParameterizedType type = ((ParameterizedType) (getClass().getGenericSuperclass()));
            Class<?> itemClass = (Class<?>) type.getActualTypeArguments()[0];
            mSelectMethod = itemClass.getMethod("setSelected", boolean.class);
        } catch (Exception e) {

        }

        // Only full notifyDataSetChanged calls reach onChanged; an empty list keeps ERROR if
        // already set and otherwise becomes EMPTY.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (mData.isEmpty()) {
                    mState = mState != ERROR ? EMPTY : ERROR;
                } else {
                    mState = NORMAL;
                }
            }
        });
    }


    public void setOnLoadMoreListener(OnLoadMoreListener requestLoadMoreListener) {
        this.mRequestLoadMoreListener = requestLoadMoreListener;
    }


    public void setEmptyResource(int res) {
        this.mEmptyRes = res;
    }

    public void setEmptyView(View view) {
        this.mEmptyView = view;
    }

    /**
     * Takes an adapter position, so the header position is ignored. Emptying the list sends a full
     * change so the observer updates mState.
     */
    public void remove(int position) {
        int pos = position - getTopCount();
        if (pos < 0) {
            return;
        }
        mData.remove(pos);
        if (mData.isEmpty()) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position);
        }
    }

    /**
     * Here position is a data index, unlike in remove; the first item sends a full change so the
     * observer leaves the EMPTY state.
     */
    public void add(int position, T item) {
        mData.add(position, item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getTopCount() + position);
        }
    }

    public void add(T item) {
        mData.add(item);
        if (mData.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(getTopCount() + mData.size() - 1);
        }
    }

    /**
     * In multi-choice mode a full selection ignores the call; in single mode the previous item is
     * first marked unselected in the model. Entries are not checked for duplicates, so selecting
     * an item twice adds it twice.
     */
    public void setSelectItem(T item) {
        if (isMultiChoiceMode) {
            if (mSelectItem.size() >= mMaxSelectCount) {
                return;
            }
        } else {
            invokeSelectItem(false);
            mSelectItem.clear();
        }
        mSelectItem.add(item);
        invokeItem(item, true);
    }

    /**
     * remove drops only the first equal entry.
     */
    public void unSelectItem(T item) {
        invokeItem(item, false);
        mSelectItem.remove(item);
    }

    /**
     * 选择一个在this#mData相同的元素，相当于{@link #setSelectItem(int) }的变种
     * <p>
     * 常用于adapter.getData() != this.getData()
     *
     * @param item 要选择的元素
     */
    public void selectIdenticalItem(T item) {
        int index = getData().indexOf(item);
        if (index >= 0) {
            // Adding getTopCount turns the data index back into an adapter position, since
            // setSelectItem(int) goes through getItem, which subtracts the header.
            setSelectItem(index + getTopCount());
        }
    }

    /**
     * 选择一个在this#mData相同的元素，相当于{@link #setSelectItem(int) }的变种
     * <p>
     * 常用于adapter.getData() != this.getData()，确保可以选择成功
     *
     * @param item 要选择的元素
     */
    public void forceSelectIdenticalItem(T item) {
        // An item that is not found (-1) is clamped to the first item.
        setSelectItem(Math.max(0, getData().indexOf(item)) + getTopCount());
    }

    /**
     * position is an adapter position; a header or loading-row position yields null, and that null
     * is added to the selection as well.
     */
    public void setSelectItem(int position) {
        setSelectItem(getItem(position));
    }

    private void invokeSelectItem(boolean select) {
        invokeItem(getSelectItem(), select);
    }

    private void invokeItem(T item, boolean invoke) {
        if (item != null && mSelectMethod != null) {
            try {
                mSelectMethod.invoke(item, invoke);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public T getSelectItem() {
        return mSelectItem.isEmpty() ? null : mSelectItem.get(0);
    }

    public List<T> getSelectItems() {
        return mSelectItem;
    }

    public int getmSelectPosition() {
        // Adapter position of the first selected item; with nothing selected or the item gone from
        // mData this is getTopCount() - 1, e.g. 0 with a header.
        return getItemIndex(getSelectItem());
    }

    /**
     * No notification is sent here, and clear below likewise leaves each item's setSelected state
     * as it was.
     */
    public void addAll(List<T> data) {
        mData.addAll(data);
    }

    public void clear() {
        mSelectItem.clear();
        mData.clear();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Maps an adapter position to a data item, returning null for the header, the loading row or
     * any out-of-range position.
     */
    public T getItem(int position) {
        if (mTopView != null) {
            position--;
        }
        return position < 0 || position >= mData.size() ? null : mData.get(position);
    }

    public void setTopView(View view) {
        mTopView = view;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 10 items and hasMore give 12 rows, with the loading row at position
        // 11.
        return getTopCount() + mData.size() + (hasMore ? 1 : 0);
    }

    public int getTopCount() {
        return mTopView == null ? 0 : 1;
    }

    public int getDataSize() {
        return mData.size();
    }

    /**
     * Header first, loading row last; data rows take the subclass type, and getMyItemViewType
     * receives the raw adapter position, header included.
     */
    @Override
    public int getItemViewType(int position) {
        if (position < getTopCount()) {
            return TopViewType;
        }
        if (hasMore && position == getItemCount() - 1) {
            return LoadingMore;
        }
        return getMyItemViewType(position);
    }

    protected int getMyItemViewType(int position) {
        return mLayoutResId;
    }

    @Override
    public BoundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TopViewType) {
            return new BoundHolder(mContext, mTopView);
        }
        if (viewType == LoadingMore) {
            return getLoadingView(parent);
        }
        // Data-row view types are layout resource ids, so viewType is inflated directly.
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, viewType, parent, false);
        return new BoundHolder(mContext, binding);
    }

    /**
     * Inflates mLayoutResId whatever viewType is passed.
     */
    public BoundHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, mLayoutResId, parent, false);
        return new BoundHolder(mContext, binding);
    }

    @Override
    public void onBindViewHolder(BoundHolder holder, int position) {
        // Binding the loading row is what triggers the next page request through LoadingView.
        if (holder.getItemViewType() == LoadingMore) {
            onLoadMore(holder);
        } else if (holder.getItemViewType() != TopViewType) {
            holder.bindData(getItem(position));
        }
    }

    /**
     * One loading view is shared by every loading-row holder, and its layout and listener are
     * fixed when it is first created, so setOrientation and setOnLoadMoreListener must come before
     * that.
     */
    private BoundHolder getLoadingView(ViewGroup parent) {
        if (mLoadingView.getView() == null) {
            int layoutRes = HORIZONTAL ? R.layout.layout_recycler_load_horizontal : R.layout.layout_recycler_load;
            View view = mLayoutInflater.inflate(layoutRes, parent, false);
            mLoadingView.setContent((ViewGroup) view, mRequestLoadMoreListener);
        }
        return new BoundHolder(mContext, mLoadingView.getView());
    }

    private void onLoadMore(RecyclerView.ViewHolder holder) {
        mLoadingView.onLoadMore();
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean more) {
        hasMore = more;
    }

    public void setOrientation(boolean horizontal) {
        HORIZONTAL = horizontal;
    }

    /**
     * On refresh the list is cleared first, so startEmpty is true and a full refresh follows. The
     * offsets assume a trailing loading row while hasMore was true. Example: 10 items, 5 more
     * arrive, still more to come: 5 items are inserted at 10, before the loading row.
     */
    public void onLoadSuccess(List<T> data, boolean hasMore) {
        if (mRefreshing) {
            mData.clear();
        }
        boolean startEmpty = mData.isEmpty();
        boolean startHasMore = this.hasMore;
        // preCount still includes the old loading row when startHasMore is true.
        int preCount = getItemCount();
        mData.addAll(data);
        this.hasMore = hasMore;
        if (startEmpty) {
            notifyDataSetChanged();
        } else if (data.isEmpty() && startHasMore) {
            // An empty page ends the list: the old loading row, now at index getItemCount(), one
            // past the last row, is removed.
            notifyItemRemoved(getItemCount());
        } else if (!data.isEmpty()) {
            if (hasMore) {
                if (startHasMore) {
                    notifyItemRangeInserted(preCount - 1, data.size());
                } else {
                    // The new items plus the new loading row, inserted after the old last row.
                    notifyItemRangeInserted(preCount, data.size() + 1);
                }
            } else {
                // The loading row's slot is rebound below as the last new item.
                notifyItemRangeInserted(preCount - (startHasMore ? 1 : 0), data.size() - (startHasMore ? 1 : 0));
                notifyItemChanged(getItemCount() - 1);
            }
        }
        // Clears the pending-request flag so the next bind can request again; skipped on refresh.
        if (!mRefreshing && mLoadingView.getView() != null) {
            mLoadingView.onLoadFinish(true);
        }
        // A refresh resets page to 1 and each non-empty append adds one, so after a refresh and
        // two more pages it is 3.
        if (mRefreshing) {
            setPage(1);
        } else if (!data.isEmpty()) {
            setPage(page + 1);
        }
    }

    /**
     * With no data, ERROR lasts only while notifyDataSetChanged runs the observer, which keeps it,
     * and is then set back to NORMAL; with data the loading row shows retry instead.
     */
    public void onLoadError() {
        if (mData.isEmpty()) {
            mState = ERROR;
            notifyDataSetChanged();
            mState = NORMAL;
        } else if (mLoadingView.getView() != null) {
            mLoadingView.onLoadFinish(false);
        }
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRefresh(boolean refresh) {
        mRefreshing = refresh;
    }

    public boolean isRefresh() {
        return mRefreshing;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows are inserted or removed above it.
        return position;
    }

    public String getItemOwnId(int position) {
        return "" + position;
    }

    public int getItemIndex(T item) {
        // getTopCount() - 1 when the item is absent.
        return getData().indexOf(item) + getTopCount();
    }

    public void removeItem(T item) {
        int pos = getItemIndex(item);
        // An absent item gives getTopCount() - 1, which fails this test.
        if (pos > getTopCount() - 1) {
            remove(pos);
        }
    }

    public void setEmptyInfo(CharSequence str, int drawable) {
        emptyDrawable = drawable;
        emptyText = str;
    }

    public boolean hasRequestData() {
        // True once an empty result has been recorded or any data exists.
        return mState == EMPTY || !mData.isEmpty();
    }

    public BoundAdapter<T> setMultiChoiceMode(boolean multi) {
        isMultiChoiceMode = multi;
        return this;
    }

    public BoundAdapter<T> setMaxSelectCount(int count) {
        mMaxSelectCount = count;
        return this;
    }

    /**
     * Drops the shared loading view so the next loading row is inflated anew with the current
     * orientation and listener.
     */
    public void recycle() {
        mLoadingView = null;
        mLoadingView = new LoadingView();
    }
}
