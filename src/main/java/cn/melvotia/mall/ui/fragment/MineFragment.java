/*
 * Shows the profile tab: avatar, name, points balance and up to three points-exchange goods in a
 * horizontal row, with shortcuts to profile editing, points and order lists. The data is fetched
 * in onResume rather than initData, so it is refreshed each time the fragment resumes.
 * userInfoBean caches the loaded profile; RxBus edit events patch that cache and the visible views
 * so the tab stays current without a reload, and the profile screen opens only once the cache is
 * set.
 */
package cn.melvotia.mall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseFragment;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.IntegralGoodsBean;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.model.GoodsModel;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.ui.activity.ExchangeActivity;
import cn.melvotia.mall.ui.activity.MyIntegralActivity;
import cn.melvotia.mall.ui.activity.OrderListActivity;
import cn.melvotia.mall.ui.activity.UserInfoActivity;
import cn.melvotia.mall.ui.adapter.MineIntegralGoodsListAdapter;
import cn.melvotia.mall.uitl.GlideUtil;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {

    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_integral)
    TextView mTvIntegral;
    @BindView(R.id.rlv_integral_goods)
    RecyclerView mRlvIntegralGoods;


    public static MineFragment instance;
    private static final String TAG = "MineFragment";
    MineIntegralGoodsListAdapter integralGoodsListAdapter;

    UserModel userModel;
    GoodsModel goodsModel;
    /**
     * Given to the adapter in init, so it is refilled in place and the click handler's position
     * indexes the same items the row shows.
     */
    List<IntegralGoodsBean.DataBean> goodsList=new ArrayList<>();

    /**
     * Lazily creates the single shared fragment under the class lock, checking for null again
     * inside it.
     */
    public static MineFragment getInstance() {
        if (instance == null) {
            synchronized (MineFragment.class) {
                if (instance == null) {
                    instance = new MineFragment();
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mine;

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        userModel = new UserModel(context);
        goodsModel = new GoodsModel(context);

        // A horizontal layout keeps the goods in a single scrolling row.
        mRlvIntegralGoods.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        integralGoodsListAdapter = new MineIntegralGoodsListAdapter(goodsList);
        mRlvIntegralGoods.setAdapter(integralGoodsListAdapter);
        integralGoodsListAdapter.setOnItemClickListener((adapter, view, position) -> {
            ExchangeActivity.toExchangeActivity(context,goodsList.get(position).id);
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // concat loads user info first, then page 1 of points goods; items are told apart by type,
        // and anything that is not a UserInfoBean is cast to IntegralGoodsBean.
        Flowable.concat(userModel.getUserInfo(),
                goodsModel.getIntegralGoods(1)) .compose(bindToLifecycle()).subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object t) {
                        if(t instanceof  UserInfoBean){
                            userInfoBean=(UserInfoBean)t;
                            mTvName.setText(userInfoBean.userName);
                            GlideUtil.loadCircleImage(context, userInfoBean.avatar, mIvAvatar,R.drawable.iv_avatar_default);
                            mTvIntegral.setText(String.valueOf(userInfoBean.score));
                        }else{
                           IntegralGoodsBean integralGoods=(IntegralGoodsBean)t;
                            goodsList.clear();
                            // Keeps at most three goods: with five returned, subList(0,3) adds the
                            // first three; with two returned, both are added.
                            if(integralGoods.data.size()>3){
                                goodsList.addAll(integralGoods.data.subList(0,3));
                            }else{
                                goodsList.addAll(integralGoods.data);
                            }
                            integralGoodsListAdapter.notifyDataSetChanged();
                        }
                    }
        });
    }

    @OnClick({R.id.btn_user_info, R.id.iv_avatar, R.id.tv_all_order, R.id.tv_pending_pay,
            R.id.tv_pending_send, R.id.tv_pending_receipt, R.id.tv_pending_comment,
            R.id.tv_return, R.id.tv_more_integral})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar:
            case R.id.btn_user_info:
                // Until the first profile result sets userInfoBean, taps on the avatar or profile
                // button do nothing.
                if (userInfoBean == null) {
                    return;
                }
                UserInfoActivity.toUserInfoActivity(getActivity(), userInfoBean);
                break;
            case R.id.tv_more_integral:
                MyIntegralActivity.toMyIntegralActivity(getActivity());
                break;
            // Each order shortcut opens the order list with its own index, from 0 for tv_all_order
            // up to 5 for tv_return.
            case R.id.tv_all_order:
                OrderListActivity.toOrderListActivity(getActivity(), 0);
                break;
            case R.id.tv_pending_pay:
                OrderListActivity.toOrderListActivity(getActivity(), 1);
                break;
            case R.id.tv_pending_send:
                OrderListActivity.toOrderListActivity(getActivity(), 2);
                break;
            case R.id.tv_pending_receipt:
                OrderListActivity.toOrderListActivity(getActivity(), 3);
                break;
            case R.id.tv_pending_comment:
                OrderListActivity.toOrderListActivity(getActivity(), 4);
                break;
            case R.id.tv_return:
                OrderListActivity.toOrderListActivity(getActivity(), 5);
                break;
        }
    }

    /**
     * Stays null until onResume's first profile result arrives; the click handler and the edit
     * events check for that.
     */
    private UserInfoBean userInfoBean;

    // 修改昵称
    @Subscribe(tags = {@Tag("edit_nickname")})
    public void editNickname(String nickname) {
        if (userInfoBean != null) {
            userInfoBean.userName=nickname;
        }
        // The name label updates even before the profile has loaded, while the cached profile is
        // patched only once it exists.
        mTvName.setText(nickname);
    }

    // 修改性别
    @Subscribe(tags = {@Tag("edit_gender")})
    public void editGender(String gender) {
        if (userInfoBean != null) {
            // gender must be an integer string, or Integer.valueOf throws NumberFormatException;
            // no view shows it, so only the cache changes.
            userInfoBean.sex=Integer.valueOf(gender);
        }
    }

    // 修改头像
    @Subscribe(tags = {@Tag("upload_avatar")})
    public void avatar(String path) {
        if (userInfoBean != null) {
            userInfoBean.avatar=path;
        }
        // The new avatar is shown from the given path with the default drawable as fallback; the
        // cache is patched first so the profile screen gets the same path.
        GlideUtil.loadCircleImage(context, path, mIvAvatar,R.drawable.iv_avatar_default);
    }

    // 修改生日
    @Subscribe(tags = {@Tag("edit_birthday")})
    public void editBirthday(String birthday) {
        // The birthday must split on '-' into exactly three integer parts, stored as year, month
        // and day in that order; any other part count leaves the cache unchanged, and a
        // non-numeric part throws NumberFormatException.
        String[] split = birthday.split("-");
        if (userInfoBean != null && split.length == 3) {
            userInfoBean.byear=Integer.valueOf(split[0]);
            userInfoBean.bmonth=Integer.valueOf(split[1]);
            userInfoBean.bday=Integer.valueOf(split[2]);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
