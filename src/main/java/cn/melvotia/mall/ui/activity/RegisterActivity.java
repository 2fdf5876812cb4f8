/*
 * Handles both account registration and password reset, chosen by the "isRegister" extra, which
 * defaults to registration. A verification code is requested for the entered phone with purpose
 * "reg" or "pwd". Success starts a 60-second countdown that blocks the code button. Submit checks
 * phone, code and passwords in order, then calls register, which also sends the referee field, or
 * forgetPassword. Either request closes the page on success, and onDestroy cancels the countdown.
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.model.UserModel;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_verify)
    EditText mEtVerify;
    @BindView(R.id.btn_get_verify)
    Button mBtnGetVerify;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_confirm_password)
    EditText mEtConfirmPassword;
    @BindView(R.id.et_referee)
    EditText mEtReferee;
    @BindView(R.id.btn_clear)
    ImageButton mBtnClear;
    @BindView(R.id.btn_register)
    Button mBtnRegister;
    @BindView(R.id.layout_referee)
    RelativeLayout mLayoutReferee;

    UserModel userModel;
    /**
     * 验证码重发倒计时
     */
    CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mBtnGetVerify.setEnabled(false);
            mBtnGetVerify.setText(String.format(getString(R.string.format_resend), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {

            mBtnGetVerify.setText(R.string.text_get_verification_code);
            // After the countdown the button is usable again; a tap checks the phone field first.
            mBtnGetVerify.setEnabled(true);
        }
    };
    /**
     * Set from the intent in init; it picks the labels, the code purpose and which request submit
     * sends.
     */
    boolean isRegister = true;

    @Override
    protected void init(Bundle savedInstance) {

        userModel = new UserModel(this);


        isRegister = getIntent().getBooleanExtra("isRegister", true);

        // Shows the clear button only while the phone field has text; the subscription is added to
        // the base class's compositeDisposable.
        compositeDisposable.add(RxTextView
                .afterTextChangeEvents(mEtPhone)
                .subscribe(textViewAfterTextChangeEvent -> {

                    mBtnClear.setVisibility(TextUtils.isEmpty(mEtPhone.getText().toString()) ? View.GONE : View.VISIBLE);
                }));

        mBtnRegister.setText(isRegister ? "立即注册" : "确认");
        mEtPassword.setHint(isRegister ? "请输入密码" : "请输入新密码");
        // The referee field is part of registration only.
        mLayoutReferee.setVisibility(isRegister ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_register;
    }

    @OnClick({R.id.btn_get_verify, R.id.btn_clear, R.id.btn_register})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.btn_clear:

                // Emptying the text fires the change listener above, which hides this button
                // again.
                mEtPhone.setText("");
                break;
            case R.id.btn_get_verify:

                // Blank input, or a number that fails RegexUtils' simple mobile pattern, is
                // rejected before any request.
                if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !RegexUtils.isMobileSimple(mEtPhone.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }
                userModel.getCode(mEtPhone.getText().toString(), isRegister ? "reg" : "pwd")
                        .compose(bindToLifecycle())
                        .subscribe(new DisposableWrapper<Object>() {

                            @Override
                            public void onSuccess(Object data) {

                                // The timer starts only after the code request succeeds, so a
                                // failed request leaves the button usable for a retry.
                                downTimer.start();

                            }
                        });
                break;
            case R.id.btn_register:

                if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !RegexUtils.isMobileSimple(mEtPhone.getText().toString())) {
                    ToastUtils.showShort("请输入正确的手机号");
                    return;
                }

                if (TextUtils.isEmpty(mEtVerify.getText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }

                // The checks run in order and stop at the first failure, so the user sees one
                // message at a time.
                if (TextUtils.isEmpty(mEtPassword.getText().toString()) || TextUtils.isEmpty(mEtConfirmPassword.getText().toString())) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }

                // Length 6 to 20 inclusive: 5 characters are rejected and 6 pass. The confirm
                // field needs no length check of its own because it must match this one next.
                if (mEtPassword.getText().toString().length() < 6 || mEtPassword.getText().toString().length() > 20) {

                    ToastUtils.showShort("密码长度为6-20字符");
                    return;
                }

                if (!mEtPassword.getText().toString().equals(mEtConfirmPassword.getText().toString())) {
                    ToastUtils.showShort("两次密码不一致");
                    return;
                }

                if (isRegister) register();
                else forgetPassword();
                break;
        }
    }

    /**
     * Sends the phone, code and new password; the page closes only on success.
     */
    private void forgetPassword() {

        userModel.forgetPassword(
                mEtPhone.getText().toString(),
                mEtVerify.getText().toString(),
                mEtPassword.getText().toString()
        )
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        finish();
                    }
                });
    }

    private void register() {

        // The referee text is sent even when it is empty.
        userModel.register(
                mEtPhone.getText().toString(),
                mEtVerify.getText().toString(),
                mEtPassword.getText().toString(),
                mEtReferee.getText().toString()
        )
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {

                    @Override
                    public void onSuccess(Object data) {
                        finish();
                    }
                });
    }

    public static void toRegisterActivity(Activity activity, boolean isRegister) {

        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("isRegister", isRegister);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops later ticks from touching the button after the page is destroyed.
        if (downTimer != null)
            downTimer.cancel();
    }
}
