/*
 * Checks that a logged-out launch goes from SplashActivity to LoginActivity and that the splash
 * finishes.
 */
package cn.melvotia.mall;

import android.app.Activity;

import cn.melvotia.mall.ui.activity.LoginActivity;
import cn.melvotia.mall.ui.activity.SplashActivity;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher SplashActivity waits two seconds and, logged out, opens
 * LoginActivity. The README's start command runs this test and reads the screen it prints.
 */
public class StartTest extends ShopTestBase {

    @Test
    public void splashOpensLoginWhenLoggedOut() {
        SplashActivity splash = start(SplashActivity.class);
        // peek leaves the intent recorded, so next can still take it and start LoginActivity.
        waitFor("the splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        Activity screen = next(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        // Prints the screen's class name and its shown texts, one per line.
        System.out.println("Screen: " + screen.getClass().getSimpleName() + "\n" + screenText(screen));
    }
}
