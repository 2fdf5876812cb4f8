/*
 * Paged order list as read from JSON: the top-level fields carry page position and totals, and
 * data holds the orders. DataBean is one order and ItemBean one of its goods lines. Alternate keys
 * let DataBean also read refund entries, so refund_price and refund_format land in the same
 * fields. Only the nested classes are Parcelable, so a single order can be passed between screens
 * while the page wrapper cannot.
 */
package cn.melvotia.mall.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderListBean {

    /**
     * Paging values are copied straight from the JSON; this class does no paging arithmetic.
     */
    @SerializedName("last_page")
    public int lastPage;
    @SerializedName("total")
    public int total;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("current_page")
    public int currentPage;
    @SerializedName("data")
    public List<DataBean> data;

    public static class DataBean implements Parcelable {

        @SerializedName("id")
        public int id;
        /**
         * Reads pay_type or payment_type; in the same way totalPrice takes refund_price and
         * statusFormat takes refund_format, so order and refund responses fill the same fields.
         */
        @SerializedName(value = "pay_type", alternate = {"payment_type"})
        public int payType;
        @SerializedName(value = "total_price", alternate = {"refund_price"})
        public String totalPrice;
        @SerializedName(value = "status_format", alternate = {"refund_format"})
        public String statusFormat;
        /**
         * Stays -1 when the JSON has no refund_status key, and that -1 survives parceling because
         * refundStatus is written.
         */
        @SerializedName("refund_status")
        public int refundStatus = -1;
        @SerializedName("shop_name")
        public String shopName;
        @SerializedName("order_type")
        public int orderType;
        @SerializedName("delivery_type")
        public int deliveryType;
        @SerializedName("item")
        public List<ItemBean> item;

        public DataBean() {
        }

        public static class ItemBean implements Parcelable {

            @SerializedName("id")
            public int id;
            @SerializedName("name")
            public String name;
            /**
             * Bound to the camelCase key originPrice, unlike the snake_case keys around it.
             */
            @SerializedName("originPrice")
            public String originPrice;
            @SerializedName("unit_price")
            public String unitPrice;
            @SerializedName("deal_icon")
            public String dealIcon;
            @SerializedName("number")
            public int number;
            @SerializedName("is_attr_goods")
            public int isAttrGoods;
            @SerializedName("attr_str")
            public List<NameValueBean> attrStr;

            public ItemBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Write order is id, name, unitPrice, number, dealIcon, originPrice, isAttrGoods,
             * attrStr, covering all eight fields; the Parcel constructor reads the same sequence.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.id);
                dest.writeString(this.name);
                dest.writeString(this.unitPrice);
                dest.writeInt(this.number);
                dest.writeString(this.dealIcon);
                dest.writeString(this.originPrice);
                dest.writeInt(this.isAttrGoods);
                dest.writeTypedList(this.attrStr);
            }

            protected ItemBean(Parcel in) {
                this.id = in.readInt();
                this.name = in.readString();
                this.unitPrice = in.readString();
                this.number = in.readInt();
                this.dealIcon = in.readString();
                this.originPrice = in.readString();
                this.isAttrGoods = in.readInt();
                this.attrStr = in.createTypedArrayList(NameValueBean.CREATOR);
            }

            public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
                @Override
                public ItemBean createFromParcel(Parcel source) {
                    return new ItemBean(source);
                }

                @Override
                public ItemBean[] newArray(int size) {
                    return new ItemBean[size];
                }
            };
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, orderType, totalPrice, shopName, statusFormat, refundStatus and the item
         * list; payType and deliveryType are not written, so they read back as 0 from a Parcel.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.orderType);
            dest.writeString(this.totalPrice);
            dest.writeString(this.shopName);
            dest.writeString(this.statusFormat);
            dest.writeInt(this.refundStatus);
            dest.writeTypedList(this.item);
        }

        /**
         * Must mirror the order of writeToParcel; items are rebuilt through ItemBean.CREATOR.
         */
        protected DataBean(Parcel in) {
            this.id = in.readInt();
            this.orderType = in.readInt();
            this.totalPrice = in.readString();
            this.shopName = in.readString();
            this.statusFormat = in.readString();
            this.refundStatus = in.readInt();
            this.item = in.createTypedArrayList(ItemBean.CREATOR);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
