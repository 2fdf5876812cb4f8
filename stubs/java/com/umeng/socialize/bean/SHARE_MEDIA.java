// Stand-in for Umeng share (com.umeng.socialize.bean.SHARE_MEDIA): only the members this app calls.
package com.umeng.socialize.bean;

/** Share / sign-in platforms. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ
}
