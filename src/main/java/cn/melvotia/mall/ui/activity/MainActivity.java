package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;
import cn.melvotia.mall.ui.fragment.CartFragment;
import cn.melvotia.mall.ui.fragment.HomeFragment;
import cn.melvotia.mall.ui.fragment.MineFragment;

/**
 * Home, Cart and Mine tabs. Each tab's fragment is added the first time it is chosen and then
 * only shown or hidden, so its page and subscriptions stay alive while another tab is in front.
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.rg_tab)
    RadioGroup mRgTab;

    /**
     * New instances per screen rather than the fragments' shared instances, so a second main
     * screen never tries to host a fragment still attached to the first.
     */
    private final Fragment[] fragments = {new HomeFragment(), new CartFragment(), new MineFragment()};
    private Fragment current;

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
        mRgTab.setOnCheckedChangeListener((group, checkedId) ->
                showTab(checkedId == R.id.rb_cart ? 1 : checkedId == R.id.rb_mine ? 2 : 0));
        // rb_home starts checked in the layout, so the listener does not fire for it.
        showTab(0);
    }

    @Override
    protected void initData() {

    }

    private void showTab(int index) {
        Fragment fragment = fragments[index];
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current != null) {
            ft.hide(current);
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.layout_content, fragment);
        }
        ft.commit();
        current = fragment;
    }
}
