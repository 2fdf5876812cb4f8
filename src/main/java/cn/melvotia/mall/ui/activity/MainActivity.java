/*
 * Hosts the three main tabs. A check change in the RadioGroup calls showTab, which picks the
 * matching fragment and hands it to FragmentUtil for layout_content. init shows the first tab
 * directly once.
 */
package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.ui.fragment.CartFragment;
import cn.melvotia.mall.ui.fragment.HomeFragment;
import cn.melvotia.mall.ui.fragment.MineFragment;
import cn.melvotia.mall.uitl.FragmentUtil;

/**
 * Home, Cart and Mine tabs. Choosing a tab puts its fragment's shared instance in place of the
 * current one, so the tab's view is made anew and loads its page again.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;

    public static void toMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The listener is set before the first showTab, so later tab changes arrive only through
        // taps.
        mRgTab.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        // rb_home starts checked in the layout, so the listener does not fire for it.
        showTab(R.id.rb_home);
    }

    @Override
    protected void initData() {

    }

    /**
     * Tapping the button that is already checked reports no change, so the shown tab is not loaded
     * again that way.
     */
    private void showTab(int checkedId) {
        // Any id other than cart or mine falls to Home, so rb_home and any unexpected id both show
        // HomeFragment.
        Fragment fragment = checkedId == R.id.rb_cart ? CartFragment.getInstance()
                : checkedId == R.id.rb_mine ? MineFragment.getInstance() : HomeFragment.getInstance();
        FragmentUtil.replaceFragmentToActivity(R.id.layout_content, fragment, getSupportFragmentManager());
    }
}
