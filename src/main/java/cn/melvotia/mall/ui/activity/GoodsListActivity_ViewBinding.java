/*
 * Fills mRlvRoot, mStateView and mSrlRoot of GoodsListActivity from its layout; the activity reads
 * them from init on, and unbind nulls them when BaseActivity tears down.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

import com.github.nukc.stateview.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Assigns the three bound views of GoodsListActivity and clears them again in unbind.
 */
public class GoodsListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind clears it to detect a second call.
   */
  private GoodsListActivity target;

  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target) {
    // Searches the whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsListActivity_ViewBinding(GoodsListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type.
    target.mRlvRoot = Utils.findRequiredViewAsType(source, R.id.rlv_root, "field 'mRlvRoot'", RecyclerView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mSrlRoot = Utils.findRequiredViewAsType(source, R.id.srl_root, "field 'mSrlRoot'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsListActivity target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlvRoot = null;
    target.mStateView = null;
    target.mSrlRoot = null;
  }
}
