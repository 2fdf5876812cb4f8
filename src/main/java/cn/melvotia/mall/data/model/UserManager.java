/*
 * Static holder of the session: user is the in-memory copy that isLogin and getUser read, and the
 * JSON under KEY_USER is its stored copy, written by saveUser and removed by logout. isLogin never
 * reads storage, so it stays false until init or saveUser has run.
 */
package cn.melvotia.mall.data.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.uitl.GsonUtil;

/**
 * The signed-in User, kept in memory and as JSON in SharedPreferences.
 */
public class UserManager {

    private static final String PREFS = "user";
    private static final String KEY_USER = "user";

    private static Context appContext;
    private static User user;

    /**
     * Loads the saved User; call before isLogin.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        String json = prefs(context).getString(KEY_USER, null);
        user = json == null ? null : GsonUtil.fromJson(json, User.class);
    }

    public static boolean isLogin() {
        return user != null && !TextUtils.isEmpty(user.token);
    }

    public static User getUser(Context context) {
        if (user == null && context != null) {
            init(context);
        }
        return user;
    }

    public static void saveUser(Context context, User newUser) {
        user = newUser;
        // apply writes in the background; memory is updated first, so isLogin is true at once.
        prefs(context).edit().putString(KEY_USER, GsonUtil.toJson(newUser)).apply();
    }

    public static void logout(Context context) {
        user = null;
        prefs(context).edit().remove(KEY_USER).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // A null context falls back to the one kept from an earlier call, so at least one call
        // must have passed a non-null context.
        if (context != null) {
            appContext = context.getApplicationContext();
        }
        return appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
