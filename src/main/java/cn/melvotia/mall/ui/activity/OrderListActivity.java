/*
 * Hosts the order tabs and carries out order actions delivered through RxBus-tagged methods:
 * cancel, confirm receipt and pay. init attaches a ViewPager of order pages to the tab layout and
 * opens the tab given by the position extra. Paying first calls orderBuy, then passes pay_result
 * to Alipay when payType is 1 and to the WeChat SDK otherwise. The WeChat outcome comes back later
 * through the wechat_pay tag. Each successful action posts refund_apply with an empty string.
 */
package cn.melvotia.mall.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.data.entity.WechatPay;
import cn.melvotia.mall.data.model.OrderModel;
import cn.melvotia.mall.ui.adapter.OrderPageAdapter;
import cn.melvotia.mall.uitl.GsonUtil;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class OrderListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Created in init. The bus handlers use it, so they rely on init having run.
     */
    OrderModel orderModel;
    
    @Subscribe(tags = @Tag("order_cancel"))
    public void cancelOrder(String id) {
        // Only onSuccess is overridden, so a failed cancel is left to DisposableWrapper's default
        // onError.
        orderModel.cancelOrder(id).compose(bindToLifecycle()).subscribe(new DisposableWrapper<Object>() {
            @Override
            public void onSuccess(Object o) {
                RxBus.get().post("refund_apply", "");
            }
        });
    }

    @Subscribe(tags = @Tag("confirm_Receipt"))
    public void confirmReceipt(String id) {
        orderModel.confirmReceipt(id).compose(bindToLifecycle()).subscribe(new DisposableWrapper<Object>() {
            @Override
            public void onSuccess(Object o) {
                RxBus.get().post("refund_apply", "");
            }
        });
    }
    
    public static void toOrderListActivity(Activity activity, int position) {
        Intent i = new Intent(activity, OrderListActivity.class);
        i.putExtra("position", position);
        activity.startActivity(i);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_list;
    }

    @Override
    protected String getPagerTitle() {
        return "订单管理";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderModel = new OrderModel(this);
        // Defaults to the first tab when no position extra was passed. The tabs are linked to the
        // pager before the current item is set.
        int position = getIntent().getIntExtra("position", 0);
        OrderPageAdapter orderPageAdapter = new OrderPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(orderPageAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(position);
    }

    /**
     * Left empty: this screen loads no data of its own.
     */
    @Override
    protected void initData() {
        
    }

    @Subscribe(tags = @Tag("order_pay"))
    public void orderPay(OrderListBean.DataBean bean){
        orderModel.orderBuy(String.valueOf(bean.id)).compose(bindToLifecycle()).subscribe(new DisposableWrapper<JsonObject>() {
            @Override
            public void onSuccess(JsonObject jsonObject) {
                // pay_result is read as a string for Alipay and as a JSON object for WeChat, so
                // payType decides how it is parsed.
                if (bean.payType == 1) {
                    alipay(jsonObject.get("pay_result").getAsString());
                }else {
                    wechat(jsonObject.get("pay_result").getAsJsonObject());
                }
            }
        });
    }

    @Subscribe(tags = @Tag("wechat_pay"))
    public void payResult(String status){
        // "1" shows the success toast and posts refund_apply, "0" shows the cancel toast, and any
        // other string shows the failure toast.
        if (status.equals("1")) {
            ToastUtils.showShort("支付成功");
            RxBus.get().post("refund_apply", "");
        }else if (status.equals("0")) {
            ToastUtils.showShort("支付取消");
        }else {
            ToastUtils.showShort("支付失败");
        }
    }
    
    private void wechat(JsonObject object) {
        // pay_result is parsed into WechatPay, and each field is copied into the PayReq that
        // sendReq passes to the WeChat SDK.
        WechatPay wechatPay = GsonUtil.fromJson(object.toString(), WechatPay.class);

        String appId = "YOUR_WECHAT_APP_ID";
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, appId);
        msgApi.registerApp(appId);

        PayReq request = new PayReq();
        request.appId = wechatPay.appid;
        request.partnerId = wechatPay.partnerid;
        request.prepayId= wechatPay.prepayid;
        request.nonceStr= wechatPay.noncestr;
        request.timeStamp= wechatPay.timestamp;
        request.packageValue = wechatPay.packageX;
        request.sign= wechatPay.sign;
        msgApi.sendReq(request);
    }

    private void alipay(String result){
        // The payment runs only if storage permission is granted. A refusal shows a toast and
        // emits nothing, so no PayTask starts.
        compositeDisposable.add(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .flatMap(granted -> {
                    if (granted) {
                        return Observable.just(result);
                    }else {
                        ToastUtils.showShort("支付失败(请赋予app权限)");
                        return Observable.empty();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(orderInfo -> new PayTask(this).payV2(orderInfo, true))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(payResult -> {
                    LogUtils.eTag(TAG, payResult.toString());
                    // resultStatus "9000" shows the success toast and posts refund_apply, and
                    // "6001" shows the cancel toast. Any other code shows the failure toast with
                    // memo appended.
                    if (payResult.get("resultStatus").equals("9000")) {
                        ToastUtils.showShort("支付成功");
                        RxBus.get().post("refund_apply", "");
                    } else if (payResult.get("resultStatus").equals("6001")) {
                        ToastUtils.showShort("支付取消");
                    } else {
                        ToastUtils.showShort("支付失败(" + payResult.get("memo") + ")");
                    }
                }));
    }
}
