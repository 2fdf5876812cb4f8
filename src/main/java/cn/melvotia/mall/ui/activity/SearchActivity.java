/*
 * Shows paged search results for the keyword passed in by toSearchActivity, with pull-to-refresh,
 * load-more and a loading, empty or retry state view. init wires the views and listeners, and
 * initData fetches page curPage for keyword and merges it into dataList. onRefresh resets curPage
 * to 1 and onLoadMore advances it before calling initData. The keyboard's search action replaces
 * keyword and starts a refresh, so curPage and keyword are the shared state that every request
 * reads.
 */
package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.GoodsListBean;
import cn.melvotia.mall.data.model.GoodsModel;
import cn.melvotia.mall.ui.adapter.GoodsListAdapter;
import cn.melvotia.mall.ui.view.RecycleViewDivider;
import cn.melvotia.mall.uitl.StatusBarUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.github.nukc.stateview.StateView;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.layout_root)
    LinearLayout mLayoutRoot;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.rlv_root)
    RecyclerView mRlvRoot;
    @BindView(R.id.state_view)
    StateView mStateView;
    @BindView(R.id.srl_root)
    SmartRefreshLayout mSrlRoot;
    GoodsModel goodsModel;

    /**
     * Number of the page being requested, starting at 1; onLoadMore increments it before the
     * request and onError decrements it again after a failed load-more, so the next load-more asks
     * for the same page.
     */
    private int curPage = 1;
    GoodsListAdapter goodsListAdapter;
    /**
     * Backing list handed to the adapter; item clicks read ids from it, and the empty and
     * no-more-data checks in initData read its size.
     */
    List<GoodsListBean.DataBean> dataList = new ArrayList<>();
    /**
     * Query sent with every request; it starts as the intent extra and is replaced only when the
     * user submits a search from the keyboard.
     */
    String keyword;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Pushes the root layout down by the status bar height so its content starts below the
        // status bar; the cast assumes the root's parent is a FrameLayout.
        int statusBarHight = StatusBarUtil.getStatusBarHight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mLayoutRoot.getLayoutParams();
        layoutParams.topMargin += statusBarHight;
        // Shows the hint only while the search field is empty, checked again after each text
        // change; the subscription is held in compositeDisposable.
        compositeDisposable.add(RxTextView.afterTextChangeEvents(mEtSearch).subscribe(textViewAfterTextChangeEvent ->
                mTvHint.setVisibility(TextUtils.isEmpty(mEtSearch.getText().toString()) ? View.VISIBLE : View.GONE)));
        goodsModel = new GoodsModel(this);
        keyword = getIntent().getStringExtra("keyword");
        // Prefills the field with the incoming keyword and puts the cursor at its end.
        mEtSearch.setText(keyword);
        mEtSearch.setSelection(keyword.length());
        goodsListAdapter = new GoodsListAdapter(dataList);
        mRlvRoot.setAdapter(goodsListAdapter);
        mSrlRoot.setOnRefreshLoadMoreListener(this);
        mRlvRoot.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL,
                DensityUtil.dp2px(15),
                DensityUtil.dp2px(15),
                Color.parseColor("#f5f5f5")));
        // The loading view stays up until the first response arrives, and retry re-runs initData
        // with the current curPage.
        mStateView.showLoading();
        mStateView.setOnRetryClickListener(this::initData);

        goodsListAdapter.setOnItemClickListener((adapter, view, position) -> {
            GoodsDetailActivity.toGoodsDetailActivity(SearchActivity.this, String.valueOf(dataList.get(position).id));
        });

        // On the keyboard's search action, an empty field only shows a toast and consumes the
        // event. Otherwise the keyboard is hidden, keyword takes the field text, and autoRefresh
        // starts a refresh that reaches onRefresh and so reloads from page 1.
        mEtSearch.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
                    ToastUtils.showShort("请输入关键字");
                    return true;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mEtSearch, InputMethodManager.SHOW_FORCED);
                //隐藏软键盘
                inputMethodManager
                        .hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
                keyword = mEtSearch.getText().toString();
                mSrlRoot.autoRefresh();
            }
            return false;
        });

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        // Requests page curPage for keyword; bindToLifecycle ties the request to the activity's
        // lifecycle.
        goodsModel.search(0, "", keyword, curPage)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<GoodsListBean>() {
                    @Override
                    public void onSuccess(GoodsListBean goodsListBean) {
                        mStateView.showContent();
                        // A first page ends the refresh and clears the old results before the new
                        // ones are added; later pages are appended to what is already shown.
                        if (curPage == 1) {
                            mSrlRoot.finishRefresh();
                            dataList.clear();
                        } else {
                            mSrlRoot.finishLoadMore(true);
                        }
                        goodsListAdapter.addData(goodsListBean.data);
                        // This check runs after addData, so it relies on the adapter appending
                        // into dataList; the empty view appears only when nothing has been loaded.
                        if (dataList.size() == 0) {
                            mStateView.showEmpty();
                        }
                        // No-more-data comes from comparing the server total with the rows held.
                        // With a total of 25 and 10 rows per page, page 1 leaves 10 < 25, so
                        // loading stays enabled. Page 3 brings the count to 25, so load-more
                        // closes with no more data.
                        if (curPage == 1) {
                            mSrlRoot.setNoMoreData(goodsListBean.total <= dataList.size());
                        } else {
                            if (goodsListBean.total <= dataList.size()) {
                                mSrlRoot.finishLoadMoreWithNoMoreData();
                            } else {
                                mSrlRoot.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The retry view replaces the list only when nothing has been loaded yet;
                        // otherwise the loaded rows stay visible.
                        if (dataList.size() == 0) {
                            mStateView.showRetry();
                        }
                        // A failed refresh only stops the spinner, while a failed load-more steps
                        // curPage back so the next attempt asks for the same page.
                        if (curPage <= 1) {
                            mSrlRoot.finishRefresh();
                        } else {
                            curPage--;
                            mSrlRoot.finishLoadMore(false);
                        }
                    }
                });
    }

    /**
     * Starts the screen with the keyword stored under the "keyword" extra that init reads.
     */
    public static void toSearchActivity(Context context, String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("keyword", keyword);
        context.startActivity(intent);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        curPage++;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        curPage = 1;
        initData();
    }
}
