/*
 * Binds points-redeemable goods to grid cells with the name, the points label and a rounded
 * picture. No price is shown, and taps on the exchange button are reported separately from taps on
 * the cell.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.IntegralGoodsBean;
import cn.melvotia.mall.uitl.GlideUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyIntegralGoodsGridAdapter extends BaseQuickAdapter<IntegralGoodsBean.DataBean,BaseViewHolder> {

    public MyIntegralGoodsGridAdapter(@Nullable List<IntegralGoodsBean.DataBean> data) {
        super(R.layout.item_my_integral_goods_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralGoodsBean.DataBean item) {
        helper.setText(R.id.tv_title,item.name);
        helper.setText(R.id.tv_integral, item.exchangePoint + "积分");
        GlideUtil.loadRoundImage(mContext,item.img,helper.getView(R.id.iv_image),8);
        // Registering the button makes BaseQuickAdapter send its taps to the adapter's child click
        // listener instead of the row's item click listener.
        helper.addOnClickListener(R.id.btn_exchange);
    }
}
