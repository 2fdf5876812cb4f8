/*
 * Connects VerifyLoginActivity to its layout. The constructor finds the two EditTexts and two
 * buttons by id, stores them in the activity's fields, and sends clicks on the get-code, clear and
 * login buttons through DebouncingOnClickListener to onViewClicked. It keeps the three clicked
 * views so unbind can remove their listeners. unbind nulls the activity's fields and these
 * listeners, and a second call throws IllegalStateException.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class VerifyLoginActivity_ViewBinding implements Unbinder {
  private VerifyLoginActivity target;

  private View btnGetVerifyView;
  private View btnClearView;
  private View btnLoginView;

  @UiThread
  public VerifyLoginActivity_ViewBinding(VerifyLoginActivity target) {
    // Uses the window's decor view as the root of every lookup, so the ids are searched across the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifyLoginActivity_ViewBinding(final VerifyLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view is of another type, and the
    // quoted description names the field in that error.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_verify, "field 'mBtnGetVerify' and method 'onViewClicked'");
    target.mBtnGetVerify = Utils.castView(view, R.id.btn_get_verify, "field 'mBtnGetVerify'", Button.class);
    btnGetVerifyView = view;
    // All three buttons share one handler that debounces rapid taps, and onViewClicked tells them
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onViewClicked'");
    target.mBtnClear = Utils.castView(view, R.id.btn_clear, "field 'mBtnClear'", ImageButton.class);
    btnClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The login button has a click handler but no field, so only its view is kept, for unbind to
    // detach.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyLoginActivity target = this.target;
    // Nulling target first makes any second unbind call fail at once, before it would touch the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mBtnGetVerify = null;
    target.mBtnClear = null;

    btnGetVerifyView.setOnClickListener(null);
    btnGetVerifyView = null;
    btnClearView.setOnClickListener(null);
    btnClearView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
