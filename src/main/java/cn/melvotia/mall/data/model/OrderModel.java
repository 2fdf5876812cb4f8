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

/**
 * Order requests. Calls that change an order use progressTransFormer(), while buy and lookup calls
 * pass false or add no progress transformer.
 */
public class OrderModel extends BaseModel {
    public OrderModel(Context context) {
        super(context);
    }

    /**
     * List lookups (this one, getRefundInfo and getReason) apply no progressTransFormer.
     */
    public Flowable<OrderListBean> getOrderList(int type, int page) {
        return RetrofitUtil.getService(OrderApi.class).getOrderList(type, page)
                .compose(new BaseTransFormer<>(OrderListBean.class));
    }

    public Flowable<RefundBean> getRefundInfo(int orderId) {
        return RetrofitUtil.getService(OrderApi.class).getRefundInfo(orderId)
                .compose(new BaseTransFormer<>(RefundBean.class));
    }

    public Flowable<Object> returnGoods(int itemId, int reasonId, String remark, String img) {
        return RetrofitUtil.getService(OrderApi.class).returnGoods(itemId, reasonId, remark, img)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    public Flowable<Object> changeGoods(int itemId, int reasonId, String attrId, String remark) {
        return RetrofitUtil.getService(OrderApi.class).changeGoods(itemId, reasonId, attrId, remark)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    /**
     * amount is passed as a String, so whatever text the caller formats is sent unchanged.
     */
    public Flowable<Object> refund(int id, int type, String amount, String remark) {
        return RetrofitUtil.getService(OrderApi.class).refund(id, type, amount, remark)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    /**
     * This overload sends an item id and refund amount with the order id. The single-String
     * cancelOrder below sends only the order id.
     */
    public Flowable<Object> cancelOrder(int orderId, int id, String refundAmount) {
        return RetrofitUtil.getService(OrderApi.class).cancelOrder(orderId, id, refundAmount)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    public Flowable<Object> confirmReceipt(String orderId) {
        return RetrofitUtil.getService(OrderApi.class).confirmReceipt(orderId)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    public Flowable<Object> cancelOrder(String orderId) {
        return RetrofitUtil.getService(OrderApi.class).cancelOrder(orderId)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer());
    }

    public Flowable<List<RefundReasonBean>> getReason(int id) {
        return RetrofitUtil.getService(OrderApi.class).getReason(id)
                .compose(new BaseListTransFormer<>());
    }

    /**
     * coupon is an int here, but the matching orderBuy takes it as a String. Callers must convert
     * to the right type for each.
     */
    public Flowable<JsonObject> submitOrder(String addressId, String goods, int id, String remark, int coupon) {
        return RetrofitUtil.getService(OrderApi.class).submitOrder(addressId, goods, id, remark, coupon)
                .compose(new BaseTransFormer<>(JsonObject.class))
                .compose(progressTransFormer(false));
    }

    /**
     * Builds a purchase from address, goods and id. The overload below repays an existing order by
     * its id alone.
     */
    public Flowable<JsonObject> orderBuy(String addressId, String goods, int id, String coupon) {
        return RetrofitUtil.getService(OrderApi.class).orderBuy(addressId, goods, id, coupon)
                .compose(new BaseTransFormer<>(JsonObject.class))
                .compose(progressTransFormer(false));
    }


    public Flowable<JsonObject> orderBuy(String orderId) {
        return RetrofitUtil.getService(OrderApi.class).orderBuy(orderId)
                .compose(new BaseTransFormer<>(JsonObject.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<CartBean> immediatelyBuy(String addressId, String goods, int id) {
        return RetrofitUtil.getService(OrderApi.class).immediatelyBuy(addressId, goods, id)
                .compose(new BaseTransFormer<>(CartBean.class))
                .compose(progressTransFormer(false));
    }

    /**
     * cartIds is a single String, so the caller joins several cart ids into one value before
     * calling.
     */
    public Flowable<PayBean> willBuy(String cartIds) {
        return RetrofitUtil.getService(OrderApi.class).willBuy(cartIds)
                .compose(new BaseTransFormer<>(PayBean.class))
                .compose(progressTransFormer(false));
    }
    /**
     * Both orderId and itemId are Strings here, while id stays an int.
     */
    public Flowable<NameValueBean> getAmountByReason(String orderId, String itemId, int id) {
        return RetrofitUtil.getService(OrderApi.class).getAmountByReason(orderId,itemId,id)
                .compose(new BaseTransFormer<>(NameValueBean.class))
                .compose(progressTransFormer(false));
    }

}
