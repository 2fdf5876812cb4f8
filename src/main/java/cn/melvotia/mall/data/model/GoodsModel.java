/*
 * Goods lookups and exchanges, each a RetrofitUtil.getGoodsApi() call composed with
 * BaseTransFormer and the expected bean class. geStock, getExchangeInfo, exchange and getAttrStock
 * add progressTransFormer(false), getContact adds progressTransFormer() with no argument, and
 * getGoodsDetail, getIntegralGoods and search add none.
 */
package cn.melvotia.mall.data.model;

import android.content.Context;

import cn.melvotia.mall.base.BaseModel;
import cn.melvotia.mall.base.BaseTransFormer;
import cn.melvotia.mall.base.StockBean;
import cn.melvotia.mall.data.entity.ExchangeBean;
import cn.melvotia.mall.data.entity.GoodsBean;
import cn.melvotia.mall.data.entity.GoodsListBean;
import cn.melvotia.mall.data.entity.IntegralGoodsBean;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.uitl.RetrofitUtil;

import io.reactivex.Flowable;

public class GoodsModel extends BaseModel {
    public GoodsModel(Context context) {
        super(context);
    }


    public Flowable<GoodsBean> getGoodsDetail(String goodsId) {
        return RetrofitUtil.getGoodsApi().getGoodsDetail(goodsId)
                .compose(new BaseTransFormer<>(GoodsBean.class));
    }


    /**
     * Joins the option ids with commas and sends them to getStock as a single string.
     */
    public Flowable<Object> geStock(String goodsId, String... options) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < options.length; i++) {
            stringBuilder.append(options[i]);
            // The comma goes between items only: options 3 and 7 give 3,7 with no trailing comma.
            if (i != options.length - 1) {
                stringBuilder.append(",");
            }
        }
        return RetrofitUtil.getGoodsApi().getStock(goodsId, stringBuilder.toString())
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    /**
     * Paged list, with no progress transformer added here.
     */
    public Flowable<IntegralGoodsBean> getIntegralGoods(int page) {
        return RetrofitUtil.getGoodsApi().getIntegralGoods(page)
                .compose(new BaseTransFormer<>(IntegralGoodsBean.class));
    }

    public Flowable<ExchangeBean> getExchangeInfo(int id) {
        return RetrofitUtil.getGoodsApi().getExchangeInfo(id)
                .compose(new BaseTransFormer<>(ExchangeBean.class))
                .compose(progressTransFormer(false));
    }

    /**
     * Both ids are ints, so goodsId and addressId can be swapped without a compile error; keep
     * this order.
     */
    public Flowable<Object> exchange(int goodsId, int addressId) {
        return RetrofitUtil.getGoodsApi().exchange(goodsId, addressId)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    /**
     * isBest, cateId, name and page pass straight through. No progressTransFormer is applied, so
     * paging requests carry none.
     */
    public Flowable<GoodsListBean> search(int isBest, String cateId, String name, int page) {
        return RetrofitUtil.getGoodsApi().search(isBest, cateId, name, page)
                .compose(new BaseTransFormer<>(GoodsListBean.class));
    }

    /**
     * attrs is sent as given; unlike geStock, this method joins nothing itself.
     */
    public Flowable<StockBean> getAttrStock(int id, String attrs) {
        return RetrofitUtil.getGoodsApi().getAttrStock(id, attrs)
                .compose(new BaseTransFormer<>(StockBean.class))
                .compose(progressTransFormer(false));
    }
    public Flowable<NameValueBean> getContact() {
        // Passes null to the API and uses the no-argument progressTransFormer.
        return RetrofitUtil.getGoodsApi().getContact(null)
                .compose(new BaseTransFormer<>(NameValueBean.class))
                .compose(progressTransFormer());
    }

}
