/*
 * Lists the user's recommendations page by page, with pull-to-refresh and load-more, and uses a
 * StateView for the loading, content and retry states. init wires the adapter, the divider and the
 * listeners, then shows the loading state. initData fetches curPage, and refresh and load-more
 * both go through it after setting curPage. The retry button calls initData with the current
 * curPage.
 */
package cn.melvotia.mall.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.RecommendBean;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.ui.adapter.MyRecommendAdapter;
import cn.melvotia.mall.ui.view.RecycleViewDivider;

import com.github.nukc.stateview.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class MyRecommendActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.rlv_root)
    RecyclerView mRlvRoot;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.srl_root)
    SmartRefreshLayout mSrlRoot;
    /**
     * Built over dataList. The setNewData and addData calls in initData change what it shows.
     */
    MyRecommendAdapter myRecommendAdapter;
    UserModel userModel;
    /**
     * Page sent to getMyRecommend. Refresh sets it to 1 and load-more increments it. A failed
     * load-more rolls it back.
     */
    private int curPage = 1;
    List<RecommendBean> dataList = new ArrayList<>();
    
    public static void toMyRecommendActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyRecommendActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_recommend;
    }

    @Override
    protected String getPagerTitle() {
        return "我的推荐";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userModel = new UserModel(this);
        myRecommendAdapter = new MyRecommendAdapter(dataList);
        mRlvRoot.setAdapter(myRecommendAdapter);
        mSrlRoot.setOnRefreshLoadMoreListener(this);
        // The divider's sizes are converted from dp to pixels before use, and it is drawn in a
        // light grey.
        mRlvRoot.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(10f), DensityUtil.dp2px(20f), Color.parseColor("#f5f5f5")));
        // The loading view stays up until the first request ends. onSuccess swaps it for the
        // content, or onError shows retry.
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(this::initData);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData() {
        // Page 1 replaces the adapter data; a later page is appended to it.
        userModel.getMyRecommend(curPage)
                .compose(bindToLifecycle())
                .subscribeWith(new DisposableWrapper<List<RecommendBean>>() {
                    @Override
                    public void onSuccess(List<RecommendBean> recommendBeans) {
                        // Both spinners are closed on success, because either a refresh or a
                        // load-more may have started this request.
                        mStateView.showContent();
                        mSrlRoot.finishRefresh();
                        if (curPage == 1) {
                            myRecommendAdapter.setNewData(recommendBeans);
                        } else {
                            myRecommendAdapter.addData(recommendBeans);
                        }
                        // An empty page means there is no more to load.
                        if (recommendBeans.isEmpty()) {
                            mSrlRoot.finishLoadMoreWithNoMoreData();
                        } else {
                            mSrlRoot.finishLoadMore();
                        }
                    }
                    
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // The retry view shows only when nothing is on screen.
                        if (myRecommendAdapter.getItemCount() == 0) {
                            mStateView.showRetry();
                        }
                        if (curPage <= 1) {
                            mSrlRoot.finishRefresh();
                        } else {
                            // The failed page is asked for again by the next load-more.
                            curPage--;
                            mSrlRoot.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request. onError steps it back if this page fails.
        curPage++;
        initData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reset to 1 so that onSuccess replaces the list rather than appending to it.
        curPage = 1;
        initData();
    }
}
