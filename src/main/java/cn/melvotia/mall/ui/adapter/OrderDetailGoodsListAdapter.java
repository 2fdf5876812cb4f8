/*
 * Binds each goods line of an order to a row with its picture, name, quantity, unit price and a
 * flow of spec labels. The picture is reloaded only when its URL differs from the one tagged on
 * the view. The spec labels are rebuilt from scratch on every bind.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;
import android.support.design.internal.FlowLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.uitl.GlideUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrderDetailGoodsListAdapter extends BaseQuickAdapter<OrderListBean.DataBean.ItemBean,BaseViewHolder> {

    public OrderDetailGoodsListAdapter(@Nullable List<OrderListBean.DataBean.ItemBean> data) {
        super(R.layout.item_order_detail_goods_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderListBean.DataBean.ItemBean item) {
        ImageView iv_image = helper.getView(R.id.iv_image);

        // The view's own id is the tag key and stores the last URL loaded into it, so rebinding
        // the same dealIcon skips the Glide call. dealIcon must not be null here, because equals
        // is called on it.
        if (!item.dealIcon.equals(iv_image.getTag(iv_image.getId()))) {
            GlideUtil.loadRoundImage(mContext, item.dealIcon, iv_image, 5);
            iv_image.setTag(iv_image.getId(),item.dealIcon);
        }

        helper.setText(R.id.tv_title, item.name);
        helper.setText(R.id.tv_count, "X"+item.number);
        helper.setText(R.id.tv_price, "¥"+item.unitPrice);
        FlowLayout sku_layout=helper.getView(R.id.layout_sku);
        // Clearing the layout first stops a recycled row from keeping another item's labels.
        sku_layout.removeAllViews();
        // A null attrStr leaves the layout empty.
        if (item.attrStr != null){
            for (int k = 0; k < item.attrStr.size(); k++) {
                TextView sku_text= (TextView) View.inflate(mContext,R.layout.item_cart_sku_text,null);
                // Each label reads name:value, so name "Color" and value "Red" give "Color:Red".
                sku_text.setText(item.attrStr.get(k).name + ":" + item.attrStr.get(k).value);
                sku_layout.addView(sku_text);
            }

        }
    }
}
