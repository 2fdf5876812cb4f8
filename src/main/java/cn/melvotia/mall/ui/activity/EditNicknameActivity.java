/*
 * Lets the user change a nickname that arrives in the launching intent and save it through
 * UserModel. init reads the "nickName" extra. initData fills the field and keeps the clear button
 * visible only while the field has text. onViewClicked handles the clear and save buttons. A
 * successful save posts the new name on the "edit_nickname" RxBus tag, which EditUserInfoActivity
 * listens for to refresh its labels, and then closes the screen.
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.model.UserModel;

import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.jakewharton.rxbinding3.widget.RxTextView;

public class EditNicknameActivity extends BaseActivity {

    /**
     * The "nickName" key must match the key read in init. A null nickName leaves the field empty
     * and the clear button hidden.
     */
    public static void toEditNicknameActivity(Activity activity, String nickName) {
        Intent editNicknameIntent = new Intent(activity, EditNicknameActivity.class);
        editNicknameIntent.putExtra("nickName", nickName);
        activity.startActivity(editNicknameIntent);
    }

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_nickname)
    EditText mEtNickname;
    @BindView(R.id.btn_clear)
    ImageButton mBtnClear;
    @BindView(R.id.tv_error_msg)
    TextView mTvErrorMsg;

    UserModel userModel;
    /**
     * Holds the starting nickname so that save can skip the request when the text is unchanged.
     */
    String nickName;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_nickname;
    }

    @Override
    protected String getPagerTitle() {
        return "修改昵称";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userModel = new UserModel(this);
        nickName = getIntent().getStringExtra("nickName");
    }

    @Override
    protected void initData() {
        mEtNickname.setText(nickName);
        // Empty text hides the clear button and any other text shows it. For example, a null extra
        // gives "" and therefore GONE.
        mBtnClear.setVisibility(TextUtils.isEmpty(mEtNickname.getText().toString()) ? View.GONE : View.VISIBLE);
        // The subscription goes into the base class's compositeDisposable so it is released along
        // with the activity's other subscriptions.
        compositeDisposable.add(
                RxTextView.afterTextChangeEvents(mEtNickname)
                        .subscribe(event -> {
                            // Reapplies the same empty check after every edit, so clearing the
                            // field by hand also hides the button.
                            mBtnClear.setVisibility(TextUtils.isEmpty(mEtNickname.getText().toString()) ? View.GONE : View.VISIBLE);
                        })
        );
    }

    @OnClick({R.id.btn_clear, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_clear:
                mEtNickname.setText("");
                break;
            case R.id.btn_save:
                // Empty input only shows a toast and keeps the screen open, without sending any
                // request.
                if (TextUtils.isEmpty(mEtNickname.getText().toString())) {
                    ToastUtils.showShort("请输入昵称");
                    return;
                }

                // Saving the unchanged value closes the screen with no network call and no event.
                // For example, opening with "Tom" and saving "Tom" just finishes.
                if (mEtNickname.getText().toString().equals(nickName)) {
                    finish();
                    return;
                }

                // bindToLifecycle ties the request to the activity's lifecycle. The
                // DisposableWrapper's onSuccess runs only when the request succeeds.
                userModel.editNickName(mEtNickname.getText().toString())
                        .compose(bindToLifecycle())
                        .subscribe(new DisposableWrapper<Object>() {
                            @Override
                            public void onSuccess(Object data) {
                                // The field is read again at success time, so the posted string is
                                // whatever the field holds at that moment.
                                RxBus.get().post("edit_nickname", mEtNickname.getText().toString());
                                finish();
                            }
                        });
                break;
        }
    }

}
