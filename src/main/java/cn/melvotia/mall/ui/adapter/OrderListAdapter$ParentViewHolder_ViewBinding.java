/*
 * Fills the two text fields of `OrderListAdapter.ParentViewHolder` (shop name and status) from a
 * group row view, and clears them on `unbind`. Each lookup is required and typed. `unbind` may run
 * only once.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class OrderListAdapter$ParentViewHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.ParentViewHolder target;

  @UiThread
  public OrderListAdapter$ParentViewHolder_ViewBinding(OrderListAdapter.ParentViewHolder target,
      View source) {
    this.target = target;

    target.mTvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mTvShopName'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.ParentViewHolder target = this.target;
    // Only the first `unbind` gets past this check, because the target is nulled right after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvShopName = null;
    target.mTvStatus = null;
  }
}
