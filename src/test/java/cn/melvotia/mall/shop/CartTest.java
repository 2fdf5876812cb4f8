/*
 * Exercises the cart tab of MainActivity against a server restarted with the seed cart before each
 * test. cart() logs in, selects the tab and waits for the header count; the tests then click
 * checkboxes, quantity buttons, swipe-menu deletes and checkout, and read back totals, counts and
 * started intents. Rows are found among the ExpandableListView's child views by goods-title prefix
 * or by shop name. reload posts the refresh_cart event on RxBus and waits until the adapter holds
 * new objects.
 */
package cn.melvotia.mall.shop;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.ui.activity.MainActivity;
import cn.melvotia.mall.ui.activity.PayActivity;

import com.hwangjr.rxbus.RxBus;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Cart tab of MainActivity against the seed cart of the demo account: shop 美沃优选旗舰店 with
 * 保温杯 x2 (79.00) and T恤 x1 (59.00), shop 茗香茶叶专营店 with 龙井 x1 (68.00).
 */
@Config(qualifiers = "h1200dp")
public class CartTest extends ShopTestBase {

    static final String CUP = "不锈钢保温杯", SHIRT = "纯棉短袖T恤", TEA = "西湖龙井茶", SHOP1 = "美沃优选旗舰店",
            SHOP2 = "茗香茶叶专营店";

    /** Each test starts from the seed cart. */
    @Before
    public void freshServer() throws IOException {
        // Restarting the server per test keeps quantity changes and deletes from one test out of
        // the next.
        startServer();
    }

