/*
 * Connects EditAddressActivity's annotated fields to the views under a root view and routes clicks
 * on delete, save and the city row to onViewClicked; unbind clears both. Lookups are required, so
 * a layout lacking any of these ids makes the constructor throw.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class EditAddressActivity_ViewBinding implements Unbinder {
  private EditAddressActivity target;

  private View view2131361852;

  private View view2131362182;

  private View view2131361972;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    // Searches the whole activity layout through the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'mEtAddress'", EditText.class);
    target.mSwitchDefault = Utils.findRequiredViewAsType(source, R.id.switch_default, "field 'mSwitchDefault'", Switch.class);
    // The delete view is bound both as the mDeleteBtn field and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_del, "field 'mDeleteBtn' and method 'onViewClicked'");
    target.mDeleteBtn = Utils.castView(view, R.id.btn_del, "field 'mDeleteBtn'", TextView.class);
    view2131361852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Save and the city row have no fields; they are kept here only so unbind can detach their
    // listeners.
    view = Utils.findRequiredView(source, R.id.tv_save, "method 'onViewClicked'");
    view2131362182 = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the previous one is
    // handled, which keeps double taps from firing the save or delete request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_city, "method 'onViewClicked'");
    view2131361972 = view;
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
    EditAddressActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbarTitle = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvCity = null;
    target.mEtAddress = null;
    target.mSwitchDefault = null;
    target.mDeleteBtn = null;

    // Clearing the click listeners stops the views from holding the activity.
    view2131361852.setOnClickListener(null);
    view2131361852 = null;
    view2131362182.setOnClickListener(null);
    view2131362182 = null;
    view2131361972.setOnClickListener(null);
    view2131361972 = null;
  }
}
