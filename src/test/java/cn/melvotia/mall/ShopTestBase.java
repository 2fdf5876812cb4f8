/*
 * Base for Robolectric tests that drive screens as a user would. startServer runs once per test
 * class, and loggedOut and closeActivities wrap each test. Helpers start activities through
 * controllers kept for teardown, type, click, follow started intents and poll with waitFor. They
 * idle the main looper so posted UI work and answers from the server's threads get through.
 * serverDown and server give tests direct control of the MallServer.
 */
package cn.melvotia.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.ui.activity.LoginActivity;
import cn.melvotia.mall.uitl.ActivityManager;

import com.hwangjr.rxbus.RxBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.MallServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against a fresh in-process shop server for each test class. The
 * server keeps one port for the whole run, since ApiConstants reads mall.base_url once.
 * Tests that read SMS codes need the in-process server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

    public static final String DEMO_PHONE = "13800000000";
    public static final String DEMO_PASSWORD = "123456";

    /** A server started by hand, given as -Dmall.base_url, takes the place of the in-process one. */
    private static final boolean EXTERNAL = System.getProperty("mall.base_url") != null
            && System.getProperty("mall.test_server") == null;
    private static MallServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Runs before the application is created, which reads the server's address. */
    @BeforeClass
    public static void startServer() throws IOException {
        if (EXTERNAL) {
            return;
        }
        // Port 0 lets the first class take any free port; later classes stop the old server and
        // start a fresh one on that same port, so the app's stored address stays valid while every
        // class gets fresh seed data.
        int port = 0;
        if (server != null) {
            port = server.port();
            server.stop();
        }
        server = MallServer.start(port);
        System.setProperty("mall.test_server", "in-process");
        System.setProperty("mall.base_url", "http://127.0.0.1:" + server.port() + "/");
    }

    @Before
    public void loggedOut() {
        // Every test starts with no saved user, whatever the last test left.
        UserManager.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeActivities() {
        // ButterKnife turns clicks back on in a posted task; run it before the next test.
        ShadowLooper.idleMainLooper();
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the screen itself
            }
        }
        Activity left;
        // Empties the ActivityManager stack, so currentActivity, through which the request
        // interceptor reads the token, is null when the next test starts.
        while ((left = ActivityManager.getInstance().currentActivity()) != null) {
            ActivityManager.getInstance().popActivity(left);
        }
        try {
            RxBus.get().unregister(RuntimeEnvironment.getApplication());
        } catch (RuntimeException ignored) {
            // the application registered nothing
        }
    }

    /** Logs the demo account in through LoginActivity, as a person would. */
    protected void logIn() {
        logIn(DEMO_PHONE);
    }

    /** Logs a seeded account (password 123456) in through LoginActivity; gives the login screen. */
    protected LoginActivity logIn(String phone) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, DEMO_PASSWORD);
        click(login, R.id.btn_login);
        // Login answers arrive asynchronously, so this polls the saved login state rather than the
        // screen.
        waitFor("the login", UserManager::isLogin);
        return login;
    }

    protected static void click(View view) {
        view.performClick();
        // Idling runs the tasks the click posted before the test goes on.
        ShadowLooper.idleMainLooper();
    }

    protected static void click(Activity screen, int id) {
        click(screen.findViewById(id));
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static MallServer server() {
        return server;
    }

    /** Stops the in-process server while {@code whileDown} runs, then starts a fresh one (seed data, no logins) on its port. */
    protected static void serverDown(Runnable whileDown) throws IOException {
        int port = server.port();
        server.stop();
        try {
            whileDown.run();
        } finally {
            server = MallServer.start(port);
        }
    }

    protected <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; the controller is kept so
        // closeActivities can destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Starts the activity that {@code from} asked for, which must be of the given type. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the recorded list, so a second call sees the next start, not
        // this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The intent must name exactly the given class; any other start, or none, fails the test.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Sleeping 20 ms between idles gives OkHttp's threads time to deliver; ten seconds allows
        // about 500 rounds.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** A finger pulling the list (rlv_root in srl_root) up at its end. */
    protected static void pullUp(Activity screen) {
        ShadowLooper.idleMainLooper();
        ((RecyclerView) screen.findViewById(R.id.rlv_root)).scrollBy(0, 100_000);
        View layout = screen.findViewById(R.id.srl_root);
        // The drag starts at 90% of the layout's height and moves up 300, then 320 pixels, all
        // stamped with the same time.
        float bottom = layout.getHeight() * 0.9f;
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, bottom, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, bottom - 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, bottom - 320, 0));
        ShadowLooper.idleMainLooper();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of every shown TextView (buttons and fields included) of the activity. */
    protected static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Hidden views and their whole subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // An empty field contributes its hint instead, so a blank form still lists its
            // prompts; texts come out depth-first, one per line.
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
