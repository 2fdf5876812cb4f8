/*
 * UserManager stores and restores it whole as JSON, so new fields persist without extra code.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in account as login, SMS login and third-party login return it. Only the token is
 * read; it is sent with later requests.
 */
public class User {

    @SerializedName("token")
    public String token;
}
