/*
 * Groups an address, a list of per-shop CartBean entries and a total price; with no annotations,
 * Gson matches keys by field name, such as total_price.
 */
package cn.melvotia.mall.data.entity;

import java.util.List;

public class PayBean {

    public PayAddressBean address;
    public List<CartBean> cart;
    public String total_price;

}
