/*
 * Connects the order-list child row's views to the fields of an `OrderListAdapter.ChildViewHolder`
 * and clears them again on unbind. The constructor looks up each view by resource id in `source`
 * and stores it in the holder. `unbind` nulls the same fields and may run only once per binding.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.internal.FlowLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

/**
 * Holds the single holder this binding filled, so that `unbind` can clear it.
 */
public class OrderListAdapter$ChildViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first `unbind`. A null value marks the binding as
   * already cleared.
   */
  private OrderListAdapter.ChildViewHolder target;

  @UiThread
  public OrderListAdapter$ChildViewHolder_ViewBinding(OrderListAdapter.ChildViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is absent from `source` or the view is not of the
    // given class. The quoted field name only labels that error message.
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutSku = Utils.findRequiredViewAsType(source, R.id.layout_sku, "field 'mLayoutSku'", FlowLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'mTvOldPrice'", TextView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mThirdBtn = Utils.findRequiredViewAsType(source, R.id.third_btn, "field 'mThirdBtn'", TextView.class);
    target.mSecondBtn = Utils.findRequiredViewAsType(source, R.id.second_btn, "field 'mSecondBtn'", TextView.class);
    target.mFirstBtn = Utils.findRequiredViewAsType(source, R.id.first_btn, "field 'mFirstBtn'", TextView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", LinearLayout.class);
    // Uses the untyped lookup, so the field receives a plain `View` with no cast.
    target.viewLine = Utils.findRequiredView(source, R.id.view_line, "field 'viewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.ChildViewHolder target = this.target;
    // A second call to `unbind` fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding no longer keeps the
    // holder reachable.
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mLayoutSku = null;
    target.mTvPrice = null;
    target.mTvOldPrice = null;
    target.mTvTotalPrice = null;
    target.mThirdBtn = null;
    target.mSecondBtn = null;
    target.mFirstBtn = null;
    target.mLayoutBottom = null;
    target.mTvCount = null;
    target.mRootLayout = null;
    target.viewLine = null;
  }
}
