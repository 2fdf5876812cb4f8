/*
 * Retrofit endpoints for accounts and the user profile: password, SMS and third-party login,
 * registration, password reset, verification codes, nickname, birthday, gender and password edits,
 * phone change, delivery addresses and regions, referral records, withdrawal and avatar upload.
 * Every method except the avatar upload is a form-encoded POST. The upload is multipart and sends
 * the supplied list of parts as they are. Each method returns a Flowable of BaseResponse or
 * BaseListResponse, whose request runs on subscription. Adding and updating an address send the
 * same fields, with update also sending the id. The region_lv2 to region_lv4 fields and is_default
 * are ints.
 */
package cn.melvotia.mall.data.service;

import cn.melvotia.mall.base.BaseListResponse;
import cn.melvotia.mall.base.BaseResponse;
import cn.melvotia.mall.data.entity.AddressBean;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.PayAddressBean;
import cn.melvotia.mall.data.entity.ProvinceBean;
import cn.melvotia.mall.data.entity.RecommendBean;
import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.data.entity.UserInfoBean;

import io.reactivex.Flowable;

import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Under Retrofit's URL rules, a path with a leading slash resolves against the host root and drops
 * any path of the base URL. Paths without one are appended to that path. The methods here mix both
 * styles.
 */
public interface UserApi {

    /**
     * Password login. login, smsLogin, otherLogin and doOtherLogin all map the response body to
     * the User entity.
     */
    @POST("/login")
    @FormUrlEncoded
    Flowable<BaseResponse<User>> login(@Field("phone") String phone,
            @Field("password") String password);

    @POST("/smsLogin")
    @FormUrlEncoded
    Flowable<BaseResponse<User>> smsLogin(@Field("phone") String phone, @Field("code") String code);

    /**
     * Sends the third-party openid, nickname, head and type. doOtherLogin below sends those same
     * four fields plus phone, code, password and referee.
     */
    @POST("/otherLogin")
    @FormUrlEncoded
    Flowable<BaseResponse<User>> otherLogin(@Field("openid") String openid, @Field("nickname") String nickname,
            @Field("head") String head, @Field("type") String type);

    //先进行用户绑定
    @POST("/doOtherLogin")
    @FormUrlEncoded
    Flowable<BaseResponse<User>> doOtherLogin(@Field("openid") String openid, @Field("nickname") String nickname,
            @Field("head") String head, @Field("type") String type, @Field("phone") String phone,
            @Field("code") String code, @Field("password") String password, @Field("referee") String referee);

    /**
     * The body is mapped to BaseResponse of Object, so no typed payload is read. The type string
     * is passed through unchanged.
     */
    @POST("/getCode")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> getCode(@Field("phone") String phone, @Field("type") String type);

    /**
     * register and doOtherLogin both carry a referee field. forgetPwd sends the same phone, code
     * and password fields without it.
     */
    @POST("/register")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> register(@Field("phone") String phone, @Field("code") String code,
            @Field("password") String password, @Field("referee") String referee);

    @POST("/forgetPwd")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> forgetPwd(@Field("phone") String phone, @Field("code") String code,
            @Field("password") String password);

    /**
     * Unlike the account paths above, checkPhone2 has no leading slash. It is resolved under the
     * base URL's path, like the user/ endpoints that follow, and its result is read as a
     * NameValueBean.
     */
    @POST("checkPhone2")
    @FormUrlEncoded
    Flowable<BaseResponse<NameValueBean>> checkPhone(@Field("phone") String phone);

    //获取城市列表
    @POST("user/delivery/getRegions")
    @FormUrlEncoded
    Flowable<BaseListResponse<ProvinceBean>> getCityList(@Field("empty") String empty);

    //获取用户信息
    @POST("user/getInfo")
    @FormUrlEncoded
    Flowable<BaseResponse<UserInfoBean>> getUserInfo(@Field("empty") String empty);

    //修改昵称
    @POST("user/rename")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> editNickName(@Field("nickName") String nickName);

    //获取地址列表
    @POST("user/delivery/index")
    @FormUrlEncoded
    Flowable<BaseListResponse<AddressBean>> getAddressList(@Field("empty") String empty);

    //获取默认地址
    @POST("user/delivery/getDefault")
    @FormUrlEncoded
    Flowable<BaseResponse<PayAddressBean>> getDefaultAddress(@Field("empty") String empty);

    //设置默认
    @POST("user/delivery/setDefault")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> setDefaultAddress(@Field("id") int id,
            @Field("is_default") int is_default);

    //新增地址
    @POST("user/delivery/add")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> addAddress(@Field("consignee") String consignee,
            @Field("mobile") String mobile, @Field("region_lv2") int region_lv2,
            @Field("region_lv3") int region_lv3, @Field("region_lv4") int region_lv4,
            @Field("address") String address, @Field("is_default") int is_default);

    //更新地址
    @POST("user/delivery/update")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> updateAddress(@Field("id") int id,
            @Field("consignee") String consignee, @Field("mobile") String mobile,
            @Field("region_lv2") int region_lv2, @Field("region_lv3") int region_lv3,
            @Field("region_lv4") int region_lv4, @Field("address") String address,
            @Field("is_default") int is_default);

    //删除地址
    @POST("user/delivery/del")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> delAddress(@Field("id") int id);

    //我的推荐数据
    @POST("user/recommendScore")
    @FormUrlEncoded
    Flowable<BaseListResponse<RecommendBean>> getMyRecommend(@Field("page") int page);

    //提现
    @POST("user/point/withdraw")
    @FormUrlEncoded
    Flowable<BaseResponse<RecommendBean>> withdraw(@Field("alipay_account") String alipay_account);

    //修改密码
    @POST("user/alterPwd")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> changePassword(@Field("oldPwd") String oldPwd,
            @Field("newPwd") String newPwd);

    //生日设置
    @POST("user/alterBirthDate")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> editBirthday(@Field("byear") String byear,
            @Field("bmonth") String bmonth, @Field("bday") String bday);

    //性别设置
    @POST("user/alterSex")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> editGender(@Field("sex") int gender);

    //验证为原手机号码
    @POST("user/resetFormerTel")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> oldPhone(@Field("phone") String phone, @Field("code") String code);

    //提交新手机号码
    @POST("user/resetTel")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> newPhone(@Field("phone") String phone, @Field("code") String code);

    //换头像
    @Multipart
    @POST("/user/saveAvatar")
    Flowable<BaseResponse<NameValueBean>> uploadAvatar(@Part List<MultipartBody.Part> files);
}
