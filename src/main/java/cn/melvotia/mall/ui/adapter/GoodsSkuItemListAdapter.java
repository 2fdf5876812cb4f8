/*
 * Shows the values of one spec type as checkable items, with at most one checked at a time. The
 * chosen id is kept as a string in curId. A click toggles that id, reports select or unselect to
 * the listener, then redraws every row.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.CheckedTextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.GoodsTypesBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GoodsSkuItemListAdapter extends BaseQuickAdapter<GoodsTypesBean.SonBean,BaseViewHolder>{
    /**
     * Empty means nothing is checked; a row is checked when String.valueOf(item.id) equals it.
     */
    private String curId="";
    private OnItemSelectListener onItemSelectListener;

    public GoodsSkuItemListAdapter(List<GoodsTypesBean.SonBean> data,String curId) {
        super(R.layout.item_goods_sku_item_list, data);
        this.curId = curId;
    }
    public GoodsSkuItemListAdapter(@Nullable List<GoodsTypesBean.SonBean> data) {
        this(data,"");
    }

    @Override
    protected void convert(BaseViewHolder helper,  GoodsTypesBean.SonBean item) {
        helper.setText(R.id.tv_item,item.name);
        CheckedTextView tv=helper.getView(R.id.tv_item);
        helper.setChecked(R.id.tv_item,String.valueOf(item.id).equals(curId));
        tv.setOnClickListener(view -> {
            // Clicking the checked value clears curId. Clicking another value replaces it: with
            // curId "3", a click on id 7 makes it "7".
            curId=String.valueOf(item.id).equals(curId)?"":String.valueOf(item.id);
            if (onItemSelectListener!=null){
                if (curId.equals("")) {
                    onItemSelectListener.onItemUnSelect(item);
                }else {
                    onItemSelectListener.onItemSelect(item);
                }
            }
            // A full refresh is needed so that the previously checked row also redraws unchecked.
            notifyDataSetChanged();
        });
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.onItemSelectListener = onItemSelectListener;
    }
}
