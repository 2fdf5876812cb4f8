/*
 * Refund details for one supplier order: its id, the delivery fee, and the order's item beans.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefundBean {
    @SerializedName("order_supplier_id")
    public int orderId;
    @SerializedName("delivery_fee")
    public double delivery_fee;
    @SerializedName("order_supplier_item")
    public List<OrderListBean.DataBean.ItemBean> goods;
}
