/*
 * Runs checkout end to end. PayActivity is opened from the cart or as buy now, and it loads a
 * preview that counts as done once the default address shows; it then pays through WeChat or
 * Alipay. WeChat answers are built by hand and sent through the SDK's own message channel to
 * WXPayEntryActivity, which must close itself and the waiting pay screen. Screens the app starts
 * are only recorded, so the tests start them from the recorded intent and pass results back by
 * hand.
 */
package cn.melvotia.mall.shop;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.RadioButton;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.ui.activity.AddressActivity;
import cn.melvotia.mall.ui.activity.LoginActivity;
import cn.melvotia.mall.ui.activity.MainActivity;
import cn.melvotia.mall.ui.activity.OrderListActivity;
import cn.melvotia.mall.ui.activity.PayActivity;
import cn.melvotia.mall.wxapi.WXPayEntryActivity;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static cn.melvotia.mall.shop.CartTest.CUP;
import static cn.melvotia.mall.shop.CartTest.SHIRT;
import static cn.melvotia.mall.shop.CartTest.SHOP1;
import static cn.melvotia.mall.shop.CartTest.TEA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout in PayActivity against the seed data: default address 1, address 2 in Hangzhou. */
@Config(qualifiers = "h1200dp")
public class PayTest extends ShopTestBase {

    /**
     * Address 1's text; its appearance marks the preview as loaded.
     */
    static final String HOME = "广东省 深圳市 南山区 科技园科苑路8号";

    @Before
    public void freshServer() throws IOException {
        // A new server before every test, because the orders placed here change server data.
        startServer();
    }

    /** Buy now of two white L T-shirts, as the goods detail starts it. */
    PayActivity buyNow() {
        logIn();
        MainActivity main = start(MainActivity.class);
        // Goods 1 with spec ids 101 and 104 and a count of 2, as the detail screen passes them.
        PayActivity.toPayActivity(main, "1", "101,104", 2);
        PayActivity pay = next(main, PayActivity.class);
        waitFor("the preview", () -> screenText(pay).contains(HOME));
        return pay;
    }

    /** WeChat's answer to a payment, sent to the entry the way WeChat's message channel does. */
    Intent wechatAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle b = new Bundle();
        // Writes the response's fields under the SDK's bundle keys. The token key added next is
        // the one the SDK checks before it treats the intent as a WeChat answer.
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "cn.melvotia.mall";
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        args.bundle = b;
        // Robolectric only records the start this sends, so the intent is read back for the test
        // to start WXPayEntryActivity with.
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void cartCheckoutOrdersAndWaitsForWechat() {
        logIn();
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_cart)).setChecked(true);
        waitFor("the cart", () -> CartTest.row(main, TEA) != null);
        // Ticks SHOP1's header box, which selects all of that shop's goods: the cup and the shirt,
        // but not the tea.
        CartTest.click(main, SHOP1, R.id.cb_title);
        main.findViewById(R.id.btn_payment).performClick();
        PayActivity pay = next(main, PayActivity.class);
        waitFor("the preview", () -> screenText(pay).contains(HOME));
        String text = screenText(pay);
        assertTrue(text, text.contains(CUP) && text.contains("x2") && text.contains(SHIRT) && text.contains("张三"));
        pay.findViewById(R.id.btn_payment).performClick();
        // the order takes the goods out of the cart, which reloads
        waitFor("the cart to reload", () -> screenText(main).contains("总共宝贝1件"));
        // There were 3 goods before; the two ordered ones are gone, leaving 1, the tea.
        assertTrue(CartTest.row(main, CUP) == null && CartTest.row(main, TEA) != null);
        // WeChat is not installed: the screen waits for its answer
        assertFalse(pay.isFinishing());
        // Error code 0 is success: the entry shows 支付成功 and closes both itself and the waiting pay
        // screen.
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, wechatAnswer(0));
        ShadowLooper.idleMainLooper();
        assertEquals("支付成功", lastToast());
        assertTrue(entry.isFinishing() && pay.isFinishing());
    }

    @Test
    public void buyNowPaysWithAlipay() {
        PayActivity pay = buyNow();
        String text = screenText(pay);
        assertTrue(text, text.contains(SHIRT) && text.contains("x2") && text.contains("尺码:L"));
        CheckBox wechat = pay.findViewById(R.id.cb_wechat), alipay = pay.findViewById(R.id.cb_alipay);
        // Tapping the Alipay row switches the choice and unticks WeChat.
        pay.findViewById(R.id.layout_alipay).performClick();
        assertTrue(alipay.isChecked() && !wechat.isChecked());
        // Granted so that the result below comes from Alipay, not from the permission check, whose
        // toast contains 权限.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pay.findViewById(R.id.btn_payment).performClick();
        // the real Alipay SDK answers unpaid here
        waitFor("Alipay's answer", pay::isFinishing);
        assertTrue(lastToast(), lastToast().startsWith("支付失败(") && !lastToast().contains("权限"));
    }

    @Test
    public void alipayWithoutStoragePermissionStops() {
        // Same flow without the storage grant: the screen closes with the permission toast.
        PayActivity pay = buyNow();
        pay.findViewById(R.id.layout_alipay).performClick();
        pay.findViewById(R.id.btn_payment).performClick();
        waitFor("the refusal", pay::isFinishing);
        assertEquals("支付失败(请赋予app权限)", lastToast());
    }

    @Test
    public void addressPickedFromTheList() {
        PayActivity pay = buyNow();
        pay.findViewById(R.id.layout_address).performClick();
        Intent pick = shadowOf(pay).getNextStartedActivity();
        // The pick is only recorded, so the address list is started from that intent.
        AddressActivity list = start(AddressActivity.class, pick);
        RecyclerView rows = list.findViewById(R.id.rlv_root);
        waitFor("the addresses", () -> rows.getChildCount() == 2);
        // Row 1 is the second address, in Hangzhou; picking it sets a result and closes the list.
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        // Hands that result back to PayActivity as its activity result, which replaces the shown
        // address.
        shadowOf(pay).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(screenText(pay).contains("浙江省 杭州市 西湖区 文三路100号"));
    }

    @Test
    public void payNeedsAnAddress() {
        // 小王 has no address
        LoginActivity login = logIn("13800000001");
        // Goods 3 with no spec and a count of 1; the login screen serves as the context.
        PayActivity.toPayActivity(login, "3", "", 1);
        PayActivity pay = next(login, PayActivity.class);
        waitFor("the preview", () -> screenText(pay).contains("不锈钢保温杯"));
        pay.findViewById(R.id.btn_payment).performClick();
        // Payment is refused with a toast, and the screen stays open.
        assertEquals("请选择收货地址", lastToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatAnswersReachTheOrderList() {
        logIn();
        OrderListActivity orders = start(OrderListActivity.class);
        String[] shown = {"支付成功", "支付取消", "支付失败"};
        // Paired by index with shown: success, user cancel and a communication error each give
        // their own toast.
        int[] codes = {PayResp.ErrCode.ERR_OK, PayResp.ErrCode.ERR_USER_CANCEL, PayResp.ErrCode.ERR_COMM};
        for (int i = 0; i < codes.length; i++) {
            start(WXPayEntryActivity.class, wechatAnswer(codes[i]));
            ShadowLooper.idleMainLooper();
            assertEquals(shown[i], lastToast());
        }
        // The order list stays open through all three answers.
        assertFalse(orders.isFinishing());
    }
}
