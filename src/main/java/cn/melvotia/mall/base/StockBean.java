/*
 * Holds one stock count read from the stock key; a missing key leaves it at 0.
 */
package cn.melvotia.mall.base;

import com.google.gson.annotations.SerializedName;

public class StockBean {

    @SerializedName("stock")
    public int stock;

}
