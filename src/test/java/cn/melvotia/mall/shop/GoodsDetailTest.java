/*
 * Tests GoodsDetailActivity against the seeded server after the login done in @Before. detail()
 * starts the screen for a goods id and waits until the WebView has been added to its host layout.
 * It then calls the client's onPageFinished itself, since Robolectric's WebView does not load
 * pages. The tests drive the spec sheet through chip() and choose(), the quantity buttons, the
 * contact dialog, URL interception and the bottom-bar buttons. They read toasts, started intents
 * and, through reflection, private fields of the screen.
 */
package cn.melvotia.mall.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.ui.activity.GoodsDetailActivity;
import cn.melvotia.mall.ui.activity.H5Activity;
import cn.melvotia.mall.ui.activity.MainActivity;
import cn.melvotia.mall.ui.activity.PayActivity;
import cn.melvotia.mall.uitl.ApiConstants;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GoodsDetailActivity: the page, specs and stock, quantity, contact, page links, cart and buy. */
public class GoodsDetailTest extends ShopTestBase {

    @Before
    public void loggedIn() {
        logIn();
        // Clears the activities the login started, so each test's getNextStartedActivity sees only
        // its own.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private GoodsDetailActivity detail(String goodsId) {
        GoodsDetailActivity screen = start(GoodsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("goodsId", goodsId));
        // The WebView is added only once the details arrive from the server.
        waitFor("the details", () -> web(screen) != null);
        // The bottom bar stays hidden until the page reports that it has finished.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_bottom_bar).getVisibility());
        // Finishes the page by hand with the URL last given to the WebView.
        client(screen).onPageFinished(web(screen), shadowOf(web(screen)).getLastLoadedUrl());
        return screen;
    }

    private static WebView web(Activity screen) {
        ViewGroup host = screen.findViewById(R.id.layout_web);
        // Null while the host is still empty; otherwise child 0 is the page.
        return host.getChildCount() == 0 ? null : (WebView) host.getChildAt(0);
    }

    private static WebViewClient client(Activity screen) {
        return shadowOf(web(screen)).getWebViewClient();
    }

