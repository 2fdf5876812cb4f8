/*
 * Lets a user apply for a refund, a return with refund, an exchange or an order cancellation for
 * one order. The request kind comes from the "type" extra and the order from the "data" extra.
 * init reads both and sets the labels and the price row. initData loads the reason list and,
 * except for cancellations, the order's refund info, which fills the goods list and, for
 * refund-only, a summed price. Picking a reason stores currentReason and, unless exchanging,
 * fetches the amount. Submit then sends one of four requests chosen by type, posts a
 * "refund_apply" RxBus event and closes the page.
 */
package cn.melvotia.mall.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.data.entity.RefundBean;
import cn.melvotia.mall.data.entity.RefundReasonBean;
import cn.melvotia.mall.data.model.OrderModel;
import cn.melvotia.mall.ui.adapter.OrderDetailGoodsListAdapter;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.RxBus;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The activity is its own picker listener, so onOptionsSelect receives the row chosen in the
 * reason picker.
 */
public class RefundApplyActivity extends BaseActivity implements OnOptionsSelectListener {

    @BindView(R.id.rlv_goods)
    RecyclerView mRlvGoods;
    @BindView(R.id.tv_reason)
    TextView mTvReason;
    @BindView(R.id.et_remark)
    EditText mEtRemark;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.layout_price)
    LinearLayout mLayoutPrice;

    //1:仅退款,2:退货退款,3:换货,4:取消订单
    int type;
    /**
     * Built on the first tap of the reason row and reused after that.
     */
    OptionsPickerView<RefundReasonBean> optionsPickerView;
    /**
     * Stays null until the reason request succeeds; until then the reason row ignores taps, and
     * onOptionsSelect indexes into it by picker row.
     */
    List<RefundReasonBean> refundReasonBeans;
    OrderListBean.DataBean dataBean;
    /**
     * Null until a reason is picked; submit refuses to send while it is null.
     */
    RefundReasonBean currentReason;
    OrderModel orderModel;

    @Override
    protected void init(Bundle savedInstance) {

        orderModel = new OrderModel(this);
        // A missing extra falls back to 1, refund only.
        type = getIntent().getIntExtra("type", 1);
        dataBean = getIntent().getParcelableExtra("data");
        // Exchanges (type 3) carry no amount, so the price row is hidden.
        mLayoutPrice.setVisibility(type == 3 ? View.GONE : View.VISIBLE);
        // Types 1 and 4 share refund wording and 2 uses return wording; any other value, in
        // practice 3, gets exchange wording.
        mTvReason.setText(type == 1 || type == 4 ? "退款原因" : type == 2 ? "退货原因" : "换货原因");
        mEtRemark.setHint(type == 1 || type == 4 ? "退款说明" : type == 2 ? "退货说明" : "换货说明");
    }

    /**
     * Pass a type from 1 to 4; any other value shows exchange labels and makes submit do nothing.
     */
    public static void toRefundApplyActivity(Context context, OrderListBean.DataBean data, int type) {

        Intent intent = new Intent(context, RefundApplyActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund_apply;
    }

    @Override
    protected String getPagerTitle() {
        return type == 1 || type == 4 ? "仅退款" : type == 2 ? "退货退款" : "申请换货";
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {

        // A cancellation shows the goods already held in dataBean and only fetches reasons,
        // without the progress transformer used in the other branch.
        if (type == 4) {

            mRlvGoods.setAdapter(new OrderDetailGoodsListAdapter(dataBean.item));
            orderModel.getReason(type)
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableWrapper<List<RefundReasonBean>>() {
                    @Override
                    public void onSuccess(List<RefundReasonBean> data) {

                        refundReasonBeans = data;
                    }
                });
        } else {

            // concat subscribes to the refund-info request only after the reason request
            // completes, so both results reach one Object subscriber in that order.
            Flowable.concat(orderModel.getReason(type), orderModel.getRefundInfo(dataBean.id))
                    .compose(orderModel.progressTransFormer())
                    .compose(bindToLifecycle())
                    .subscribe(new DisposableWrapper<Object>() {

                        @Override
                        public void onSuccess(Object data) {

                            // The two payloads are told apart by class; anything that is not a
                            // RefundBean is taken to be the reason list.
                            if (data instanceof RefundBean) {

                                mRlvGoods.setAdapter(new OrderDetailGoodsListAdapter(((RefundBean) data).goods));
                                try {
                                    // Only refund-only shows a sum here; the other types get their
                                    // price after a reason is chosen.
                                    if (type == 1) {

                                        List<OrderListBean.DataBean.ItemBean> goods = ((RefundBean) data).goods;
                                        double price = 0.0;
                                        // Adds each item's unitPrice once, so two items priced
                                        // "10.5" and "4.5" display "￥15.0".
                                        for (int i = 0; i < goods.size(); i++) {

                                            // A null or non-numeric unitPrice throws here, and the
                                            // catch below leaves the price text unchanged.
                                            price += Double.parseDouble(goods.get(i).unitPrice);
                                        }
                                        mTvPrice.setText("￥" + price);
                                    }
                                } catch (Exception e) {
                                    // 价格无法解析时不显示合计
                                }

                            } else {

                                // Unchecked cast that relies on getReason emitting a List of
                                // RefundReasonBean.
                                refundReasonBeans = (List<RefundReasonBean>) data;
                            }
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onOptionsSelect(int options1, int option2, int options3, View v) {
        // options1 is the row picked in the single-column picker, which matches the index in
        // refundReasonBeans.
        currentReason = refundReasonBeans.get(options1);
        // Exchanges skip the amount lookup because their price row is hidden; the last argument is
        // 1 for a cancellation and 0 for the other types.
        if (type != 3)
            orderModel.getAmountByReason(String.valueOf(dataBean.id), String.valueOf(currentReason.id), type == 4 ? 1 : 0)
                    .compose(bindToLifecycle())
                    .subscribeWith(new DisposableWrapper<NameValueBean>() {
                        @Override
                        public void onSuccess(NameValueBean data) {

                            mTvPrice.setText("￥" + data.value);
                        }

                        @Override
                        public void onError(Throwable t) {

                            super.onError(t);
                            // On failure the price row shows a failure text in place of any
                            // earlier amount.
                            mTvPrice.setText("获取失败");
                        }
                    });
        // The reason label updates at once, without waiting for the amount request.
        mTvReason.setText(currentReason.typeName);
    }

    @OnClick({R.id.layout_reason, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_reason:

                if (refundReasonBeans == null) return;

                // The list is given to the picker only when it is first built, so a later change
                // to refundReasonBeans does not appear in it.
                if (optionsPickerView == null) {

                    optionsPickerView = new OptionsPickerBuilder(this, this).build();
                    optionsPickerView.setPicker(refundReasonBeans);
                }

                optionsPickerView.show();
                break;
            case R.id.btn_submit:

                // The remark may be empty; only the reason is required.
                if (currentReason == null) {
                    ToastUtils.showShort("请选择原因");
                    return;
                }

                // Types outside 1 to 4 match no case and send nothing.
                switch (type) {

                    case 1:
                        refund();
                        break;
                    case 2:

                        returnGoods();
                        break;
                    case 3:
                        changeGoods();
                        break;
                    case 4:
                        cancelOrder();
                        break;
                }
                break;
        }
    }

    /**
     * Unlike the other three requests, this one does not send the reason's typeName.
     */
    private void cancelOrder() {

        orderModel.cancelOrder(dataBean.id, currentReason.id, mEtRemark.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                        // Posts an empty payload under the "refund_apply" tag so RxBus subscribers
                        // on that tag can react before the page closes.
                        RxBus.get().post("refund_apply", "");
                        ToastUtils.showShort("提交成功");
                        finish();
                    }
                });
    }

    private void changeGoods() {

        orderModel.changeGoods(dataBean.id, currentReason.id, currentReason.typeName, mEtRemark.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                        // Same success handling as cancelOrder: event, toast, close.
                        RxBus.get().post("refund_apply", "");
                        ToastUtils.showShort("提交成功");
                        finish();
                    }
                });
    }

    private void refund() {

        orderModel.refund(dataBean.id, currentReason.id, currentReason.typeName, mEtRemark.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                        // Same success handling as cancelOrder: event, toast, close.
                        RxBus.get().post("refund_apply", "");
                        ToastUtils.showShort("提交成功");
                        finish();
                    }
                });
    }

    private void returnGoods() {
        // The page closes only when onSuccess runs.
        orderModel.returnGoods(dataBean.id, currentReason.id, currentReason.typeName, mEtRemark.getText().toString())
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object data) {

                        RxBus.get().post("refund_apply", "");
                        ToastUtils.showShort("提交成功");
                        finish();
                    }
                });
    }
}
