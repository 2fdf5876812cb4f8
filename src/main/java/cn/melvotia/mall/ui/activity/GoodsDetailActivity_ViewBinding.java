/*
 * Connects the bound fields and click handlers of GoodsDetailActivity to views of its layout, and
 * removes them again in unbind. Seven clickable views call onViewClicked and two, view_dim and
 * btn_cancel, call onViewClick, so each handler tells its views apart by the clicked view's id.
 * Every view given a listener is also kept in a private field, because unbind must detach those
 * listeners even when the activity has no field for that view.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

import com.github.nukc.stateview.StateView;

/**
 * Binds the views and click handlers of GoodsDetailActivity. The WebView is not bound; it is
 * created in code once the details load.
 */
public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound and null afterwards; unbind uses it to refuse a second call.
   */
  private GoodsDetailActivity target;

  private View btnLowerView;
  private View btnAddView;
  private View ibBackView;
  private View btnBuyNowView;
  private View btnAddCarView;
  private View tvContactServiceView;
  private View layoutSkuContentView;
  private View viewDimView;
  private View btnCancelView;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // The decor view is the root, so every id is searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted description if the id is absent or the view has another
    // type, so the layout and the fields must stay in step.
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'mStateView'", StateView.class);
    target.mLayoutSku = Utils.findRequiredViewAsType(source, R.id.layout_sku, "field 'mLayoutSku'", LinearLayout.class);
    // A view that is both a field and a click target is found once, cast for the field, and kept
    // as the listener's owner.
    view = Utils.findRequiredView(source, R.id.btn_lower, "field 'mBtnLower' and method 'onViewClicked'");
    target.mBtnLower = Utils.castView(view, R.id.btn_lower, "field 'mBtnLower'", ImageButton.class);
    btnLowerView = view;
    // The debouncing listener ignores further clicks until the main thread's next pass, so a quick
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onViewClicked'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add, "field 'mBtnAdd'", ImageButton.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRlvSku = Utils.findRequiredViewAsType(source, R.id.rlv_sku, "field 'mRlvSku'", RecyclerView.class);
    target.mLayoutBottomBar = Utils.findRequiredViewAsType(source, R.id.layout_bottom_bar, "field 'mLayoutBottomBar'", RelativeLayout.class);
    target.mTvSkuTitle = Utils.findRequiredViewAsType(source, R.id.tv_sku_title, "field 'mTvSkuTitle'", TextView.class);
    target.mLayoutContent = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mLayoutContent'", RelativeLayout.class);
    target.mWebRootLayout = Utils.findRequiredViewAsType(source, R.id.web_root, "field 'mWebRootLayout'", LinearLayout.class);
    target.mLayoutWeb = Utils.findRequiredViewAsType(source, R.id.layout_web, "field 'mLayoutWeb'", LinearLayout.class);
    // ib_back, btn_buy_now, btn_add_car, tv_contact_service and layout_sku_content have no field;
    // they are found only to receive the listener.
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onViewClicked'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_buy_now, "method 'onViewClicked'");
    btnBuyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_car, "method 'onViewClicked'");
    btnAddCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_service, "method 'onViewClicked'");
    tvContactServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sku_content, "method 'onViewClicked'");
    layoutSkuContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // view_dim and btn_cancel go to the other handler, onViewClick.
    view = Utils.findRequiredView(source, R.id.view_dim, "method 'onViewClick'");
    viewDimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onViewClick'");
    btnCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated call throws even if a later line here fails.
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.mStateView = null;
    target.mLayoutSku = null;
    target.mBtnLower = null;
    target.mTvCount = null;
    target.mBtnAdd = null;
    target.mRlvSku = null;
    target.mLayoutBottomBar = null;
    target.mTvSkuTitle = null;
    target.mLayoutContent = null;
    target.mWebRootLayout = null;
    target.mLayoutWeb = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped;
    // otherwise a view kept elsewhere would keep the destroyed activity alive.
    btnLowerView.setOnClickListener(null);
    btnLowerView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btnBuyNowView.setOnClickListener(null);
    btnBuyNowView = null;
    btnAddCarView.setOnClickListener(null);
    btnAddCarView = null;
    tvContactServiceView.setOnClickListener(null);
    tvContactServiceView = null;
    layoutSkuContentView.setOnClickListener(null);
    layoutSkuContentView = null;
    viewDimView.setOnClickListener(null);
    viewDimView = null;
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
