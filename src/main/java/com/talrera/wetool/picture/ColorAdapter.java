/*
 * Lists the color plates from the R.array.color_plates resource for a horizontal picker. Each
 * bound row gets a ColorPlateAction that reports new selections through the given
 * ColorClickAction.
 */
package com.talrera.wetool.picture;

import android.content.Context;
import android.graphics.Color;

import com.talrera.wetool.R;
import com.talrera.wetool.model.ColorPlate;
import com.talrera.wetool.utils.AndUtils;
import com.talrera.wetool.widget.recycler.BoundAdapter;
import com.talrera.wetool.widget.recycler.BoundHolder;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BoundAdapter<ColorPlate> {

    private ColorClickAction clicker;

    public ColorAdapter(Context context, ColorClickAction clicker) {
        super(context, R.layout.list_colorplate);
        this.clicker = clicker;
        String[] stringArray = context.getResources().getStringArray(R.array.color_plates);
        List<ColorPlate> list = new ArrayList<>();
        for (String s : stringArray) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot read, which
            // would fail the constructor; every plate starts with the flag false.
            list.add(new ColorPlate(Color.parseColor(s), false));
        }
        addAll(list);
    }

    @Override
    public void onBindViewHolder(BoundHolder holder, int position) {
        // Row width is 8.8% of what AndUtils.getWidth returns; for 1080, 1080 * 0.088 = 95.04, cut
        // to 95. It is set before super binds the row.
        holder.getBinding().getRoot().getLayoutParams().width = (int) (AndUtils.getWidth(mContext) * 0.088);
        holder.bindAction(new ColorPlateAction(this, clicker));
        super.onBindViewHolder(holder, position);
    }

    interface ColorClickAction {
        void onColorClick(ColorPlate item);
    }
}
