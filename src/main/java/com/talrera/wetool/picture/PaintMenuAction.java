/*
 * Bound to each edit menu row; a click forwards that row's item to the presenter's drawGraphics.
 */
package com.talrera.wetool.picture;

import com.talrera.wetool.model.EditMenu;

public class PaintMenuAction {
    private PaintContract.Presenter presenter;

    public PaintMenuAction(PaintContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void onClick(EditMenu item) {
        presenter.drawGraphics(item);
    }
}
