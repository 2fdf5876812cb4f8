/*
 * Account tests that type into real screens and assert on toasts. Validation errors show at once
 * without a request, and server errors arrive later through waitToast. The toast counts prove how
 * many of each occurred. enterCode reads SMS codes straight from the in-process MallServer. The
 * WeChat flows feed the authorisation result in through UMShareAPI.setPlatformInfo.
 */
package cn.melvotia.mall.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.ui.activity.BindPhoneActivity;
import cn.melvotia.mall.ui.activity.ChangePasswordActivity;
import cn.melvotia.mall.ui.activity.ChangePhoneActivity;
import cn.melvotia.mall.ui.activity.LoginActivity;
import cn.melvotia.mall.ui.activity.MainActivity;
import cn.melvotia.mall.ui.activity.RegisterActivity;
import cn.melvotia.mall.ui.activity.SplashActivity;
import cn.melvotia.mall.ui.activity.UserInfoActivity;
import cn.melvotia.mall.ui.activity.UserSafeActivity;
import cn.melvotia.mall.ui.activity.VerifyLoginActivity;

import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import stubs.server.MallServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in, registering and account changes, each from its own screen against the shop server. */
public class AccountTest extends ShopTestBase {

    @After
    public void noWechatAccount() {
        // Clearing the platform info makes a later WeChat click fail again, as the first step of
        // the WeChat tests expects.
        UMShareAPI.setPlatformInfo(null, null, null);
    }

