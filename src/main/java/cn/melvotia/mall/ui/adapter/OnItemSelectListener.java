/*
 * Callbacks used by GoodsSkuItemListAdapter when a spec value becomes checked or is cleared.
 */
package cn.melvotia.mall.ui.adapter;

import cn.melvotia.mall.data.entity.GoodsTypesBean;

interface OnItemSelectListener {
    void onItemSelect(GoodsTypesBean.SonBean bean);
    void onItemUnSelect(GoodsTypesBean.SonBean bean);
}
