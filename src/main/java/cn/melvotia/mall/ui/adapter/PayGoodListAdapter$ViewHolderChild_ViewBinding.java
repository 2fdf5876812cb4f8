/*
 * Connects the pay screen's goods row views to the fields of `PayGoodListAdapter.ViewHolderChild`
 * and clears them on `unbind`. Every lookup is required, so a missing id or a wrong view class
 * throws at bind time. `unbind` may run only once per binding.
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

public class PayGoodListAdapter$ViewHolderChild_ViewBinding implements Unbinder {
  private PayGoodListAdapter.ViewHolderChild target;

  @UiThread
  public PayGoodListAdapter$ViewHolderChild_ViewBinding(PayGoodListAdapter.ViewHolderChild target,
      View source) {
    this.target = target;

    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutSku = Utils.findRequiredViewAsType(source, R.id.layout_sku, "field 'mLayoutSku'", FlowLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'mTvOldPrice'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", LinearLayout.class);
    // The untyped lookup is used because the field is a plain `View`, toggled only for visibility.
    target.mBottomView = Utils.findRequiredView(source, R.id.view_bottom, "field 'mBottomView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayGoodListAdapter.ViewHolderChild target = this.target;
    // Prevents a double unbind. The target is nulled right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTvTitle = null;
    target.mLayoutSku = null;
    target.mTvPrice = null;
    target.mTvOldPrice = null;
    target.mTvCount = null;
    target.mRootLayout = null;
    target.mBottomView = null;
  }
}
