/*
 * Gson fills it from the search answer; GoodsListActivity appends data to its list and compares
 * total with the list size to stop paging.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of goods from a search or category listing, with the total count over all pages.
 */
public class GoodsListBean {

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
        @SerializedName("shop_name")
        public String shopName;
        /**
         * Prices arrive and stay as strings, shown as sent.
         */
        @SerializedName("current_price")
        public String currentPrice;
        @SerializedName("origin_price")
        public String originPrice;
    }
}
