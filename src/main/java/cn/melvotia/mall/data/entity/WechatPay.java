/*
 * Gson fills these by field name; every value is kept as a string, timestamp included, so each
 * copies onto PayReq unchanged.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * WeChat prepay fields from pay_result, copied onto a PayReq. Field names match the JSON keys
 * except packageX, which reads the key package.
 */
public class WechatPay {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    @SerializedName("package")
    public String packageX;
    public String sign;
}
