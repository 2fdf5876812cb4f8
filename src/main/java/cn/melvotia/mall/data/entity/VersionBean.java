/*
 * Gson-mapped version record: id, title, integer version, content text, an int force flag and a
 * url.
 */
package cn.melvotia.mall.data.entity;

import com.google.gson.annotations.SerializedName;

public class VersionBean {
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    @SerializedName("version")
    public int version;
    @SerializedName("content")
    public String content;
    @SerializedName("is_force")
    public int isForce;
    @SerializedName("url")
    public String url;
}
