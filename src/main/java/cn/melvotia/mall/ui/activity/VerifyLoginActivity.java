/*
 * Logs a user in with a phone number and an SMS code. init sets a white, light-mode status bar,
 * creates the UserModel, and watches the phone field so the clear button shows only while the
 * field has text. Taps go through onViewClicked to getCode, to clearing the field, or to login,
 * and getCode and login check the phone number first. A successful code request starts a 60-second
 * countdown on the resend button. A successful login posts the user on RxBus under
 * "login_success", opens MainActivity and finishes this screen, and onDestroy cancels the
 * countdown.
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

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.uitl.StatusBarUtil;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding3.widget.RxTextView;

public class VerifyLoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    EditText     mEtPhone;
    @BindView(R.id.et_verify)
    EditText     mEtVerify;
    @BindView(R.id.btn_get_verify)
    Button       mBtnGetVerify;
    @BindView(R.id.btn_clear)
    ImageButton  mBtnClear;

    UserModel userModel;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        userModel = new UserModel(this);

        // Each edit of the phone field sets the clear button GONE when the text is empty and
        // VISIBLE otherwise. For example, tapping btn_clear sets the text to "", which fires this
        // and hides the button.
        compositeDisposable.add(RxTextView.afterTextChangeEvents(mEtPhone)
            .subscribe(textViewAfterTextChangeEvent -> mBtnClear.setVisibility(TextUtils.isEmpty(mEtPhone.getText().toString()) ? View.GONE : View.VISIBLE)));
    }

    @Override
    protected void initData() {

    }

    /**
     * Starts this screen with a plain Intent that carries no extras.
     */
    public static void toVerifyLoginActivity(Activity startingContext) {
        Intent intent = new Intent(startingContext, VerifyLoginActivity.class);
        startingContext.startActivity(intent);
    }

    @OnClick({R.id.btn_get_verify, R.id.btn_clear, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify:
                getCode();
                break;
            case R.id.btn_clear:
                mEtPhone.setText("");
                break;
            case R.id.btn_login:
                login();
                break;
        }
    }

    private void login() {
        // Rejects an empty field or a number that RegexUtils.isMobileSimple does not accept, then
        // shows a toast asking for a correct phone number.
        if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !RegexUtils.isMobileSimple(mEtPhone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(mEtVerify.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        // The user is posted before navigating, so subscribers to "login_success" receive it, and
        // finish() takes this screen off the back stack.
        userModel.smsLogin(mEtPhone.getText().toString(), mEtVerify.getText().toString())
            .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<User>() {
            @Override
            public void onSuccess(User user) {
                RxBus.get().post("login_success", user);
                MainActivity.toMainActivity(VerifyLoginActivity.this);
                finish();
            }
        });
    }

    private void getCode() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !RegexUtils.isMobileSimple(mEtPhone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        // The countdown starts only in onSuccess, so a failed code request leaves the button
        // enabled for another try.
        userModel.getCode(mEtPhone.getText().toString(), "login")
            .compose(bindToLifecycle())
            .subscribe(new DisposableWrapper<Object>() {
            @Override
            public void onSuccess(Object o) {
                downTimer.start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick or onFinish calls from touching mBtnGetVerify after
        // the screen is destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Runs for 60000 ms with a tick every 1000 ms. The label shows whole seconds left, so 59500 ms
     * left shows 59.
     */
    CountDownTimer downTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // The button is disabled again on every tick, so it stays off for the whole countdown.
            mBtnGetVerify.setEnabled(false);
            mBtnGetVerify.setText(String.format(getString(R.string.format_resend), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnGetVerify.setText(R.string.text_get_verification_code);
            // The button comes back enabled; getCode checks the number in the field on each tap.
            mBtnGetVerify.setEnabled(true);
        }
    };
}
