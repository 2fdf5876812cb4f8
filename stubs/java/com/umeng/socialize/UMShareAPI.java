// Stand-in for Umeng share (com.umeng.socialize.UMShareAPI): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party account sign-in. No WeChat or QQ client is reachable here, so getPlatformInfo
 * answers through onError, unless setPlatformInfo gave the account to answer with.
 */
public class UMShareAPI {

    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> platformInfo;

    /** Account the next sign-ins answer with; a null uid makes them fail again. */
    public static void setPlatformInfo(String uid, String name, String iconurl) {
        if (uid == null) {
            platformInfo = null;
            return;
        }
        Map<String, String> info = new HashMap<>();
        info.put("uid", uid);
        info.put("name", name);
        info.put("iconurl", iconurl);
        platformInfo = info;
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    /**
     * All callbacks run before this returns, on the calling thread, whereas Umeng reports later,
     * once the WeChat or QQ sign-in has come back.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        Map<String, String> info = platformInfo;
        if (info != null) {
            listener.onComplete(platform, ACTION_GET_PROFILE, new HashMap<>(info));
        } else {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException("登录应用不可用"));
        }
    }

    /** Answers are given at once, so no result from another app is awaited. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
