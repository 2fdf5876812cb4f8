/*
 * Two Retrofit endpoints, each returning a Flowable of BaseResponse: a GET that sends appKey and
 * sign as query parameters, and a form POST for the home data.
 */
package cn.melvotia.mall.data.service;

import cn.melvotia.mall.base.BaseResponse;
import cn.melvotia.mall.data.entity.HomeBean;
import cn.melvotia.mall.data.entity.VersionBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface Api {
    @GET("init")
    Flowable<BaseResponse<VersionBean>> init(@Query("appKey") String appKey, @Query("sign") String sign);

    /**
     * The lone empty field exists because a FormUrlEncoded Retrofit method must declare at least
     * one Field parameter.
     */
    @POST("home/index")
    @FormUrlEncoded
    Flowable<BaseResponse<HomeBean>> index(@Field("empty") String empty);
}
