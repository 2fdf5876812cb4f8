/*
 * Binds each recommended user to a cell with the user name, the points earned with "积分" appended,
 * and a circular avatar loaded with img_default passed as the placeholder resource.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.RecommendBean;
import cn.melvotia.mall.uitl.GlideUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyIntegralRecommendListAdapter extends BaseQuickAdapter<RecommendBean,BaseViewHolder> {
    public MyIntegralRecommendListAdapter(@Nullable List<RecommendBean> data) {
        super(R.layout.item_my_integral_recommend_grid, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        helper.setText(R.id.tv_name,item.user_name);
        // For example, score 50 shows as "50积分".
        helper.setText(R.id.tv_count,item.score+"积分");
        GlideUtil.loadCircleImage(mContext,item.avatar,helper.getView(R.id.iv_avatar),
                R.drawable.img_default);
    }

}
