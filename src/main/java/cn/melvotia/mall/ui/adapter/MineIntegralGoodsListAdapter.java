/*
 * Binds each points-redeemable goods item to a list row with a rounded picture, the name, the
 * current price after a yuan sign, and the exchange points followed by "积分".
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.IntegralGoodsBean;
import cn.melvotia.mall.uitl.GlideUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MineIntegralGoodsListAdapter extends BaseQuickAdapter<IntegralGoodsBean.DataBean,BaseViewHolder> {
    public MineIntegralGoodsListAdapter(@Nullable List<IntegralGoodsBean.DataBean> data) {
        super(R.layout.item_mine_integral_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IntegralGoodsBean.DataBean item) {
        GlideUtil.loadRoundImage(mContext,item.img,helper.getView(R.id.iv_image),2);
        helper.setText(R.id.tv_title,item.name);
        helper.setText(R.id.tv_price,"￥"+ item.currentPrice);
        // The label is plain concatenation, so exchangePoint 200 shows as "200积分" and a null value
        // would show as "null积分".
        helper.setText(R.id.tv_integral, item.exchangePoint + "积分");
    }
}
