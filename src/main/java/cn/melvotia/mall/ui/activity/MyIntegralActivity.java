/*
 * Shows the user's points page. A header holds the avatar, nickname, points total and up to four
 * recommendations, and below it sits a paged grid of goods that can be exchanged. init builds the
 * header and footer views by hand, attaches them to the goods adapter and wires the clicks.
 * initData then loads user info, recommendations and page `page` of goods in one stream, and sends
 * each result to the right view by its runtime type. Pull-to-refresh resets page to 1 and reruns
 * initData, while load-more advances page and appends results through loadGoods.
 */
package cn.melvotia.mall.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.IntegralGoodsBean;
import cn.melvotia.mall.data.entity.RecommendBean;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.model.GoodsModel;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.ui.adapter.MyIntegralGoodsGridAdapter;
import cn.melvotia.mall.ui.adapter.MyIntegralRecommendListAdapter;
import cn.melvotia.mall.ui.view.WithdrawDialog;
import cn.melvotia.mall.uitl.GlideUtil;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.rlv_goods)
    RecyclerView mRlvGoods;
    @BindView(R.id.srl_root)
    SmartRefreshLayout mSrlRoot;
    /**
     * These header views are not annotated for binding: init looks them up in the inflated header
     * layout, which the adapter shows instead of the activity layout.
     */
    ImageView mIvAvatar;
    TextView mTvNickname;
    TextView mTvIntegral;
    RecyclerView mRlvRecommend;

    MyIntegralGoodsGridAdapter integralGoodsGridAdapter;
    
    /**
     * Backing list the goods adapter is built with. initData clears and refills it on each
     * refresh, and the click handlers index into it.
     */
    List<IntegralGoodsBean.DataBean> dataList = new ArrayList<>();
    MyIntegralRecommendListAdapter recommendListAdapter;
    /**
     * Backing list of the header's recommendation adapter, edited in place and then announced with
     * notifyDataSetChanged.
     */
    List<RecommendBean> recommendData = new ArrayList<>();
    
    UserModel userModel;
    GoodsModel goodsModel;
    
    /**
     * Goods page number. It is 1 after a refresh, onLoadMore raises it, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    
    public static void toMyIntegralActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyIntegralActivity.class));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_integral;
    }

    @Override
    protected String getPagerTitle() {
        return "我的积分";
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userModel = new UserModel(this);
        goodsModel = new GoodsModel(this);
        // Both layouts are inflated with no parent so they can be handed to the adapter. The
        // header's child views must be found here, because initData writes to them.
        View headerView = View.inflate(this, R.layout.header_my_integral, null);
        View footerView = View.inflate(this, R.layout.footer_my_integral, null);
        mIvAvatar = headerView.findViewById(R.id.iv_avatar);
        mTvNickname = headerView.findViewById(R.id.tv_nickname);
        mTvIntegral = headerView.findViewById(R.id.tv_integral);
        mRlvRecommend = headerView.findViewById(R.id.rlv_recommend);
        headerView.findViewById(R.id.tv_more_recommend).setOnClickListener(v -> {
            MyRecommendActivity.toMyRecommendActivity(MyIntegralActivity.this);
        });
        
        headerView.findViewById(R.id.btn_withdraw).setOnClickListener(v -> {
            new WithdrawDialog(MyIntegralActivity.this).show();
        });
        
        integralGoodsGridAdapter = new MyIntegralGoodsGridAdapter(dataList);
        mRlvGoods.setAdapter(integralGoodsGridAdapter);
        
        // The user info and recommendations live in the adapter's header, so they scroll together
        // with the goods grid.
        integralGoodsGridAdapter.addHeaderView(headerView);
        integralGoodsGridAdapter.addFooterView(footerView);
        mSrlRoot.setOnRefreshLoadMoreListener(this);
        
        // Tapping a goods card and tapping its exchange button both open ExchangeActivity with the
        // id from dataList at that position.
        integralGoodsGridAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExchangeActivity.toExchangeActivity(MyIntegralActivity.this, dataList.get(position).id);
        });
        
        integralGoodsGridAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.btn_exchange) {
                ExchangeActivity.toExchangeActivity(MyIntegralActivity.this, dataList.get(position).id);
            }
        });
        
        recommendListAdapter = new MyIntegralRecommendListAdapter(recommendData);
        mRlvRecommend.setAdapter(recommendListAdapter);
    }

    @Override
    protected void initData() {
        // concat subscribes to the three sources one after another, so results arrive as user
        // info, then the recommendation list, then the goods page. One subscriber handles all
        // three, which is why onSuccess checks types. Recommendations always ask for page 1, while
        // goods use the current page.
        Flowable.concat(
                userModel.getUserInfo(),
                userModel.getMyRecommend(1),
                goodsModel.getIntegralGoods(page))
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        if (o instanceof UserInfoBean) {
                            UserInfoBean bean = (UserInfoBean) o;
                            mTvNickname.setText(bean.userName);
                            mTvIntegral.setText(bean.score + "积分");
                            GlideUtil.loadCircleImage(MyIntegralActivity.this, bean.avatar, mIvAvatar, R.drawable.iv_avatar_default);
                            
                        } else if (o instanceof List) {
                            // A List result is taken as recommendations, and at most the first
                            // four are kept for the header. For example, seven results show items
                            // 0 to 3, and three results show all three.
                            List<RecommendBean> ds = (List<RecommendBean>) o;
                            recommendData.clear();
                            if (ds.size() > 4) {
                                recommendData.addAll(ds.subList(0, 4));
                            } else {
                                recommendData.addAll(ds);
                            }
                            recommendListAdapter.notifyDataSetChanged();

                        } else if (o instanceof IntegralGoodsBean) {
                            IntegralGoodsBean bean = (IntegralGoodsBean) o;
                            // A refresh replaces the whole grid. Load-more is switched off once
                            // the list holds at least total items, for example 10 loaded with
                            // total 10.
                            dataList.clear();
                            dataList.addAll(bean.data);
                            integralGoodsGridAdapter.setNewData(dataList);
                            mSrlRoot.finishRefresh();
                            mSrlRoot.setNoMoreData(dataList.size() >= bean.total);
                        }
                    }
                    
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Only the refresh spinner is stopped here. Results the concat delivered
                        // before the failure stay on screen.
                        mSrlRoot.finishRefresh();
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // page is advanced before the request, so loadGoods asks for the next page.
        page++;
        loadGoods();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }
    
    private void loadGoods() {
        goodsModel.getIntegralGoods(page)
                .compose(bindToLifecycle())
                .subscribe(new DisposableWrapper<IntegralGoodsBean>() {
                    @Override
                    public void onSuccess(IntegralGoodsBean integralGoodsBean) {
                        // New items are appended, and load-more is switched off once
                        // dataList.size() reaches the server's total.
                        integralGoodsGridAdapter.addData(integralGoodsBean.data);
                        mSrlRoot.finishLoadMore(true);
                        mSrlRoot.setNoMoreData(dataList.size() >= integralGoodsBean.total);
                    }
                    
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        // Stepping page back means the next load-more asks for the same page
                        // again.
                        page--;
                        mSrlRoot.finishLoadMore(false);
                    }
                });
    }
}
