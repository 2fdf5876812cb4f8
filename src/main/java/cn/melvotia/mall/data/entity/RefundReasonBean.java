/*
 * One Gson-mapped refund reason; a picker lists it by typeName, while id and type travel with it.
 */
package cn.melvotia.mall.data.entity;

import com.contrarywind.interfaces.IPickerViewData;
import com.google.gson.annotations.SerializedName;

public class RefundReasonBean implements IPickerViewData{
    @SerializedName("id")
    public int id;
    @SerializedName("type")
    public int type;
    @SerializedName("type_name")
    public String typeName;

    @Override
    public String getPickerViewText() {
        return typeName;
    }
}
