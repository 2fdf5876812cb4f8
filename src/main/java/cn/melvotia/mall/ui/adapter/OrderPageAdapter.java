/*
 * Supplies the order screen's pager with six order-list tabs. Each page is a fresh
 * `OrderListFragment` created from its position, and `getPageTitle` gives each position its tab
 * label. Because it extends `FragmentStatePagerAdapter`, pages that go off screen may be
 * destroyed, with their state saved.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.melvotia.mall.ui.fragment.OrderListFragment;

public class OrderPageAdapter extends FragmentStatePagerAdapter {
    public OrderPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // The position is handed straight to the fragment. Tab index and fragment argument
        // therefore share the same 0 to 5 numbering.
        return OrderListFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        // Must match the number of labelled positions in `getPageTitle`.
        return 6;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        // Position 0, and any position not listed, falls to the default 全部 label.
        switch (position) {
            case 1:
                title = "待付款";
                break;
            case 2:
                title = "待发货";
                break;
            case 3:
                title = "待收货";
                break;
            case 4:
                title = "待评价";
                break;
            case 5:
                title = "退款/售后";
                break;
            default:
                title = "全部";
                break;
        }
        return title;
    }
}
