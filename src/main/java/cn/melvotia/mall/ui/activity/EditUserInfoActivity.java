/*
 * Shows and edits a user's profile (avatar, nickname, gender, birthday) starting from a
 * UserInfoBean passed in the intent. Clicks open an avatar popup, the nickname screen, a gender
 * options picker or a date picker. The pickers call back through this activity's listener
 * interfaces, which send the change through UserModel and update the labels on success. An
 * "avatar" RxBus event triggers a TakePhoto capture or gallery pick with a square crop, and the
 * result is uploaded. Successful edits are posted on the "edit_gender", "edit_birthday" and
 * "upload_avatar" tags, and saved nicknames come back on "edit_nickname".
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.ui.view.AvatarPickPopupWindow;
import cn.melvotia.mall.uitl.GlideUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

public class EditUserInfoActivity extends BaseActivity implements OnOptionsSelectListener, OnTimeSelectListener, InvokeListener, TakePhoto.TakeResultListener {


    /**
     * The bean is read back in init with getParcelableExtra under the same "userInfo" key.
     */
    public static void toEditUserInfoActivity(Activity activity, UserInfoBean userInfo) {
        Intent editUserInfoIntent = new Intent(activity, EditUserInfoActivity.class);
        editUserInfoIntent.putExtra("userInfo", userInfo);
        activity.startActivity(editUserInfoIntent);
    }

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;

    UserModel userModel;
    /**
     * The local copy of the profile. Handlers update it after successful saves so later
     * comparisons use the saved values.
     */
    UserInfoBean userInfoBean;
    /**
     * The two pickers, the popup and takePhoto are created on first use and then reused.
     */
    TimePickerView timePickerView;
    OptionsPickerView<String> optionsPickerView;
    AvatarPickPopupWindow avatarPickPopupWindow;
    TakePhoto takePhoto;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected String getPagerTitle() {
        return "基本信息";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userInfoBean = getIntent().getParcelableExtra("userInfo");
        userModel = new UserModel(this);
    }

    @Subscribe(tags = {
            @Tag("edit_nickname")
    })
    public void editNickname(String nickName) {
        // Updates both the bean and the two name labels, because initData shows userName in each
        // of them.
        userInfoBean.userName = nickName;
        mTvName.setText(nickName);
        mTvNickname.setText(nickName);
    }

    @Override
    protected void initData() {
        mTvName.setText(userInfoBean.userName);
        mTvNickname.setText(userInfoBean.userName);
        // sex 0 shows "女", 1 shows "男", and any other value shows "未知".
        mTvGender.setText(userInfoBean.sex == 0 ? "女" : userInfoBean.sex == 1 ? "男" : "未知");
        // A byear of 0 or less counts as no birthday and leaves the label as laid out. Parts are
        // not zero-padded, so 1990, 5, 3 shows "1990-5-3".
        if (userInfoBean.byear > 0) {
            mTvBirthday.setText(String.valueOf(userInfoBean.byear) + "-" + String.valueOf(userInfoBean.bmonth) + "-" + String.valueOf(userInfoBean.bday));
        }

        // R.drawable.iv_avatar_default is passed to GlideUtil along with the avatar address.
        GlideUtil.loadCircleImage(this, userInfoBean.avatar, mIvAvatar, R.drawable.iv_avatar_default);
    }

    @OnClick({R.id.iv_avatar, R.id.layout_nickname, R.id.layout_gender, R.id.layout_birthday})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
                // The popup is built once and shown again on later clicks.
                if (avatarPickPopupWindow == null) {
                    avatarPickPopupWindow = new AvatarPickPopupWindow(this);
                }
                avatarPickPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.layout_nickname:
                // Passes the label text rather than the bean, so the nickname screen compares
                // against what is currently shown.
                EditNicknameActivity.toEditNicknameActivity(this, mTvNickname.getText().toString());
                break;
            case R.id.layout_gender:
                // List order fixes the option index: 0 is "女" and 1 is "男". This matches the codes
                // sent to editGender and read in initData.
                List<String> genders = new ArrayList<>();
                genders.add("女");
                genders.add("男");

                if (optionsPickerView == null) {
                    optionsPickerView = new OptionsPickerBuilder(this, this)
                            .build();
                    // setPicker runs only when the picker is first built, so only the list from
                    // the first click is used.
                    optionsPickerView.setPicker(genders);
                }

                // "女" preselects index 0. Any other label, including "未知", preselects index 1.
                optionsPickerView.setSelectOptions(mTvGender.getText().equals("女") ? 0 : 1);
                optionsPickerView.show();
                break;
            case R.id.layout_birthday:
                if (timePickerView == null) {
                    Calendar startTime = Calendar.getInstance();
                    Calendar endTime = Calendar.getInstance();
                    // The range starts on 1 January 1970 and ends at the moment the picker is
                    // first built.
                    startTime.set(1970, Calendar.JANUARY, 1);
                    timePickerView = new TimePickerBuilder(this, this)
                            .setRangDate(startTime, endTime)
                            .build();
                }
                // Because the picker is built once, its end date stays at the moment of the first
                // click.
                timePickerView.show();
                break;
        }
    }

    @Subscribe(
            tags = {
                    @Tag(value = "avatar")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void pickAvatar(String way) {
        // Capture and gallery both write to the same avatar.jpg in the app's files directory, so
        // each pick overwrites the previous one.
        String filePath = getFilesDir().getAbsolutePath() + "/avatar.jpg";
        File file = new File(filePath);
        Uri avatarUri = Uri.fromFile(file);

        // Asks for a 1:1 crop done by TakePhoto's own crop screen.
        CropOptions cropOptions = new CropOptions.Builder()
                .setAspectX(1).setAspectY(1).setWithOwnCrop(true)
                .create();
        // "camera" selects capture, and any other string selects the gallery.
        if (way.equals("camera")) {
            getTakePhoto().onPickFromCaptureWithCrop(avatarUri, cropOptions);    //相机拍摄
        } else {
            getTakePhoto().onPickFromGalleryWithCrop(avatarUri, cropOptions);    //从相册选择
        }
    }

    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        // Picking the gender already shown does nothing. For example, label "女" with option 0
        // returns early. With the label "未知", either option sends a request.
        if (mTvGender.getText().toString().equals("女") && options1 == 0) {
            return;
        } else if (mTvGender.getText().toString().equals("男") && options1 == 1) {
            return;
        }

        // options1 is sent directly as the gender code, using the same 0/1 mapping as the list.
        userModel.editGender(options1)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        mTvGender.setText(options1 == 0 ? "女" : "男");
                        RxBus.get().post("edit_gender", String.valueOf(options1));
                    }
                });
    }

    @Override
    public void onTimeSelect(Date date, View v) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12 to match bmonth. For example, May
        // gives 4 + 1 = 5.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Picking the stored date returns without a request.
        if (year == userInfoBean.byear && month == userInfoBean.bmonth && day == userInfoBean.bday) {
            return;
        }

        userModel.editBirthday(String.valueOf(year), String.valueOf(month), String.valueOf(day))
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The local bean is updated so later picks compare with the saved date.
                        userInfoBean.byear = year;
                        userInfoBean.bmonth = month;
                        userInfoBean.bday = day;
                        mTvBirthday.setText(String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day));
                        // The posted value is the label text just set, for example "1990-5-3".
                        RxBus.get().post("edit_birthday", mTvBirthday.getText().toString());
                    }
                });
    }

    /**
     * 获取TakePhoto实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // The instance is wrapped by TakePhotoInvocationHandler, so each TakePhoto call first
            // goes through invoke for a permission check.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**处理动态权限申请结果*/
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * The TakePhoto call that is waiting for permission. It is set only by invoke when the check
     * returns WAIT.
     */
    private InvokeParam invokeParam;

    /**
     * 检查权限，需等待授权时保存调用参数
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        // Only a WAIT result stores the parameters, since only then is a permission result still
        // pending.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public void takeSuccess(TResult result) {
        // The popup may never have been created, so it is dismissed only when it exists.
        if (avatarPickPopupWindow != null) {
            avatarPickPopupWindow.dismiss();
        }

        // The file at the result's original path is the one uploaded.
        String path = result.getImage().getOriginalPath();
        File file = new File(path);
        userModel.uploadAvatar(file)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<NameValueBean>() {
                    @Override
                    public void onSuccess(NameValueBean data) {
                        // data.value is used as the new avatar image address. It is posted to
                        // listeners and loaded into the avatar view.
                        RxBus.get().post("upload_avatar", data.value);
                        GlideUtil.loadCircleImage(EditUserInfoActivity.this, data.value, mIvAvatar, R.drawable.iv_avatar_default);
                    }
                });
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Shows TakePhoto's failure message as a toast.
        ToastUtils.showShort(msg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded so TakePhoto can finish its capture, gallery and crop
        // steps.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }
}
