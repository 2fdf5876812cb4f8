/*
 * Two RetrofitUtil.getApi() calls: index fetches a HomeBean, and init fetches a VersionBean after
 * signing the app key. Both are composed with BaseTransFormer and progressTransFormer(false).
 */
package cn.melvotia.mall.data.model;

import android.content.Context;

import cn.melvotia.mall.base.BaseModel;
import cn.melvotia.mall.base.BaseTransFormer;
import cn.melvotia.mall.data.entity.HomeBean;
import cn.melvotia.mall.data.entity.VersionBean;
import cn.melvotia.mall.uitl.RetrofitUtil;
import cn.melvotia.mall.uitl.SignUtil;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.Map;

public class HomeModel extends BaseModel {
    public HomeModel(Context context) {
        super(context);
    }

    public Flowable<HomeBean> index(){
        return RetrofitUtil.getApi().index(null)
                .compose(new BaseTransFormer<>(HomeBean.class))
                .compose(progressTransFormer(false));
    }

    public Flowable<VersionBean> init(){
        // The sign is computed over a map holding only appKey, and the same value is sent as
        // appKey, so this entry and the variable below must change together.
        Map<String,Object> map = new HashMap<>();
        map.put("appKey","android");
        String appKey = "android";
        String sign = SignUtil.getSign(map);
        return RetrofitUtil.getApi().init(appKey,sign)
                           .compose(new BaseTransFormer<>(VersionBean.class))
                            .compose(progressTransFormer(false));
    }
}
