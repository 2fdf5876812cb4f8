/*
 * Wires BindPhoneActivity's nine @BindView fields to layout views. It routes taps on the clear,
 * get-code and login buttons to the one onViewClicked method, which tells them apart by view id.
 * Each lookup throws if the id is missing or the view has another type. unbind nulls every field
 * and detaches the three listeners. It may run only once.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View btnClearView;

  private View btnGetVerifyView;

  private View btnLoginView;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // One lookup serves both the field and the click listener; castView then checks that the view
    // is an ImageButton.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onViewClicked'");
    target.mBtnClear = Utils.castView(view, R.id.btn_clear, "field 'mBtnClear'", ImageButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the tapped view, which onViewClicked switches on by id.
        target.onViewClicked(p0);
      }
    });
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_verify, "field 'mBtnGetVerify' and method 'onViewClicked'");
    target.mBtnGetVerify = Utils.castView(view, R.id.btn_get_verify, "field 'mBtnGetVerify'", Button.class);
    btnGetVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and type-checked in one call.
    target.mLayoutpassword = Utils.findRequiredViewAsType(source, R.id.layout_password, "field 'mLayoutpassword'", LinearLayout.class);
    target.etReferee = Utils.findRequiredViewAsType(source, R.id.et_referee, "field 'etReferee'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // Guards against a second unbind after the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mBtnClear = null;
    target.mEtVerify = null;
    target.mBtnGetVerify = null;
    target.btnLogin = null;
    target.mLayoutpassword = null;
    target.etReferee = null;
    target.etPassword = null;
    target.etConfirmPassword = null;

    // Clearing each listener drops the views' references back to the activity.
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnGetVerifyView.setOnClickListener(null);
    btnGetVerifyView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
