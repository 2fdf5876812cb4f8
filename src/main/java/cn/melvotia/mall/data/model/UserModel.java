/*
 * Account, profile, address, referral and withdrawal requests, each a RetrofitUtil call composed
 * with BaseTransFormer for a single bean or BaseListTransFormer for a list. Most calls add
 * progressTransFormer(false); getUserInfo, getMyRecommend and getDefaultAddress add none. register
 * and uploadAvatar obtain the service with getService(UserApi.class), the rest with getUserApi().
 * uploadAvatar alone builds its request by hand, adding appKey, token and a SignUtil sign as
 * multipart parts; the other methods pass their arguments straight through.
 */
package cn.melvotia.mall.data.model;

import android.content.Context;

import cn.melvotia.mall.base.BaseListTransFormer;
import cn.melvotia.mall.base.BaseModel;
import cn.melvotia.mall.base.BaseTransFormer;
import cn.melvotia.mall.data.entity.AddressBean;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.PayAddressBean;
import cn.melvotia.mall.data.entity.ProvinceBean;
import cn.melvotia.mall.data.entity.RecommendBean;
import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.service.UserApi;
import cn.melvotia.mall.uitl.RetrofitUtil;
import cn.melvotia.mall.uitl.SignUtil;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UserModel extends BaseModel {

    public UserModel(Context context) {
        super(context);
    }

    public Flowable<Object> register(String phone, String code, String password, String referee) {
        // All four values are Strings, so phone, code, password and referee must stay in this
        // order to match the API call.
        return RetrofitUtil.getService(UserApi.class).register(phone, code, password, referee)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    /**
     * phone and type are passed unchanged; no check happens here.
     */
    public Flowable<Object> getCode(String phone, String type) {
        return RetrofitUtil.getUserApi().getCode(phone, type)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<User> login(String phone, String password) {
        // Yields a User bean; login, otherLogin, otherLoginBind and smsLogin all parse their reply
        // with User.class.
        return RetrofitUtil.getUserApi().login(phone, password)
                .compose(new BaseTransFormer<>(User.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<User> otherLogin(String openId, String nickname, String avatar, String type) {
        // openId, nickname, avatar and type are sent as given, and the reply is parsed into a
        // User.
        return RetrofitUtil.getUserApi().otherLogin(openId, nickname, avatar, type)
                .compose(new BaseTransFormer<>(User.class))
                .compose(progressTransFormer(false));
    }
    /**
     * Same as otherLogin plus phone, verification code, password and referee. Arguments are
     * positional Strings, so their order here must match doOtherLogin.
     */
    public Flowable<User> otherLoginBind(String openId, String nickname, String avatar, String type, String phone, String code, String password, String referee) {
        return RetrofitUtil.getUserApi().doOtherLogin(openId, nickname, avatar, type, phone, code, password,referee)
                .compose(new BaseTransFormer<>(User.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<NameValueBean> checkPhone(String phone) {
        // The reply is a NameValueBean, not a boolean; callers read its fields.
        return RetrofitUtil.getUserApi().checkPhone(phone)
                .compose(new BaseTransFormer<>(NameValueBean.class))
                .compose(progressTransFormer(false));
    }


    public Flowable<Object> forgetPassword(String phone, String code, String pswd) {
        // The reply is parsed with User.class but exposed as Flowable<Object>, so callers must
        // cast to reach User fields.
        return RetrofitUtil.getUserApi().forgetPwd(phone, code, pswd)
                .compose(new BaseTransFormer<>(User.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<User> smsLogin(String phone, String code) {
        return RetrofitUtil.getUserApi().smsLogin(phone, code)
                .compose(new BaseTransFormer<>(User.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<UserInfoBean> getUserInfo() {
        // Passes null to the API and adds no progress transformer.
        return RetrofitUtil.getUserApi().getUserInfo(null)
                .compose(new BaseTransFormer<>(UserInfoBean.class));
    }

    public Flowable<Object> editNickName(String nickName) {
        // nickName goes as one String; editGender below takes sex as an int.
        return RetrofitUtil.getUserApi().editNickName(nickName)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<Object> editGender(int sex) {
        return RetrofitUtil.getUserApi().editGender(sex)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<Object> editBirthday(String year, String month, String day) {
        // Year, month and day go as three Strings, while UserInfoBean stores them as ints.
        return RetrofitUtil.getUserApi().editBirthday(year, month, day)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<Object> oldPhone(String phone, String code) {
        // oldPhone and newPhone send the same phone and code pair to different endpoints.
        return RetrofitUtil.getUserApi().oldPhone(phone, code)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }


    public Flowable<Object> newPhone(String phone, String code) {
        return RetrofitUtil.getUserApi().newPhone(phone, code)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<Object> changePassword(String oldPassword, String password) {
        // Old password first, new one second; both are Strings, so a swap still compiles.
        return RetrofitUtil.getUserApi().changePassword(oldPassword, password)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    /**
     * provinceId, cityId and areaId are all int, so swapping them still compiles. Keep their order
     * the same as in the addAddress call below.
     */
    public Flowable<Object> addAddress(String name,
                                       String phone,
                                       int provinceId,
                                       int cityId,
                                       int areaId,
                                       String address,
                                       int isDefault) {
        return RetrofitUtil.getUserApi().addAddress(name,
                phone, provinceId, cityId, areaId, address, isDefault)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<Object> updateAddress(int id, String name,
                                          String phone,
                                          int provinceId,
                                          int cityId,
                                          int areaId,
                                          String address,
                                          int isDefault) {
        // Same argument order as addAddress, with the address id put first.
        return RetrofitUtil.getUserApi().updateAddress(id, name,
                phone, provinceId, cityId, areaId, address, isDefault)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<List<ProvinceBean>> getCityList() {
        // Each ProvinceBean holds its cities and their zones, so this one call loads every level
        // of the picker data.
        return RetrofitUtil.getUserApi().getCityList(null)
                .compose(new BaseListTransFormer<>())
                .compose(progressTransFormer(false));
    }

    public Flowable<List<AddressBean>> getAddressList() {
        return RetrofitUtil.getUserApi().getAddressList(null)
                .compose(new BaseListTransFormer<>())
                .compose(progressTransFormer(false));
    }

    public Flowable<Object> setDefaultAddress(int id, int status) {
        // id picks the address and status is sent as given; nothing here checks its range.
        return RetrofitUtil.getUserApi().setDefaultAddress(id, status)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<Object> delAddress(int id) {
        return RetrofitUtil.getUserApi().delAddress(id)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }


    public Flowable<NameValueBean> uploadAvatar(File file) {
        // OkHttp's RequestBody.create with a File reads the file's bytes when the body is written,
        // not at this point.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file goes under the form field file, with the file's own name as its filename.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        MultipartBody.Part appKey = MultipartBody.Part.createFormData("appKey", "android");
        // The token comes from the user that UserManager holds for this context.
        MultipartBody.Part token = MultipartBody.Part.createFormData("token", UserManager.getUser(context).token);
        // The sign covers only appKey and token, not the file; this map must hold the same two
        // values sent as parts above, or the sign and the parts disagree.
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("appKey", "android");
        objectHashMap.put("token", UserManager.getUser(context).token);
        MultipartBody.Part sign = MultipartBody.Part.createFormData("sign", SignUtil.getSign(objectHashMap));
        // Parts go in the order file, appKey, token, sign.
        List<MultipartBody.Part> partList = new ArrayList<>();
        partList.add(part);
        partList.add(appKey);
        partList.add(token);
        partList.add(sign);
        return RetrofitUtil.getService(UserApi.class).uploadAvatar(partList)
                .compose(new BaseTransFormer<>(NameValueBean.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<List<RecommendBean>> getMyRecommend(int page) {
        // Paged list of RecommendBean with no progress transformer; the element type comes from
        // the return type.
        return RetrofitUtil.getUserApi().getMyRecommend(page)
                .compose(new BaseListTransFormer<>());
    }

    public Flowable<PayAddressBean> getDefaultAddress() {
        // Passes null and reads a PayAddressBean rather than an AddressBean.
        return RetrofitUtil.getUserApi().getDefaultAddress(null)
                .compose(new BaseTransFormer<>(PayAddressBean.class));
    }

    /**
     * alipayAccount is a String, so the caller's text is sent unchanged, with no check here.
     */
    public Flowable<Object> withdraw(String alipayAccount) {
        return RetrofitUtil.getUserApi().withdraw(alipayAccount)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }


}
