/*
 * Feeds an `ExpandableListView` with orders. Each group is one order, showing its shop name and
 * status, and each child is one item line of that order. Rows are recycled through view holders
 * stored as view tags. Only the last child of a group shows the bottom bar with the total price
 * and the action buttons. `setBtnState` picks those buttons' labels and visibility from the
 * order's type and refund status, and wires their clicks to RxBus events or to other activities.
 * The list passed to the constructor is read directly, not copied.
 */
package cn.melvotia.mall.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.design.internal.FlowLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.ui.activity.H5Activity;
import cn.melvotia.mall.ui.activity.RefundActivity;
import cn.melvotia.mall.ui.activity.RefundApplyActivity;
import cn.melvotia.mall.uitl.ApiConstants;
import cn.melvotia.mall.uitl.GlideUtil;

import com.hwangjr.rxbus.RxBus;

import java.util.List;

public class OrderListAdapter extends BaseExpandableListAdapter {
    Context context;
    List<OrderListBean.DataBean> dataList;
    /**
     * A value of 4 means no override. Any other value passed in replaces each bound order's
     * `orderType` in `setBtnState`.
     */
    private int orderState = 4;

    public OrderListAdapter(Context context, List<OrderListBean.DataBean> dataList, int orderState) {
        this.context = context;
        this.dataList = dataList;
        this.orderState = orderState;
    }


