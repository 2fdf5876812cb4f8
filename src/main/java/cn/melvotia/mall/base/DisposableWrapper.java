/*
 * Base RxJava 2 subscriber that forwards each emitted item to onSuccess and turns every error into
 * a user-facing reaction. onError sorts the throwable into an ExceptionReason plus a code and
 * passes both to onException, whose default shows a toast string resource. ResponseError is
 * handled separately: four account codes force logout and a jump to login, and other codes reach
 * onFail only when their decimal text ends in 1. Subclasses must implement onSuccess and may
 * override onFail or onException to replace the default toasts.
 */
package cn.melvotia.mall.base;

import android.net.ParseException;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.uitl.ActivityManager;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;

import io.reactivex.subscribers.DisposableSubscriber;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class DisposableWrapper<T> extends DisposableSubscriber<T> {

    private static final String TAG = "DisposableWrapper";

    /**
     * Runs once per emitted item and hands the whole payload to onSuccess unchanged.
     */
    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // The stack trace and message are logged before branching, so every error is logged even
        // when no toast follows.
        e.printStackTrace();
        LogUtils.eTag(TAG, e.getLocalizedMessage());
        ExceptionReason reason;
        // HttpException passes its HTTP status, e.g. 404, as the code; the other branches pass
        // fixed codes (-5 connect, -4 timeout, -3 parse, -1 unknown), which the default
        // onException ignores.
        if (e instanceof HttpException) {
            reason = ExceptionReason.BAD_NETWORK;
            onException(reason, ((HttpException) e).code());
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {
            reason = ExceptionReason.CONNECT_ERROR;
            onException(reason, -5);
        } else if (e instanceof InterruptedIOException
                || e instanceof TimeoutException) {
            reason = ExceptionReason.CONNECT_TIMEOUT;
            onException(reason, -4);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            reason = ExceptionReason.PARSE_ERROR;
            onException(reason, -3);
        } else if (e instanceof ResponseError) {
            int code = ((ResponseError) e).getErrorCode();
            // For these account codes a message is chosen and shown through onFail, then the user
            // is logged out against the current activity and sent to the login screen; 100080
            // takes the last else and gets the disabled-user text.
            if (code == 100050
                    || code == 100060
                    || code == 100080
                    || code == 100070) {
                String appendMsg = "";
                if (code == 100050) {
                    appendMsg = "请先登录";
                } else if (code == 100060) {
                    appendMsg = "用户不存在";
                } else if (code == 100070) {
                    appendMsg = "登录过期，请重新登录";
                } else {
                    appendMsg = "用户被禁用";
                }
                onFail(appendMsg);
                UserManager.logout(ActivityManager.getInstance().currentActivity());
                ActivityManager.getInstance().toLoginActivity();
            } else {
                // Any other code is shown only when its decimal text ends in 1, so 100041 toasts
                // the error message while 100040 produces nothing.
                String strCode = String.valueOf(code);
                if (strCode.endsWith("1")) {
                    onFail(e.getMessage());
                }
            }
        } else {
            reason = ExceptionReason.UNKNOWN_ERROR;
            onException(reason, -1);
        }
    }

    @Override
    public void onComplete() {

    }

    public abstract void onSuccess(T t);

    /**
     * Default reaction to server-reported failures; override to show the message some other way.
     */
    public void onFail(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Picks the toast from reason alone and never reads code, so an override that needs the HTTP
     * status must use the code argument itself.
     */
    public void onException(ExceptionReason reason, int code) {
        switch (reason) {
            case CONNECT_ERROR:
                ToastUtils.showShort(R.string.connect_error);
                break;
            case CONNECT_TIMEOUT:
                ToastUtils.showShort(R.string.connect_timeout);
                break;
            case BAD_NETWORK:
                ToastUtils.showShort(R.string.bad_network);
                break;
            // Parse errors deliberately show no toast.
            case PARSE_ERROR:
                break;
            case UNKNOWN_ERROR:
            // Any reason without its own case shares the unknown-error toast.
            default:
                ToastUtils.showShort(R.string.unknown_error);
                break;
        }
    }

    /**
     * Categories that onError assigns before calling onException; the ResponseError path uses none
     * of them.
     */
    public enum ExceptionReason {
        PARSE_ERROR,
        BAD_NETWORK,
        CONNECT_ERROR,
        CONNECT_TIMEOUT,
        UNKNOWN_ERROR,
    }

}
