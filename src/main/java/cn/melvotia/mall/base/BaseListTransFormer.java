/*
 * Applied with compose to a list request. Only data is passed on, and the answer's code and msg
 * are not read here, so downstream always receives a non-null list to hand to an adapter.
 */
package cn.melvotia.mall.base;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * Unwraps the list from the answer, an empty list when data is null; the request runs on io and
 * the result comes back on the main thread.
 */
public class BaseListTransFormer<T> implements FlowableTransformer<BaseListResponse<T>, List<T>> {

    @Override
    public Publisher<List<T>> apply(Flowable<BaseListResponse<T>> upstream) {
        return upstream.map(response -> response.data != null ? response.data : new ArrayList<T>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
