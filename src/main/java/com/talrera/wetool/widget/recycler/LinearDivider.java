/*
 * RecyclerView spacing: each item gets a leading gap (begin for the first item, middle for the
 * others) and only the last item gets a trailing gap (end).
 */
package com.talrera.wetool.widget.recycler;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing of a LinearLayoutManager list in px: begin before the first item, middle between items,
 * end after the last, along the list's orientation.
 */
public class LinearDivider extends RecyclerView.ItemDecoration {
    private final int begin;
    private final int middle;
    private final int end;

    public LinearDivider(int begin, int middle, int end) {
        this.begin = begin;
        this.middle = middle;
        this.end = end;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 3 items, begin 16, middle 8 and end 24 in a vertical list, the items get tops of
        // 16, 8 and 8, and only the third gets a bottom of 24.
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        int before = position == 0 ? begin : middle;
        int after = position == count - 1 ? end : 0;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // A vertical LinearLayoutManager gets top and bottom offsets. Any other manager, or none,
        // gets left and right offsets.
        if (lm instanceof LinearLayoutManager && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }
}
