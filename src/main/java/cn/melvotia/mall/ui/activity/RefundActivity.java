/*
 * Shows the goods of an order for an after-sale request and lets the user choose return, refund or
 * exchange. Each choice opens RefundApplyActivity with the same order and a kind code. The order
 * arrives as a parcelable "data" extra read in init, and initData uses its id to load refund info
 * whose goods fill the list. A "refund_apply" bus event closes the page.
 */
package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.data.entity.RefundBean;
import cn.melvotia.mall.data.model.OrderModel;
import cn.melvotia.mall.ui.adapter.OrderDetailGoodsListAdapter;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

public class RefundActivity extends BaseActivity {

    OrderModel orderModel;
    OrderListBean.DataBean dataBean;

    @BindView(R.id.rlv_goods)
    RecyclerView mRlvGoods;

    /**
     * The order travels as a parcelable extra under "data", the key init reads back.
     */
    public static void toRefundActivity(Context context, OrderListBean.DataBean dataBean){
        Intent intent = new Intent(context, RefundActivity.class);
        intent.putExtra("data", dataBean);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_refund;
    }

    @Override
    protected String getPagerTitle() {
        return "申请退款";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        orderModel = new OrderModel(this);
        dataBean = getIntent().getParcelableExtra("data");
    }

    @Override
    protected void initData() {
        // Depends on dataBean, which init fills from the launch intent.
        orderModel.getRefundInfo(dataBean.id)
                .compose(orderModel.progressTransFormer())
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<RefundBean>() {
                    @Override
                    public void onSuccess(RefundBean refundBean) {
                        mRlvGoods.setAdapter(new OrderDetailGoodsListAdapter(refundBean.goods));
                    }
                });
    }

    /**
     * Any "refund_apply" event closes this page; the string itself is ignored.
     */
    @Subscribe(tags = {@Tag("refund_apply")})
    public void applySuccess(String result){
        finish();
    }

    /**
     * Kind codes sent to RefundApplyActivity: 1 for refund, 2 for return goods, 3 for exchange.
     */
    @OnClick({R.id.layout_return_goods, R.id.layout_refund, R.id.layout_exchange_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_return_goods:
                RefundApplyActivity.toRefundApplyActivity(this, dataBean, 2);
                break;
            case R.id.layout_refund:
                RefundApplyActivity.toRefundApplyActivity(this, dataBean, 1);
                break;
            case R.id.layout_exchange_goods:
                RefundApplyActivity.toRefundApplyActivity(this, dataBean, 3);
                break;
        }
    }
}
