/*
 * Runs the shopping-cart tab: an expandable list of cart groups with an item-count header, a live
 * total of the chosen goods and a pay button. init must run before initData, because loading
 * refills dataList, expands groups and writes mTvCount through the views and adapter that init
 * creates. The adapter reports the current selection through a callback, and that list drives both
 * the price label and the cart ids sent to PayActivity. RxBus events reload the cart (add_cart,
 * refresh_cart) or lower the shown count after a deletion (delete_item).
 */
package cn.melvotia.mall.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseFragment;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.CartBean;
import cn.melvotia.mall.data.model.CartModel;
import cn.melvotia.mall.ui.activity.MainActivity;
import cn.melvotia.mall.ui.activity.PayActivity;
import cn.melvotia.mall.ui.adapter.CartListAdapter;

import com.blankj.utilcode.util.ToastUtils;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */
public class CartFragment extends BaseFragment {

    @BindView(R.id.top_view)
    View mTopLayout;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.layout_top_bar)
    LinearLayout mLayoutTopBar;
    @BindView(R.id.goods_list)
    ExpandableListView mGoodsList;
    @BindView(R.id.tv_total_price)
    TextView mTvTotalPrice;
    @BindView(R.id.btn_payment)
    Button mBtnPayment;
    @BindView(R.id.bottom_bar)
    LinearLayout mBottomBar;

  /**
   * Returns the one shared fragment, creating it on the first call; the second null check inside
   * the class lock stops two threads that both saw null from each creating one.
   */
  public static CartFragment getInstance() {
    if (instance == null) {
      synchronized (CartFragment.class) {
        if (instance == null) {
          instance = new CartFragment();
        }
      }
    }
    return instance;
  }

    TextView mTvCount;


    CartListAdapter cartListAdapter;

    public static CartFragment instance;
    private static final String TAG = "CartFragment";

    CartModel cartModel;
    int totalCount;
    boolean isRefresh;

    /**
     * The same list object is handed to the adapter in init, so reloads must clear and refill it
     * rather than replace it, or the adapter would keep showing the old data.
     */
    List<CartBean> dataList = new ArrayList<CartBean>();
    /**
     * Holds the goods currently chosen; the adapter callback swaps in its own list, which getIds
     * and getSelectTotalPrice then read.
     */
    List<CartBean.CartGoodsBean> selectList = new ArrayList<CartBean.CartGoodsBean>();

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_car;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        cartModel= new CartModel(context);

        mGoodsList.setGroupIndicator(null);
        selectList = new ArrayList<>(); // a new view starts with nothing chosen, like its new adapter
        // Each selection change from the adapter replaces selectList and rewrites the total, so
        // the label always matches the latest choice.
        cartListAdapter = new CartListAdapter(((MainActivity) getActivity()), dataList, selectList -> {
            this.selectList = selectList;
            mTvTotalPrice.setText("￥"+getSelectTotalPrice());
        });
        mGoodsList.setAdapter(cartListAdapter);
        View headerView = View.inflate(context, R.layout.header_cart_list, null);
        mTvCount = headerView.findViewById(R.id.tv_count);
        // The header holds the item-count label; since that label is not in the fragment layout,
        // mTvCount is looked up here rather than bound.
        mGoodsList.addHeaderView(headerView);
        mGoodsList.setHeaderDividersEnabled(false);

        // With nothing chosen the pay screen is never opened; otherwise it receives the chosen
        // cart ids as one comma-joined string.
        mBtnPayment.setOnClickListener(v -> {
            if (selectList.size() == 0) {
                ToastUtils.showShort("请选择要购买的商品");
                return;
            }
            PayActivity.toPayActivity(getActivity(), getIds());
        });

    }

    @Override
    protected void initData() {
        cartModel.getCartList()
           .compose(bindToLifecycle()).subscribe(new DisposableWrapper<List<CartBean>>() {
                @Override
                public void onSuccess(List<CartBean> data) {
                    // Reset here because the loop below adds to it; two loads in flight at once
                    // would otherwise double the count.
                    totalCount = 0;
                    dataList.clear();
                    dataList.addAll(data);
                    // Sums the goods across all groups and opens every group so no item is hidden;
                    // e.g. groups holding 2 and 3 goods give a count of 5.
                    for (int i = 0; i < dataList.size(); i++) {
                        totalCount = totalCount + dataList.get(i).cart.size();
                        mGoodsList.expandGroup(i);
                    }
                    mTvCount.setText("总共宝贝"+String.valueOf(totalCount) + "件");
                    cartListAdapter.notifyDataSetChanged();
                }
            });
    }

    // 删除购物车
    @Subscribe(tags = {@Tag("delete_item")})
    public void deleteItem(String text) {
        // Lowers the header count by one per delete event, floored at zero so it never shows a
        // negative number; the list itself is not reloaded here.
        totalCount--;
        if (totalCount < 0) {
            totalCount = 0;
        }
        mTvCount.setText("总共宝贝" + String.valueOf(totalCount) + "件");
    }

    // 获取选中商品的购物车ids
    private String getIds() {
        if (selectList.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < selectList.size(); i++) {
            builder.append(selectList.get(i).cartId);
            builder.append(",");
        }
        // Drops the trailing comma: cart ids 5 and 9 build "5,9," and return "5,9".
        return builder.substring(0, builder.length() - 1);
    }

    // 添加购物车刷新页面
    @Subscribe(tags = {@Tag("add_cart")})
    public void refresh(String text) {
        initData();
    }

    // 购物车刷新
    @Subscribe(tags = {@Tag("refresh_cart")})
    public void refreshCart(String text) {
        // Unlike refresh, this first calls the adapter's removeSelect before reloading the list.
        cartListAdapter.removeSelect();
        initData();
    }

    // 获取选中商品价格
    private String getSelectTotalPrice() {
        double price = 0;
        for (int i = 0; i < selectList.size(); i++) {
            CartBean.CartGoodsBean data = selectList.get(i);
            // Each price is a string parsed here and multiplied by its quantity; a price that is
            // not a number throws NumberFormatException. E.g. "12.5" × 2 plus "3" × 1 gives 28.0,
            // formatted as "28.00".
            price = price + Double.parseDouble(data.currentPrice) * data.number;
            
        }
        return new DecimalFormat("0.00").format(price);
    }
}