    @Override
    public int getGroupCount() {
        return dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes every order has a non-null `item` list, and a valid group position.
        return dataList.get(groupPosition).item.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataList.get(groupPosition).item.get(childPosition);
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
        ParentViewHolder holder;
        // A null `convertView` means a fresh row, so its holder is created once and kept as the
        // tag. A recycled row reuses that holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_list_parent, null);
            holder = new ParentViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        holder.mTvShopName.setText(dataList.get(groupPosition).shopName);
        holder.mTvStatus.setText(dataList.get(groupPosition).statusFormat);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_order_list_child, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        final OrderListBean.DataBean.ItemBean itemBean = dataList.get(groupPosition).item.get(childPosition);
        // The last loaded icon URL is kept as a keyed tag on the image view. Recycling a row for
        // the same URL then skips the Glide reload. `dealIcon` is dereferenced here.
        if (!itemBean.dealIcon.equals(holder.mIvImage.getTag(holder.mIvImage.getId()))) {
            GlideUtil.loadRoundImage(context, itemBean.dealIcon, holder.mIvImage, 5);
            holder.mIvImage.setTag(holder.mIvImage.getId(), itemBean.dealIcon);
        }

        holder.mTvTitle.setText(itemBean.name);
        holder.mTvCount.setText("X" + itemBean.number);

        // The last child closes the group's card. For an order with 3 items, only `childPosition`
        // 2 gets the rounded-bottom background, the bottom bar and the divider line. Positions 0
        // and 1 get the plain background with both hidden.
        holder.mRootLayout.setBackgroundResource(childPosition == dataList.get(groupPosition).item.size() - 1 ? R.drawable.shape_solid_white_bottom_radius_5 : R.drawable.shape_solid_white);
        holder.mLayoutBottom.setVisibility(childPosition == dataList.get(groupPosition).item.size() - 1 ? View.VISIBLE : View.GONE);
        holder.viewLine.setVisibility(childPosition == dataList.get(groupPosition).item.size() - 1 ? View.VISIBLE : View.GONE);
        // OR-ing the strike-through flag into the existing flags keeps the other paint flags.
        // Repeated binds leave it unchanged.
        holder.mTvOldPrice.getPaint().setFlags(holder.mTvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvPrice.setText("¥" + itemBean.unitPrice);
        holder.mTvOldPrice.setText("¥" + itemBean.originPrice);

        // Recycled rows still hold the previous item's SKU chips, so they are cleared before new
        // ones are added. With a null `attrStr`, the flow layout stays empty.
        holder.mLayoutSku.removeAllViews();

        if (itemBean.attrStr != null) {
            for (int i = 0; i < itemBean.attrStr.size(); i++) {
                TextView textView = (TextView) View.inflate(context, R.layout.item_cart_sku_text, null);
                textView.setText(itemBean.attrStr.get(i).name + ":" + itemBean.attrStr.get(i).value);
                holder.mLayoutSku.addView(textView);
            }
        }

        holder.mTvTotalPrice.setText("￥" + dataList.get(groupPosition).totalPrice);
        // Buttons are only configured on the last child, the one whose bottom bar is visible.
        if (childPosition == dataList.get(groupPosition).item.size() - 1)
            setBtnState(holder.mFirstBtn, holder.mSecondBtn, holder.mThirdBtn, dataList.get(groupPosition), itemBean);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Sets the bottom-bar buttons for one order. It can write `orderState` into the order bean
     * itself, so the shared list is changed. The click handlers read the bean when clicked, not
     * when bound.
     */
    private void setBtnState(TextView firstBtn, TextView secondBtn, TextView thirdBtn, OrderListBean.DataBean bean, OrderListBean.DataBean.ItemBean item) {
        if (orderState != 4) {
            bean.orderType = orderState;
        }

        // `orderType` values 0 to 4 are checked first. `refundStatus` decides only when
        // `orderType` is outside that range. For example, `orderType` 5 with `refundStatus` 3
        // shows only the first button, labelled 填写单号.
        if (bean.orderType == 0) {
            firstBtn.setText("立即支付");
            firstBtn.setVisibility(View.VISIBLE);
            secondBtn.setVisibility(View.GONE);
            thirdBtn.setVisibility(View.VISIBLE);
            thirdBtn.setText("取消订单");
        } else if (bean.orderType == 1) {
            firstBtn.setVisibility(View.GONE);
            secondBtn.setVisibility(View.VISIBLE);
            thirdBtn.setVisibility(View.VISIBLE);
            thirdBtn.setText("退款");
            secondBtn.setText("等待发货");
        } else if (bean.orderType == 2) {
            firstBtn.setText("确认收货");
            secondBtn.setText("查看物流");
            thirdBtn.setText("退款/售后");
            firstBtn.setVisibility(View.VISIBLE);
            // The second button (查看物流) appears only when `deliveryType` is 0.
            secondBtn.setVisibility(bean.deliveryType == 0 ? View.VISIBLE : View.GONE);
            thirdBtn.setVisibility(View.VISIBLE);
        } else if (bean.orderType == 3) {
            firstBtn.setText("评价");
            firstBtn.setVisibility(View.VISIBLE);
            secondBtn.setVisibility(View.GONE);
            thirdBtn.setVisibility(View.GONE);
        } else if (bean.orderType == 4) {
            firstBtn.setVisibility(View.GONE);
            secondBtn.setVisibility(View.GONE);
            thirdBtn.setVisibility(View.GONE);
        } else if (bean.refundStatus == 0 || bean.refundStatus == 1 || bean.refundStatus == 2 || bean.refundStatus == 4) {
            firstBtn.setVisibility(View.GONE);
            secondBtn.setVisibility(View.GONE);
            thirdBtn.setVisibility(View.GONE);
        } else if (bean.refundStatus == 3) {
            firstBtn.setText("填写单号");
            firstBtn.setVisibility(View.VISIBLE);
            secondBtn.setVisibility(View.GONE);
            thirdBtn.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind, so a recycled row never keeps an older order's
        // handler. Checks run in this order: type 2, type 3, refund status 3, then type 0. A
        // type-2 order whose refund status is 3 therefore posts `confirm_Receipt`.
        firstBtn.setOnClickListener(v -> {
            if (bean.orderType == 2) {
                // Posts under the `confirm_Receipt` tag with the order id as a string. The
                // `order_pay` branch below posts the whole bean instead.
                RxBus.get().post("confirm_Receipt", String.valueOf(bean.id));
            } else if (bean.orderType == 3) {
                H5Activity.toH5Activity(context, 1, ApiConstants.getCommitUrl(bean.id));
            } else if (bean.refundStatus == 3) {
                H5Activity.toH5Activity(context, 3, ApiConstants.getInputLogisticsUrl(bean.id));
            } else if (bean.orderType == 0) {
                RxBus.get().post("order_pay", bean);
            }
        });
        // Only type 2 reacts, opening the logistics page with page kind 2. Other types ignore the
        // click.
        secondBtn.setOnClickListener(v -> {
            if (bean.orderType == 2) {
                H5Activity.toH5Activity(context, 2, ApiConstants.getLogisticsUrl(bean.id));
            }
        });

        // Type 2 opens the refund screen. Type 0 posts `order_cancel` with the id. Type 1 opens
        // the refund application with the extra argument 4.
        thirdBtn.setOnClickListener(v -> {
            if (bean.orderType == 2) {
                RefundActivity.toRefundActivity(context, bean);
            } else if (bean.orderType == 0) {
                RxBus.get().post("order_cancel", String.valueOf(bean.id));
            } else if (bean.orderType == 1) {
                RefundApplyActivity.toRefundApplyActivity(context, bean, 4);
            }
        });
    }

    /**
     * Filled by `ButterKnife.bind`, which throws if a bound view is missing from the row.
     */
    static class ParentViewHolder {
        @BindView(R.id.tv_shop_name)
        TextView mTvShopName;
        @BindView(R.id.tv_status)
        TextView mTvStatus;

        ParentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * One holder per recycled child row, so the bound views are not looked up again on each bind.
     */
    static class ChildViewHolder {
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
        @BindView(R.id.layout_bottom)
        LinearLayout mLayoutBottom;
        @BindView(R.id.tv_total_price)
        TextView mTvTotalPrice;
        @BindView(R.id.view_line)
        View viewLine;
        @BindView(R.id.layout_sku)
        FlowLayout mLayoutSku;
        @BindView(R.id.third_btn)
        TextView mThirdBtn;
        @BindView(R.id.second_btn)
        TextView mSecondBtn;
        @BindView(R.id.first_btn)
        TextView mFirstBtn;
        @BindView(R.id.layout_root)
        LinearLayout mRootLayout;

        ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
