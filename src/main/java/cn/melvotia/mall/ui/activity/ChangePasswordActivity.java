/*
 * Lets a signed-in user change the password. On confirm, the current, new and repeated passwords
 * are checked in turn. If all pass, UserModel.changePassword is called, and the screen closes only
 * when that call succeeds. init only creates the model, and initData has nothing to load.
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.model.UserModel;

import com.blankj.utilcode.util.ToastUtils;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.et_new_password)
    EditText mEtNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText mEtConfirmPassword;
    UserModel userModel;

    @Override
    protected void init(Bundle savedInstanceState) {
        userModel = new UserModel(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected String getPagerTitle() {
        return "修改密码";
    }

    public static void toChangePasswordActivity(Activity activity) {

        Intent intent = new Intent(activity, ChangePasswordActivity.class);
        activity.startActivity(intent);

    }


    @Override
    protected void initData() {

    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        // Checks stop at the first failure with one toast. The order is empty current, empty new,
        // mismatch, then length. For example, "abc" typed twice passes the match check and then
        // fails on length.
        if (TextUtils.isEmpty(mEtPassword.getText().toString())) {
            ToastUtils.showShort("请输入登录密码");
            return;
        }
        if (TextUtils.isEmpty(mEtNewPassword.getText().toString())) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (!mEtNewPassword.getText().toString().equals(mEtConfirmPassword.getText().toString())) {
            ToastUtils.showShort("两次新密码不一致");
            return;
        }
        // The 6–20 length check applies to the new password.
        if (mEtNewPassword.getText().toString().length() < 6 || mEtNewPassword.getText().toString().length() > 20) {
            ToastUtils.showShort("密码长度为6-20字符");
            return;
        }

        // bindToLifecycle ties the request to this activity's lifecycle; errors go to
        // DisposableWrapper's default handling and leave the screen open.
        userModel.changePassword(mEtPassword.getText().toString(), mEtNewPassword.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        finish();
                    }
                });
    }
}
