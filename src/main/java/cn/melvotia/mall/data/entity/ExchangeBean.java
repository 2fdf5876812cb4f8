/*
 * Plain holder that pairs an IntegralGoodsBean.DataBean with an AddressBean; it has no annotations
 * and no behavior.
 */
package cn.melvotia.mall.data.entity;

public class ExchangeBean {

    public IntegralGoodsBean.DataBean goods;
    public AddressBean address;

}
