/*
 * Gson model of one spec group: a name and the options under son, each option an id with a display
 * name.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One spec type of a goods item (for example colour) with its values under son.
 */
public class GoodsTypesBean {

    @SerializedName("name")
    public String name;
    @SerializedName("son")
    public List<SonBean> son;

    public static class SonBean {

        @SerializedName("id")
        public int id;
        @SerializedName("name")
        public String name;
    }
}
