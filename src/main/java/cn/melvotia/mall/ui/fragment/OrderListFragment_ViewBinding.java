/*
 * Looks up OrderListFragment's list, state view and refresh layout under the fragment's root view
 * and stores them on the fragment. unbind sets them back to null and marks the binding spent, so a
 * second call throws.
 */
package cn.melvotia.mall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

import com.github.nukc.stateview.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds OrderListFragment's list, state view and refresh layout, and clears them in unbind.
 */
public class OrderListFragment_ViewBinding implements Unbinder {
  private OrderListFragment target;

  @UiThread
  public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
    // Null after unbind, and that null is the already-cleared check.
    this.target = target;

    // Each lookup fails at once with the field's name if the id is missing or the view has another
    // type.
    target.mElvOrder = Utils.findRequiredViewAsType(source, R.id.elv_order, "field 'mElvOrder'", ExpandableListView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mSrlRoot = Utils.findRequiredViewAsType(source, R.id.srl_root, "field 'mSrlRoot'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // No listeners are set by this binding, so unbinding only clears fields.
    target.mElvOrder = null;
    target.mStateView = null;
    target.mSrlRoot = null;
  }
}
