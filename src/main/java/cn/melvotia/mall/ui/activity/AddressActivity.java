/*
 * Shows the user's address list in a pull-to-refresh RecyclerView. When started with the
 * "isSelect" extra, tapping a row returns that address to the caller. initData fetches the list
 * through UserModel into dataList, which the adapter shares. Reloads, deletes and default changes
 * therefore edit that list and then notify the adapter. RxBus subscriptions let other screens
 * delete a row, trigger a reload or toggle the default address, and StateView switches between
 * loading, content, empty and retry.
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.AddressBean;
import cn.melvotia.mall.data.entity.EventDefaultAddress;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.ui.adapter.AddressListAdapter;

import com.github.nukc.stateview.StateView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class AddressActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.rlv_root)
    RecyclerView mRlvRoot;
    @BindView(R.id.srl_root)
    SmartRefreshLayout mSrlRoot;
    @BindView(R.id.state_view)
    StateView mStateView;
    UserModel userModel;
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place;
     * reassigning the field would leave the adapter showing the old list.
     */
    List<AddressBean> dataList = new ArrayList<>();
    AddressListAdapter addressListAdapter;
    /**
     * True only when the caller put "isSelect"; toAddressActivity never sets it, so row taps do
     * nothing in that case.
     */
    boolean isSelect;

    @Override
    protected void init(Bundle savedInstanceState) {
        userModel = new UserModel(this);
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        mSrlRoot.setOnRefreshLoadMoreListener(this);
        addressListAdapter = new AddressListAdapter(dataList);
        mRlvRoot.setAdapter(addressListAdapter);
        // Loading stays visible until initData's callback switches to content, empty or retry; the
        // retry button reruns initData.
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(this::initData);
        addressListAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (isSelect) {
                Intent intent = new Intent();
                // The caller reads the chosen bean from the "address" extra; RESULT_OK plus finish
                // closes the picker straight after the tap.
                intent.putExtra("address", dataList.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Subscribe(tags = {
            @Tag("delete_address")
    })
    public void onDeleteAddress(AddressBean addressBean) {
        // Finds the row through indexOf, so the posted bean must be equal to the one in dataList
        // under AddressBean's equals.
        addressListAdapter.remove(dataList.indexOf(addressBean));
    }

    @Subscribe
    public void onDeafultAddressChange(EventDefaultAddress defaultAddress) {

        // A request is sent when setting a default, or when clearing a row whose flag is nonzero.
        // Example: isDefault false and a row flag of 0 skips the call entirely.
        if (defaultAddress.isDefault || dataList.get(defaultAddress.position).isDefault != 0) {
            // The server flag is 1 for default and 0 for not; local flags change only after the
            // call succeeds.
            userModel.setDefaultAddress(dataList.get(defaultAddress.position).id, defaultAddress.isDefault ? 1 : 0)
                    .compose(bindToLifecycle())
                    .subscribe(new DisposableWrapper<Object>() {
                        @Override
                        public void onSuccess(Object object) {
                            if (defaultAddress.isDefault) {
                                // Clears the first row flagged 1, the old default, and keeps its
                                // index so that row is redrawn; index stays -1 when no row was
                                // flagged.
                                int index = -1;
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).isDefault == 1) {
                                        index = i;
                                        dataList.get(i).isDefault = 0;
                                        break;
                                    }

                                }
                                // Set after the loop, so if the tapped row was itself the old
                                // default it still ends flagged 1.
                                dataList.get(defaultAddress.position).isDefault = 1;
                                addressListAdapter.notifyItemChanged(index);

                            } else {
                                dataList.get(defaultAddress.position).isDefault = 0;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure the row is redrawn from its unchanged flag, so its
                            // control goes back to the stored state.
                            addressListAdapter.notifyItemChanged(defaultAddress.position);
                        }
                    });
        }
    }

    @Override
    protected void initData() {
        userModel.getAddressList()
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<List<AddressBean>>() {
                    @Override
                    public void onSuccess(List<AddressBean> addressBeans) {
                        // Closes the refresh header on every success, before the list is replaced.
                        mSrlRoot.finishRefresh();
                        dataList.clear();
                        dataList.addAll(addressBeans);
                        mStateView.showContent();
                        // showContent runs first, so a zero-row result ends on the empty view and
                        // any other result stays on content.
                        if (dataList.size() == 0) {
                            mStateView.showEmpty();
                        }
                        addressListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mSrlRoot.finishRefresh();
                        mStateView.showRetry();
                    }
                });
    }

    @Override
    protected String getPagerTitle() {
        return "收货地址";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_address_list;
    }

    public static void toAddressActivity(Activity activity) {
        Intent intent = new Intent(activity, AddressActivity.class);

        activity.startActivity(intent);
    }

    @OnClick(R.id.tv_add_address)
    public void onViewClicked() {

        EditAddressActivity.toEditAddressActivity(this, null);

    }

    @Subscribe(tags = {
            @Tag("refresh_address_list")
    })
    public void refresh(String text) {
        // The posted String is ignored; any post on this tag reloads the whole list from the
        // server.
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {

    }
}
