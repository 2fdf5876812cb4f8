/*
 * Shows the goods being paid for in an `ExpandableListView`. Each group is a shop from the cart,
 * and each child is one of that shop's goods with its image, SKU attributes, prices and count.
 * Group rows reuse the cart's checkbox layout with the box hidden, so they show only the shop
 * name. Child rows are recycled through holders bound by ButterKnife. Unlike `OrderListAdapter`,
 * rows have no buttons or click wiring.
 */
package cn.melvotia.mall.ui.adapter;

import android.graphics.Paint;
import android.support.design.internal.FlowLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.data.entity.CartBean;
import cn.melvotia.mall.uitl.GlideUtil;

import java.util.List;

public class PayGoodListAdapter extends BaseExpandableListAdapter {
    private List<CartBean> cartList;
    private BaseActivity context;

    public PayGoodListAdapter(BaseActivity context, List<CartBean> cartList) {
        this.cartList = cartList;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return cartList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Out-of-range positions report 0 children instead of throwing. A null `cart` list would
        // still throw.
        return (groupPosition >= 0 && groupPosition < cartList.size()) ? cartList.get(groupPosition).cart.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return cartList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return cartList.get(groupPosition).cart.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holder;
        if (convertView == null) {
            // The group holder is filled by hand, not by ButterKnife, because it has only the one
            // checkbox view.
            convertView = View.inflate(context, R.layout.item_card_parent, null);
            holder = new ViewHolderGroup();
            holder.cbTitle = convertView.findViewById(R.id.cb_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        holder.cbTitle.setText(cartList.get(groupPosition).shopName);
        // Clearing the button drawable hides the check mark, so the checkbox shows only the shop
        // name.
        holder.cbTitle.setButtonDrawable(null);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_pay_goods_list_child, null);
            holder = new ViewHolderChild(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        final CartBean.CartGoodsBean goods = cartList.get(groupPosition).cart.get(childPosition);
        // The last loaded image URL is kept under the image view's id tag. Rebinding the same URL
        // skips Glide, and a new URL reloads and updates the tag. `goods.img` must not be null.
        if (!goods.img.equals(holder.mIvImage.getTag(holder.mIvImage.getId()))) {
            GlideUtil.loadRoundImage(context, goods.img, holder.mIvImage, 5);
            holder.mIvImage.setTag(holder.mIvImage.getId(), goods.img);
        }
        holder.mTvTitle.setText(goods.name);
        // `String.valueOf` on `goods.number` gives, for example, "x3" for 3 units.
        holder.mTvCount.setText("x" + String.valueOf(goods.number));

        // The last goods of a shop gets rounded bottom corners. With 2 goods, child 1 is rounded
        // and child 0 is plain.
        holder.mRootLayout.setBackgroundResource(childPosition == cartList.get(groupPosition).cart.size() - 1 ? R.drawable.shape_solid_white_bottom_radius_5 : R.drawable.shape_solid_white);
        holder.mTvOldPrice.getPaint().setFlags(holder.mTvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvPrice.setText("¥" + goods.currentPrice);
        holder.mTvOldPrice.setText("¥" + goods.originPrice);


        // The bottom spacer follows the same last-child rule as the rounded background above.
        holder.mBottomView.setVisibility(childPosition == cartList.get(groupPosition).cart.size() - 1 ? View.VISIBLE : View.GONE);
        // Clears the SKU chips left from a recycled row before adding this item's attributes, each
        // shown as name:value.
        holder.mLayoutSku.removeAllViews();
        if (goods.goodsTypeAttrs != null) {
            for (int i = 0; i < goods.goodsTypeAttrs.size(); i++) {
                TextView textView = (TextView) View.inflate(context, R.layout.item_cart_sku_text, null);
                textView.setText(goods.goodsTypeAttrs.get(i).name + ":" + goods.goodsTypeAttrs.get(i).value);
                holder.mLayoutSku.addView(textView);
            }
        }


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    static class ViewHolderGroup {
        CheckBox cbTitle;
    }

    static class ViewHolderChild {
        @BindView(R.id.iv_image)
        ImageView mIvImage;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_old_price)
        TextView mTvOldPrice;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.view_bottom)
        View mBottomView;
        @BindView(R.id.layout_sku)
        FlowLayout mLayoutSku;
        @BindView(R.id.layout_root)
        LinearLayout mRootLayout;

        ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
