/*
 * Fills the thirteen view fields of CartListAdapter.ViewHolderChild from one inflated cart-good
 * row and clears them again on unbind. ButterKnife.bind in the holder's constructor creates this
 * binding. No click or check listeners are set here; the adapter attaches those in getChildView
 * each time a row is bound. Every lookup is required, so a row layout missing any of these ids, or
 * using another view type for one of them, fails when the holder is created, not later when the
 * field is used.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.internal.FlowLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

public class CartListAdapter$ViewHolderChild_ViewBinding implements Unbinder {
  private CartListAdapter.ViewHolderChild target;

  @UiThread
  public CartListAdapter$ViewHolderChild_ViewBinding(CartListAdapter.ViewHolderChild target, View source) {
    this.target = target;

    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLayoutSku = Utils.findRequiredViewAsType(source, R.id.layout_sku, "field 'mLayoutSku'", FlowLayout.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'mTvOldPrice'", TextView.class);
    target.mBtnLower = Utils.findRequiredViewAsType(source, R.id.btn_lower, "field 'mBtnLower'", ImageButton.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mBtnAdd = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'mBtnAdd'", ImageButton.class);
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'mRootLayout'", LinearLayout.class);
    // mBottomView is declared as a plain View, so it is found without a type cast.
    target.mBottomView = Utils.findRequiredView(source, R.id.view_bottom, "field 'mBottomView'");
    target.mDeleteBtn = Utils.findRequiredViewAsType(source, R.id.btnDelete, "field 'mDeleteBtn'", Button.class);
    // This is the SwipeMenuLayout that the adapter's delete handler closes with smoothClose before
    // it deletes the good.
    target.swipeMenuLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeMenuLayout'", SwipeMenuLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartListAdapter.ViewHolderChild target = this.target;
    // A binding can be cleared only once, and a second call throws here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the row's views once the binding is
    // released.
    target.mCheckbox = null;
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mLayoutSku = null;
    target.mTvPrice = null;
    target.mTvOldPrice = null;
    target.mBtnLower = null;
    target.mTvCount = null;
    target.mBtnAdd = null;
    target.mRootLayout = null;
    target.mBottomView = null;
    target.mDeleteBtn = null;
    target.swipeMenuLayout = null;
  }
}
