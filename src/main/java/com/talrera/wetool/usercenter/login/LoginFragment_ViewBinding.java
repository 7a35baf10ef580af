/*
 * Connects LoginFragment's annotated fields and handlers to the views of its inflated layout, and
 * later undoes that link. The constructor looks up each required view by id and assigns it to the
 * fragment's field. It forwards text changes on the number field to onTextChanged and routes
 * debounced clicks on the forget and ok views to onViewClicked. unbind clears those fields and
 * removes those listeners, and it can run only once per binding.
 */
package com.talrera.wetool.usercenter.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wetool.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private LoginFragment target;

  /**
   * The views that received listeners are kept here so unbind can remove exactly the listeners
   * added in the constructor.
   */
  private View loginNumberView;
  private TextWatcher loginNumberTextWatcher;
  private View loginForgetView;
  private View loginOkView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // The required lookups fail with the given field description if the id is absent from the
    // layout or the view has a different type.
    target.loginShoujiLogo = Utils.findRequiredViewAsType(source, R.id.login_shouji_logo, "field 'loginShoujiLogo'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_number, "field 'loginNumberTV' and method 'onTextChanged'");
    target.loginNumberTV = Utils.castView(view, R.id.login_number, "field 'loginNumberTV'", EditText.class);
    loginNumberView = view;
    // Only onTextChanged is forwarded to the fragment; the before and after callbacks do nothing.
    loginNumberTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(loginNumberTextWatcher);
    target.loginMimaLogo = Utils.findRequiredViewAsType(source, R.id.login_mima_logo, "field 'loginMimaLogo'", ImageView.class);
    target.loginPasswordTV = Utils.findRequiredViewAsType(source, R.id.login_password, "field 'loginPasswordTV'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_forget, "field 'loginForgetTV' and method 'onViewClicked'");
    target.loginForgetTV = Utils.castView(view, R.id.login_forget, "field 'loginForgetTV'", TextView.class);
    loginForgetView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap on login sends only
    // one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_ok, "field 'loginOkTV' and method 'onViewClicked'");
    target.loginOkTV = Utils.castView(view, R.id.login_ok, "field 'loginOkTV'", TextView.class);
    loginOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.loginWindow = Utils.findRequiredViewAsType(source, R.id.login_window, "field 'loginWindow'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginShoujiLogo = null;
    target.loginNumberTV = null;
    target.loginMimaLogo = null;
    target.loginPasswordTV = null;
    target.loginForgetTV = null;
    target.loginOkTV = null;
    target.loginWindow = null;

    ((TextView) loginNumberView).removeTextChangedListener(loginNumberTextWatcher);
    loginNumberTextWatcher = null;
    loginNumberView = null;
    loginForgetView.setOnClickListener(null);
    loginForgetView = null;
    loginOkView.setOnClickListener(null);
    loginOkView = null;
  }
}
