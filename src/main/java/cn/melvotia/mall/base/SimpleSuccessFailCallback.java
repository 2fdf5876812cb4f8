/*
 * Callback with bare success and failure signals; neither method carries data or an error.
 */
package cn.melvotia.mall.base;

public interface SimpleSuccessFailCallback {

    void onSuccess();

    void onFail();

}
