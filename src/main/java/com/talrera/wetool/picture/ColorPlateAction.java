/*
 * Click handler bound to each color row: it changes the adapter's selection and notifies the
 * listener only when the clicked plate differs, by equals, from the current one.
 */
package com.talrera.wetool.picture;

import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.widget.recycler.BoundAdapter;

public class ColorPlateAction {

    private ColorAdapter.ColorClickAction clicker;
    private BoundAdapter<ColorPlate> adapter;

    ColorPlateAction(BoundAdapter<ColorPlate> adapter, ColorAdapter.ColorClickAction clicker) {
        this.adapter = adapter;
        this.clicker = clicker;
    }


    public void click(ColorPlate item) {
        if (!item.equals(adapter.getSelectItem())) {
            adapter.setSelectItem(item);
            clicker.onColorClick(item);
        }
    }
}
