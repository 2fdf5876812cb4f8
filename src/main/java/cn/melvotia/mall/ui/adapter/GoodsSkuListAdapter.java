/*
 * Lists spec types, each as a name above a flow-laid nested list of its values built by
 * GoodsSkuItemListAdapter. selectTypeIds maps a type's adapter position to its chosen value id, so
 * a rebound row restores its checked value. Child select and unselect callbacks update that map
 * and are forwarded to the outer listener along with the type position.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.GoodsTypesBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.NestedRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsSkuListAdapter extends BaseQuickAdapter<GoodsTypesBean,BaseViewHolder> {
    OnTypeSelectChangeListener onTypeSelectChangeListener;
    /**
     * Holds entries only for types that have a selected value; an unselect removes the entry.
     */
    Map<Integer,String> selectTypeIds=new HashMap<>();

    public GoodsSkuListAdapter(@Nullable List<GoodsTypesBean> data,
                               OnTypeSelectChangeListener onTypeSelectChangeListener) {
        super(R.layout.item_goods_sku_list, data);
        this.onTypeSelectChangeListener = onTypeSelectChangeListener;
    }

    @Override
    protected void convert(BaseViewHolder helper,  GoodsTypesBean item) {
        helper.setText(R.id.tv_name,item.name);
        NestedRecyclerView layout=helper.getView(R.id.rlv_item);
        // A new layout manager and child adapter are set on every bind, so the child's checked
        // state comes only from the stored id.
        layout.setLayoutManager(new FlowLayoutManager());

        // A position with no entry passes "", so none of its values is checked.
        GoodsSkuItemListAdapter goodsSkuItemListAdapter = new GoodsSkuItemListAdapter(item.son,
                selectTypeIds.containsKey(helper.getAdapterPosition())?
                        selectTypeIds.get(helper.getAdapterPosition()):"");

        goodsSkuItemListAdapter.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onItemSelect(GoodsTypesBean.SonBean bean) {
                onTypeSelectChangeListener.onTypeSelect(helper.getAdapterPosition(),bean);
                selectTypeIds.put(helper.getAdapterPosition(),String.valueOf(bean.id));
            }

            @Override
            public void onItemUnSelect(GoodsTypesBean.SonBean bean) {
                onTypeSelectChangeListener.onTypeUnSelect(helper.getAdapterPosition(),bean);
                if (selectTypeIds.containsKey(helper.getAdapterPosition()))
                selectTypeIds.remove(helper.getAdapterPosition());
            }
        });
        layout.setAdapter(goodsSkuItemListAdapter);
    }

    /**
     * Empties the map and rebinds every row, so each child adapter is rebuilt with nothing
     * checked. The outer listener is not told of these unselects.
     */
    public void clearSelect(){
        selectTypeIds.clear();
        notifyDataSetChanged();
    }

    public interface OnTypeSelectChangeListener{
        void onTypeSelect(int typeIndex, GoodsTypesBean.SonBean bean);
        void onTypeUnSelect(int typeIndex,GoodsTypesBean.SonBean bean);
    }
}
