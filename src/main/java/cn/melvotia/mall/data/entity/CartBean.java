/*
 * Shopping-cart and checkout data. CartBean groups one shop's cart lines with order-level fields
 * from JSON, and the nested CartGoodsBean is a single line. Gson fills both, with alternate keys
 * letting the same classes read several response shapes, while isChecked holds selection state.
 * Both are Parcelable, but CartBean parcels only its selection flag, shop id, shop name and line
 * list, so fees, total price, address and items come back as defaults in a bean recreated from a
 * Parcel.
 */
package cn.melvotia.mall.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CartBean implements Parcelable {

    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("shop_name")
    public String shopName;
    /**
     * Filled from either the cart key or the data key, so one bean reads both response layouts.
     */
    @SerializedName(alternate = {"data"}, value = "cart")
    public List<CartGoodsBean> cart;
    @SerializedName("express_fee")
    public String expressFee;
    @SerializedName("express_fee_type")
    public int expressFeeType;
    @SerializedName("total_price")
    public String totalPrice;
    @SerializedName("address")
    public PayAddressBean address;

    /**
     * A single line read from the items key, separate from the cart list.
     */
    @SerializedName("items")
    public CartGoodsBean items;

    /**
     * Has no annotation, so Gson sets it only if the JSON has an isChecked key; otherwise it
     * starts false. It is parceled as a byte.
     */
    public boolean isChecked;

    public CartBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes isChecked as byte 1 or 0, then shopId, shopName and the typed line list; the Parcel
     * constructor reads them back in this order and rebuilds the list with CartGoodsBean.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.shopId);
        dest.writeString(this.shopName);
        dest.writeTypedList(this.cart);
    }

    protected CartBean(Parcel in) {
        this.isChecked = in.readByte() != 0;
        this.shopId = in.readInt();
        this.shopName = in.readString();
        this.cart = in.createTypedArrayList(CartGoodsBean.CREATOR);
    }

    public static final Creator<CartBean> CREATOR = new Creator<CartBean>() {
        @Override
        public CartBean createFromParcel(Parcel source) {
            return new CartBean(source);
        }

        @Override
        public CartBean[] newArray(int size) {
            return new CartBean[size];
        }
    };

    /**
     * One cart line. Equality and hash use cartId only, so two lines with the same cartId collapse
     * into one in a set even when quantity or attributes differ.
     */
    public static class CartGoodsBean implements Parcelable {

        public boolean isChecked;

        @SerializedName("cart_id")
        public int cartId;
        /**
         * id and typeIds have no annotation, so Gson maps them by their field names.
         */
        public String id;
        @SerializedName("name")
        public String name;
        /**
         * Reads current_price or unit_price; in the same way img accepts deal_icon, the attributes
         * accept attr_str or attr_sts, and the goods-type flag accepts is_attr_goods, which are
         * the keys that order items use.
         */
        @SerializedName(value = "current_price", alternate = {"unit_price"})
        public String currentPrice;
        @SerializedName("origin_price")
        public String originPrice;
        @SerializedName("number")
        public int number;
        @SerializedName(value = "img", alternate = {"deal_icon"})
        public String img;
        @SerializedName(value = "goods_type_attrs", alternate = {"attr_str", "attr_sts"})
        public List<NameValueBean> goodsTypeAttrs;
        public String typeIds;
        @SerializedName(value = "deal_goods_type", alternate = {"is_attr_goods"})
        public int dealGoodsType;

        public CartGoodsBean() {
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }

            CartGoodsBean that = (CartGoodsBean) obj;
            return cartId == that.cartId;
        }

        @Override
        public int hashCode() {
            return cartId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * All eleven fields are written, starting with the selection byte; the Parcel constructor
         * below reads the same sequence and rebuilds the attribute list with
         * NameValueBean.CREATOR.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
            dest.writeString(this.id);
            dest.writeString(this.typeIds);
            dest.writeInt(this.cartId);
            dest.writeInt(this.number);
            dest.writeString(this.name);
            dest.writeString(this.currentPrice);
            dest.writeString(this.originPrice);
            dest.writeInt(this.dealGoodsType);
            dest.writeString(this.img);
            dest.writeTypedList(this.goodsTypeAttrs);
        }

        protected CartGoodsBean(Parcel in) {
            this.isChecked = in.readByte() != 0;
            this.id = in.readString();
            this.typeIds = in.readString();
            this.cartId = in.readInt();
            this.number = in.readInt();
            this.name = in.readString();
            this.currentPrice = in.readString();
            this.originPrice = in.readString();
            this.dealGoodsType = in.readInt();
            this.img = in.readString();
            this.goodsTypeAttrs = in.createTypedArrayList(NameValueBean.CREATOR);
        }

        public static final Creator<CartGoodsBean> CREATOR = new Creator<CartGoodsBean>() {
            @Override
            public CartGoodsBean createFromParcel(Parcel source) {
                return new CartGoodsBean(source);
            }

            @Override
            public CartGoodsBean[] newArray(int size) {
                return new CartGoodsBean[size];
            }
        };
    }
}
