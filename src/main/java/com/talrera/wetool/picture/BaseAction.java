/*
 * Base for list-row actions: click records a new selection in the adapter and then calls onClick.
 * It does nothing when the tapped item already equals the selected one.
 */
package com.talrera.wetool.picture;

import com.talrera.wetool.widget.recycler.BoundAdapter;

public abstract class BaseAction<T> {

    protected PaintContract.Presenter presenter;
    protected BoundAdapter<T> adapter;

    public BaseAction(PaintContract.Presenter presenter,BoundAdapter<T> adapter) {
        this.presenter = presenter;
        this.adapter = adapter;
    }

    public void click(T item){
        if (!item.equals(adapter.getSelectItem())) {
            adapter.setSelectItem(item);
            onClick(item);
        }
    }

    public abstract void onClick(T item);
}
