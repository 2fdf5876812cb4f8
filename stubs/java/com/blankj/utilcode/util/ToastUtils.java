// Stand-in for utilcode (com.blankj.utilcode.util.ToastUtils): only the members this app calls.
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts from any thread, shown on the main thread. Needs Utils.init. */
public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showShort(CharSequence text) {
        show(() -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }

    public static void showShort(int resId) {
        show(() -> Toast.makeText(Utils.getApp(), resId, Toast.LENGTH_SHORT).show());
    }

    private static void show(Runnable toast) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            MAIN.post(toast);
        }
    }
}
