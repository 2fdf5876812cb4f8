/*
 * Fills each banner page with its ad picture, loaded with rounding 20, and on tap opens the ad URL
 * through H5Activity with 5 as the second argument.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.melvotia.mall.data.entity.HomeBean;
import cn.melvotia.mall.ui.activity.H5Activity;
import cn.melvotia.mall.uitl.GlideUtil;

// 实现 Adapter，目的是设置每个页面的视图和图片资源
public class HomeBannerAdapter implements BGABanner.Adapter<ImageView, HomeBean.AdsBean> {
    @Override
    public void fillBannerItem(BGABanner banner, ImageView itemView, @Nullable HomeBean.AdsBean model, int position) {
        GlideUtil.loadRoundImage(itemView.getContext(),model.img,itemView,20);
        // The listener is set again on every fill, so a reused view opens the URL of the ad it now
        // shows.
        itemView.setOnClickListener(view -> {
            H5Activity.toH5Activity(itemView.getContext(), 5,model.url);
        });
    }
}
