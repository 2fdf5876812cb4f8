/*
 * Shipping-address record that Gson fills from JSON and that travels between Android components as
 * a Parcelable. Identity rests on the server id alone: equals and hashCode compare only id, so two
 * beans with different text but the same id count as one address in sets and list lookups.
 * writeToParcel and the Parcel constructor move all eleven fields in one fixed order.
 */
package cn.melvotia.mall.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AddressBean implements Parcelable {

    /**
     * Starts at -1 and keeps that value when the JSON has no id, so all such beans are equal to
     * each other.
     */
    @SerializedName("id")
    public int id = -1;
    @SerializedName("consignee")
    public String consignee;
    @SerializedName("mobile")
    public String mobile;
    /**
     * Region levels are numeric ids here, while the three string fields with the Format suffix
     * come from their own keys in the same response.
     */
    @SerializedName("region_lv2")
    public int regionLv2;
    @SerializedName("region_lv3")
    public int regionLv3;
    @SerializedName("region_lv4")
    public int regionLv4;
    @SerializedName("address")
    public String address;
    @SerializedName("is_default")
    public int isDefault;
    @SerializedName("region_lv2_format")
    public String regionLv2Format;
    @SerializedName("region_lv3_format")
    public String regionLv3Format;
    @SerializedName("region_lv4_format")
    public String regionLv4Format;

    public AddressBean() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        AddressBean that = (AddressBean) obj;
        return id == that.id;
    }

    /**
     * Returns id directly, which keeps it consistent with equals because both use only id.
     */
    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the parcel format; the protected Parcel constructor must read the fields
     * in the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        dest.writeInt(this.regionLv2);
        dest.writeInt(this.regionLv3);
        dest.writeInt(this.regionLv4);
        dest.writeString(this.address);
        dest.writeInt(this.isDefault);
        dest.writeString(this.regionLv2Format);
        dest.writeString(this.regionLv3Format);
        dest.writeString(this.regionLv4Format);
    }

    protected AddressBean(Parcel in) {
        this.id = in.readInt();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.regionLv2 = in.readInt();
        this.regionLv3 = in.readInt();
        this.regionLv4 = in.readInt();
        this.address = in.readString();
        this.isDefault = in.readInt();
        this.regionLv2Format = in.readString();
        this.regionLv3Format = in.readString();
        this.regionLv4Format = in.readString();
    }

    /**
     * Required by Parcelable; it builds each bean through the protected Parcel constructor.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel source) {
            return new AddressBean(source);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };
}
