/*
 * Paged list screen: initData asks GoodsModel for page curPage, and the subscriber either replaces
 * the list (page 1) or appends to it, then sets the refresh layout's state from total. onRefresh
 * and onLoadMore only move curPage before calling initData. onError moves it back after a failed
 * load-more, so after a failure curPage again names the last page that loaded.
 */
package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.GoodsListBean;
import cn.melvotia.mall.data.model.GoodsModel;
import cn.melvotia.mall.ui.adapter.GoodsListAdapter;
import cn.melvotia.mall.ui.view.RecycleViewDivider;

import com.github.nukc.stateview.StateView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Goods of one category, or of one best-goods section, under its title; paged like
 * SearchActivity. A refresh resets to page 1 and replaces the list, a load-more appends the next
 * page until the total is reached.
 */
public class GoodsListActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.rlv_root)
    RecyclerView mRlvRoot;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.srl_root)
    SmartRefreshLayout mSrlRoot;

    GoodsModel goodsModel;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int curPage = 1;
    GoodsListAdapter goodsListAdapter;
    /**
     * Given to the adapter at creation; click positions index into it.
     */
    List<GoodsListBean.DataBean> dataList = new ArrayList<>();
    String title;
    /**
     * Category id, or best-goods section id when isBest.
     */
    int id;
    boolean isBest;

    /**
     * Opens the goods of category id (isBest false) or of best-goods section id (isBest true).
     */
    public static void toGoodsListActivity(Context context, String title, int id, boolean isBest) {
        Intent intent = new Intent(context, GoodsListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("isBest", isBest);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected String getPagerTitle() {
        return title;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Extras are read here, inside init, because the base class asks getPagerTitle only after
        // init returns.
        goodsModel = new GoodsModel(this);
        title = getIntent().getStringExtra("title");
        // Missing extras give id 0 and a category list.
        id = getIntent().getIntExtra("id", 0);
        isBest = getIntent().getBooleanExtra("isBest", false);
        goodsListAdapter = new GoodsListAdapter(dataList);
        mRlvRoot.setAdapter(goodsListAdapter);
        mSrlRoot.setOnRefreshLoadMoreListener(this);
        mRlvRoot.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DensityUtil.dp2px(15),
                DensityUtil.dp2px(15),
                Color.parseColor("#f5f5f5")));
        // The loading view stays until the first answer; retry repeats the request for the current
        // curPage.
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(this::initData);
        goodsListAdapter.setOnItemClickListener((adapter, view, position) ->
                GoodsDetailActivity.toGoodsDetailActivity(GoodsListActivity.this, String.valueOf(dataList.get(position).id)));
    }

    @Override
    protected void initData() {
        // is_best carries the section id for a best-goods list, cate_id the category otherwise.
        goodsModel.search(isBest ? id : 0, isBest ? "" : String.valueOf(id), "", curPage)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<GoodsListBean>() {
                    @Override
                    public void onSuccess(GoodsListBean goodsListBean) {
                        mStateView.showContent();
                        // On page 1 the old rows are dropped before the new page is added, so a
                        // refresh replaces the list rather than appending to it.
                        if (curPage == 1) {
                            mSrlRoot.finishRefresh();
                            dataList.clear();
                        }
                        goodsListAdapter.addData(goodsListBean.data);
                        // Checked after adding, so the empty view appears only when the list is
                        // still empty.
                        if (dataList.size() == 0) {
                            mStateView.showEmpty();
                        }
                        // Example with 10 items per page and total 25: page 1 leaves 10 shown and
                        // 25 > 10, so load-more stays open; page 3 brings the list to 25 and 25 <=
                        // 25, so load-more is closed.
                        if (curPage == 1) {
                            // On refresh the flag is set either way, which also reopens a
                            // load-more closed by an earlier last page.
                            mSrlRoot.setNoMoreData(goodsListBean.total <= dataList.size());
                        } else if (goodsListBean.total <= dataList.size()) {
                            mSrlRoot.finishLoadMoreWithNoMoreData();
                        } else {
                            mSrlRoot.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // When rows are already shown, a failure keeps them and shows no retry
                        // view.
                        if (dataList.size() == 0) {
                            mStateView.showRetry();
                        }
                        if (curPage <= 1) {
                            mSrlRoot.finishRefresh();
                        } else {
                            // The failed page is asked for again by the next load-more.
                            curPage--;
                            // false marks the load-more as failed.
                            mSrlRoot.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Advanced before the request; onError undoes it if that page fails.
        curPage++;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Back to page 1, so onSuccess clears the list and resets the no-more flag.
        curPage = 1;
        initData();
    }
}
