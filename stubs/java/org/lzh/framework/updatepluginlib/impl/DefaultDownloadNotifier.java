// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib.impl.DefaultDownloadNotifier): only the members this app calls.
package org.lzh.framework.updatepluginlib.impl;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import org.lzh.framework.updatepluginlib.model.Update;

/** Hands the APK url to the device (ACTION_VIEW), which downloads and installs it. */
public class DefaultDownloadNotifier {

    public void download(Activity activity, Update update) {
        try {
            // UpdatePlugin's notifier instead downloads the file itself and shows a progress
            // dialog.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUpdateUrl())));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "无法打开下载链接", Toast.LENGTH_SHORT).show();
        }
    }
}
