/*
 * Connects RefundActivity's views: it stores the rlv_goods RecyclerView in mRlvGoods and routes
 * clicks on the refund, return-goods and exchange layouts to onViewClicked, which tells them apart
 * by view id. Each clicked view is kept in a field so that unbind can remove its listener.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class RefundActivity_ViewBinding implements Unbinder {
  private RefundActivity target;

  /**
   * Holds one of the three click-bound views so that unbind can detach it; the same holds for the
   * two fields below.
   */
  private View view2131361982;

  private View view2131361983;

  private View view2131361973;

  @UiThread
  public RefundActivity_ViewBinding(RefundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RefundActivity_ViewBinding(final RefundActivity target, View source) {
    this.target = target;

    View view;
    target.mRlvGoods = Utils.findRequiredViewAsType(source, R.id.rlv_goods, "field 'mRlvGoods'", RecyclerView.class);
    // findRequiredView throws if the layout lacks this id, so all three layouts must exist in
    // activity_refund.
    view = Utils.findRequiredView(source, R.id.layout_refund, "method 'onViewClicked'");
    view2131361982 = view;
    // DebouncingOnClickListener lets only one of several rapid clicks through to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_return_goods, "method 'onViewClicked'");
    view2131361983 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_exchange_goods, "method 'onViewClicked'");
    view2131361973 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvGoods = null;

    // Removing the listeners ensures the views no longer hold onto the activity after unbinding.
    view2131361982.setOnClickListener(null);
    view2131361982 = null;
    view2131361983.setOnClickListener(null);
    view2131361983 = null;
    view2131361973.setOnClickListener(null);
    view2131361973 = null;
  }
}
