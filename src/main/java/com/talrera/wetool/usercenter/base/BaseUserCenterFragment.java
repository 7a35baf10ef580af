/*
 * Fragment counterpart of BaseUserCenterActivity that looks views up inside a root view the
 * subclass supplies. viewToParent must run before getV or getNewV; otherwise view is null and
 * every lookup throws.
 */
package com.talrera.wetool.usercenter.base;

import android.view.View;

import com.talrera.wetool.main.BaseFragment;

public class BaseUserCenterFragment extends BaseFragment implements View.OnClickListener {

    private View view;

    @Override
    public void onClick(View v) {

    }

    public void viewToParent(View view) {
        this.view = view;
    }

    /**
     * Registers this fragment as the click listener, so clicks arrive in the onClick override.
     */
    public <T extends View> T getV(int resId) {
        T t = (T) view.findViewById(resId);
        t.setOnClickListener(this);
        return t;
    }

    public <T extends View> T getNewV(int resId) {
        return (T) view.findViewById(resId);
    }
}
