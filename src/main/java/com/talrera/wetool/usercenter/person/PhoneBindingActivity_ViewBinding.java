/*
 * Connects PhoneBindingActivity's annotated fields to views in its layout and sends clicks on the
 * back button and the change row to onViewClicked. The constructor does all lookups and listener
 * wiring. unbind undoes them once, clearing the fields and detaching both listeners.
 */
package com.talrera.wetool.usercenter.person;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrera.wetool.R;

public class PhoneBindingActivity_ViewBinding implements Unbinder {
  private PhoneBindingActivity target;

  /**
   * Kept only so unbind can remove the click listeners these views were given.
   */
  private View backView;
  private View phoneBindGoView;

  @UiThread
  public PhoneBindingActivity_ViewBinding(PhoneBindingActivity target) {
    // The activity's decor view is the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PhoneBindingActivity_ViewBinding(final PhoneBindingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: an absent id fails with a message naming the field and method instead of
    // leaving a null.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageButton.class);
    backView = view;
    // The debouncing listener suppresses rapid repeat clicks before passing them on to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titletv = Utils.findRequiredViewAsType(source, R.id.titletv, "field 'titletv'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", RelativeLayout.class);
    target.phoneBindIv = Utils.findRequiredViewAsType(source, R.id.phone_bind_iv, "field 'phoneBindIv'", ImageView.class);
    target.phoneBindNumber = Utils.findRequiredViewAsType(source, R.id.phone_bind_number, "field 'phoneBindNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phone_bind_go_view, "field 'phoneBindGoView' and method 'onViewClicked'");
    target.phoneBindGoView = Utils.castView(view, R.id.phone_bind_go_view, "field 'phoneBindGoView'", RelativeLayout.class);
    phoneBindGoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.phoneBindTrueView = Utils.findRequiredViewAsType(source, R.id.phone_bind_true_view, "field 'phoneBindTrueView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindingActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titletv = null;
    target.titleRight = null;
    target.titleView = null;
    target.phoneBindIv = null;
    target.phoneBindNumber = null;
    target.phoneBindGoView = null;
    target.phoneBindTrueView = null;

    // Detaching the listeners stops the kept views from calling back into the released activity.
    backView.setOnClickListener(null);
    backView = null;
    phoneBindGoView.setOnClickListener(null);
    phoneBindGoView = null;
  }
}
