/*
 * Account safety screen whose two rows open the change-phone and change-password screens; its init
 * and initData hooks do nothing here.
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;

public class UserSafeActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    TextView mTvPhone;

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_safe;
    }

    @Override
    protected String getPagerTitle() {
        return "账户安全";
    }

    @OnClick({R.id.layout_phone, R.id.layout_password})
    public void onViewClicked(View view) {
        // Dispatches on the clicked view's id; the binding routes both rows here, and any other id
        // is ignored.
        switch (view.getId()) {
            case R.id.layout_phone:
                ChangePhoneActivity.toChangePhoneActivity(this);
                break;
            case R.id.layout_password:
                ChangePasswordActivity.toChangePasswordActivity(this);
                break;
        }
    }

    /**
     * Opens the screen with no extras, since it reads none.
     */
    public static void toUserSafeActivity(Activity activity) {
        Intent intent = new Intent(activity, UserSafeActivity.class);
        activity.startActivity(intent);
    }
}
