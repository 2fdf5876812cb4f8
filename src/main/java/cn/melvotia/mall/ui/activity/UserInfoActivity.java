/*
 * Profile screen showing the name and avatar from a UserInfoBean passed as the "userInfo" extra,
 * with links to editing, account safety, addresses and logout. RxBus events tagged for nickname,
 * gender, avatar and birthday changes update the held bean. The nickname and avatar events also
 * refresh their views. As a result the bean handed to the edit screen carries the latest edits.
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.uitl.ActivityManager;
import cn.melvotia.mall.uitl.GlideUtil;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    UserInfoBean userInfoBean;

    @Override
    protected void init(Bundle savedInstanceState) {
        // initData reads this bean, so the activity needs the "userInfo" extra supplied by
        // toUserInfoActivity.
        userInfoBean = getIntent().getParcelableExtra("userInfo");

    }

    @Override
    protected void initData() {
        mTvName.setText(userInfoBean.userName);
        GlideUtil.loadCircleImage(this, userInfoBean.avatar, mIvAvatar, R.drawable.iv_avatar_default);
    }

    @Subscribe(tags = {
            @Tag("edit_nickname")
    })
    public void editNickname(String nickname) {
        // The name view is updated even without a bean; the bean changes only when one was
        // received.
        if (userInfoBean != null) {
            userInfoBean.userName = nickname;

        }
        mTvName.setText(nickname);
    }

    @Subscribe(tags = {
            @Tag("edit_gender")
    })
    public void editGender(String gender) {
        if (userInfoBean != null) {
            // Gender arrives as a numeric string, and a non-numeric value makes Integer.valueOf
            // throw NumberFormatException.
            userInfoBean.sex = Integer.valueOf(gender);
        }
    }

    @Subscribe(tags = {
            @Tag("upload_avatar")
    })
    public void avatar(String avatar) {
        if (userInfoBean != null) {
            userInfoBean.avatar = avatar;
        }
        GlideUtil.loadCircleImage(this, avatar, mIvAvatar, R.drawable.iv_avatar_default);
    }

    @Subscribe(tags = {
            @Tag("edit_birthday")
    })
    public void editBirthday(String birthday) {
        // Expects year, month and day separated by dashes: "1995-07-21" gives 1995, 7 and 21. Any
        // other number of parts leaves the bean unchanged.
        String[] parts = birthday.split("-");
        if (userInfoBean != null && parts.length == 3) {
            userInfoBean.byear = Integer.valueOf(parts[0]);
            userInfoBean.bmonth = Integer.valueOf(parts[1]);
            userInfoBean.bday = Integer.valueOf(parts[2]);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_userinfo;
    }

    @Override
    protected String getPagerTitle() {
        return "个人信息";
    }

    @OnClick({R.id.tv_user_info, R.id.tv_user_safe, R.id.tv_address, R.id.btn_logout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_info:
                EditUserInfoActivity.toEditUserInfoActivity(this, userInfoBean);
                break;
            case R.id.tv_user_safe:
                UserSafeActivity.toUserSafeActivity(this);
                break;
            case R.id.tv_address:
                AddressActivity.toAddressActivity(this);
                break;
            // Logs the user out through UserManager, then ActivityManager moves to the login
            // screen.
            case R.id.btn_logout:
                UserManager.logout(this);
                ActivityManager.getInstance().toLoginActivity();
                break;
        }
    }

    public static void toUserInfoActivity(Activity activity, UserInfoBean userInfoBean) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("userInfo", userInfoBean);
        activity.startActivity(intent);
    }
}
