/*
 * Goods detail model filled by Gson from JSON and also used as the element type of HomeBean's
 * featured-goods groups. It carries prices as strings, shop and delivery-fee data, focus images,
 * and a RankingBean with three lists of id-and-image entries.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GoodsBean {

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("img")
    public String img;
    /**
     * Prices stay as the JSON strings; no numeric parsing happens here.
     */
    @SerializedName("current_price")
    public String currentPrice;
    @SerializedName("origin_price")
    public String originPrice;
    @SerializedName("description")
    public String description;
    /**
     * The list has no declared element type, so Gson builds its elements as generic objects rather
     * than as beans.
     */
    @SerializedName("evaluates")
    public List<?> evaluates;
    @SerializedName("max_bought")
    public int maxBought;
    @SerializedName("focus_imgs")
    public List<String> focusImgs;
    @SerializedName("account_id")
    public int accountId;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("contact_phone")
    public String contactPhone;
    @SerializedName("express_fee_type")
    public int expressFeeType;
    @SerializedName("express_fee")
    public String expressFee;
    @SerializedName("goods_types")
    public List<GoodsTypesBean> goodsTypes;
    @SerializedName("ranking")
    public RankingBean ranking;
    @SerializedName("deal_goods_type")
    public int dealGoodsType;

    public static class RankingBean {

        @SerializedName("hot")
        public List<NewBean> hot;
        /**
         * Named newX because new is a Java keyword; the annotation still binds it to the new key.
         */
        @SerializedName("new")
        public List<NewBean> newX;
        @SerializedName("price")
        public List<NewBean> price;

        public static class NewBean {

            @SerializedName("id")
            public int id;
            @SerializedName("img")
            public String img;
        }
    }
}
