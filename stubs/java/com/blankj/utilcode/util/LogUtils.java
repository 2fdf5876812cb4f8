// Stand-in for utilcode (com.blankj.utilcode.util.LogUtils): only the members this app calls.
package com.blankj.utilcode.util;

import android.util.Log;

public class LogUtils {

    /** Logs the contents, one per line, at error level under the tag. */
    public static void eTag(String tag, Object... contents) {
        StringBuilder message = new StringBuilder();
        for (Object content : contents) {
            if (message.length() > 0) {
                message.append('\n');
            }
            message.append(content);
        }
        Log.e(tag, message.toString());
    }
}
