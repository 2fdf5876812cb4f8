/*
 * Profile of the user, filled by Gson from snake_case keys and passed between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle the eight fields in the
 * same order, since a Parcel is read back by position; CREATOR rebuilds the bean through that
 * constructor.
 */
package cn.melvotia.mall.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInfoBean implements Parcelable {


    @SerializedName("user_name")
    public String userName;
    @SerializedName("sex")
    public int sex;
    @SerializedName("byear")
    public int byear;
    @SerializedName("bmonth")
    public int bmonth;
    @SerializedName("bday")
    public int bday;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("mobile")
    public String mobile;
    @SerializedName("score")
    public int score;

    @Override
    public int describeContents() {
        // Returns 0 because no special objects such as file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: name, sex, birth year, month, day, avatar, mobile, score; a new field must go at
        // the same place in the constructor below.
        dest.writeString(this.userName);
        dest.writeInt(this.sex);
        dest.writeInt(this.byear);
        dest.writeInt(this.bmonth);
        dest.writeInt(this.bday);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeInt(this.score);
    }

    public UserInfoBean() {
    }

    protected UserInfoBean(Parcel in) {
        this.userName = in.readString();
        this.sex = in.readInt();
        this.byear = in.readInt();
        this.bmonth = in.readInt();
        this.bday = in.readInt();
        this.avatar = in.readString();
        this.mobile = in.readString();
        this.score = in.readInt();
    }

    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel source) {
            return new UserInfoBean(source);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
