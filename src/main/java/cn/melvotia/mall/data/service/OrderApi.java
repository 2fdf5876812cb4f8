/*
 * Retrofit form-POST endpoints for orders: listing by status and page, checkout and payment,
 * direct purchase, cancellation, refund info and amounts, refunds, returns, exchanges and delivery
 * confirmation. Payment calls return a raw Gson JsonObject, which leaves parsing of that payload
 * to the caller. The other calls map to entity beans, a BaseListResponse of reasons, or an untyped
 * Object. Two method names are overloaded across different URLs, so the argument types the caller
 * passes decide which endpoint is hit.
 */
package cn.melvotia.mall.data.service;

import cn.melvotia.mall.base.BaseListResponse;
import cn.melvotia.mall.base.BaseResponse;
import cn.melvotia.mall.data.entity.CartBean;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.data.entity.PayBean;
import cn.melvotia.mall.data.entity.RefundBean;
import cn.melvotia.mall.data.entity.RefundReasonBean;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The four-field orderBuy posts to order/buy, while the one-String orderBuy posts to
 * order/continuePay. refund, returnGoods and changeGoods send an identical set of fields (id,
 * type_id, type_name, reason) but reach three separate paths.
 */
public interface OrderApi {
    //全部订单
    @POST("user/getOrderListByStatus")
    @FormUrlEncoded
    Flowable<BaseResponse<OrderListBean>> getOrderList(@Field("status") int status,
            @Field("page") int page);

    //获取提交表单（提交订单）
    @POST("order/buy")
    @FormUrlEncoded
    Flowable<BaseResponse<JsonObject>> orderBuy(@Field("cart_ids") String cart_ids,
            @Field("addr_id") String addr_id, @Field("pay_type") int pay_type,
            @Field("money") String money);

    //继续支付
    @POST("order/continuePay")
    @FormUrlEncoded
    Flowable<BaseResponse<JsonObject>> orderBuy(@Field("id") String id);

    //提交订单
    @POST("order/submitOrder")
    @FormUrlEncoded
    Flowable<BaseResponse<JsonObject>> submitOrder(@Field("goods_id") String goods_id,
            @Field("attr_ids") String attr_ids,  @Field("number") int number,
            @Field("addr_id") String addr_id,  @Field("pay_type") int pay_type);

    //立即购买
    @POST("order/immediatelyBuy")
    @FormUrlEncoded
    Flowable<BaseResponse<CartBean>> immediatelyBuy(@Field("goods_id") String goods_id,
            @Field("attr_ids") String attr_ids,  @Field("number") int number);

    //申请退款
    @POST("order/drawback")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> refund(@Field("id") int id, @Field("type_id") int type_id,
            @Field("type_name") String type_name, @Field("reason") String reason);

    //取消订单
    @POST("refund/cancelOrder")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> cancelOrder(@Field("id") int id,
            @Field("reason_id") int reason_id, @Field("reason") String reason);

    /**
     * Overload of cancelOrder: a String id selects order/cancelOrder and sends no reason. The
     * int-id version above posts to refund/cancelOrder along with a reason_id and reason text.
     */
    @POST("order/cancelOrder")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> cancelOrder(@Field("id") String id);
    //待收货->确认收货
    @POST("order/confirmDelivery")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> confirmReceipt(@Field("order_supplier_id") String order_supplier_id);

    //购物车结算
    @POST("order/willBuy")
    @FormUrlEncoded
    Flowable<BaseResponse<PayBean>> willBuy(@Field("cart_ids") String cart_ids);

    //获取退货种类
    @POST("refund/getDrawbackReason")
    @FormUrlEncoded
    Flowable<BaseListResponse<RefundReasonBean>> getReason(@Field("type") int type);

    //获取退款信息
    @POST("order/apply")
    @FormUrlEncoded
    Flowable<BaseResponse<RefundBean>> getRefundInfo(@Field("id") int id);

    //获取订单退货金额
    @POST("refund/getAmountByReasonId")
    @FormUrlEncoded
    Flowable<BaseResponse<NameValueBean>> getAmountByReason(@Field("order_id") String order_id,
            @Field("reason_id") String reason_id, @Field("wait_status") int wait_status);

    //售后退货
    @POST("order/refundGoods")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> returnGoods(@Field("id") int id,
            @Field("type_id") int type_id, @Field("type_name") String type_name,
            @Field("reason") String reason);

    //换货
    @POST("order/changeGoods")
    @FormUrlEncoded
    Flowable<BaseResponse<Object>> changeGoods(@Field("id") int id,
            @Field("type_id") int type_id, @Field("type_name") String type_name,
            @Field("reason") String reason);


}
