/*
 * Generic name and value pair that Gson fills from several response shapes and that can be passed
 * in a Parcel, for example as a goods attribute inside cart lines and order items.
 */
package cn.melvotia.mall.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NameValueBean implements Parcelable {

    /**
     * value also accepts url, contact_phone, pay_result, refund_money or is_reg, so one class can
     * read many single-value responses.
     */
    @SerializedName(alternate = {"url", "contact_phone", "pay_result", "refund_money", "is_reg"}, value = "value")
    public String value;
    @SerializedName("name")
    public String name;

    public NameValueBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name before value; the Parcel constructor reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    protected NameValueBean(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Creator<NameValueBean> CREATOR = new Creator<NameValueBean>() {
        @Override
        public NameValueBean createFromParcel(Parcel source) {
            return new NameValueBean(source);
        }

        @Override
        public NameValueBean[] newArray(int size) {
            return new NameValueBean[size];
        }
    };
}
