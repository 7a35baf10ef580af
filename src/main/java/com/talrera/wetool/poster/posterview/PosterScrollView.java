/*
 * A ScrollView subclass that only passes through the three standard constructors and adds no
 * behavior.
 */
package com.talrera.wetool.poster.posterview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PosterScrollView extends ScrollView {
    public PosterScrollView(Context context) {
        super(context);
    }

    public PosterScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PosterScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
