/*
 * Shows one order tab as an expandable list. init reads the tab from the arguments, builds the
 * adapter over dataList and wires pull-to-refresh; initData then fetches page curPage from
 * OrderModel. Replies are appended to dataList, which the adapter shares; on page 1 they replace
 * its contents before the adapter is notified. curPage is the only paging state: refresh and the
 * bus event reset it to 1, load-more raises it, and a failed load-more lowers it so the same page
 * is asked for again.
 */
package cn.melvotia.mall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ExpandableListView;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseFragment;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.data.model.OrderModel;
import cn.melvotia.mall.ui.adapter.OrderListAdapter;

import com.github.nukc.stateview.StateView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One order tab of OrderListActivity (0 all, 1 pending payment, 2 pending shipment, 3 pending
 * receipt, 4 pending review, 5 refunds), paged like the goods lists. Reloads from page 1 on
 * "refund_apply", which follows every order action.
 */
public class OrderListFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.elv_order)
    ExpandableListView mElvOrder;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.srl_root)
    SmartRefreshLayout mSrlRoot;

    OrderModel orderModel;
    OrderListAdapter orderListAdapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    List<OrderListBean.DataBean> dataList = new ArrayList<>();
    /**
     * The tab, also sent as the status of the list request.
     */
    int position;
    /**
     * The page loaded or being loaded, counted from 1.
     */
    private int curPage = 1;

    /**
     * The tab goes in the arguments, which the system keeps when it recreates the fragment.
     */
    public static OrderListFragment newInstance(int position) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Relies on the arguments from newInstance; a fragment made another way has none and fails
        // here.
        position = getArguments().getInt("position");
        orderModel = new OrderModel(context);
        // The adapter's orderState: 4 keeps each order's own type (all); 0 to 3 give the pending
        // tabs their buttons; 5 matches no type, so refunds fall to the refundStatus buttons.
        int orderState = position == 0 ? 4 : position == 5 ? 5 : position - 1;
        // For example, tab 3 (pending receipt) gives orderState 2, and tab 0 gives 4.
        orderListAdapter = new OrderListAdapter(context, dataList, orderState);
        // Hides the expand arrow, since groups never fold.
        mElvOrder.setGroupIndicator(null);
        mElvOrder.setAdapter(orderListAdapter);
        // Groups stay expanded: a tap on the shop row does not fold the order.
        mElvOrder.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        mSrlRoot.setOnRefreshLoadMoreListener(this);
        // Loading shows until the first reply. Retry reloads with curPage as it stands.
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(this::initData);
    }

    @Override
    protected void initData() {
        orderModel.getOrderList(position, curPage)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<OrderListBean>() {
                    @Override
                    public void onSuccess(OrderListBean orderListBean) {
                        mStateView.showContent();
                        // Page 1 ends the pull gesture and drops the old rows before the new ones
                        // go in.
                        if (curPage == 1) {
                            mSrlRoot.finishRefresh();
                            dataList.clear();
                        }
                        // A reply with no data list adds nothing but still updates the view and
                        // the paging state.
                        if (orderListBean.data != null) {
                            dataList.addAll(orderListBean.data);
                        }
                        orderListAdapter.notifyDataSetChanged();
                        // Expands every group after each change, old ones included, so newly added
                        // orders also show open.
                        for (int i = 0; i < dataList.size(); i++) {
                            mElvOrder.expandGroup(i);
                        }
                        // Checked after the data is set, so an empty first page replaces the
                        // content with the empty state.
                        if (dataList.size() == 0) {
                            mStateView.showEmpty();
                        }
                        // Compares the server's total with the rows held. With a total of 25 and
                        // 20 rows after page 1, more loading is allowed; once page 2 brings the
                        // count to 25, loading stops with no more data.
                        if (curPage == 1) {
                            mSrlRoot.setNoMoreData(orderListBean.total <= dataList.size());
                        } else if (orderListBean.total <= dataList.size()) {
                            mSrlRoot.finishLoadMoreWithNoMoreData();
                        } else {
                            mSrlRoot.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Retry is offered only when nothing is on screen; otherwise the old rows
                        // stay.
                        if (dataList.size() == 0) {
                            mStateView.showRetry();
                        }
                        if (curPage <= 1) {
                            mSrlRoot.finishRefresh();
                        } else {
                            // A failed page is taken back. For example, a failed page 3 sets
                            // curPage to 2, so the next load-more asks for 3 again.
                            curPage--;
                            mSrlRoot.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Posted after a refund request, cancel, receipt or payment; the list reloads from page 1.
     */
    @Subscribe(tags = {@Tag("refund_apply")})
    public void refresh(String s) {
        // Starts from page 1 whatever page was showing, so all previously loaded rows are
        // replaced.
        curPage = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Raised before the request; the error path lowers it again if the page fails.
        curPage++;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        curPage = 1;
        initData();
    }
}
