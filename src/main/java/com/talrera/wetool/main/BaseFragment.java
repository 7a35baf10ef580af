/*
 * Base fragment whose helpers set every given view to VISIBLE or GONE; GONE also frees its layout
 * space.
 */
package com.talrera.wetool.main;

import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

    public void show(View... views) {
        for (View v : views) v.setVisibility(View.VISIBLE);
    }

    public void hide(View... views) {
        for (View v : views) v.setVisibility(View.GONE);
    }
}
