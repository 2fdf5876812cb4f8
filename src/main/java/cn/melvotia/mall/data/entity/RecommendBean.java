/*
 * Field holder for one recommendation entry: id, score, two names and an avatar.
 */
package cn.melvotia.mall.data.entity;

public class RecommendBean {
    public int id;
    public int score;
    public String higher_name;
    public String user_name;
    public String avatar;
}
