/*
 * Renders each home recommendation section as a title bar, a coloured tip strip and a grid of its
 * goods. Tapping a grid cell opens that goods' detail page by id. Tapping the title opens the
 * goods list for the section, passing its title, its id and true.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.HomeBean;
import cn.melvotia.mall.ui.activity.GoodsDetailActivity;
import cn.melvotia.mall.ui.activity.GoodsListActivity;
import cn.melvotia.mall.ui.view.ChildGridView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeRecommendListAdapter extends BaseQuickAdapter<HomeBean.BestGoodsBean,BaseViewHolder> {
    public HomeRecommendListAdapter(@Nullable List<HomeBean.BestGoodsBean> data) {
        super(R.layout.item_home_recommend_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.BestGoodsBean item) {
        helper.setText(R.id.tv_title,item.title);
        ChildGridView grid_view=helper.getView(R.id.grid_child);
        // The strip colour cycles with the position: 0 is blue, 1 is red and 2 is cyan. Position 4
        // gives 4 % 3 = 1, so it is red.
        int type = helper.getAdapterPosition() % 3;
        helper.setBackgroundRes(R.id.tip_view, type == 0 ?
                R.drawable.shape_gradient_blue : type == 1 ?
                R.drawable.shape_gradient_red : R.drawable.shape_gradient_cyan);
        // The grid adapter and the click handler both read item.goods, so a clicked position
        // indexes the same entry that the cell shows.
        HomeRecommendGoodsGridAdapter adapter=new HomeRecommendGoodsGridAdapter(mContext,item.goods);
        grid_view.setOnItemClickListener((parent, view, position, id) -> GoodsDetailActivity.toGoodsDetailActivity(mContext,item.goods.get(position).id));
        grid_view.setAdapter(adapter);
        helper.getView(R.id.layout_title).setOnClickListener(v -> GoodsListActivity.toGoodsListActivity(mContext,item.title,item.id,true));
    }
}
