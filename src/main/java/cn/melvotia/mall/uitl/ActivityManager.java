/*
 * Keeps one shared stack of live activities, which other code pushes and removes as activities are
 * created and destroyed. The top is the current activity, and toLoginActivity uses it to open the
 * login screen and then finish everything on the stack.
 */
package cn.melvotia.mall.uitl;

import android.app.Activity;

import cn.melvotia.mall.ui.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Stack of the live activities: pushed on create, popped on destroy.
 */
public class ActivityManager {

    private static final ActivityManager INSTANCE = new ActivityManager();

    /**
     * Stack extends Vector, so each single call on it is synchronized.
     */
    private final Stack<Activity> activities = new Stack<>();

    public static ActivityManager getInstance() {
        return INSTANCE;
    }

    public void push(Activity activity) {
        activities.push(activity);
    }

    public void popActivity(Activity activity) {
        // Removes the given activity wherever it sits, not only at the top; an activity not on the
        // stack is ignored.
        activities.remove(activity);
    }

    /**
     * The most recently created live activity, or null when there is none.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.peek();
    }

    /**
     * Opens LoginActivity from the current activity and finishes every activity on the stack.
     */
    public void toLoginActivity() {
        Activity current = currentActivity();
        if (current == null) {
            // With no live activity there is nothing to start from, so nothing happens.
            return;
        }
        LoginActivity.toLoginActivity(current);
        // The login screen is started before the loop but is not on the stack yet, so it is not
        // finished. The copy keeps the loop steady if the stack changes meanwhile.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
