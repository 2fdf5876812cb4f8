/*
 * Retrofit form-encoded POST endpoints for the cart: listing it, deleting entries by cart_ids,
 * setting an item's quantity, and adding a product with its chosen attribute ids. Each call's
 * request is issued when the returned Flowable is subscribed.
 */
package cn.melvotia.mall.data.service;

import cn.melvotia.mall.base.BaseListResponse;
import cn.melvotia.mall.base.BaseResponse;
import cn.melvotia.mall.data.entity.CartBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The list call yields a BaseListResponse of CartBean, while the three changing calls map the body
 * to BaseResponse of Object, so no typed payload is read from them.
 */
public interface CartApi {
    //全部购物车  POST
    @POST("cart/index")
    @FormUrlEncoded
    Flowable<BaseListResponse<CartBean>> getCartList(@Field("empty") String empty);

    //删除购物车
    @POST("cart/del")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> delCart(@Field("cart_ids") String cartId);

    //更新购物车数量
    @POST("cart/update")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> cartUpdate(@Field("cart_id") String cartId, @Field("num") int num);

    //加入购物车
    @POST("cart/add")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> addCart(@Field("deal_id") String dealId, @Field("num") String num,
            @Field("attr_ids") String attrIds);
}
