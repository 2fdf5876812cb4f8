// Stand-in for Umeng share (com.umeng.socialize.ShareAction): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a link. No WeChat or QQ client is reachable here, so open() answers through the
 * callback's onError for the first offered platform, unless setSharedTo named a platform the
 * share succeeds on.
 */
public class ShareAction {

    private static SHARE_MEDIA sharedTo;

    private UMWeb media;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener callback;

    /** Platform the next shares succeed on; null makes them fail again. */
    public static void setSharedTo(SHARE_MEDIA platform) {
        sharedTo = platform;
    }

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        displayList = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The library opens a share board listing the display-list platforms and calls back after the
     * user's choice; this stub answers at once.
     */
    public void open() {
        if (callback == null) {
            return;
        }
        SHARE_MEDIA platform = sharedTo != null ? sharedTo : displayList.length > 0 ? displayList[0] : null;
        callback.onStart(platform);
        if (sharedTo != null && media != null) {
            callback.onResult(platform);
        } else {
            callback.onError(platform, new IllegalStateException("分享应用不可用"));
        }
    }
}
