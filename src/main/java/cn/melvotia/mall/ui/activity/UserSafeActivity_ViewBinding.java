/*
 * Binds UserSafeActivity's phone text field and sends clicks on the phone and password rows to
 * onViewClicked through debouncing listeners. The two rows are remembered so unbind can detach
 * their listeners. unbind throws if it is called after the bindings were already cleared.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class UserSafeActivity_ViewBinding implements Unbinder {
  private UserSafeActivity target;

  private View phoneView;

  private View passwordView;

  @UiThread
  public UserSafeActivity_ViewBinding(UserSafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSafeActivity_ViewBinding(final UserSafeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout, and the typed lookup also throws if
    // the view is not a TextView.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_phone, "method 'onViewClicked'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_password, "method 'onViewClicked'");
    passwordView = view;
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
    UserSafeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;

    // Detaching the listeners before dropping the fields keeps the rows from calling into the
    // activity once it is unbound.
    phoneView.setOnClickListener(null);
    phoneView = null;
    passwordView.setOnClickListener(null);
    passwordView = null;
  }
}
