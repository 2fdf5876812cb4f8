/*
 * Shows a shopping cart as an expandable list in which each group is a shop (CartBean) and its
 * children are that shop's goods (cart). Each good's checked state is kept in its own isChecked
 * and mirrored in selectList. The whole selectList goes to OnSelectChangeListener after each
 * change to it and after each successful quantity change. Quantity changes and deletions go to the
 * server through CartModel and change local data only in onSuccess, then notifyDataSetChanged
 * redraws. A shop's title box shows checked when all of its goods are, and checking it sets them
 * all.
 */
package cn.melvotia.mall.ui.adapter;

import android.graphics.Paint;
import android.support.design.internal.FlowLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.CartBean;
import cn.melvotia.mall.data.model.CartModel;
import cn.melvotia.mall.uitl.GlideUtil;

import com.hwangjr.rxbus.RxBus;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class CartListAdapter extends BaseExpandableListAdapter {

    /**
     * This activity is used both to inflate rows and as the lifecycle source for bindToLifecycle
     * on every request.
     */
    private BaseActivity context;

    /**
     * Holds the goods that are checked in every shop. The same list object is passed to the
     * listener on each change.
     */
    private List<CartBean.CartGoodsBean> selectList = new ArrayList<>();
    /**
     * The caller's list is held directly, so clear() and deleting the last good of a shop also
     * shrink the caller's list.
     */
    private List<CartBean> cartList;
    private OnSelectChangeListener onSelectChangeListener;

    final CartModel cartModel;

    public CartListAdapter(BaseActivity context, List<CartBean> cartList, OnSelectChangeListener onSelectChangeListener) {
        this.cartList = cartList;
        this.context = context;
        this.onSelectChangeListener = onSelectChangeListener;
        cartModel = new CartModel(context);
    }


    @Override
    public int getGroupCount() {
        return cartList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A position outside the shop list gives 0 children instead of throwing.
        if (groupPosition >= 0 && groupPosition < cartList.size()) {
            return cartList.get(groupPosition).cart.size();
        } else {
            return 0;
        }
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

    /**
     * Child ids are positions within their shop, so two shops can share a child id.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returns false at the first unchecked good. A shop with no goods gives true.
     */
    private Boolean isSelectAll(int groupPosition) {
        List<CartBean.CartGoodsBean> child = cartList.get(groupPosition).cart;
        for (int i = 0; i < child.size(); i++) {
            if (!child.get(i).isChecked) {
                return false;
            }
        }
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup holderGroup;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_parent, null);
            holderGroup = new ViewHolderGroup();
            holderGroup.cbTitle = convertView.findViewById(R.id.cb_title);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }
        holderGroup.cbTitle.setText(cartList.get(groupPosition).shopName);
        // The listener is detached before setChecked, so this programmatic update does not run
        // checkAll and overwrite every good's state.
        holderGroup.cbTitle.setOnCheckedChangeListener(null);
        holderGroup.cbTitle.setChecked(isSelectAll(groupPosition));
        holderGroup.cbTitle.setOnCheckedChangeListener((buttonView, isChecked) -> checkAll(groupPosition, isChecked));
        return convertView;
    }

    /**
     * Sets every good of the shop to isChecked and keeps selectList in step. The listener fires
     * once per good actually added or removed. For example, checking a shop of 3 goods with 1
     * already selected gives 2 calls, and the final redraw updates every child box.
     */
    private void checkAll(int groupPosition, boolean isChecked) {
        List<CartBean.CartGoodsBean> child = cartList.get(groupPosition).cart;
        for (int i = 0; i < child.size(); i++) {
            if (isChecked && !selectList.contains(child.get(i))) {
                selectList.add(child.get(i));
                onSelectChangeListener.onSelectChange(selectList);
            } else if (!isChecked && selectList.indexOf(child.get(i)) != -1) {
                selectList.remove(child.get(i));
                onSelectChangeListener.onSelectChange(selectList);
            }
            child.get(i).isChecked = isChecked;
        }

        notifyDataSetChanged();
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ViewHolderChild holderChild;
        final CartBean.CartGoodsBean child;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_card_child, null);
            holderChild = new ViewHolderChild(convertView);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        child = cartList.get(groupPosition).cart.get(childPosition);
        // 解决复用问题
        if (!child.img.equals(holderChild.mIvImage.getTag(holderChild.mIvImage.getId()))) {
            GlideUtil.loadRoundImage(context, child.img, holderChild.mIvImage, 5);
            holderChild.mIvImage.setTag(holderChild.mIvImage.getId(), child.img);
        }
        holderChild.mTvTitle.setText(child.name);
        holderChild.mTvCount.setText(String.valueOf(child.number));
        // Only the shop's last good gets the rounded-bottom background and the visible bottom
        // spacer. With 3 goods, that is childPosition 2.
        holderChild.mRootLayout.setBackgroundResource(childPosition == cartList.get(groupPosition).cart.size() - 1 ?
                R.drawable.shape_solid_white_bottom_radius_5 : R.drawable.shape_solid_white);
        // Adds strike-through to the original price while keeping the paint's existing flags.
        holderChild.mTvOldPrice.getPaint().setFlags(holderChild.mTvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holderChild.mTvPrice.setText("¥" + child.currentPrice);
        holderChild.mTvOldPrice.setText("¥" + child.originPrice);
        holderChild.mBottomView.setVisibility(childPosition == cartList.get(groupPosition).cart.size() - 1 ? View.VISIBLE : View.GONE);

        // Rows are recycled, so the previous good's attribute chips are removed before one
        // "name:value" chip is added per attribute.
        holderChild.mLayoutSku.removeAllViews();
        if (child.goodsTypeAttrs != null) {
            for (int i = 0; i < child.goodsTypeAttrs.size(); i++) {
                TextView tv = (TextView) View.inflate(context, R.layout.item_cart_sku_text, null);
                tv.setText(child.goodsTypeAttrs.get(i).name + ":" + child.goodsTypeAttrs.get(i).value);
                holderChild.mLayoutSku.addView(tv);
            }
        }

        // The new count comes from child.number at click time. The displayed number changes only
        // after the server accepts it in changeNum.
        holderChild.mBtnAdd.setOnClickListener(v -> changeNum(groupPosition, childPosition, child.number + 1));
        holderChild.mBtnLower.setOnClickListener(v -> {
            // Minus does nothing at 1, so the count never drops below 1 from this button. Removing
            // a good goes through the delete button.
            if (child.number > 1) {
                changeNum(groupPosition, childPosition, child.number - 1);
            }
        });
        //不先清空，会走到CheckedChange 中赋值时的监听器
        holderChild.mCheckbox.setOnCheckedChangeListener(null);
        holderChild.mCheckbox.setChecked(child.isChecked);
        // The handler acts only when the new state differs from child.isChecked, so a callback
        // whose state already matches adds nothing to selectList and sends no report.
        holderChild.mCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked && !child.isChecked) {
                child.isChecked = true;
                if (!selectList.contains(child)) {
                    selectList.add(child);
                    onSelectChangeListener.onSelectChange(selectList);
                }
                notifyDataSetChanged();
            } else if (!isChecked && child.isChecked) {
                child.isChecked = false;
                if (selectList.indexOf(child) != -1) {
                    selectList.remove(child);
                    onSelectChangeListener.onSelectChange(selectList);
                }
                notifyDataSetChanged();
            }
        });

        // Closes the swipe menu, then deletes the good at the positions captured when this row was
        // bound.
        holderChild.mDeleteBtn.setOnClickListener(v -> {
            holderChild.swipeMenuLayout.smoothClose();
            deleteChild(groupPosition, childPosition);
        });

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
        @BindView(R.id.swipe_layout)
        SwipeMenuLayout swipeMenuLayout;
        @BindView(R.id.checkbox)
        CheckBox mCheckbox;
        @BindView(R.id.iv_image)
        ImageView mIvImage;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.layout_sku)
        FlowLayout mLayoutSku;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_old_price)
        TextView mTvOldPrice;
        @BindView(R.id.btn_lower)
        ImageButton mBtnLower;
        @BindView(R.id.tv_count)
        TextView mTvCount;
        @BindView(R.id.btn_add)
        ImageButton mBtnAdd;
        @BindView(R.id.layout_root)
        LinearLayout mRootLayout;
        @BindView(R.id.view_bottom)
        View mBottomView;

        @BindView(R.id.btnDelete)
        Button mDeleteBtn;

        ViewHolderChild(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the full selectList after each change, not just the good that changed.
     */
    public interface OnSelectChangeListener {
        void onSelectChange(List<CartBean.CartGoodsBean> list);
    }

    /**
     * Runs after the server deletes the item. It removes the good from selectList and from its
     * shop, and drops the shop once it is empty. The shop and good are the ones the row showed
     * when tapped, so another delete that ends first does not shift them.
     */
    private void deleteChild(final int groupPosition, final int childPosition) {
        final CartBean shop = cartList.get(groupPosition);
        final CartBean.CartGoodsBean good = shop.cart.get(childPosition);
        cartModel.delCart(String.valueOf(good.cartId))
                .compose(context.<Object>bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        RxBus.get().post("delete_item", "");
                        List<CartBean.CartGoodsBean> child = shop.cart;
                        if (selectList.indexOf(good) != -1) {
                            selectList.remove(good);
                            onSelectChangeListener.onSelectChange(selectList);
                        }
                        child.remove(good);
                        if (child.size() == 0) {
                            cartList.remove(shop);
                        }
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Empties selectList and unchecks the goods that were in it.
     */
    public void removeSelect() {
        for (CartBean.CartGoodsBean good : selectList) {
            good.isChecked = false;
        }
        selectList.clear();
        // The listener gets the now-empty list once, after every previously selected good has been
        // unchecked.
        onSelectChangeListener.onSelectChange(selectList);
        notifyDataSetChanged();
    }

    /**
     * Empties the shop list shared with the caller and redraws an empty cart.
     */
    public void clear() {
        cartList.clear();
        notifyDataSetChanged();
    }

    // 改变商品数量的逻辑
    private void changeNum(final int groupPosition, final int childPosition, final int num) {
        // The good is captured before the request, so onSuccess updates that same object even if
        // the list has shifted meanwhile.
        final CartBean.CartGoodsBean bean = cartList.get(groupPosition).cart.get(childPosition);

        cartModel.cartUpdate(String.valueOf(bean.cartId), num)
                .compose(context.<Object>bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        bean.number = num;
                        // selectList is sent again unchanged, so the listener sees the new number
                        // on any selected good.
                        onSelectChangeListener.onSelectChange(selectList);
                        notifyDataSetChanged();
                    }
                });
    }
}
