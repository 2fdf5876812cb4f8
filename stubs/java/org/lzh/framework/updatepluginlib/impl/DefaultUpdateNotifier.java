// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib.impl.DefaultUpdateNotifier): only the members this app calls.
package org.lzh.framework.updatepluginlib.impl;

import android.app.Activity;
import android.app.AlertDialog;

import org.lzh.framework.updatepluginlib.model.Update;

/**
 * Asks the user about a new version. A forced update has no cancel button and cannot be
 * dismissed.
 */
public class DefaultUpdateNotifier {

    public void show(Activity activity, Update update, Runnable onUpdate, Runnable onCancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + (update.getVersionName() == null ? "" : " " + update.getVersionName()))
                .setMessage(update.getUpdateContent())
                .setCancelable(!update.isForced())
                .setPositiveButton("立即更新", (dialog, which) -> onUpdate.run());
        if (!update.isForced()) {
            builder.setNegativeButton("以后再说", (dialog, which) -> onCancel.run())
                    .setOnCancelListener(dialog -> onCancel.run());
        }
        builder.show();
    }
}
