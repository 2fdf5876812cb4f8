/*
 * Home payload read by Gson: a list of ads with image and url, a list of goods categories, and
 * featured-goods groups, each holding a title and GoodsBean entries.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBean {

    @SerializedName("ads")
    public List<AdsBean> ads;
    @SerializedName("goods_cate")
    public List<GoodsCateBean> goodsCate;
    @SerializedName("best_goods")
    public List<BestGoodsBean> bestGoods;

    public static class AdsBean {

        @SerializedName("id")
        public int id;
        @SerializedName("img")
        public String img;
        @SerializedName("url")
        public String url;
    }

    public static class GoodsCateBean {

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
        /**
         * pid is stored exactly as sent; this class does no parent lookup or tree building.
         */
        @SerializedName("pid")
        public int pid;
        @SerializedName("icon_url")
        public String iconUrl;
    }

    public static class BestGoodsBean {

        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("goods")
        public List<GoodsBean> goods;

    }
}
