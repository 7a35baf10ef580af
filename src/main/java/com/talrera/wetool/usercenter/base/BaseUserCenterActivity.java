/*
 * Base activity for user-center screens. getV finds a view by id and makes the activity its click
 * listener, while getNewV only finds the view; subclasses override the empty onClick to react to
 * clicks.
 */
package com.talrera.wetool.usercenter.base;

import android.view.View;

import com.talrera.wetool.main.BaseActivity;

public class BaseUserCenterActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {

    }

    /**
     * Unchecked cast: the caller's target type decides T. An id missing from the layout yields
     * null, and setOnClickListener then throws.
     */
    public <T extends View> T getV(int resId) {
        T t = (T) findViewById(resId);
        t.setOnClickListener(this);
        return t;
    }

    public <T extends View> T getNewV(int resId) {
        return (T) findViewById(resId);
    }
}
