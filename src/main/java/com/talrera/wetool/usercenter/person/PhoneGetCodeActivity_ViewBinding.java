/*
 * Binds the views of PhoneGetCodeActivity's layout to its fields and routes clicks on three of
 * them to onViewClicked. The constructor finds each view by id under a root view, casts it to the
 * field's type and stores it in the target. unbind later nulls those fields and removes the
 * listeners. Between the two calls, the instance keeps the target and the three clickable views.
 */
package com.talrera.wetool.usercenter.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wetool.R;

/**
 * Wires PhoneGetCodeActivity's BindView fields and its OnClick handler; unbind undoes both.
 */
public class PhoneGetCodeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private PhoneGetCodeActivity target;

  /**
   * Kept only so that unbind can remove the listeners set here.
   */
  private View backView;
  private View phoneGetCodeTimeView;
  private View tvNextView;

  @UiThread
  public PhoneGetCodeActivity_ViewBinding(PhoneGetCodeActivity target) {
    // Without an explicit root, the search starts at the window's decor view, so the layout must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneGetCodeActivity_ViewBinding(final PhoneGetCodeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent; this text names the field and the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backView = view;
    // A debouncing listener drops further clicks until the main thread posts its reset, so a fast
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same handler, which must tell them apart by the
        // clicked view.
        target.onViewClicked(p0);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", RelativeLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.registerCodeLogo = Utils.findRequiredViewAsType(source, R.id.register_code_logo, "field 'registerCodeLogo'", ImageView.class);
    target.phoneGetCodeText = Utils.findRequiredViewAsType(source, R.id.phone_get_code_text, "field 'phoneGetCodeText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.phone_get_code_time, "field 'phoneGetCodeTime' and method 'onViewClicked'");
    target.phoneGetCodeTime = Utils.castView(view, R.id.phone_get_code_time, "field 'phoneGetCodeTime'", TextView.class);
    phoneGetCodeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titletv = Utils.findRequiredViewAsType(source, R.id.titletv, "field 'titletv'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneGetCodeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleView = null;
    target.tvPhone = null;
    target.registerCodeLogo = null;
    target.phoneGetCodeText = null;
    target.phoneGetCodeTime = null;
    target.tvNext = null;
    target.titletv = null;
    target.titleRight = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // target.
    backView.setOnClickListener(null);
    backView = null;
    phoneGetCodeTimeView.setOnClickListener(null);
    phoneGetCodeTimeView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
