/*
 * Gson model of a points-exchange page, with total and data shaped as in GoodsListBean.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of goods that can be exchanged for points, with the total count over all pages.
 */
public class IntegralGoodsBean {

    @SerializedName("total")
    public int total;
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean {

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        @SerializedName("img")
        public String img;
        @SerializedName("current_price")
        public String currentPrice;
        /**
         * The points cost is a whole number, while currentPrice is kept as the string the server
         * sends.
         */
        @SerializedName("exchange_point")
        public int exchangePoint;
    }
}
