/*
 * Runs the sign-in screen. A tap on one of five views reaches onViewClicked, which either opens
 * another screen or starts a login. Password login checks the phone and password fields locally,
 * then calls UserModel.login. WeChat login first fetches the WeChat profile through the share
 * service, then calls UserModel.otherLogin with it. Both paths end in loginSuccess, and both
 * requests are tied to the activity's lifecycle, so a result that arrives after the screen closes
 * is dropped. onActivityResult must forward to the share service, or the WeChat listener never
 * hears back.
 */
package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.base.ResponseError;
import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.uitl.StatusBarUtil;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Password login, with links to registration, password reset, SMS-code login and WeChat login.
 * A WeChat account the server does not know (code 100090) goes on to BindPhoneActivity.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Third-party type sent with a WeChat login and handed on to BindPhoneActivity.
     */
    private static final String TYPE_WECHAT = "wechat";

    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_password)
    EditText mEtPassword;

    /**
     * Created in init and used by both login paths, so it is null until init has run.
     */
    UserModel userModel;

    /**
     * Starts the screen without extra intent flags, so callers that want the old screens gone must
     * finish them themselves.
     */
    public static void toLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // White status bar with dark icons, so the bar's text stays readable on the white
        // background.
        StatusBarUtil.setStatusBarColor(this, R.color.white);
        StatusBarUtil.StatusBarLightMode(this);
        userModel = new UserModel(this);
    }

    @Override
    protected void initData() {

    }

    /**
     * Register and forgot-password open the same RegisterActivity, told apart only by the boolean
     * passed: true for register, false for reset.
     */
    @OnClick({R.id.btn_login, R.id.tv_register, R.id.tv_forget_password, R.id.tv_verify_login, R.id.btn_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                RegisterActivity.toRegisterActivity(this, true);
                break;
            case R.id.tv_forget_password:
                RegisterActivity.toRegisterActivity(this, false);
                break;
            case R.id.tv_verify_login:
                VerifyLoginActivity.toVerifyLoginActivity(this);
                break;
            case R.id.btn_wechat:
                wechatLogin();
                break;
        }
    }

    private void login() {
        String phone = mEtPhone.getText().toString();
        // Stops before any request when the phone is blank or fails the library's simple
        // mobile-number check. The password is checked only after the phone passes.
        if (TextUtils.isEmpty(phone) || !RegexUtils.isMobileSimple(phone)) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        // The password is read from the field again here rather than kept. Only onSuccess is
        // overridden, so failures take DisposableWrapper's own error handling.
        userModel.login(phone, mEtPassword.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<User>() {
                    @Override
                    public void onSuccess(User user) {
                        loginSuccess(user);
                    }
                });
    }

    /**
     * Asks the share service for the WeChat account (uid, name, iconurl), then logs in with it.
     */
    private void wechatLogin() {
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
                // Map.get gives null for any key the platform left out, and that null is passed on
                // to the server call unchanged.
                otherLogin(data.get("uid"), data.get("name"), data.get("iconurl"));
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                // Neither failure nor cancel reaches the server, and the user stays on this
                // screen.
                ToastUtils.showShort("微信登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                ToastUtils.showShort("微信登录取消");
            }
        });
    }

    private void otherLogin(String openId, String name, String iconurl) {
        // Sends the WeChat uid as the open id, together with the type constant. If the account is
        // unknown, BindPhoneActivity later gets the same four values.
        userModel.otherLogin(openId, name, iconurl, TYPE_WECHAT)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<User>() {
                    @Override
                    public void onSuccess(User user) {
                        loginSuccess(user);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 100090: no account has this openid yet, so a phone number must be bound.
                        if (e instanceof ResponseError && ((ResponseError) e).getErrorCode() == 100090) {
                            BindPhoneActivity.toBindPhoneActivity(LoginActivity.this, TYPE_WECHAT, name, iconurl, openId);
                        } else {
                            // Every other failure, including other ResponseError codes, gets the
                            // default handling.
                            super.onError(e);
                        }
                    }
                });
    }

    /**
     * Posts the user under "login_success" (MyApplication saves it), then opens the main screen.
     */
    private void loginSuccess(User user) {
        RxBus.get().post("login_success", user);
        // Finishing after starting MainActivity takes the login screen out of the back stack, so
        // Back from the main screen does not return here.
        MainActivity.toMainActivity(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Called before the share-service call so the superclass's handling runs as usual.
        super.onActivityResult(requestCode, resultCode, data);
        // Hands WeChat's answer back to the share service so the listener above is called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
