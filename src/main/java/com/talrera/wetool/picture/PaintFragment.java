/*
 * An empty support Fragment subclass that adds no members of its own.
 */
package com.talrera.wetool.picture;

import android.support.v4.app.Fragment;

public class PaintFragment extends Fragment {
}
