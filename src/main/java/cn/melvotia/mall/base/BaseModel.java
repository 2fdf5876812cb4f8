/*
 * Holds the Context that models use to show a loading dialog, and provides the transformer that
 * moves a request off the main thread and, optionally, shows that dialog while it runs.
 */
package cn.melvotia.mall.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BaseModel {

    protected Context context;

    public BaseModel(Context context) {
        this.context = context;
    }

    public <T> FlowableTransformer<T, T> progressTransFormer() {
        return progressTransFormer(true);
    }

    /**
     * Runs the request on io and delivers on the main thread; with showDialog a loading dialog
     * (a bare ProgressBar) is shown on subscribe and dismissed on terminate or cancel.
     */
    public <T> FlowableTransformer<T, T> progressTransFormer(boolean showDialog) {
        return upstream -> {
            Flowable<T> flowable = upstream.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
            if (!showDialog) {
                return flowable;
            }
            // defer builds a fresh dialog at each subscription, so a resubscribe or a reused
            // transformer never shares one; context must be able to show a dialog, such as an
            // activity.
            return Flowable.defer(() -> {
                Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(new ProgressBar(context));
                // Not cancelable, so the back key cannot hide it while the request is still
                // running; only doFinally removes it.
                dialog.setCancelable(false);
                return flowable.doOnSubscribe(s -> dialog.show())
                        .doFinally(() -> {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        });
            });
        };
    }
}
