/*
 * Minimal id and name pair filled by Gson from the id and name keys.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

public class BaseCityBean {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;

}
