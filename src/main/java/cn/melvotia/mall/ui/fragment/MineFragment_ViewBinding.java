/*
 * Connects MineFragment's layout. The constructor looks up each id under the fragment's root view,
 * assigns the avatar, name, points and points-goods fields, and gives nine tappable views
 * listeners that forward the tapped view to onViewClicked. Each tappable view is kept in its own
 * field so unbind can remove its listener and drop the reference. The fragment's fields are set
 * once the constructor returns and are null again after unbind.
 */
package cn.melvotia.mall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

/**
 * Binds MineFragment's four views and routes the avatar, user-info, order and points taps to
 * onViewClicked.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It is null after unbind, which makes a second unbind throw.
   */
  private MineFragment target;

  /**
   * Kept only so unbind can detach listeners. The avatar view here is the same view the fragment
   * holds as mIvAvatar.
   */
  private View ivAvatarView;
  private View btnUserInfoView;
  private View tvAllOrderView;
  private View tvPendingPayView;
  private View tvPendingSendView;
  private View tvPendingReceiptView;
  private View tvPendingCommentView;
  private View tvReturnView;
  private View tvMoreIntegralView;

  /**
   * Only the source-view form exists, so the fragment must pass its inflated root view.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click listener. The view is found once, then cast
    // to ImageView for mIvAvatar, and a wrong type fails with a message naming the field.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    ivAvatarView = view;
    // Debouncing drops a click that arrives before the main thread moves on, so a fast double tap
    // opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views get fields but no listeners.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'mTvIntegral'", TextView.class);
    target.mRlvIntegralGoods = Utils.findRequiredViewAsType(source, R.id.rlv_integral_goods, "field 'mRlvIntegralGoods'", RecyclerView.class);
    // The user-info button has no field on the fragment; it only routes clicks.
    view = Utils.findRequiredView(source, R.id.btn_user_info, "method 'onViewClicked'");
    btnUserInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The six order entries all forward to the same method with the tapped view, so the handler
    // learns which entry was chosen from that view's id.
    view = Utils.findRequiredView(source, R.id.tv_all_order, "method 'onViewClicked'");
    tvAllOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pending_pay, "method 'onViewClicked'");
    tvPendingPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pending_send, "method 'onViewClicked'");
    tvPendingSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pending_receipt, "method 'onViewClicked'");
    tvPendingReceiptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pending_comment, "method 'onViewClicked'");
    tvPendingCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_return, "method 'onViewClicked'");
    tvReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The points entry is the last view bound, but a missing id here still fails the whole
    // binding.
    view = Utils.findRequiredView(source, R.id.tv_more_integral, "method 'onViewClicked'");
    tvMoreIntegralView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind fails here, before calling setOnClickListener on views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the views be collected once the fragment's view is destroyed, even
    // if the fragment object is kept.
    target.mIvAvatar = null;
    target.mTvName = null;
    target.mTvIntegral = null;
    target.mRlvIntegralGoods = null;

    // Each listener holds the fragment, so removing them breaks the link from the views back to
    // it.
    ivAvatarView.setOnClickListener(null);
    ivAvatarView = null;
    btnUserInfoView.setOnClickListener(null);
    btnUserInfoView = null;
    tvAllOrderView.setOnClickListener(null);
    tvAllOrderView = null;
    tvPendingPayView.setOnClickListener(null);
    tvPendingPayView = null;
    tvPendingSendView.setOnClickListener(null);
    tvPendingSendView = null;
    tvPendingReceiptView.setOnClickListener(null);
    tvPendingReceiptView = null;
    tvPendingCommentView.setOnClickListener(null);
    tvPendingCommentView = null;
    tvReturnView.setOnClickListener(null);
    tvReturnView = null;
    tvMoreIntegralView.setOnClickListener(null);
    tvMoreIntegralView = null;
  }
}
