/*
 * Copies the views of CartFragment's layout into its fields when constructed, and clears them
 * again in unbind so the fragment holds no views once its layout is gone. Each lookup uses
 * Butterknife's required-view helper, which throws with the field name in its message if the id is
 * absent from the layout or the view has the wrong type.
 */
package cn.melvotia.mall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  @UiThread
  public CartFragment_ViewBinding(CartFragment target, View source) {
    this.target = target;

    target.mTopLayout = Utils.findRequiredView(source, R.id.top_view, "field 'mTopLayout'");
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutTopBar = Utils.findRequiredViewAsType(source, R.id.layout_top_bar, "field 'mLayoutTopBar'", LinearLayout.class);
    target.mGoodsList = Utils.findRequiredViewAsType(source, R.id.goods_list, "field 'mGoodsList'", ExpandableListView.class);
    target.mTvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'mTvTotalPrice'", TextView.class);
    target.mBtnPayment = Utils.findRequiredViewAsType(source, R.id.btn_payment, "field 'mBtnPayment'", Button.class);
    target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar, "field 'mBottomBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // unbind works once: the target reference is cleared first, so a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // mTvCount is not among these; it comes from the list header in CartFragment.init and is not
    // cleared here.
    target.mTopLayout = null;
    target.mTvTitle = null;
    target.mLayoutTopBar = null;
    target.mGoodsList = null;
    target.mTvTotalPrice = null;
    target.mBtnPayment = null;
    target.mBottomBar = null;
  }
}
