/*
 * Base type for the app's dialog fragments; it adds nothing to DialogFragment.
 */
package com.talrera.wetool.main;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialog extends DialogFragment {
}
