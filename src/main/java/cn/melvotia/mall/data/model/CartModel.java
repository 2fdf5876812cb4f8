/*
 * Cart operations, each a CartApi call from RetrofitUtil.getService composed with BaseTransFormer,
 * or BaseListTransFormer for the list, and then progressTransFormer(false). All four methods
 * return the Flowable without subscribing to it.
 */
package cn.melvotia.mall.data.model;

import android.content.Context;

import cn.melvotia.mall.base.BaseListTransFormer;
import cn.melvotia.mall.base.BaseModel;
import cn.melvotia.mall.base.BaseTransFormer;
import cn.melvotia.mall.data.entity.CartBean;
import cn.melvotia.mall.data.service.CartApi;
import cn.melvotia.mall.uitl.RetrofitUtil;

import io.reactivex.Flowable;

import java.util.List;

public class CartModel extends BaseModel {
    public CartModel(Context context) {
        super(context);
    }

    public Flowable<Object> addCart(String goodsId, String num, String attrIds) {
        return RetrofitUtil.getService(CartApi.class).addCart(goodsId, num, attrIds)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<Object> delCart(String id) {
        return RetrofitUtil.getService(CartApi.class).delCart(id)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }

    /**
     * Passes null to the API; the list transformer takes no class argument, so the element type
     * comes from the declared List<CartBean> return type.
     */
    public Flowable<List<CartBean>> getCartList() {
        return RetrofitUtil.getService(CartApi.class).getCartList(null)
                .compose(new BaseListTransFormer<>())
                .compose(progressTransFormer(false));
    }

    /**
     * num is an int here, while addCart takes its count as a String.
     */
    public Flowable<Object> cartUpdate(String id,int num) {
        return RetrofitUtil.getService(CartApi.class).cartUpdate(id,num)
                .compose(new BaseTransFormer<>(Object.class))
                .compose(progressTransFormer(false));
    }
}
