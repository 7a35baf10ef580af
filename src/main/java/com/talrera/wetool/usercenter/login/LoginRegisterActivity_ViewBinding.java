/*
 * Binds LoginRegisterActivity's view fields from a root view and wires its four clickable views to
 * onViewClicked through debouncing listeners. The one-argument constructor uses the activity's
 * decor view as that root. Each required lookup throws if the id is missing or has the wrong type,
 * naming the quoted field in the message. unbind undoes all of this only once: it clears target
 * first, then nulls every bound field and removes the four listeners, so a second call throws
 * IllegalStateException.
 */
package com.talrera.wetool.usercenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wetool.R;
import com.talrera.wetool.usercenter.view.WrapContentHeightViewPager;

public class LoginRegisterActivity_ViewBinding implements Unbinder {
    private LoginRegisterActivity target;

    /**
     * Clickable views are kept here so unbind can detach their listeners after the activity fields
     * are cleared.
     */
    private View loginWeiboView;
    private View loginQqView;
    private View loginWechatView;
    private View loginXieyi2View;

    @UiThread
    public LoginRegisterActivity_ViewBinding(LoginRegisterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginRegisterActivity_ViewBinding(final LoginRegisterActivity target, View source) {
        this.target = target;

        View view;
        target.loginLogo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'loginLogo'", ImageView.class);
        target.loginText = Utils.findRequiredViewAsType(source, R.id.login_text, "field 'loginText'", TextView.class);
        // Each clickable view is looked up once, then cast for the field and reused for the
        // listener.
        view = Utils.findRequiredView(source, R.id.login_weibo, "field 'loginWeibo' and method 'onViewClicked'");
        target.loginWeibo = Utils.castView(view, R.id.login_weibo, "field 'loginWeibo'", LinearLayout.class);
        loginWeiboView = view;
        // The debouncing listener suppresses rapid repeat clicks, so one tap starts at most one
        // sign-in flow.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onViewClicked'");
        target.loginQq = Utils.castView(view, R.id.login_qq, "field 'loginQq'", LinearLayout.class);
        loginQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.login_wechat, "field 'loginWechat' and method 'onViewClicked'");
        target.loginWechat = Utils.castView(view, R.id.login_wechat, "field 'loginWechat'", LinearLayout.class);
        loginWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginTablayout = Utils.findRequiredViewAsType(source, R.id.login_tablayout, "field 'loginTablayout'", TabLayout.class);
        target.loginJiantou = Utils.findRequiredViewAsType(source, R.id.login_jiantou, "field 'loginJiantou'", ImageView.class);
        target.registerJiantou = Utils.findRequiredViewAsType(source, R.id.register_jiantou, "field 'registerJiantou'", ImageView.class);
        target.jiantouView = Utils.findRequiredViewAsType(source, R.id.jiantou_view, "field 'jiantouView'", LinearLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.login_viewpager, "field 'viewpager'", WrapContentHeightViewPager.class);
        target.loginXieyi1 = Utils.findRequiredViewAsType(source, R.id.login_xieyi1, "field 'loginXieyi1'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_xieyi2, "field 'loginXieyi2' and method 'onViewClicked'");
        target.loginXieyi2 = Utils.castView(view, R.id.login_xieyi2, "field 'loginXieyi2'", TextView.class);
        loginXieyi2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.loginXieyiView = Utils.findRequiredViewAsType(source, R.id.login_xieyi_view, "field 'loginXieyiView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginRegisterActivity target = this.target;
        // Guards against a second unbind, since the fields below would already be null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.loginLogo = null;
        target.loginText = null;
        target.loginWeibo = null;
        target.loginQq = null;
        target.loginWechat = null;
        target.loginTablayout = null;
        target.loginJiantou = null;
        target.registerJiantou = null;
        target.jiantouView = null;
        target.viewpager = null;
        target.loginXieyi1 = null;
        target.loginXieyi2 = null;
        target.loginXieyiView = null;

        // Listeners are removed so the views no longer hold a reference to the activity through
        // target.
        loginWeiboView.setOnClickListener(null);
        loginWeiboView = null;
        loginQqView.setOnClickListener(null);
        loginQqView = null;
        loginWechatView.setOnClickListener(null);
        loginWechatView = null;
        loginXieyi2View.setOnClickListener(null);
        loginXieyi2View = null;
    }
}
