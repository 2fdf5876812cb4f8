/*
 * Drives the app's models and RetrofitUtil services straight against the shop server, outside the
 * screens. await subscribes a Result and polls until its callback fires. Each step can then assert
 * on the value, the error and the toast the DisposableWrapper left behind.
 */
package cn.melvotia.mall.net;

import android.app.Activity;
import android.app.Dialog;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.base.BaseTransFormer;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.base.ResponseError;
import cn.melvotia.mall.data.entity.HomeBean;
import cn.melvotia.mall.data.entity.NameValueBean;
import cn.melvotia.mall.data.entity.ProvinceBean;
import cn.melvotia.mall.data.entity.User;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.entity.VersionBean;
import cn.melvotia.mall.data.model.HomeModel;
import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.data.model.UserModel;
import cn.melvotia.mall.data.service.Api;
import cn.melvotia.mall.data.service.UserApi;
import cn.melvotia.mall.ui.activity.LoginActivity;
import cn.melvotia.mall.ui.activity.UserSafeActivity;
import cn.melvotia.mall.uitl.ActivityManager;
import cn.melvotia.mall.uitl.ApiConstants;
import cn.melvotia.mall.uitl.RetrofitUtil;
import cn.melvotia.mall.uitl.SignUtil;

import io.reactivex.Flowable;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's models against the shop server: DisposableWrapper's branches, token and sign, unwrapping. */
public class NetworkTest extends ShopTestBase {

    /** A DisposableWrapper that keeps what it was handed, after its own handling. */
    static class Result<T> extends DisposableWrapper<T> {
        T value;
        Throwable error;
        /**
         * Written by the callback and polled by waitFor, which reads it between idles.
         */
        volatile boolean done;

        @Override
        public void onSuccess(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError(Throwable e) {
            // The wrapper's own error handling (logout, toasts) runs first, so the test sees its
            // effects once done is set.
            super.onError(e);
            error = e;
            done = true;
        }
    }

    private static <T> Result<T> await(Flowable<T> request) {
        // subscribeWith returns the Result it was given, which the callbacks fill.
        Result<T> result = request.subscribeWith(new Result<>());
        waitFor("the answer", () -> result.done);
        return result;
    }

    @Test
    public void errorsLogOutToastOrStaySilent() throws IOException {
        User expired = new User();
        expired.token = "expired-token";
        // A saved user with a token the server rejects.
        UserManager.saveUser(RuntimeEnvironment.getApplication(), expired);
        UserSafeActivity screen = start(UserSafeActivity.class);
        UserModel model = new UserModel(screen);

        await(model.getUserInfo());
        // The account error logs out, toasts, finishes the screen the model was made with and
        // opens LoginActivity.
        assertFalse(UserManager.isLogin());
        assertEquals("登录过期，请重新登录", lastToast());
        assertTrue(screen.isFinishing());
        next(screen, LoginActivity.class);

        await(model.login(DEMO_PHONE, "wrong"));
        assertEquals("账号或密码错误", lastToast());

        // Reset so the count below shows this error added no toast.
        ShadowToast.reset();
        // This error code passes through silently: it reaches the subscriber as a ResponseError,
        // with no toast.
        assertEquals(100090, ((ResponseError) await(model.otherLogin("no-openid", "", "", "wechat")).error).getErrorCode());
        assertEquals(0, ShadowToast.shownToastCount());

        int closed;
        // Opening and closing a socket on port 0 yields a port that was free a moment ago, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        await(RetrofitUtil.getService(UserApi.class, "http://127.0.0.1:" + closed + "/").checkPhone(DEMO_PHONE)
                .compose(new BaseTransFormer<>(NameValueBean.class)));
        // A refused connection maps to the connect_error text.
        assertEquals(screen.getString(R.string.connect_error), lastToast());

        // A path under the base URL that the server does not serve; the failed answer maps to the
        // bad_network text.
        await(RetrofitUtil.getService(Api.class, ApiConstants.BASE_URL + "missing/").index(null)
                .compose(new BaseTransFormer<>(HomeBean.class)));
        assertEquals(screen.getString(R.string.bad_network), lastToast());
    }

    @Test
    public void requestsCarryTokenAndSign() {
        logIn();
        Activity current = ActivityManager.getInstance().currentActivity();
        // Succeeds only because the token saved by logIn went with the request.
        UserInfoBean info = await(new UserModel(current).getUserInfo()).value;
        assertEquals(DEMO_PHONE, info.mobile);
        assertEquals("演示用户", info.userName);

        // The sign is made for appKey android while the request carries ios, so the server rejects
        // it with code 100031 and the wrapper toasts its message.
        String signOfAndroid = SignUtil.getSign(Collections.singletonMap("appKey", "android"));
        Result<VersionBean> tampered = await(RetrofitUtil.getApi().init("ios", signOfAndroid)
                .compose(new BaseTransFormer<>(VersionBean.class)));
        assertEquals(100031, ((ResponseError) tampered.error).getErrorCode());
        assertEquals("签名错误", lastToast());
    }

    @Test
    public void answersUnwrapIntoTheAppsModels() {
        UserSafeActivity screen = start(UserSafeActivity.class);

        HomeBean home = await(new HomeModel(screen).index()).value;
        // Checks that the seed data's home page survived unwrapping into HomeBean, down to nested
        // goods.
        assertEquals(3, home.ads.size());
        assertEquals("服饰", home.goodsCate.get(0).name);
        assertEquals("热销推荐", home.bestGoods.get(0).title);
        assertEquals("纯棉短袖T恤", home.bestGoods.get(0).goods.get(0).name);

        List<ProvinceBean> regions = await(new UserModel(screen).getCityList()).value;
        assertEquals(3, regions.size());
        assertEquals("广东省", regions.get(0).name);
        assertEquals("南山区", regions.get(0).city.get(0).zone.get(0).name);

        // getCode answers data null: the stream still delivers.
        assertNotNull(await(new UserModel(screen).getCode("13900000009", "reg")).value);
    }

    @Test
    public void loadingDialogOnlyWhenAsked() {
        HomeModel model = new HomeModel(start(UserSafeActivity.class));
        // progressTransFormer shows a dialog on subscribe, before any answer, and dismisses it
        // when the answer arrives.
        Result<HomeBean> shown = RetrofitUtil.getApi().index(null).compose(new BaseTransFormer<>(HomeBean.class))
                .compose(model.progressTransFormer()).subscribeWith(new Result<>());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        waitFor("the answer", () -> shown.done);
        assertFalse(dialog.isShowing());

        // Cleared so the check below sees only dialogs from model.index, which asks for none.
        ShadowDialog.reset();
        assertNotNull(await(model.index()).value);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
