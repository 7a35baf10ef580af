/*
 * Supplies item spacing for a grid RecyclerView: side insets on the outer columns, begin above the
 * first row, end below the last row and middle between items. A SpanSizeLookup gives each item's
 * column and row; with none given, every item spans one column. getItemOffsets casts the layout
 * manager to GridLayoutManager and throws for any other manager.
 */
package com.talrera.wetool.widget.recycler;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

@SuppressWarnings("unused")
public class GridDivider extends RecyclerView.ItemDecoration {

    private Drawable mDivider = new ColorDrawable(Color.TRANSPARENT);
    private int side;
    private int middle;
    private int begin;
    private int end;
    private GridLayoutManager.SpanSizeLookup spanLookup;

    public GridDivider(int side, int middle, int begin, int end) {
        this(side, middle, begin, end, null);
    }

    public GridDivider(int side, int middle, int begin, int end, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.side = side;
        this.middle = middle;
        this.begin = begin;
        this.end = end;
        spanLookup = spanSizeLookup;
        if (spanLookup == null) {
            spanLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            };
        }
        // With the index cache on, the lookup must be invalidated through invalidateSpanIndexCache
        // after data or span changes.
        spanLookup.setSpanIndexCacheEnabled(true);
    }

    private int getOrientation(RecyclerView parent) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } catch (ClassCastException e) {
            throw new IllegalStateException(
                    "DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }

    /**
     * Vertical grids test by position modulo spanCount, shifted when the first item spans more
     * than one column; horizontal grids count positions from childCount - childCount % spanCount
     * on, e.g. 10 children and 3 spans mark only position 9.
     */
    protected boolean isLastColum(GridLayoutManager lm, int pos, int spanCount, int childCount) {
        if (lm.getOrientation() == LinearLayoutManager.VERTICAL) {
            if (spanLookup.getSpanSize(0) > 1) {
                if (pos % spanCount == 0) {//由于是线性增长，所以这里直接取模
                    return true;
                }
            } else {
                if ((pos + 1) % spanCount == 0) {//由于是线性增长，所以这里直接取模
                    return true;
                }
            }
            return false;
        } else {
            if (pos < childCount - childCount % spanCount) {
                //不是最后一列
                return false;
            }
            return true;
        }
    }

    /**
     * Vertical: the same tail test, so with 10 items and 3 spans only position 9 counts, and with
     * 9 items none do.
     */
    private boolean isLastRow(GridLayoutManager lm, int pos, int spanCount, int childCount) {
        int orientation = lm.getOrientation();
        if (orientation == LinearLayoutManager.VERTICAL) {
            return pos >= childCount - childCount % spanCount;
        } else {
            return (pos + 1) % spanCount == 0;
        }
    }

    private boolean isFirstRow(GridLayoutManager lm, int pos, int spanCount, int childCount) {
        int orientation = lm.getOrientation();
        if (orientation == LinearLayoutManager.VERTICAL) {
            return pos >= childCount - childCount % spanCount;
        } else {
            return (pos + 1) % spanCount == 0;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Half the middle gap on each side so two neighbours add up to middle, e.g. 10 gives 5 +
        // 5, though an odd 9 gives 4 + 4.
        outRect.set(middle / 2, 0, middle / 2, middle);

        GridLayoutManager lm = getLayoutManager(parent);
        int spanCount = lm.getSpanCount();
        // col is the span index within the row and row the span group index, both from the lookup,
        // so items wider than one span are placed correctly.
        int col = spanLookup.getSpanIndex(itemPosition, spanCount);
        int row = spanLookup.getSpanGroupIndex(itemPosition, spanCount);

        if (row == 0) {
            outRect.top = begin;
        }
        if (col == 0) {
            outRect.left = side;
        }
        // An item whose span ends at spanCount touches the right edge, e.g. 3 spans, col 1, size
        // 2.
        if (col + spanLookup.getSpanSize(itemPosition) == spanCount) {
            outRect.right = side;
        }

        int itemCount = parent.getAdapter().getItemCount();
        // Row of the last adapter item; every item in that row gets end as its bottom inset.
        int lastRow = spanLookup.getSpanGroupIndex(itemCount - 1, spanCount);
        if (row == lastRow) {
            outRect.bottom = end;
        }
    }

    private GridLayoutManager getLayoutManager(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof GridLayoutManager)) {
            throw new IllegalArgumentException("Only GridLayoutManager is supported");
        }

        return (GridLayoutManager) parent.getLayoutManager();
    }

    public void setDivider(Drawable divier) {
        // A null drawable is ignored.
        if (divier != null) {
            mDivider = divier;
        }
    }
}
