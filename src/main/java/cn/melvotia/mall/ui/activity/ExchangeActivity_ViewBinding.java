/*
 * Connects ExchangeActivity's fields and click handling to its layout. The constructor looks up
 * ten views by id and assigns them to the activity's fields. It also attaches one click listener
 * each to layout_address and btn_confirm, and both listeners forward to the same onViewClicked
 * method. unbind reverses all of this and can run only once. Each lookup is a required one, so a
 * layout without one of these ids fails while the binding is being constructed.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class ExchangeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null here means the bindings are already
   * released, so a second unbind throws.
   */
  private ExchangeActivity target;

  /**
   * Holds the layout_address view so that unbind can detach its click listener.
   */
  private View view7f0a00ae;

  /**
   * Holds the btn_confirm view so that unbind can detach its click listener.
   */
  private View view7f0a003b;

  @UiThread
  public ExchangeActivity_ViewBinding(ExchangeActivity target) {
    // Binds against the activity's decor view, so the content layout must already be set when this
    // runs, or the required lookups will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExchangeActivity_ViewBinding(final ExchangeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    target.mIvImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvSku = Utils.findRequiredViewAsType(source, R.id.tv_sku, "field 'mTvSku'", TextView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mTvOldPrice = Utils.findRequiredViewAsType(source, R.id.tv_old_price, "field 'mTvOldPrice'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mLayoutAddressContent = Utils.findRequiredViewAsType(source, R.id.layout_address_content, "field 'mLayoutAddressContent'", RelativeLayout.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    // Both clickable views go to the single onViewClicked handler, which gets the clicked view and
    // uses it to tell the two apart. DebouncingOnClickListener ignores repeated taps that arrive
    // before the previous one has been handled.
    view = Utils.findRequiredView(source, R.id.layout_address, "method 'onViewClicked'");
    view7f0a00ae = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
    view7f0a003b = view;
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
    ExchangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvPhone = null;
    target.mIvImage = null;
    target.mTvTitle = null;
    target.mTvSku = null;
    target.mTvPrice = null;
    target.mTvOldPrice = null;
    target.mTvCount = null;
    target.mLayoutAddressContent = null;
    target.mTvAddress = null;

    // The anonymous listeners capture the target activity, so they are detached before the view
    // references are dropped.
    view7f0a00ae.setOnClickListener(null);
    view7f0a00ae = null;
    view7f0a003b.setOnClickListener(null);
    view7f0a003b = null;
  }
}