    @Test
    public void passwordLoginChecksInputThenLogsIn() {
        LoginActivity login = start(LoginActivity.class);
        // An empty phone, then ten digits: both fail the phone check before the password is looked
        // at.
        assertEquals("请输入正确的手机号", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_phone, "1380000000");
        assertEquals("请输入正确的手机号", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_phone, DEMO_PHONE);
        assertEquals("请输入密码", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_password, "wrong1");
        // Valid input shows no toast at once: the request goes out and the wrong-password toast
        // comes back from the server.
        assertNull(clickForToast(login, R.id.btn_login));
        waitToast("账号或密码错误");
        type(login, R.id.et_password, DEMO_PASSWORD);
        clickForToast(login, R.id.btn_login);
        waitFor("the login", login::isFinishing);
        // Three input checks plus the server's wrong-password answer make 4; the successful login
        // adds none.
        assertToasts(4);
        next(login, MainActivity.class);
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void savedTokenGoesWithRequestsAndSplashSkipsLogin() {
        logIn();
        SplashActivity splash = start(SplashActivity.class);
        // Drops starts recorded before the splash, such as logIn's move to MainActivity, so the
        // next one read is the splash's.
        shadowOf(splash).clearNextStartedActivities();
        waitFor("the splash to route", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The mine tab's user info needs the token.
        userInfo(next(splash, MainActivity.class), "演示用户");
    }

    @Test
    public void wechatLoginOfUnknownAccountBindsRegisteredPhoneWithCodeOnly() {
        LoginActivity login = start(LoginActivity.class);
        // No platform info is set yet, so the WeChat login fails with a toast and nothing opens.
        assertEquals("微信登录失败", clickForToast(login, R.id.btn_wechat));
        BindPhoneActivity bind = wechatToBind(login, "wx-open-1", "微信小王", "http://img/wx1.png");
        Intent extras = bind.getIntent();
        assertEquals("wechat", extras.getStringExtra("type"));
        assertEquals("微信小王", extras.getStringExtra("name"));
        assertEquals("http://img/wx1.png", extras.getStringExtra("iconurl"));
        assertEquals("wx-open-1", extras.getStringExtra("openId"));
        assertEquals("请输入正确的手机号", clickForToast(bind, R.id.btn_login));
        type(bind, R.id.et_phone, "13800000001");
        assertEquals("请输入验证码", clickForToast(bind, R.id.btn_login));
        enterCode(bind, "13800000001");
        // 13800000001 already has an account, so only the code is asked for and the password
        // fields stay hidden.
        assertEquals(View.GONE, bind.findViewById(R.id.layout_password).getVisibility());
        clickForToast(bind, R.id.btn_login);
        // The bind finishes itself after logging in, so isFinishing marks the answer's arrival.
        waitFor("the bind", bind::isFinishing);
        // The WeChat failure and the two input checks.
        assertToasts(3);
        // The name shown is the existing account's, not the WeChat nickname, which shows the
        // openid joined that account.
        userInfo(next(bind, MainActivity.class), "小王");

        // The openid is bound now: the next WeChat login goes straight in.
        UserManager.logout(bind);
        login = start(LoginActivity.class);
        // With the same platform info still set, the openid now matches, so MainActivity opens
        // without the bind screen.
        clickForToast(login, R.id.btn_wechat);
        waitFor("the WeChat login", login::isFinishing);
        next(login, MainActivity.class);
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void bindingNewPhoneChecksPasswordAndRefereeAndCreatesAccount() {
        BindPhoneActivity bind = wechatToBind(start(LoginActivity.class), "wx-open-2", "微信新人", "http://img/wx2.png");
        type(bind, R.id.et_phone, "13900000002");
        // For a new number the password fields show up, though not at once, so the test waits for
        // them.
        waitFor("the password fields", () -> bind.findViewById(R.id.layout_password).getVisibility() == View.VISIBLE);
        enterCode(bind, "13900000002");
        type(bind, R.id.et_password, "abc");
        assertEquals("密码长度为6-20字符", clickForToast(bind, R.id.btn_login));
        type(bind, R.id.et_password, "abcdef");
        type(bind, R.id.et_confirm_password, "abcdeg");
        // Length is checked before the two passwords are compared: abc failed on length, and
        // abcdef against abcdeg fails on the match.
        assertEquals("两次密码不一致", clickForToast(bind, R.id.btn_login));
        type(bind, R.id.et_confirm_password, "abcdef");
        type(bind, R.id.et_referee, "13900000099");
        clickForToast(bind, R.id.btn_login);
        waitToast("推荐人不存在");
        type(bind, R.id.et_referee, DEMO_PHONE);
        clickForToast(bind, R.id.btn_login);
        waitFor("the bind", bind::isFinishing);
        // The short password, the mismatch and the server's unknown-referee answer; the referee
        // check runs on the server.
        assertToasts(3);
        // The server made the account from the WeChat name and head.
        UserInfoActivity info = userInfo(next(bind, MainActivity.class), "微信新人");
        assertEquals("http://img/wx2.png", ((UserInfoBean) info.getIntent().getParcelableExtra("userInfo")).avatar);
        UserManager.logout(bind);
        // Logging in with the password chosen here shows the bind created a real account.
        logIn("13900000002", "abcdef");
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = start(LoginActivity.class);
        clickForToast(login, R.id.tv_verify_login);
        VerifyLoginActivity verify = next(login, VerifyLoginActivity.class);
        assertEquals("请输入正确的手机号", clickForToast(verify, R.id.btn_get_verify));
        type(verify, R.id.et_phone, DEMO_PHONE);
        assertEquals("请输入验证码", clickForToast(verify, R.id.btn_login));
        // Seven characters that were never sent, so the server answers with the wrong-code toast.
        type(verify, R.id.et_verify, "000000x");
        clickForToast(verify, R.id.btn_login);
        waitToast("验证码错误");
        enterCode(verify, DEMO_PHONE);
        // Runs after a code was sent, since the countdown starts only then.
        countdownEndsWithTheNumberEdited(verify, DEMO_PHONE);
        clickForToast(verify, R.id.btn_login);
        waitFor("the login", verify::isFinishing);
        // The empty phone, the empty code and the server's wrong-code answer.
        assertToasts(3);
        next(verify, MainActivity.class);
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void registerWithOptionalRefereeThenLogIn() {
        LoginActivity login = start(LoginActivity.class);
        clickForToast(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        // The button text and the visible referee field mark register mode; the reset flow reuses
        // this screen with both changed.
        assertEquals("立即注册", ((TextView) register.findViewById(R.id.btn_register)).getText().toString());
        assertEquals(View.VISIBLE, register.findViewById(R.id.layout_referee).getVisibility());
        type(register, R.id.et_phone, "13900000010");
        assertEquals("请输入验证码", clickForToast(register, R.id.btn_register));
        enterCode(register, "13900000010");
        countdownEndsWithTheNumberEdited(register, "13900000010");
        assertEquals("请输入密码", clickForToast(register, R.id.btn_register));
        type(register, R.id.et_password, "pass12");
        type(register, R.id.et_confirm_password, "pass13");
        assertEquals("两次密码不一致", clickForToast(register, R.id.btn_register));
        type(register, R.id.et_confirm_password, "pass12");
        type(register, R.id.et_referee, "13900000099");
        clickForToast(register, R.id.btn_register);
        waitToast("推荐人不存在");
        // An empty referee field lets the registration through.
        type(register, R.id.et_referee, "");
        clickForToast(register, R.id.btn_register);
        waitFor("the registration", register::isFinishing);
        // The missing code, the missing password, the mismatch and the unknown referee.
        assertToasts(4);
        logIn("13900000010", "pass12");
    }

    @Test
    public void resetPasswordThenLogInWithIt() {
        LoginActivity login = start(LoginActivity.class);
        clickForToast(login, R.id.tv_forget_password);
        RegisterActivity reset = next(login, RegisterActivity.class);
        assertEquals("确认", ((TextView) reset.findViewById(R.id.btn_register)).getText().toString());
        assertEquals(View.GONE, reset.findViewById(R.id.layout_referee).getVisibility());
        type(reset, R.id.et_phone, "13800000002");
        enterCode(reset, "13800000002");
        // Five characters fail the 6 to 20 length rule even when both fields match.
        type(reset, R.id.et_password, "12345");
        type(reset, R.id.et_confirm_password, "12345");
        assertEquals("密码长度为6-20字符", clickForToast(reset, R.id.btn_register));
        type(reset, R.id.et_password, "newpass2");
        type(reset, R.id.et_confirm_password, "newpass2");
        clickForToast(reset, R.id.btn_register);
        waitFor("the reset", reset::isFinishing);
        // Only the length check showed a toast; the successful reset added none.
        assertToasts(1);
        logIn("13800000002", "newpass2");
    }

    @Test
    public void logOutAndExpiredTokenClearStateAndOpenLogin() {
        // The two-argument logIn, which returns the login screen so its MainActivity start can be
        // followed.
        LoginActivity login = logIn(DEMO_PHONE, DEMO_PASSWORD);
        UserInfoActivity info = userInfo(next(login, MainActivity.class), "演示用户");
        clickForToast(info, R.id.btn_logout);
        assertFalse(UserManager.isLogin());
        // Re-reading the saved state shows the logout was persisted, not only cleared in memory.
        UserManager.init(RuntimeEnvironment.getApplication());
        assertFalse(UserManager.isLogin());
        next(info, LoginActivity.class);
        assertTrue(info.isFinishing());

        // An answer with an account code does the same.
        User stale = new User();
        // A saved user whose token the server rejects, so the next request answers with an account
        // error.
        stale.token = "expired";
        UserManager.saveUser(RuntimeEnvironment.getApplication(), stale);
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        type(change, R.id.et_password, DEMO_PASSWORD);
        type(change, R.id.et_new_password, "654321");
        type(change, R.id.et_confirm_password, "654321");
        clickForToast(change, R.id.btn_confirm);
        // The wrapper logs out, toasts and opens LoginActivity, finishing the screen that asked.
        waitToast("登录过期，请重新登录");
        assertFalse(UserManager.isLogin());
        next(change, LoginActivity.class);
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePhoneVerifiesOldThenBindsNew() {
        // Uses its own seeded account: the server lives for the whole class, so changing the demo
        // account's phone would break later tests.
        logIn("13800000003", "123456");
        UserSafeActivity safe = start(UserSafeActivity.class);
        clickForToast(safe, R.id.layout_phone);
        ChangePhoneActivity change = next(safe, ChangePhoneActivity.class);
        verifyOldPhone(change);
        assertTrue(screenText(change).contains("绑定新手机"));
        // Back on step 2 returns to step 1 instead of closing the screen.
        change.onBackPressed();
        assertFalse(change.isFinishing());
        assertTrue(screenText(change).contains("验证旧手机"));
        // Step 1 has to be passed again after going back.
        verifyOldPhone(change);
        type(change, R.id.et_phone, "13900000003");
        enterCode(change, "13900000003");
        clickForToast(change, R.id.btn_confirm);
        waitFor("the new phone", change::isFinishing);
        UserManager.logout(change);
        logIn("13900000003", "123456");
    }

    @Test
    public void changePasswordChecksNewPassword() {
        // Again a separate account, so the demo password stays 123456 for the other tests.
        logIn("13800000004", "123456");
        UserSafeActivity safe = start(UserSafeActivity.class);
        clickForToast(safe, R.id.layout_password);
        ChangePasswordActivity change = next(safe, ChangePasswordActivity.class);
        assertEquals("请输入登录密码", clickForToast(change, R.id.btn_confirm));
        type(change, R.id.et_password, "123456");
        assertEquals("请输入新密码", clickForToast(change, R.id.btn_confirm));
        type(change, R.id.et_new_password, "abc");
        type(change, R.id.et_confirm_password, "abd");
        // Mismatch is checked before length here: abc against abd toasts the mismatch, and abc
        // against abc toasts the length.
        assertEquals("两次新密码不一致", clickForToast(change, R.id.btn_confirm));
        type(change, R.id.et_confirm_password, "abc");
        assertEquals("密码长度为6-20字符", clickForToast(change, R.id.btn_confirm));
        type(change, R.id.et_password, "1234567");
        type(change, R.id.et_new_password, "abcdef");
        type(change, R.id.et_confirm_password, "abcdef");
        clickForToast(change, R.id.btn_confirm);
        // The wrong current password is caught by the server, not by the screen.
        waitToast("原密码错误");
        type(change, R.id.et_password, "123456");
        clickForToast(change, R.id.btn_confirm);
        waitFor("the change", change::isFinishing);
        // Four input checks plus the server's wrong-password answer.
        assertToasts(5);
        UserManager.logout(change);
        logIn("13800000004", "abcdef");
    }

    private void verifyOldPhone(ChangePhoneActivity change) {
        type(change, R.id.et_phone, "13800000003");
        enterCode(change, "13800000003");
        clickForToast(change, R.id.btn_confirm);
        // Step 2 is recognised by the code field being cleared for the new number.
        waitFor("step 2", () -> ((TextView) change.findViewById(R.id.et_verify)).length() == 0);
    }

    private BindPhoneActivity wechatToBind(LoginActivity login, String uid, String name, String iconurl) {
        // These values are what the WeChat authorisation hands back to the login screen, and the
        // bind screen receives them as extras.
        UMShareAPI.setPlatformInfo(uid, name, iconurl);
        clickForToast(login, R.id.btn_wechat);
        // The authorisation answers asynchronously, so the test waits for a started activity
        // before taking it.
        waitFor("the bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, BindPhoneActivity.class);
    }

    /** Opens the mine tab, waits for the user's name and opens the user info screen. */
    private UserInfoActivity userInfo(MainActivity main, String name) {
        clickForToast(main, R.id.rb_mine);
        // The mine tab fills the name from a request that needs the token, so the test waits for
        // it.
        waitFor("the user info", () -> name.equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        clickForToast(main, R.id.btn_user_info);
        return next(main, UserInfoActivity.class);
    }

    private LoginActivity logIn(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        clickForToast(login, R.id.btn_login);
        waitFor("the login of " + phone, UserManager::isLogin);
        return login;
    }

    private void enterCode(Activity screen, String phone) {
        // Remembering the old code and waiting for a change keeps a code from an earlier request
        // from being typed; Objects.equals also covers a phone with no code yet.
        String old = MallServer.lastCode(phone);
        clickForToast(screen, R.id.btn_get_verify);
        waitFor("the code", () -> !Objects.equals(old, MallServer.lastCode(phone)));
        type(screen, R.id.et_verify, MallServer.lastCode(phone));
    }

    /** The number is cut short while the code's countdown runs; once it ends, a code can be asked for again. */
    private static void countdownEndsWithTheNumberEdited(Activity screen, String phone) {
        waitFor("the countdown", () -> !screen.findViewById(R.id.btn_get_verify).isEnabled());
        // Three digits make the number invalid while the countdown runs.
        type(screen, R.id.et_phone, "138");
        // Advances the main looper's clock 61 seconds, past the countdown, then checks the button
        // comes back even though the number was edited.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(screen.findViewById(R.id.btn_get_verify).isEnabled());
        type(screen, R.id.et_phone, phone);
    }

    /** Clicks and returns the toast the click showed at once, before any answer came back. */
    private static String clickForToast(Activity screen, int id) {
        int before = ShadowToast.shownToastCount();
        // There is no idling before the count is read, so only toasts the click showed
        // synchronously are returned.
        screen.findViewById(id).performClick();
        String toast = ShadowToast.shownToastCount() > before ? lastToast() : null;
        ShadowLooper.idleMainLooper();
        return toast;
    }

    /** Each check showed one toast and sent nothing: a request would have added the server's. */
    private static void assertToasts(int count) {
        assertEquals(count, ShadowToast.shownToastCount());
    }

    private static void waitToast(String text) {
        // Matches only the latest toast, so an earlier identical one would satisfy it at once.
        waitFor("the toast " + text, () -> text.equals(lastToast()));
    }
}
