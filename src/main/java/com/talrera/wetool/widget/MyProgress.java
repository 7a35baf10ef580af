/*
 * Builds a progress Dialog from a fixed layout and dialog style, with a translucent status bar on
 * its window; the one-argument overload passes a null message.
 */
package com.talrera.wetool.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.forward.androids.utils.StatusBarUtil;

import com.talrera.wetool.R;

public class MyProgress {

    public static Dialog getDialog(Context context) {
        return getDialog(context, null);
    }

    public static Dialog getDialog(Context context, CharSequence msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog, null);

        Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        StatusBarUtil.setStatusBarTranslucent(dialog.getWindow(), true, true);
        dialog.setContentView(view);
        // Only outside touches are blocked; a back press still cancels the dialog, as Dialog is
        // cancelable by default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
