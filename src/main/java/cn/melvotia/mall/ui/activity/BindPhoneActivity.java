/*
 * Finishes a third-party login by binding a phone number. The caller passes the provider type,
 * openId, name and avatar URL. The user enters a phone number, an SMS code and, for numbers not
 * yet registered, a password and referee. Typing a well-formed number runs checkPhone, whose
 * answer shows the password block and sets phoneIsRegisted; each new keystroke cancels a pending
 * check. getCode requests a "bind" code and starts a 60-second resend countdown. bind validates
 * input, calls otherLoginBind, posts "login_success" and opens MainActivity.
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
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.uitl.StatusBarUtil;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding3.widget.RxTextView;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.btn_clear)
    ImageButton mBtnClear;
    @BindView(R.id.et_verify)
    EditText mEtVerify;
    @BindView(R.id.btn_get_verify)
    Button mBtnGetVerify;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.layout_password)
    LinearLayout mLayoutpassword;
    @BindView(R.id.et_referee)
    EditText etReferee;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    UserModel userModel;
    /**
     * Runs 60000 ms in 1000 ms ticks; millisUntilFinished / 1000 gives whole seconds, e.g. 42500
     * shows 42 through format_resend.
     */
    CountDownTimer downTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the button off for the whole countdown.
            mBtnGetVerify.setEnabled(false);
            mBtnGetVerify.setText(String.format(getString(R.string.format_resend), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            mBtnGetVerify.setText(R.string.text_get_verification_code);
            // Re-enables the button; getCode checks the phone text on each tap.
            mBtnGetVerify.setEnabled(true);
        }
    };

    private String type;
    private String openId;
    private String name;
    private String iconurl;

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        openId = getIntent().getStringExtra("openId");
        name = getIntent().getStringExtra("name");
        iconurl = getIntent().getStringExtra("iconurl");
        // Reuses the verify-login layout and relabels its login button for binding.
        btnLogin.setText("绑定");
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        userModel = new UserModel(this);
        // The clear button shows only while the field has text; a server check fires only when
        // RegexUtils accepts the text as a mobile number.
        compositeDisposable.add(RxTextView.afterTextChangeEvents(mEtPhone).subscribe(editTextAfterTextChangeEvent -> {
            mBtnClear.setVisibility(TextUtils.isEmpty(mEtPhone.getText().toString()) ? View.GONE : View.VISIBLE);
            if (RegexUtils.isMobileSimple(mEtPhone.getText().toString())) {
                checkPhone();
            }
        }));
        // Cancelling before each edit means only the response for the latest number can change the
        // password block and phoneIsRegisted.
        compositeDisposable.add(RxTextView.beforeTextChangeEvents(mEtPhone).subscribe(editTextBeforeTextChangeEvent -> {
            if (checkPhoneDisposable != null) {
                checkPhoneDisposable.dispose();
            }
        }));
    }
    /**
     * The in-flight checkPhone subscription, kept so the before-text listener can cancel it; null
     * until the first check.
     */
    private DisposableWrapper<NameValueBean> checkPhoneDisposable;

    private void checkPhone() {
        checkPhoneDisposable = userModel.checkPhone(mEtPhone.getText().toString())
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableWrapper<NameValueBean>() {
                    @Override
                    public void onSuccess(NameValueBean value) {
                        // "0" shows the password block and "1" marks the number registered; any
                        // other value hides the block yet counts as not registered.
                        mLayoutpassword.setVisibility(value.value.equals("0") ? View.VISIBLE : View.GONE);
                        phoneIsRegisted = value.value.equals("1");
                    }
                });
    }

    public static void toBindPhoneActivity(Activity activity, String type, String name, String iconurl, String openId) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("name", name);
        intent.putExtra("iconurl", iconurl);
        intent.putExtra("openId", openId);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_verify_login;
    }

    @Override
    protected void initData() {

    }


    @OnClick({R.id.btn_clear, R.id.btn_get_verify, R.id.btn_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                mEtPhone.setText("");
                break;
            case R.id.btn_get_verify:
                getCode();
                break;
            case R.id.btn_login:
                bind();
                break;
        }
    }

    /**
     * Starts true, so until a check succeeds bind skips the password rules and sends no password.
     */
    private boolean phoneIsRegisted = true;

    private void bind() {
        // Same phone rule as getCode, so an empty or malformed number stops here with a toast.
        if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !RegexUtils.isMobileSimple(mEtPhone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtVerify.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
            return;
        }

        // Password rules apply only to unregistered numbers: 5 characters is rejected, 6 to 20
        // pass.
        if (!phoneIsRegisted && (etPassword.getText().toString().length() < 6 || etPassword.getText().toString().length() > 20)) {
            ToastUtils.showShort("密码长度为6-20字符");
            return;
        }
        if (!phoneIsRegisted && !etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            ToastUtils.showShort("两次密码不一致");
            return;
        }

        // For registered numbers the password and referee go as null, so only the phone and code
        // identify the account.
        userModel.otherLoginBind(openId, name, iconurl, type,
                mEtPhone.getText().toString(), mEtVerify.getText().toString(),
                phoneIsRegisted ? null : etPassword.getText().toString(),
                phoneIsRegisted ? null : etReferee.getText().toString()
        )
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<User>() {
                    @Override
                    public void onSuccess(User user) {
                        // Broadcasts the new User before MainActivity opens, then finish removes
                        // this screen from the back stack.
                        RxBus.get().post("login_success", user);
                        MainActivity.toMainActivity(BindPhoneActivity.this);
                        finish();
                    }
                });
    }

    private void getCode() {
        if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !RegexUtils.isMobileSimple(mEtPhone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }

        // The countdown starts only after the server accepts the request, so a failed request
        // leaves the button enabled for another try.
        userModel.getCode(mEtPhone.getText().toString(), "bind")
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object code) {
                        downTimer.start();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from touching the button after the activity is destroyed.
        if (downTimer != null) {
            downTimer.cancel();
        }
        super.onDestroy();
    }

}
