/*
 * Retrofit endpoints for goods: product detail, attribute stock lookup, search, integral-goods
 * exchange confirmation and submission, the integral goods list and the contact phone. Every
 * method is a form-encoded POST that sends its arguments as the named fields. Each returns a
 * Flowable of BaseResponse that wraps either a typed entity or an untyped Object.
 */
package cn.melvotia.mall.data.service;

import cn.melvotia.mall.base.BaseResponse;
import cn.melvotia.mall.base.StockBean;
import cn.melvotia.mall.data.entity.ExchangeBean;
import cn.melvotia.mall.data.entity.GoodsBean;
import cn.melvotia.mall.data.entity.GoodsListBean;
import cn.melvotia.mall.data.entity.IntegralGoodsBean;
import cn.melvotia.mall.data.entity.NameValueBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface GoodsApi {
    //商品详情
    @POST("goods/detail")
    @FormUrlEncoded
    Flowable<BaseResponse<GoodsBean>> getGoodsDetail(@Field("id") String id);

    /**
     * Shares its last path segments with getAttrStock below but has no api prefix. It takes
     * deal_id as a String and returns an untyped Object instead of a StockBean.
     */
    @POST("goods/getAttrStock")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> getStock(@Field("deal_id") String deal_id,
            @Field("attr_ids") String attr_ids);

    //搜索商品
    @POST("home/search")
    @FormUrlEncoded
    Flowable<BaseResponse<GoodsListBean>> search(@Field("is_best") int is_best,
            @Field("cate_id") String cate_id, @Field("name") String name,
            @Field("page") int page);

    /**
     * With no leading slash, api/goods/getAttrStock is appended to the base URL's path. Here
     * deal_id is sent from an int.
     */
    @POST("api/goods/getAttrStock")
    @FormUrlEncoded
    Flowable<BaseResponse<StockBean>> getAttrStock(@Field("deal_id") int deal_id,
            @Field("attr_ids") String attr_ids);

    //兑换确认信息
    @POST("goods/exchange")
    @FormUrlEncoded
    Flowable<BaseResponse<ExchangeBean>> getExchangeInfo(@Field("deal_id") int deal_id);

    //提交兑换
    @POST("goods/doExchange")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> exchange(@Field("deal_id") int deal_id,
            @Field("addr_id") int addr_id);

    //积分商品列表
    @POST("goods/getPointGoods")
    @FormUrlEncoded
    Flowable<BaseResponse<IntegralGoodsBean>> getIntegralGoods(@Field("page") int page);

    //商城咨询信息
    @POST("order/getContactPhone")
    @FormUrlEncoded
    Flowable<BaseResponse<NameValueBean>> getContact(@Field("empty") String empty);
}
