/*
 * Connects a ModifyPwdActivity to the views under a root view. The constructor looks up each
 * required id, casts it into the activity's fields and attaches listeners that call back into the
 * activity. The back, tvForget and tvNext views all share onViewClicked, while each password field
 * has its own after-text method. The listener-carrying views and watchers are kept in fields so
 * unbind can detach exactly what was attached. unbind may run only once per binding; a second call
 * throws.
 */
package com.talrera.wetool.usercenter.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wetool.R;

/**
 * Wires ModifyPwdActivity's BindView fields, its OnClick handler and its three after-text
 * watchers; unbind undoes all of them.
 */
public class ModifyPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ModifyPwdActivity target;

  /**
   * Kept only for unbind, which removes these views' click listeners.
   */
  private View backView;
  private View tvForgetView;
  private View etOldPwdView;
  /**
   * The same watcher instance that was added must be passed to removeTextChangedListener, so each
   * one is held until unbind.
   */
  private TextWatcher etOldPwdTextWatcher;
  private View etNewPwd1View;
  private TextWatcher etNewPwd1TextWatcher;
  private View etNewPwd2View;
  private TextWatcher etNewPwd2TextWatcher;
  private View tvNextView;

  @UiThread
  public ModifyPwdActivity_ViewBinding(ModifyPwdActivity target) {
    // Searches the window's decor view, so the activity must already have called setContentView or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyPwdActivity_ViewBinding(final ModifyPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and the description text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backView = view;
    // Butterknife's debouncing listener drops rapid repeat clicks; doClick passes the clicked view
    // so onViewClicked can tell back, tvForget and tvNext apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are bound as fields only, with no listener, so unbind just clears them.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", RelativeLayout.class);
    target.titletv = Utils.findRequiredViewAsType(source, R.id.titletv, "field 'titletv'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'onViewClicked'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    tvForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The old-password field is wired to afterTextChanged3, while the two new-password fields use
    // afterTextChanged1 and afterTextChanged2.
    view = Utils.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd' and method 'afterTextChanged3'");
    target.etOldPwd = Utils.castView(view, R.id.et_old_pwd, "field 'etOldPwd'", EditText.class);
    etOldPwdView = view;
    // Only afterTextChanged forwards to the activity; the before and on callbacks do nothing, so
    // the activity sees each edit once it is complete.
    etOldPwdTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged3(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etOldPwdTextWatcher);
    // First new-password field, forwarded to afterTextChanged1.
    view = Utils.findRequiredView(source, R.id.et_new_pwd1, "field 'etNewPwd1' and method 'afterTextChanged1'");
    target.etNewPwd1 = Utils.castView(view, R.id.et_new_pwd1, "field 'etNewPwd1'", EditText.class);
    etNewPwd1View = view;
    etNewPwd1TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged1(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etNewPwd1TextWatcher);
    // Second new-password field, forwarded to afterTextChanged2.
    view = Utils.findRequiredView(source, R.id.et_new_pwd2, "field 'etNewPwd2' and method 'afterTextChanged2'");
    target.etNewPwd2 = Utils.castView(view, R.id.et_new_pwd2, "field 'etNewPwd2'", EditText.class);
    etNewPwd2View = view;
    etNewPwd2TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterTextChanged2(p0);
      }
    };
    ((TextView) view).addTextChangedListener(etNewPwd2TextWatcher);
    // tvNext shares onViewClicked with back and tvForget.
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied and cleared before any other work, so a second unbind fails the null
    // check immediately.
    ModifyPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields stops it from holding views once the binding is released.
    target.back = null;
    target.titleView = null;
    target.titletv = null;
    target.titleRight = null;
    target.tvForget = null;
    target.etOldPwd = null;
    target.etNewPwd1 = null;
    target.etNewPwd2 = null;
    target.tvNext = null;

    // Each listener is removed before its kept view reference is dropped; the text fields are cast
    // to TextView again, matching how their watchers were added.
    backView.setOnClickListener(null);
    backView = null;
    tvForgetView.setOnClickListener(null);
    tvForgetView = null;
    ((TextView) etOldPwdView).removeTextChangedListener(etOldPwdTextWatcher);
    etOldPwdTextWatcher = null;
    etOldPwdView = null;
    ((TextView) etNewPwd1View).removeTextChangedListener(etNewPwd1TextWatcher);
    etNewPwd1TextWatcher = null;
    etNewPwd1View = null;
    ((TextView) etNewPwd2View).removeTextChangedListener(etNewPwd2TextWatcher);
    etNewPwd2TextWatcher = null;
    etNewPwd2View = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