    private static String count(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_count)).getText().toString();
    }

    /** Taps the value {@code name} in spec row {@code row} of the open spec sheet. */
    private static CheckedTextView chip(Activity screen, int row, String name) {
        RecyclerView rows = screen.findViewById(R.id.rlv_sku);
        // Spec rows are RecyclerView items, so this waits until the row has a bound view holder.
        waitFor("spec row " + row, () -> rows.findViewHolderForAdapterPosition(row) != null);
        ViewGroup chips = rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rlv_item);
        for (int i = 0; i < chips.getChildCount(); i++) {
            CheckedTextView chip = chips.getChildAt(i).findViewById(R.id.tv_item);
            if (chip.getText().toString().equals(name)) {
                return chip;
            }
        }
        // A missing value fails the test instead of returning null.
        throw new AssertionError("no spec " + name);
    }

    private static void choose(Activity screen, String... names) {
        // names[i] is tapped in spec row i, so the order must follow the rows; idling after each
        // tap lets the sheet update before the next one.
        for (int i = 0; i < names.length; i++) {
            chip(screen, i, names[i]).performClick();
            ShadowLooper.idleMainLooper();
        }
    }

    /** What the screen handed to the Umeng stand-in, which keeps it to itself. */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses; reflection
            // failures become AssertionError, so the test fails.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void detailsLoadIntoThePageAndTheSpecSheet() {
        GoodsDetailActivity screen = detail("1");
        // The page URL carries the goods id and a token parameter after the base URL.
        assertTrue(shadowOf(web(screen)).getLastLoadedUrl().startsWith(ApiConstants.BASE_URL + "sc-web/#/goodInfo?id=1&token="));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_bottom_bar).getVisibility());
        assertFalse(screen.findViewById(R.id.state_view).isShown());
        click(screen, R.id.btn_add_car);
        waitFor("the spec sheet", () -> screenText(screen).contains("尺码"));
        // screenText puts each text on its own line: the row title, then its values.
        assertTrue(screenText(screen).contains("颜色\n白色\n黑色"));
    }

    @Test
    public void choosingEverySpecQueriesItsStock() {
        GoodsDetailActivity screen = detail("1");
        click(screen, R.id.btn_buy_now);
        choose(screen, "白色", "XL");
        // A full choice triggers the stock query; with no stock for white XL, the toast appears
        // and both chips are cleared.
        waitFor("the stock answer", () -> "当前规格搭配无库存，请重新选择".equals(lastToast()));
        waitFor("the choice cleared", () -> !chip(screen, 0, "白色").isChecked() && !chip(screen, 1, "XL").isChecked());
        assertEquals("1", count(screen));

        // Raises the quantity from 1 to 4 before choosing a spec that has less stock.
        for (int i = 0; i < 3; i++) {
            click(screen, R.id.btn_add);
        }
        choose(screen, "黑色", "XL");
        // Black XL has a stock of 2, so the quantity of 4 is cut to 2.
        waitFor("the quantity cut to the stock of 2", () -> "2".equals(count(screen)));
        click(screen, R.id.btn_add);
        assertEquals("不能超过库存", lastToast());
        assertEquals("2", count(screen));
        click(screen, R.id.btn_lower);
        assertEquals("1", count(screen));
    }

    @Test
    public void aFailedPageIsRetriedInOneNewWebView() {
        GoodsDetailActivity screen = detail("1");
        WebView first = web(screen);
        // A main-frame request for the loaded URL, so the error counts as a failure of the page
        // itself.
        WebResourceRequest page = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(shadowOf(first).getLastLoadedUrl()); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // Reports the error through the client directly, as the WebView would.
        client(screen).onReceivedError(first, page, new WebResourceError() {
            @Override public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            @Override public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        ViewGroup state = screen.findViewById(R.id.state_view);
        View retry = state.getChildAt(state.getChildCount() - 1);
        assertEquals("加载失败，点击重试", ((TextView) retry).getText().toString());
        click(retry);
        ViewGroup host = screen.findViewById(R.id.layout_web);
        // Retry replaces the failed WebView: the host holds exactly one new child, not two.
        waitFor("one new page", () -> web(screen) != first && host.getChildCount() == 1);
    }

    @Test
    public void quantityStaysBetweenOneAndTheCap() {
        GoodsDetailActivity screen = detail("3");
        click(screen, R.id.btn_buy_now);
        // The minus button refuses to go below 1.
        click(screen, R.id.btn_lower);
        assertEquals("不能再减少了", lastToast());
        assertEquals("1", count(screen));
        // 49 taps take the quantity from 1 to 50.
        for (int i = 1; i < 50; i++) {
            click(screen, R.id.btn_add);
        }
        assertEquals("50", count(screen));
        // For goods 3 the count stops at 50, and a further tap is refused with the stock toast.
        click(screen, R.id.btn_add);
        assertEquals("不能超过库存", lastToast());
        assertEquals("50", count(screen));
    }

    @Test
    public void contactDialogDialsTheShop() {
        GoodsDetailActivity screen = detail("3");
        click(screen, R.id.tv_contact_service);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-800-1234", ((TextView) dialog.findViewById(R.id.tv_phone)).getText().toString());
        dialog.findViewById(R.id.btn_call).performClick();
        // ACTION_DIAL with a tel: URI of the number shown in the dialog only opens the dialer; it
        // places no call.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void pageLinksOpenAllEvaluationsAndTheInviteShare() {
        GoodsDetailActivity screen = detail("1");
        String evaluations = ApiConstants.BASE_URL + "sc-web/#/allEvaluate?id=1";
        // true means the screen handled the link itself, here by opening H5Activity with type 4 on
        // the same URL.
        assertTrue(client(screen).shouldOverrideUrlLoading(web(screen), evaluations));
        H5Activity h5 = next(screen, H5Activity.class);
        assertEquals(4, h5.getIntent().getIntExtra("type", 0));
        assertEquals(evaluations, shadowOf((WebView) h5.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Another goods page is not intercepted (false), so the WebView loads it itself.
        assertFalse(client(screen).shouldOverrideUrlLoading(web(screen), ApiConstants.BASE_URL + "sc-web/#/goodInfo?id=2"));

        assertTrue(client(screen).shouldOverrideUrlLoading(web(screen), "wxd://getImage"));
        // Without storage permission the custom scheme only gives a toast.
        waitFor("the refusal", () -> "请赋予app权限".equals(lastToast()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        client(screen).shouldOverrideUrlLoading(web(screen), "wxd://getImage");
        // The share is built asynchronously, so this waits for the private field to be set.
        waitFor("the share", () -> field(screen, "shareAction") != null);
        // Follows the chain of private fields shareAction, then media, then url.
        Object link = field(field(field(screen, "shareAction"), "media"), "url");
        // The invite link names the demo account's phone as referee.
        assertEquals(ApiConstants.BASE_URL + "jlm/index.html?referee=" + DEMO_PHONE, link);
    }

    @Test
    public void addToCartRefusesAnIncompleteChoiceAndRefreshesTheCart() {
        // The cart is loaded first, so the refresh after adding can be seen as a change from 3 to
        // 4 goods.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.rb_cart);
        waitFor("the cart", () -> screenText(main).contains("总共宝贝3件"));
        GoodsDetailActivity screen = detail("1");
        click(screen, R.id.btn_add_car);
        choose(screen, "黑色");
        click(screen, R.id.btn_add_car);
        // Only one of the two spec rows is chosen, so the add is refused and the sheet stays open.
        assertEquals("请选择完整的商品规格", lastToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_sku).getVisibility());
        chip(screen, 1, "M").performClick();
        click(screen, R.id.btn_add_car);
        // A complete choice is added, and the sheet closes.
        assertEquals(View.GONE, screen.findViewById(R.id.layout_sku).getVisibility());
        waitFor("the refreshed cart", () -> screenText(main).contains("总共宝贝4件"));
    }

    @Test
    public void buyNowRefusesAnIncompleteChoiceAndOpensPay() {
        GoodsDetailActivity screen = detail("1");
        click(screen, R.id.btn_buy_now);
        // The first tap opens the sheet; the second, with nothing chosen, is refused.
        click(screen, R.id.btn_buy_now);
        assertEquals("请选择完整的商品规格", lastToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        choose(screen, "黑色", "M");
        // The quantity goes from 1 to 2, which becomes the num extra.
        click(screen, R.id.btn_add);
        click(screen, R.id.btn_buy_now);
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("detail", pay.getStringExtra("type"));
        assertEquals("1", pay.getStringExtra("goodsId"));
        // The ids of the chosen values, joined by a comma.
        assertEquals("102,103", pay.getStringExtra("attrsId"));
        assertEquals(2, pay.getIntExtra("num", 0));
    }
}
