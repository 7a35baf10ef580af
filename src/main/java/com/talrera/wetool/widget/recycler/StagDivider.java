/*
 * Computes per-item spacing for a RecyclerView laid out as a staggered grid. Every item first gets
 * half of `middle` on its left and right and a full `middle` below. Items in the first row then
 * get `begin` on top, and items touching the first or last column get `side` on that edge. Items
 * in the last row get `end` below. Column and row numbers come from the SpanSizeLookup rather than
 * from the layout. The span count is read from the StaggeredGridLayoutManager.
 */
package com.talrera.wetool.widget.recycler;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class StagDivider extends RecyclerView.ItemDecoration {

    private int begin;
    private int middle;
    private int side;
    private int end;
    private Drawable mDivider = new ColorDrawable(Color.TRANSPARENT);

    private GridLayoutManager.SpanSizeLookup spanLookup;

    public StagDivider(int side, int middle, int begin, int end) {
        this(side, middle, begin, end, null);
    }

    public StagDivider(int side, int middle, int begin, int end, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.side = side;
        this.middle = middle;
        this.begin = begin;
        this.end = end;
        this.spanLookup = spanSizeLookup;

        // With no lookup given, each item spans one column, so position p falls in column p %
        // spanCount and row p / spanCount; for example, with 3 spans, position 7 is column 1, row
        // 2.
        if (this.spanLookup == null) {
            this.spanLookup = new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            };
        }

        // Caches span indices so that the repeated getSpanIndex calls made during layout do not
        // rescan from position 0 each time.
        this.spanLookup.setSpanIndexCacheEnabled(true);
    }

    private int getOrientation(RecyclerView parent) {
        try {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            return layoutManager.getOrientation();
        } catch (ClassCastException e) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", e);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        // Neighbouring items each add middle / 2, so the gap between columns is about `middle`;
        // integer division drops 1 when `middle` is odd, so 7 gives 3 + 3 = 6.
        outRect.set(middle / 2, 0, middle / 2, middle);


        final StaggeredGridLayoutManager lm = getLayoutManager(parent);
        int spanCount = lm.getSpanCount();

        int col = spanLookup.getSpanIndex(itemPosition, spanCount);
        int row = spanLookup.getSpanGroupIndex(itemPosition, spanCount);

        if (row == 0) {
            outRect.top = begin;
        }

        if (col == 0) {
            outRect.left = side;
        }

        // An item reaches the right edge when its start column plus its span width equals
        // spanCount; for example, with spanCount 3, an item in column 1 with span 2 gets `side` on
        // its right.
        if (col + spanLookup.getSpanSize(itemPosition) == spanCount) {
            outRect.right = side;
        }


        // The row of the adapter's final position decides which items count as the last row and
        // receive `end` below.
        int itemCount = parent.getAdapter().getItemCount();
        int lastRow = spanLookup.getSpanGroupIndex(itemCount - 1, spanCount);
        if (row == lastRow) {
            outRect.bottom = end;
        }

    }


    /**
     * Any other layout manager makes getItemOffsets throw before any offset is computed.
     */
    private StaggeredGridLayoutManager getLayoutManager(RecyclerView parent) {
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            return (StaggeredGridLayoutManager) parent.getLayoutManager();
        } else {
            throw new IllegalArgumentException("Only StaggeredGridLayoutManager is supported");
        }
    }

    /**
     * A null argument is ignored, and the current drawable (transparent by default) is kept.
     */
    public void setDivider(Drawable divier) {
        if (divier != null) {
            this.mDivider = divier;
        }
    }
}
