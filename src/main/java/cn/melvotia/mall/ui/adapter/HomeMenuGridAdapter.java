/*
 * Backs a grid of home menu categories. Each cell shows a circular icon, loaded by Glide with
 * img_default passed as the placeholder resource, and the category name. Count and item come
 * straight from the list, and the item id is simply the position.
 */
package cn.melvotia.mall.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.HomeBean;
import cn.melvotia.mall.uitl.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeMenuGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, which the grid then reads
     * directly.
     */
    List<HomeBean.GoodsCateBean> dataList=new ArrayList<>();
    public HomeMenuGridAdapter(Context context, List<HomeBean.GoodsCateBean> data) {
        this.context=context;
        this.dataList=data;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell, so nothing from an earlier position can carry over into
        // it.
        View view=View.inflate(context, R.layout.item_home_menu,null);
        ImageView iv_icon=view.findViewById(R.id.iv_icon);
        TextView tv_title=view.findViewById(R.id.tv_title);
        GlideUtil.loadCircleImage(context,dataList.get(position).iconUrl,iv_icon,R.drawable.img_default);
        tv_title.setText(dataList.get(position).name);
        return view;
    }
}
