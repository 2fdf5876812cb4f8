/*
 * Order, payment and after-sale requests on OrderApi, each composed with BaseTransFormer for a
 * single bean or BaseListTransFormer for a list. The return, exchange, refund, cancel and
 * confirm-receipt calls use progressTransFormer() with no argument, the buy and pay steps use
 * progressTransFormer(false), and getOrderList, getRefundInfo and getReason use none. submitOrder
 * and both orderBuy overloads hand back a raw JsonObject, leaving the caller to read the payload.
 */
package cn.melvotia.mall.data.model;

import android.content.Context;

import cn.melvotia.mall.base.BaseListTransFormer;
import cn.melvotia.mall.base.BaseModel;
import cn.melvotia.mall.base.BaseTransFormer;
import cn.melvotia.mall.data.entity.CartBean;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.data.entity.PayBean;
import cn.melvotia.mall.data.entity.RefundBean;
import cn.melvotia.mall.data.entity.RefundReasonBean;
import cn.melvotia.mall.data.service.OrderApi;
import cn.melvotia.mall.uitl.RetrofitUtil;

import com.google.gson.JsonObject;

import io.reactivex.Flowable;

import java.util.List;

public class OrderModel extends BaseModel {
    public OrderModel(Context context) {
        super(context);
    }

    /**
     * type and page go through unchanged; both are ints, so their order must match
     * OrderApi.getOrderList.
     */
    public Flowable<OrderListBean> getOrderList(int type, int page) {
        return RetrofitUtil.getService(OrderApi.class).getOrderList(type, page)
                .compose(new BaseTransFormer<>(OrderListBean.class));
    }

    public Flowable<RefundBean> getRefundInfo(int orderId) {
        // orderId is an int here, unlike confirmReceipt, which takes a String.
        return RetrofitUtil.getService(OrderApi.class).getRefundInfo(orderId)
                .compose(new BaseTransFormer<>(RefundBean.class));
    }

    /**
     * returnGoods and changeGoods have the same parameter list and differ only in the OrderApi
     * method they call.
     */
    public Flowable<Object> returnGoods(int itemId, int reasonId, String reasonName, String remark) {
        return RetrofitUtil.getService(OrderApi.class).returnGoods(itemId, reasonId, reasonName, remark)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    public Flowable<Object> changeGoods(int itemId, int reasonId, String reasonName, String remark) {
        return RetrofitUtil.getService(OrderApi.class).changeGoods(itemId, reasonId, reasonName, remark)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    /**
     * reasonName and remark are Strings, so the caller's text is sent unchanged.
     */
    public Flowable<Object> refund(int id, int reasonId, String reasonName, String remark) {
        return RetrofitUtil.getService(OrderApi.class).refund(id, reasonId, reasonName, remark)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    /**
     * This overload sends a reason id and the reason text with the order id. The single-String
     * cancelOrder below sends only the order id.
     */
    public Flowable<Object> cancelOrder(int orderId, int reasonId, String reason) {
        // Both cancelOrder overloads call an OrderApi.cancelOrder overload, and Java picks the API
        // method by argument types: int, int, String here and a single String below.
        return RetrofitUtil.getService(OrderApi.class).cancelOrder(orderId, reasonId, reason)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    public Flowable<Object> confirmReceipt(String orderId) {
        // orderId is a String here, whereas cancelOrder with a reason takes it as an int.
        return RetrofitUtil.getService(OrderApi.class).confirmReceipt(orderId)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    public Flowable<Object> cancelOrder(String orderId) {
        return RetrofitUtil.getService(OrderApi.class).cancelOrder(orderId)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    /**
     * The list transformer has no class argument; the element type RefundReasonBean comes from the
     * declared return type.
     */
    public Flowable<List<RefundReasonBean>> getReason(int id) {
        return RetrofitUtil.getService(OrderApi.class).getReason(id)
                .compose(new BaseListTransFormer<>());
    }

    /**
     * addressId is a String here, as in orderBuy. Callers must convert the address id before
     * calling.
     */
    public Flowable<JsonObject> submitOrder(String goodsId, String attrIds, int number, String addressId, int payType) {
        // The reply stays a JsonObject, so its keys are read by the caller.
        return RetrofitUtil.getService(OrderApi.class).submitOrder(goodsId, attrIds, number, addressId, payType)
                .compose(new BaseTransFormer<>(JsonObject.class))
                .compose(progressTransFormer(false));
    }

    /**
     * Buys the given cart items with address, pay type and money. The overload below repays an
     * existing order by its id alone.
     */
    public Flowable<JsonObject> orderBuy(String cartIds, String addressId, int payType, String money) {
        return RetrofitUtil.getService(OrderApi.class).orderBuy(cartIds, addressId, payType, money)
                .compose(new BaseTransFormer<>(JsonObject.class))
                .compose(progressTransFormer(false));
    }


    public Flowable<JsonObject> orderBuy(String orderId) {
        // The single String argument binds this call to the one-parameter OrderApi.orderBuy.
        return RetrofitUtil.getService(OrderApi.class).orderBuy(orderId)
                .compose(new BaseTransFormer<>(JsonObject.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<CartBean> immediatelyBuy(String goodsId, String attrIds, int number) {
        // Returns a CartBean for one goods id, its option ids and a count, rather than the
        // JsonObject that submitOrder returns.
        return RetrofitUtil.getService(OrderApi.class).immediatelyBuy(goodsId, attrIds, number)
                .compose(new BaseTransFormer<>(CartBean.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<PayBean> willBuy(String cartIds) {
        // cartIds is one String passed unchanged, as in orderBuy.
        return RetrofitUtil.getService(OrderApi.class).willBuy(cartIds)
                .compose(new BaseTransFormer<>(PayBean.class))
                .compose(progressTransFormer(false));
    }
    /**
     * Both orderId and reasonId are Strings here, while waitStatus stays an int.
     */
    public Flowable<NameValueBean> getAmountByReason(String orderId, String reasonId, int waitStatus) {
        // Arguments pass in the order orderId, reasonId, waitStatus, and the reply is read as a
        // NameValueBean.
        return RetrofitUtil.getService(OrderApi.class).getAmountByReason(orderId,reasonId,waitStatus)
                .compose(new BaseTransFormer<>(NameValueBean.class))
                .compose(progressTransFormer(false));
    }

}
