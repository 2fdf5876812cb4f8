/*
 * Address as it appears in payment data. Unlike AddressBean, its region fields are strings, each
 * filled from region_lvN or region_lvN_format, so whichever key the response sends ends up in the
 * same field.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

public class PayAddressBean {

    @SerializedName("id")
    public int id;
    @SerializedName("consignee")
    public String consignee;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName(value = "region_lv2", alternate = {"region_lv2_format"})
    public String regionLv2;
    @SerializedName(value = "region_lv3", alternate = {"region_lv3_format"})
    public String regionLv3;
    @SerializedName(value = "region_lv4", alternate = {"region_lv4_format"})
    public String regionLv4;
    @SerializedName("address")
    public String address;
}
