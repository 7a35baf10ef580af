package com.talrera.wetool.widget;

import android.content.Context;
import android.view.View;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * The navigator the tool tab shows in its MagicIndicator. Nothing hands it a page count or page
 * events (the banner draws its own indicator), so it shows no marks.
 */
public class RectNavigator extends View implements IPagerNavigator {

    public RectNavigator(Context context) {
        super(context);
    }
}
