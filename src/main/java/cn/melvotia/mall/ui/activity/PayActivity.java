/*
 * Shows an order confirmation page for either one product bought at once or a set of cart items,
 * then places the order and hands the returned payment data to the Alipay or WeChat SDK. init
 * reads the launch extras into type and either goodsId/attrsId/number or cartIds, and builds the
 * list with an address header and a payment-method footer. initData depends on orderModel and
 * those fields from init to load the goods and default address. The chosen address lives in
 * addressBean, filled from that response or from AddressActivity's result, and pay() refuses to
 * run while it is null. Alipay results are handled inline, WeChat results arrive as a "wechat_pay"
 * bus event, and both paths close the page.
 */
package cn.melvotia.mall.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.AddressBean;
import cn.melvotia.mall.data.entity.CartBean;
import cn.melvotia.mall.data.entity.PayAddressBean;
import cn.melvotia.mall.data.entity.PayBean;
import cn.melvotia.mall.data.entity.WechatPay;
import cn.melvotia.mall.data.model.OrderModel;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.ui.adapter.PayGoodListAdapter;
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
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity {
    /**
     * Log tag for the raw Alipay result map.
     */
    private static final String TAG = "PayActivity";
    @BindView(R.id.goods_list)
    ExpandableListView mGoodsList;
    /**
     * "detail" selects the single-product path in init, pay and initData; any other value, such as
     * the "cart" the cart launcher passes, selects the cart path.
     */
    String type;
    /**
     * Passed through as one unchanged string to both willBuy and orderBuy.
     */
    String cartIds;
    String goodsId;
    String attrsId;
    int number;
    /**
     * Only the willBuy response sets this, and only orderBuy sends it back, so it stays null on
     * the detail path.
     */
    String totalPrice;
    /**
     * The adapter is built on this list object, so loads must clear and refill it in place and
     * then notify; assigning a new list would leave the adapter showing the old one.
     */
    List<CartBean> dataList = new ArrayList<>();
    PayGoodListAdapter goodListAdapter;
    TextView mTvAddress;
    TextView mTvName;
    TextView mTvPhone;
    RelativeLayout mLayoutAddressContent;
    LinearLayout mLayoutWechat;
    LinearLayout mLayoutAlipay;
    CheckBox mCbAlipay;
    CheckBox mCbWechat;
    UserModel userModel;
    private OrderModel orderModel;
    /**
     * 1 sends an Alipay order and 2 a WeChat order; it starts at 2, so WeChat is used unless the
     * Alipay box gets checked.
     */
    private int payType = 2;
    /**
     * Null until a default address is loaded or one is picked; pay() is blocked while it is null.
     */
    private AddressBean addressBean;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay;
    }

    @Override
    protected String getPagerTitle() {
        return "支付";
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getStringExtra("type");
        if (type.equals("detail")) {
            goodsId = getIntent().getStringExtra("goodsId");
            attrsId = getIntent().getStringExtra("attrsId");
            // Quantity defaults to 1 when the launcher gave no "num" extra.
            number = getIntent().getIntExtra("num", 1);
        } else {
            cartIds = getIntent().getStringExtra("cartIds");
        }
        userModel = new UserModel(this);
        orderModel = new OrderModel(this);
        // Removes the expand arrows; groups are expanded in code after each load instead.
        mGoodsList.setGroupIndicator(null);
        goodListAdapter = new PayGoodListAdapter(this, dataList);
        mGoodsList.setAdapter(goodListAdapter);
        // ButterKnife binds only mGoodsList, so the header and footer views are looked up by hand
        // on the inflated views.
        View headerView = View.inflate(this, R.layout.header_pay, null);
        mTvAddress = headerView.findViewById(R.id.tv_address);
        mTvName = headerView.findViewById(R.id.tv_name);
        mTvPhone = headerView.findViewById(R.id.tv_phone);
        mLayoutAddressContent = headerView.findViewById(R.id.layout_address_content);
        headerView.findViewById(R.id.layout_address).setOnClickListener(v -> {
            Intent intent = new Intent(this, AddressActivity.class);
            intent.putExtra("isSelect", true);
            // Only a RESULT_OK reply carrying this same request code 0x9 updates the address in
            // onActivityResult.
            startActivityForResult(intent, 0x9);
        });
        View footerView = View.inflate(this, R.layout.footer_pay, null);
        mCbAlipay = footerView.findViewById(R.id.cb_alipay);
        mCbWechat = footerView.findViewById(R.id.cb_wechat);
        mLayoutWechat = footerView.findViewById(R.id.layout_wechat);
        mLayoutAlipay = footerView.findViewById(R.id.layout_alipay);
        footerView.findViewById(R.id.btn_payment).setOnClickListener(v -> pay());
        // A checked box swallows touches so it cannot be unchecked directly
        mCbWechat.setOnTouchListener((v, event) -> mCbWechat.isChecked());
        mCbAlipay.setOnTouchListener((v, event) -> mCbAlipay.isChecked());
        // Checking one box unchecks the other, and its listener ignores the false state, so
        // payType always matches the box checked last. For example, tapping Alipay sets payType 1
        // and clears WeChat, and WeChat's listener then sees false and does nothing.
        mCbAlipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                payType = 1;
                mCbWechat.setChecked(false);
            }
        });
        mCbWechat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                payType = 2;
                mCbAlipay.setChecked(false);
            }
        });
        // Tapping a whole row checks its box only if it is unchecked, so repeated taps never clear
        // a choice.
        mLayoutWechat.setOnClickListener(v -> {
            if (!mCbWechat.isChecked()) {
                mCbWechat.setChecked(true);
            }
        });
        mLayoutAlipay.setOnClickListener(v -> {
            if (!mCbAlipay.isChecked()) {
                mCbAlipay.setChecked(true);
            }
        });
        // The address header and the payment footer scroll together with the goods groups.
        mGoodsList.addHeaderView(headerView);
        mGoodsList.addFooterView(footerView);
        mGoodsList.setHeaderDividersEnabled(false);
        mGoodsList.setFooterDividersEnabled(false);
    }

    private void pay() {
        if (addressBean == null) {
            ToastUtils.showShort("请选择收货地址");
            return;
        }
        if (type.equals("detail")) {
            // The detail path reads the one goods item that initData wrapped into
            // dataList[0].cart[0] and submits that item's id.
            final CartBean.CartGoodsBean bean = dataList.get(0).cart.get(0);
            orderModel.submitOrder(bean.id, attrsId, number, String.valueOf(addressBean.id), payType)
                    .compose(bindToLifecycle())
                    .subscribe(new DisposableWrapper<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            // The shape of pay_result follows the payType that was sent: a string
                            // of order info for Alipay, a JSON object of request fields for
                            // WeChat.
                            if (payType == 1) {
                                alipay(jsonObject.get("pay_result").getAsString());
                            } else {
                                wechat(jsonObject.get("pay_result").getAsJsonObject());
                            }
                        }
                    });
        } else {
            orderModel.orderBuy(cartIds, String.valueOf(addressBean.id), payType, totalPrice)
                    .compose(bindToLifecycle())
                    .subscribe(new DisposableWrapper<JsonObject>() {
                        @Override
                        public void onSuccess(JsonObject jsonObject) {
                            // Only the cart path posts "refresh_cart", telling its subscribers
                            // that the ordered cart items have changed.
                            RxBus.get().post("refresh_cart", "");
                            if (payType == 1) {
                                alipay(jsonObject.get("pay_result").getAsString());
                            } else {
                                wechat(jsonObject.get("pay_result").getAsJsonObject());
                            }
                        }
                    });
        }
    }

    /**
     * Handles "wechat_pay" events: "1" shows success, "0" shows cancelled, and any other string
     * shows failure; the page closes in every case.
     */
    @Subscribe(tags = {@Tag("wechat_pay")})
    public void payResult(String result) {
        if (result.equals("1")) {
            ToastUtils.showShort("支付成功");
        } else if (result.equals("0")) {
            ToastUtils.showShort("支付取消");
        } else {
            ToastUtils.showShort("支付失败");
        }
        finish();
    }

    /**
     * Copies the server's WeChat fields into a PayReq and sends it after registering the app id.
     * Nothing here waits for the outcome; payResult handles the "wechat_pay" event.
     */
    private void wechat(JsonObject jsonObject) {
        WechatPay payBean = GsonUtil.fromJson(jsonObject.toString(), WechatPay.class);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = payBean.appid;//你的微信appid
        req.partnerId = payBean.partnerid;//商户号
        req.prepayId = payBean.prepayid;//预支付交易会话ID
        req.nonceStr = payBean.noncestr;//随机字符串
        req.timeStamp = payBean.timestamp;//时间戳
        // The package value comes from the packageX field.
        req.packageValue = payBean.packageX;
        req.sign = payBean.sign;//签名
        api.sendReq(req);
    }

    /**
     * Asks for WRITE_EXTERNAL_STORAGE before paying. A refusal shows a toast, closes the page and
     * emits nothing, so payV2 is never called.
     */
    private void alipay(final String payInfo) {
        compositeDisposable.add(
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .flatMap(granted -> {
                            if (granted) {
                                return Observable.just(payInfo);
                            } else {
                                ToastUtils.showShort("支付失败(请赋予app权限)");
                                finish();
                                return Observable.empty();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(new Function<String, Map<String, String>>() {
                            @Override
                            public Map<String, String> apply(String info) {
                                return new PayTask(PayActivity.this).payV2(info, true);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(map -> {
                            LogUtils.eTag(TAG, map.toString());
                            // resultStatus "9000" shows success and "6001" shows cancelled. Any
                            // other code shows failure with the memo text, e.g. "支付失败(" + memo +
                            // ")".
                            if (map.get("resultStatus").equals("9000")) {
                                ToastUtils.showShort("支付成功");
                            } else if (map.get("resultStatus").equals("6001")) {
                                ToastUtils.showShort("支付取消");
                            } else {
                                ToastUtils.showShort("支付失败(" + map.get("memo") + ")");
                            }
                            finish();
                        }));

    }

    /**
     * Launches the single-product path; the ids and count come back out in init under the same
     * extra keys.
     */
    public static void toPayActivity(Activity context, String goodsId, String attrId, int num) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("type", "detail");
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("attrsId", attrId);
        intent.putExtra("num", num);
        context.startActivity(intent);
    }

    /**
     * Launches the cart path with the cart ids joined into one string by the caller.
     */
    public static void toPayActivity(Activity context, String cartIds) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("type", "cart");
        intent.putExtra("cartIds", cartIds);
        context.startActivity(intent);
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initData() {
        if (type.equals("detail")) {
            orderModel.immediatelyBuy(goodsId, attrsId, number).compose(bindToLifecycle())
                    .subscribeWith(new DisposableWrapper<CartBean>() {
                        @Override
                        public void onSuccess(CartBean bean) {
                            initAddress(bean.address);
                            List<CartBean.CartGoodsBean> goodsBeanList = new ArrayList<>();
                            // The detail response carries a single items object, which is wrapped
                            // into a one-element cart list so it fits the same group/child shape
                            // as the cart path.
                            goodsBeanList.add(bean.items);
                            bean.cart = goodsBeanList;
                            dataList.clear();
                            dataList.add(bean);
                            goodListAdapter.notifyDataSetChanged();
                            // Expands every group so all goods show without taps.
                            for (int i = 0; i < dataList.size(); i++) {
                                mGoodsList.expandGroup(i);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Nothing can be paid without the order data, so a failed load closes
                            // the page.
                            super.onError(e);
                            finish();
                        }
                    });
        } else {
            orderModel.willBuy(cartIds).compose(bindToLifecycle())
                    .subscribeWith(new DisposableWrapper<PayBean>() {
                        @Override
                        public void onSuccess(PayBean bean) {
                            initAddress(bean.address);
                            dataList.clear();
                            // Kept so orderBuy can send the server's own total back.
                            totalPrice = bean.total_price;
                            dataList.addAll(bean.cart);
                            goodListAdapter.notifyDataSetChanged();
                            for (int i = 0; i < dataList.size(); i++) {
                                mGoodsList.expandGroup(i);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            finish();
                        }
                    });
        }
    }

    /**
     * A null address means no default exists; addressBean and the header are then left as they
     * are. Otherwise the fields are copied into an AddressBean, so server and picked addresses
     * share initView and pay; regionLvN maps to regionLvNFormat.
     */
    private void initAddress(PayAddressBean bean) {
        if (bean == null) {
            return;
        }
        addressBean = new AddressBean();
        addressBean.id = bean.id;
        addressBean.address = bean.address;
        addressBean.regionLv2Format = bean.regionLv2;
        addressBean.regionLv3Format = bean.regionLv3;
        addressBean.regionLv4Format = bean.regionLv4;
        addressBean.consignee = bean.consignee;
        addressBean.mobile = bean.mobile;
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked address replaces any default loaded earlier.
        if (requestCode == 0x9 && resultCode == Activity.RESULT_OK) {
            addressBean = data.getParcelableExtra("address");
            initView();
        }
    }

    /**
     * Shows the address block only when an address exists, and joins three region names and the
     * street with single spaces. For example, regions "A", "B", "C" and address "No.1" give "A B C
     * No.1".
     */
    private void initView() {
        mLayoutAddressContent.setVisibility(addressBean == null ? View.GONE : View.VISIBLE);
        if (addressBean != null) {
            mTvName.setText(addressBean.consignee);
            mTvPhone.setText(addressBean.mobile);
            mTvAddress.setText(addressBean.regionLv2Format + " " + addressBean.regionLv3Format + " " + addressBean.regionLv4Format + " " + addressBean.address);
        }
    }
}
