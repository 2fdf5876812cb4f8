/*
 * Drives the home tab: a search box whose hint hides once text is typed, and a recycler list of
 * recommended goods whose header holds a banner and a category grid. init builds the views and
 * adapters; initData then loads homeModel.index() followed by homeModel.init() and dispatches on
 * the type of each emitted item. goodsCate and bestGoods are the very lists the adapters show, so
 * they are refilled in place before each notify, while banner data is passed to the banner again
 * on every load. Any emitted item that is not a HomeBean starts an app-update check.
 */
package cn.melvotia.mall.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseFragment;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.HomeBean;
import cn.melvotia.mall.data.model.HomeModel;
import cn.melvotia.mall.ui.activity.GoodsListActivity;
import cn.melvotia.mall.ui.activity.SearchActivity;
import cn.melvotia.mall.ui.adapter.HomeBannerAdapter;
import cn.melvotia.mall.ui.adapter.HomeMenuGridAdapter;
import cn.melvotia.mall.ui.adapter.HomeRecommendListAdapter;
import cn.melvotia.mall.uitl.StatusBarUtil;

import com.blankj.utilcode.util.ToastUtils;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

import org.lzh.framework.updatepluginlib.UpdateBuilder;
import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.impl.DefaultDownloadNotifier;
import org.lzh.framework.updatepluginlib.impl.DefaultUpdateNotifier;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements OnRefreshLoadMoreListener {

  @BindView(R.id.et_search)
  EditText mEtSearch;
  @BindView(R.id.tv_hint)
  TextView mTvHint;
  @BindView(R.id.layout_root)
  LinearLayout mRootLayout;
  @BindView(R.id.rlv_root)
  RecyclerView mRlvRoot;

  BGABanner mBanner;
  GridView mGridMenu;

    HomeModel homeModel;

    List<HomeBean.AdsBean> bannerData=new ArrayList<HomeBean.AdsBean>();
    List<HomeBean.GoodsCateBean> goodsCate=new ArrayList<HomeBean.GoodsCateBean>();
    List<HomeBean.BestGoodsBean> bestGoods=new ArrayList<HomeBean.BestGoodsBean>();

  HomeBannerAdapter bannerAdapter;
    HomeMenuGridAdapter homeMenuGridAdapter;
    HomeRecommendListAdapter homeRecommendListAdapter;


  private static HomeFragment instance;


  /**
   * Same lazy single instance as the cart tab, created under the class lock with a second null
   * check inside it.
   */
  public static HomeFragment getInstance() {
    if (instance == null) {
      synchronized (HomeFragment.class) {
        if (instance == null) {
          instance = new HomeFragment();
        }
      }
    }
    return instance;
  }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        homeModel= new HomeModel(context);

        // Adds the status bar height to the root's top margin so the content sits below it; the
        // cast needs the root's parent to be a FrameLayout, and the += means each run of init on
        // the same view adds the height again.
        int statusBarHight = StatusBarUtil.getStatusBarHight(getActivity());
        ((FrameLayout.LayoutParams) mRootLayout.getLayoutParams()).topMargin += statusBarHight;

        // Banner and menu grid live in a separately inflated header, so they are looked up in it
        // rather than bound with the other fields.
        View headerView = View.inflate(context, R.layout.header_home, null);
        mBanner = headerView.findViewById(R.id.banner);

        mGridMenu = headerView.findViewById(R.id.grid_menu);
        homeMenuGridAdapter = new HomeMenuGridAdapter(getContext(), goodsCate);
        mGridMenu.setAdapter(homeMenuGridAdapter);
        // position indexes goodsCate, the same list the grid adapter shows, so the tapped cell's
        // name and id are the ones sent to the goods list.
        mGridMenu.setOnItemClickListener((parent, view, position, id) -> {
          GoodsListActivity.toGoodsListActivity(getActivity(), goodsCate.get(position).name,
             goodsCate.get(position).id,
             false);
        });

        // The hint is visible only while the search box is empty; the subscription is added to
        // compositeDisposable.
        compositeDisposable.add( RxTextView.afterTextChangeEvents(mEtSearch).subscribe(s -> mTvHint.setVisibility(TextUtils.isEmpty(mEtSearch.getText().toString()) ? View.VISIBLE : View.GONE)));



    bannerAdapter = new HomeBannerAdapter();
    mBanner.setAdapter(bannerAdapter);

        homeRecommendListAdapter=new HomeRecommendListAdapter(bestGoods);
        mRlvRoot.setAdapter(homeRecommendListAdapter);
        // Attaching the header to the recommend adapter makes the banner and category grid scroll
        // together with the goods rows.
        homeRecommendListAdapter.addHeaderView(headerView);

    // Only the search action is handled: empty text shows a toast and returns true to consume the
    // event; otherwise the keyboard is hidden and SearchActivity opens with the typed keyword.
    // Every other path returns false, leaving the event to the default handling.
    mEtSearch.setOnEditorActionListener((v, actionId, event) -> {
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        if (TextUtils.isEmpty(mEtSearch.getText().toString())) {
          ToastUtils.showShort("请输入关键字");
          return true;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearch, InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        SearchActivity.toSearchActivity(context, mEtSearch.getText().toString());
      }
      return false;
    });

    }

    @Override
    protected void initData() {
        // concat subscribes to init() only after index() completes, so items from index() are
        // handled before any from init(); an error from index() ends the stream and init() is
        // never subscribed.
        Flowable.concat(homeModel.index(), homeModel.init())
                .compose(bindToLifecycle()).subscribe(new DisposableWrapper<Object>() {
            @Override
            public void onSuccess(Object o) {
                if(o instanceof HomeBean){
                    HomeBean data=(HomeBean)o;
                    // bannerData is replaced, not refilled, and handed straight to the banner with
                    // null for the third argument.
                    bannerData=data.ads;
                    mBanner.setData(R.layout.item_home_banner,bannerData,null);

                    // clear and addAll keep the adapters' list objects; replacing these fields
                    // would leave the adapters showing old data.
                    goodsCate.clear();
                    goodsCate.addAll(data.goodsCate);
                    homeMenuGridAdapter.notifyDataSetChanged();

                    bestGoods.clear();
                    bestGoods.addAll(data.bestGoods);
                    homeRecommendListAdapter.notifyDataSetChanged();
                }else{
                    // The emitted object itself is not read; it only triggers the check. The
                    // strategy asks to show both the update and download dialogs and to install
                    // automatically, and every check callback is left empty, so outcomes are
                    // handled only by the default notifiers.
                    UpdateBuilder.create().setUpdateStrategy(new UpdateStrategy() {
                        @Override
                        public boolean isShowDownloadDialog() {
                            return true;
                        }
                        @Override
                        public boolean isShowUpdateDialog(Update update) {
                            return true;
                        }

                        @Override
                        public boolean isAutoInstall() {
                            return true;
                        }
                    }).
                            setCheckNotifier(new DefaultUpdateNotifier()).
                            setDownloadNotifier(new DefaultDownloadNotifier()).
                            setCheckCallback(new CheckCallback() {
                                @Override
                                public void onCheckStart() {

                                }

                                @Override
                                public void hasUpdate(Update update) {
                                }

                                @Override
                                public void noUpdate() {

                                }

                                @Override
                                public void onCheckError(Throwable t) {

                                }

                                @Override
                                public void onUserCancel() {

                                }

                                @Override
                                public void onCheckIgnore(Update update) {

                                }

                            }).
                            check();
                }
            }
        });
    }


    @Override
  public void onLoadMore(RefreshLayout refreshlayout) {

  }

  @Override
  public void onRefresh(RefreshLayout refreshlayout) {

  }
}
