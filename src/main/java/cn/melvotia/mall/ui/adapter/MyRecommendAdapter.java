/*
 * Binds each recommended user to a row with the name, a referrer line, the points earned and a
 * circular avatar.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.RecommendBean;
import cn.melvotia.mall.uitl.GlideUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyRecommendAdapter extends BaseQuickAdapter<RecommendBean,BaseViewHolder> {
    public MyRecommendAdapter(@Nullable List<RecommendBean> data) {
        super(R.layout.item_my_recommend, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        helper.setText(R.id.tv_name,item.user_name);
        // A null or empty higher_name gives an empty line instead of a bare "推荐人：" with nothing
        // after it.
        helper.setText(R.id.tv_recommend_name,TextUtils.isEmpty(item.higher_name)?
                "":"推荐人："+item.higher_name);
        // The newline puts the label above the amount, so score 30 shows "获得积分" on one line and
        // "30积分" on the next.
        helper.setText(R.id.tv_count,"获得积分\n"+item.score+"积分");
        GlideUtil.loadCircleImage(mContext,item.avatar,helper.getView(R.id.iv_avatar),
                R.drawable.img_default);
    }
}
