/*
 * Binds each address row to its AddressBean: the consignee, the phone, and an address built from
 * region levels two to four plus the street. The default box is checked when isDefault is 1.
 * Changing the box posts an EventDefaultAddress with the row position and new state on RxBus, and
 * the edit link opens EditAddressActivity for that item.
 */
package cn.melvotia.mall.ui.adapter;

import android.support.annotation.Nullable;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.AddressBean;
import cn.melvotia.mall.data.entity.EventDefaultAddress;
import cn.melvotia.mall.ui.activity.EditAddressActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hwangjr.rxbus.RxBus;

import java.util.List;

public class AddressListAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public AddressListAdapter(@Nullable List<AddressBean> data) {
        super(R.layout.item_address_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        helper.setText(R.id.tv_name, item.consignee);
        helper.setText(R.id.tv_phone, item.mobile);
        // Region levels two and three are each followed by a space, and level four is joined to
        // the street address with no space between them.
        helper.setText(R.id.tv_address, item.regionLv2Format + " " + item.regionLv3Format + " " +
                item.regionLv4Format + item.address);
        helper.setChecked(R.id.cb_default, item.isDefault == 1);
        helper.setOnCheckedChangeListener(R.id.cb_default, (buttonView, isChecked) ->
                // 通知设置默认
                RxBus.get().post(new EventDefaultAddress(helper.getAdapterPosition(), isChecked)));
        helper.setOnClickListener(R.id.tv_edit, v -> EditAddressActivity.toEditAddressActivity(mContext, item));
    }
}
