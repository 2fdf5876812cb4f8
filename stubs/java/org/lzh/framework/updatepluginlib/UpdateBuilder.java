// Stand-in for UpdatePlugin (org.lzh.framework.updatepluginlib.UpdateBuilder): only the members this app calls.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.lzh.framework.updatepluginlib.base.CheckCallback;
import org.lzh.framework.updatepluginlib.base.UpdateStrategy;
import org.lzh.framework.updatepluginlib.impl.DefaultDownloadNotifier;
import org.lzh.framework.updatepluginlib.impl.DefaultUpdateNotifier;
import org.lzh.framework.updatepluginlib.model.Update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One update check against UpdateConfig: fetches the url on a background thread, parses it, and
 * on the main thread compares the version code with the app's; a newer one is offered in the
 * update dialog, whose confirm hands the APK url to the device.
 */
public class UpdateBuilder {

    private UpdateStrategy strategy;
    private DefaultUpdateNotifier checkNotifier = new DefaultUpdateNotifier();
    private DefaultDownloadNotifier downloadNotifier = new DefaultDownloadNotifier();
    private CheckCallback callback;

    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public UpdateBuilder setUpdateStrategy(UpdateStrategy strategy) {
        this.strategy = strategy;
        return this;
    }

    public UpdateBuilder setCheckNotifier(DefaultUpdateNotifier notifier) {
        this.checkNotifier = notifier;
        return this;
    }

    public UpdateBuilder setDownloadNotifier(DefaultDownloadNotifier notifier) {
        this.downloadNotifier = notifier;
        return this;
    }

    public UpdateBuilder setCheckCallback(CheckCallback callback) {
        this.callback = callback;
        return this;
    }

    public void check() {
        UpdateConfig config = UpdateConfig.getConfig();
        Handler main = new Handler(Looper.getMainLooper());
        if (callback != null) {
            callback.onCheckStart();
        }
        new Thread(() -> {
            try {
                if (config.application == null || config.url == null || config.parser == null) {
                    throw new IllegalStateException("UpdateConfig is not set up");
                }
                HttpURLConnection connection = (HttpURLConnection) new URL(config.url).openConnection();
                String body;
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    body = out.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
                Update update = config.parser.parse(body);
                int current = config.application.getPackageManager()
                        .getPackageInfo(config.application.getPackageName(), 0).versionCode;
                main.post(() -> onChecked(config, update, current));
            } catch (Exception e) {
                main.post(() -> {
                    if (callback != null) {
                        callback.onCheckError(e);
                    }
                });
            }
        }, "update-check").start();
    }

    private void onChecked(UpdateConfig config, Update update, int currentVersionCode) {
        // onCheckIgnore is never called here, since no version can be ignored; UpdatePlugin calls
        // it for a version the user chose to skip.
        if (update == null || update.getVersionCode() <= currentVersionCode) {
            if (callback != null) {
                callback.noUpdate();
            }
            return;
        }
        if (callback != null) {
            callback.hasUpdate(update);
        }
        Activity activity = config.topActivity;
        if (activity == null) {
            return;
        }
        if (strategy == null || strategy.isShowUpdateDialog(update)) {
            checkNotifier.show(activity, update, () -> downloadNotifier.download(activity, update), () -> {
                if (callback != null) {
                    callback.onUserCancel();
                }
            });
        } else {
            // UpdatePlugin would download the APK itself at this point, with isShowDownloadDialog
            // and isAutoInstall choosing its progress dialog and install; here the URL is handed
            // over at once.
            downloadNotifier.download(activity, update);
        }
    }
}
