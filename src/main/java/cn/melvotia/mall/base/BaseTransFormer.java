/*
 * Applied with compose to a single-object request; the answer's code and msg are not read here.
 */
package cn.melvotia.mall.base;

import cn.melvotia.mall.uitl.GsonUtil;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Unwraps data from the answer; the request runs on io and the result comes back on the main
 * thread. A null data cannot go down an Rx stream, so an empty instance of clazz goes instead.
 */
public class BaseTransFormer<T> implements FlowableTransformer<BaseResponse<T>, T> {

    /**
     * Must be the class of T; the cast is unchecked, so a mismatch fails only downstream. With
     * GoodsListBean.class, a null data becomes a GoodsListBean with total 0 and data null.
     */
    private final Class<?> clazz;

    public BaseTransFormer(Class<?> clazz) {
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Publisher<T> apply(Flowable<BaseResponse<T>> upstream) {
        return upstream.map(response -> response.data != null ? response.data
                : (T) GsonUtil.fromJson("{}", clazz))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
