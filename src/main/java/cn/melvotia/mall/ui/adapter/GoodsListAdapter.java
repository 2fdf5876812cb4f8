/*
 * Binds each goods entry into one list row: Glide loads its picture, the name and shop name are
 * set as text, and both prices get a leading yuan sign, with the origin price struck through.
 */
package cn.melvotia.mall.ui.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.GoodsListBean;
import cn.melvotia.mall.uitl.GlideUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsListAdapter extends BaseQuickAdapter<GoodsListBean.DataBean,BaseViewHolder> {
    public GoodsListAdapter(@Nullable List<GoodsListBean.DataBean> data) {
        super(R.layout.item_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsListBean.DataBean item) {
        GlideUtil.loadImage(mContext,item.img,helper.getView(R.id.iv_image));
        helper.setText(R.id.tv_title,item.name);
        helper.setText(R.id.tv_shop_name,item.shopName);
        helper.setText(R.id.tv_price,"￥"+item.currentPrice);
        // The strike-through flag is ORed in on every bind, so a recycled row keeps it and setting
        // it again has no further effect.
        TextView tv_old_price= helper.getView(R.id.tv_old_price);
        // Adds strike-through to the paint flags the view already has.
        tv_old_price.setPaintFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_old_price,"￥"+item.originPrice);
    }
}
