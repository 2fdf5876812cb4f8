/*
 * Backs a grid of recommended goods. Each cell shows a rounded picture, the name, the current
 * price and the struck-through origin price. Cells are reused through convertView, so every field
 * is written again on each call.
 */
package cn.melvotia.mall.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.GoodsBean;
import cn.melvotia.mall.uitl.GlideUtil;

import java.util.List;

public class HomeRecommendGoodsGridAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsBean> goods;

    public HomeRecommendGoodsGridAdapter(Context context,List<GoodsBean> data){
        this.context=context;
        this.goods=data;
    }
    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A cell is inflated only when no view is handed back for reuse. A reused cell keeps its
        // child views, and the lines below overwrite their contents.
        if (convertView==null){
            convertView=View.inflate(context, R.layout.item_home_recommend_goods_grid,null);
        }
        ImageView iv_image=convertView.findViewById(R.id.iv_image);
        TextView tv_title=convertView.findViewById(R.id.tv_title);
        TextView tv_price=convertView.findViewById(R.id.tv_price);
        TextView tv_old_price=convertView.findViewById(R.id.tv_old_price);
        // Adds strike-through to the flags the paint already has.
        tv_old_price.getPaint().setFlags(tv_old_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // Prices are plain string concatenation after the yuan sign, so a value that prints as 99
        // becomes "￥99".
        tv_old_price.setText("￥"+goods.get(position).originPrice);
        tv_price.setText("￥"+goods.get(position).currentPrice);
        tv_title.setText(goods.get(position).name);
        GlideUtil.loadRoundImage(context,goods.get(position).img,iv_image,8);
        return convertView;
    }
}
