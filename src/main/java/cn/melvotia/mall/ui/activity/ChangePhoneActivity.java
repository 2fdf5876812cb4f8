/*
 * Runs a two-step phone change. In step 0 the entered number and code go to userModel.oldPhone. On
 * success the form is cleared, curStep becomes 1 and initData swaps the texts. In step 1 the new
 * number and code go to userModel.newPhone, and the activity closes on success. The get-code
 * button is enabled only when the number passes RegexUtils.isMobileSimple and no countdown is
 * running; the text watcher and downTimer keep this in step through isFinish. Back and toolbar-up
 * in step 1 return to step 0 instead of leaving the screen.
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.model.UserModel;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;

public class ChangePhoneActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_verify)
    EditText mEtVerify;
    @BindView(R.id.btn_get_verify)
    Button mBtnGetVerify;
    UserModel userModel;
    @BindView(R.id.btn_confirm)
    Button mBtnConfirm;
    /**
     * True while no countdown is running; the text watcher ANDs it into the get-code button's
     * enabled state.
     */
    private boolean isFinish = true;
    /**
     * Is 0 while the current number is verified and 1 while the new one is bound. It picks the
     * texts, the confirm endpoint and the getCode type.
     */
    private int curStep = 0;
    /**
     * Counts 60,000 ms in 1,000 ms steps. A tick with 58,400 ms left shows 58, because the integer
     * division truncates.
     */
    CountDownTimer downTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick so that editing the phone field during the countdown cannot
            // re-enable the button.
            isFinish = false;
            mBtnGetVerify.setEnabled(false);
            mBtnGetVerify.setText(String.format(getString(R.string.format_resend), millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            isFinish = true;
            mBtnGetVerify.setText(R.string.text_get_verification_code);
            String phone = mEtPhone.getText().toString();
            // The number may have been edited during the countdown, so the button is enabled only
            // if the current text still matches.
            mBtnGetVerify.setEnabled(RegexUtils.isMobileSimple(phone));
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        userModel = new UserModel(this);
        // Re-evaluates the get-code button after every edit of the phone field; the subscription
        // is kept in compositeDisposable.
        compositeDisposable.add(RxTextView.afterTextChangeEvents(mEtPhone)
                .subscribe(charSequenceTextViewAfterTextChangeEvent
                        -> mBtnGetVerify.setEnabled(RegexUtils.isMobileSimple(mEtPhone.getText().toString()) && isFinish)));
    }

    @Override
    public void onBackPressed() {
        // Step 1 goes back to step 0 with the same reset as the success path below, rather than
        // closing the activity.
        if (curStep == 1) {
            curStep = 0;
            isFinish = true;
            // cancel() does not run onFinish, so isFinish and the button text have to be reset by
            // hand.
            downTimer.cancel();
            mEtPhone.setText("");
            mBtnGetVerify.setText(R.string.text_get_verification_code);
            mEtVerify.setText("");
            initData();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // In step 1, toolbar up goes through the same reset and returns true so the activity stays
        // open.
        if (curStep == 1) {
            onBackPressed();
            return true;
        } else {
            return super.onSupportNavigateUp();
        }
    }

    @Override
    protected void initData() {
        mEtPhone.setHint(curStep == 0 ? "请输入手机号" : "请输入新手机号");
        mToolbarTitle.setText(curStep == 0 ? "验证旧手机" : "绑定新手机");
        mBtnConfirm.setText(curStep == 0 ? "下一步" : "保存修改");
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_phone;
    }

    @OnClick({R.id.btn_get_verify, R.id.btn_confirm})
    public void onViewClicked(View view) {
        // Both buttons need a valid number, so this check runs before the switch on the view id.
        if (TextUtils.isEmpty(mEtPhone.getText().toString()) || !RegexUtils.isMobileSimple(mEtPhone.getText().toString())) {
            ToastUtils.showShort("请输入正确的手机号");
            return;
        }
        switch (view.getId()) {
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(mEtVerify.getText().toString())) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (curStep == 0) {
                    userModel.oldPhone(mEtPhone.getText().toString(), mEtVerify.getText().toString())
                            .compose(bindToLifecycle())
                            .subscribe(new DisposableWrapper<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    // Clearing the phone field fires the text watcher, which
                                    // disables the get-code button until a new valid number is
                                    // typed. Cancelling the timer lets a code be requested for
                                    // that number at once.
                                    curStep = 1;
                                    isFinish = true;
                                    downTimer.cancel();
                                    mEtPhone.setText("");
                                    mBtnGetVerify.setText(R.string.text_get_verification_code);
                                    mEtVerify.setText("");
                                    initData();
                                }
                            });
                } else {
                    userModel.newPhone(mEtPhone.getText().toString(), mEtVerify.getText().toString())
                            .compose(bindToLifecycle())
                            .subscribe(new DisposableWrapper<Object>() {
                                @Override
                                public void onSuccess(Object data) {
                                    finish();
                                }
                            });
                }
                break;
            case R.id.btn_get_verify:
                // The second argument is "pwd" in step 0 and "reset" in step 1.
                userModel.getCode(mEtPhone.getText().toString(), curStep == 0 ? "pwd" : "reset")
                        .compose(bindToLifecycle())
                        .subscribe(new DisposableWrapper<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // The countdown, and with it the disabled button, starts only
                                // after the code request succeeds.
                                downTimer.start();
                            }
                        });
                break;
        }
    }

    public static void toChangePhoneActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePhoneActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they cannot touch views after the activity is destroyed.
        downTimer.cancel();
        super.onDestroy();
    }
}