    MainActivity cart() {
        logIn();
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.rb_cart)).setChecked(true);
        waitFor("the cart", () -> loaded(main));
        // Drains the queued intents so that later getNextStartedActivity calls see only those the
        // test starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // forget the screens the login started
        }
        return main;
    }

    /**
     * The shared CartFragment keeps its list from an earlier view; only the header, new with each
     * view, tells that this view's load came back.
     */
    static boolean loaded(MainActivity main) {
        return screenText(main).contains("总共宝贝3件");
    }

    /** The list row (goods or shop) showing the text. */
    static View row(MainActivity main, String text) {
        ViewGroup list = main.findViewById(R.id.goods_list);
        // The list is null when the cart view is not attached, and then no row is found; only rows
        // present as child views are searched.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.tv_title);
            CheckBox shop = row.findViewById(R.id.cb_title);
            // && binds tighter than ||: a goods row matches by title prefix, a shop row by the
            // exact text of its checkbox.
            if (title != null && title.getText().toString().startsWith(text)
                    || shop != null && shop.getText().toString().equals(text)) {
                return row;
            }
        }
        return null;
    }

    static void click(MainActivity main, String text, int id) {
        // Idles the main looper so that work posted by the click runs before the test reads the
        // screen.
        row(main, text).findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    static String total(MainActivity main) {
        return ((TextView) main.findViewById(R.id.tv_total_price)).getText().toString();
    }

    static String count(MainActivity main, String goods) {
        return ((TextView) row(main, goods).findViewById(R.id.tv_count)).getText().toString();
    }

    /** Reloads the cart from the server and waits until the list holds the new goods objects. */
    static void reload(MainActivity main) {
        ExpandableListAdapter adapter = ((ExpandableListView) main.findViewById(R.id.goods_list)).getExpandableListAdapter();
        // Needs at least one goods in group 0; the child object's identity is what tells the
        // reload apart.
        Object before = adapter.getChild(0, 0);
        RxBus.get().post("refresh_cart", "");
        // A reference comparison catches the reload even when the new objects hold the same
        // values.
        waitFor("the reload", () -> adapter.getChild(0, 0) != before);
    }

    @Test
    public void showsGoodsByShopAndTotalsTheSelection() throws IOException {
        MainActivity main = cart();
        String text = screenText(main);
        assertTrue(text, text.contains("总共宝贝3件") && text.contains(SHOP1) && text.contains(SHOP2)
                && text.contains(CUP) && text.contains(SHIRT) && text.contains("颜色:白色"));
        click(main, CUP, R.id.checkbox);
        // Two cups at 79.00 each: 2 × 79.00 = 158.00.
        assertEquals("￥158.00", total(main));
        assertFalse(((CheckBox) row(main, SHOP1).findViewById(R.id.cb_title)).isChecked());
        click(main, SHIRT, R.id.checkbox);
        // 158.00 + 59.00 for the shirt = 217.00.
        assertEquals("￥217.00", total(main));
        // every goods of the shop chosen: the shop is chosen too
        assertTrue(((CheckBox) row(main, SHOP1).findViewById(R.id.cb_title)).isChecked());
        click(main, SHOP2, R.id.cb_title);
        // Checking the second shop adds its tea: 217.00 + 68.00 = 285.00, and its goods box is
        // checked too.
        assertEquals("￥285.00", total(main));
        assertTrue(((CheckBox) row(main, TEA).findViewById(R.id.checkbox)).isChecked());
        click(main, SHOP1, R.id.cb_title);
        // Unchecking the first shop removes 217.00, leaving 68.00 for the tea.
        assertEquals("￥68.00", total(main));
        assertFalse(((CheckBox) row(main, CUP).findViewById(R.id.checkbox)).isChecked());
        // a reload drops the choice, and the boxes with it, even when it fails
        serverDown(() -> {
            RxBus.get().post("refresh_cart", "");
            waitFor("the failed reload", () -> "连接服务器失败".equals(lastToast()));
        });
        assertEquals("￥0.00", total(main));
        assertFalse(((CheckBox) row(main, TEA).findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void quantityGoesUpAndDownThroughTheServer() {
        MainActivity main = cart();
        click(main, CUP, R.id.checkbox);
        click(main, CUP, R.id.btn_add);
        // The new quantity comes from the server's answer, so this waits for it.
        waitFor("the higher quantity", () -> count(main, CUP).equals("3"));
        // 3 × 79.00 = 237.00 while the cup is still checked.
        assertEquals("￥237.00", total(main));
        // the server keeps it
        reload(main);
        // The reload clears the selection, so the total is 0 while the quantity of 3 persists.
        assertEquals("￥0.00", total(main));
        assertEquals("3", count(main, CUP));
        click(main, CUP, R.id.btn_lower);
        waitFor("the lower quantity", () -> count(main, CUP).equals("2"));
        // one is the least: the minus button asks nothing
        click(main, SHIRT, R.id.btn_lower);
        ShadowLooper.idleMainLooper();
        assertEquals("1", count(main, SHIRT));
    }

    @Test
    public void deleteFromTheSwipeMenu() {
        MainActivity main = cart();
        click(main, TEA, R.id.btnDelete);
        // The row goes only after the server confirms the delete.
        waitFor("the row to go", () -> row(main, TEA) == null);
        String text = screenText(main);
        // The tea was the only goods of its shop, so the shop row goes as well and the header
        // drops from 3 to 2.
        assertTrue(text, text.contains("总共宝贝2件") && !text.contains(SHOP2));
        reload(main);
        assertNull(row(main, TEA));
        // two deletes in one shop, the second sent before the first is answered
        row(main, CUP).findViewById(R.id.btnDelete).performClick();
        row(main, SHIRT).findViewById(R.id.btnDelete).performClick();
        waitFor("both rows and their shop to go", () -> screenText(main).contains("总共宝贝0件")
                && row(main, CUP) == null && row(main, SHIRT) == null && row(main, SHOP1) == null);
    }

    @Test
    public void checkoutNeedsASelectionAndSendsTheCartIds() {
        MainActivity main = cart();
        click(main, SHOP1, R.id.cb_title);
        // leaving the tab and coming back shows the cart anew, nothing chosen
        ((RadioButton) main.findViewById(R.id.rb_home)).setChecked(true);
        // The tea row disappearing shows that the cart list is no longer attached.
        waitFor("the home tab", () -> row(main, TEA) == null);
        ((RadioButton) main.findViewById(R.id.rb_cart)).setChecked(true);
        waitFor("the cart again", () -> loaded(main));
        // Coming back shows a fresh cart with nothing chosen, so the total is 0.
        assertEquals("￥0.00", total(main));
        main.findViewById(R.id.btn_payment).performClick();
        assertEquals("请选择要购买的商品", lastToast());
        // Without a selection, checkout opens no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, SHOP1, R.id.cb_title);
        main.findViewById(R.id.btn_payment).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        // The ids of the first shop's two goods, joined by a comma.
        assertEquals("1,2", intent.getStringExtra("cartIds"));
    }
}
