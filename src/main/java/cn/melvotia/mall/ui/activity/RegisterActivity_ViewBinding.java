/*
 * Binds RegisterActivity's view fields and routes taps on the code, clear and register buttons to
 * onViewClicked, where the activity's switch handles each by id. Construction looks up every view
 * from the root and fails fast if one is missing. unbind may run only once; it nulls the fields
 * and detaches the three listeners it kept.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View view2131361855;

  private View view2131361849;

  private View view2131361861;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
    // A view that is both a field and a click target is looked up once, cast to its widget type
    // for the field and kept untyped for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_get_verify, "field 'mBtnGetVerify' and method 'onViewClicked'");
    target.mBtnGetVerify = Utils.castView(view, R.id.btn_get_verify, "field 'mBtnGetVerify'", Button.class);
    view2131361855 = view;
    // Debouncing drops a quick repeat tap, so one press does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
    target.mEtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'mEtConfirmPassword'", EditText.class);
    target.mEtReferee = Utils.findRequiredViewAsType(source, R.id.et_referee, "field 'mEtReferee'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onViewClicked'");
    target.mBtnClear = Utils.castView(view, R.id.btn_clear, "field 'mBtnClear'", ImageButton.class);
    view2131361849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'mBtnRegister' and method 'onViewClicked'");
    target.mBtnRegister = Utils.castView(view, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    view2131361861 = view;
    // A tap on register runs the activity's validation chain before any request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The referee layout is required even though the activity hides it for password reset, so the
    // layout must always contain it.
    target.mLayoutReferee = Utils.findRequiredViewAsType(source, R.id.layout_referee, "field 'mLayoutReferee'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtVerify = null;
    target.mBtnGetVerify = null;
    target.mEtPassword = null;
    target.mEtConfirmPassword = null;
    target.mEtReferee = null;
    target.mBtnClear = null;
    target.mBtnRegister = null;
    target.mLayoutReferee = null;

    // The listeners are removed so these views stop calling into the finished activity.
    view2131361855.setOnClickListener(null);
    view2131361855 = null;
    view2131361849.setOnClickListener(null);
    view2131361849 = null;
    view2131361861.setOnClickListener(null);
    view2131361861 = null;
  }
}
