package com.talrera.wetool.widget.recycler;

/**
 * Interface definition for a callback to be invoked when list reaches the last item (the last item is
 * visible to the user).
 */
interface OnLoadMoreListener {
    /**
     * Called when list scrolled to the bottom.
     */
    void onLoadMoreRequested();
}
