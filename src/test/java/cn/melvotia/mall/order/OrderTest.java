/*
 * Robolectric tests that drive the order list screen and its order actions against a local server
 * reseeded before every test. Each test logs in and opens OrderListActivity on one tab through
 * orders(), then waits until that tab's fragment shows a non-empty list. Ids and footer buttons
 * are read straight from the ExpandableListView's adapter. An action is a click on a footer button
 * followed by an idle of the main looper; the test then follows the next started activity or polls
 * with waitFor until the server's answer reaches the lists. Tabs run from 0 to 5, the same numbers
 * the Mine shortcuts pass as the "position" extra.
 */
package cn.melvotia.mall.order;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.base.DisposableWrapper;
import cn.melvotia.mall.data.entity.OrderListBean;
import cn.melvotia.mall.data.model.OrderModel;
import cn.melvotia.mall.ui.activity.H5Activity;
import cn.melvotia.mall.ui.activity.MainActivity;
import cn.melvotia.mall.ui.activity.OrderListActivity;
import cn.melvotia.mall.ui.activity.RefundActivity;
import cn.melvotia.mall.ui.activity.RefundApplyActivity;

import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order tabs of OrderListActivity and the order actions, against the seed orders. */
public class OrderTest extends ShopTestBase {

    /** Each test changes seed orders, so each starts from the seed data again. */
    @Before
    public void freshSeed() throws IOException {
        startServer();
    }

    @Test
    public void mineShortcutsOpenTheirTabs() {
        logIn();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_mine).performClick();
        ShadowLooper.idleMainLooper();
        int[] shortcuts = {R.id.tv_all_order, R.id.tv_pending_pay, R.id.tv_pending_send, R.id.tv_pending_receipt,
                R.id.tv_pending_comment, R.id.tv_return};
        // Every shortcut is clicked in turn; the first five started intents are taken off the
        // queue and checked, so only the sixth (tab 5) is still queued when next() builds the real
        // activity below.
        for (int tab = 0; tab < shortcuts.length; tab++) {
            main.findViewById(shortcuts[tab]).performClick();
            ShadowLooper.idleMainLooper();
            if (tab < 5) {
                // getNextStartedActivity removes the intent it returns, which is why the check is
                // skipped for the last shortcut.
                assertEquals(tab, shadowOf(main).getNextStartedActivity().getIntExtra("position", -1));
            }
        }
        OrderListActivity orders = next(main, OrderListActivity.class);
        assertEquals(5, ((TabLayout) orders.findViewById(R.id.tab_layout)).getSelectedTabPosition());
        assertEquals(Arrays.asList(503, 502, 501), loaded(orders, 5));
    }

    @Test
    public void eachTabListsItsOrdersWithItsButtons() {
        OrderListActivity a = orders(0);
        assertEquals("立即支付 取消订单", buttons(a, 0, 1001));
        assertEquals("等待发货 退款", buttons(a, 0, 1003));
        assertEquals("确认收货 查看物流 退款/售后", buttons(a, 0, 1004));
        assertEquals("评价", buttons(a, 0, 1006));
        // An empty string means none of the three footer buttons is visible for 1007.
        assertEquals("", buttons(a, 0, 1007));
        // first, firstButtons and expected are all indexed by tab - 1, so entry 0 belongs to tab
        // 1.
        int[] first = {1002, 1003, 1005, 1006, 502};
        String[] firstButtons = {"立即支付 取消订单", "等待发货 退款", "确认收货 退款/售后", "评价", "填写单号"};
        List<List<Integer>> expected = Arrays.asList(Arrays.asList(1002, 1001), Arrays.asList(1003),
                Arrays.asList(1005, 1004), Arrays.asList(1006), Arrays.asList(503, 502, 501));
        for (int tab = 1; tab <= 5; tab++) {
            ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(tab).select();
            // Selecting a tab creates its fragment, and loaded() waits for that fragment's first
            // non-empty list.
            assertEquals(expected.get(tab - 1), loaded(a, tab));
            // 1005 has no logistics (delivery type 1); 502 waits for its tracking number (refundStatus 3).
            assertEquals(firstButtons[tab - 1], buttons(a, tab, first[tab - 1]));
        }
        // Joining both results lets one assert prove that neither 501 nor 503 shows a button.
        assertEquals("", buttons(a, 5, 501) + buttons(a, 5, 503));
        assertEquals("待填写退货单号", group(a, 5, 502).statusFormat);
    }

    @Test
    public void listLoadsTheNextPage() {
        logIn();
        // A one-element array, because the callback below can only write to an effectively final
        // local.
        boolean[] placed = {false};
        // Places one more order before the list opens, so the account holds more orders than the
        // first page shows.
        new OrderModel(RuntimeEnvironment.getApplication()).submitOrder("3", "", 1, "1", 1)
                .subscribe(new DisposableWrapper<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        placed[0] = true;
                    }
                });
        waitFor("the new order", () -> placed[0]);
        OrderListActivity a = orders(0);
        // The first page holds 10 orders; the new order 1011 comes first and pushes 1001 out to
        // page 2.
        assertEquals(10, ids(a, 0).size());
        assertEquals(1011, (int) ids(a, 0).get(0));
        assertFalse(ids(a, 0).contains(1001));
        Fragment tab = fragment(a, 0);
        ((OnRefreshLoadMoreListener) tab).onLoadMore(tab.getView().findViewById(R.id.srl_root));
        waitFor("page 2", () -> ids(a, 0).size() == 11);
        // Page 2 is appended, so 1001 lands at index 10, right after the first page's ten orders.
        assertEquals(1001, (int) ids(a, 0).get(10));
    }

    @Test
    public void pendingPaymentPaysAgainByPayType() {
        OrderListActivity a = orders(1);
        // Without WRITE_EXTERNAL_STORAGE the payment stops at once with the permission toast.
        click(a, 1, 1001, R.id.first_btn);
        waitFor("the permission refusal", () -> "支付失败(请赋予app权限)".equals(lastToast()));
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(a, 1, 1001, R.id.first_btn);
        // With the permission granted, 1001 gets as far as the payment request; its failure toast
        // now names a reason other than permissions.
        waitFor("Alipay's answer", () -> lastToast().startsWith("支付失败(") && !lastToast().contains("权限"));
        // Clearing the log first means the check below only sees what the click on 1002 wrote.
        ShadowLog.clear();
        click(a, 1, 1002, R.id.first_btn);
        waitFor("the WeChat request", () -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.tag.startsWith("MicroMsg") && l.msg.startsWith("sendReq")));
        // WeChat answers through WXPayEntryActivity, which posts its outcome.
        RxBus.get().post("wechat_pay", "1");
        waitFor("the WeChat outcome", () -> "支付成功".equals(lastToast()));
        // The pending-payment tab still lists both orders after the success toast.
        assertEquals(Arrays.asList(1002, 1001), ids(a, 1));
    }

    @Test
    public void cancelReloadsTheLists() {
        OrderListActivity a = orders(1);
        // Loads tab 0's fragment now; fragment() only finds tabs that have a view, so the check on
        // tab 0 after the cancel needs it.
        loaded(a, 0);
        click(a, 1, 1001, R.id.third_btn);
        waitFor("the pending list without 1001", () -> ids(a, 1).equals(Arrays.asList(1002)));
        // The cancel also reloads tab 0, where 1001 stays with a cancelled status and, below, no
        // buttons.
        waitFor("the cancelled order in all", () -> "已取消".equals(group(a, 0, 1001).statusFormat));
        assertEquals("", buttons(a, 0, 1001));
    }

    @Test
    public void pendingShipmentRefundCancelsWithAReason() {
        OrderListActivity a = orders(2);
        // The total is read before leaving the list; the refund amount is compared with it.
        String total = group(a, 2, 1003).totalPrice;
        click(a, 2, 1003, R.id.third_btn);
        RefundApplyActivity apply = next(a, RefundApplyActivity.class);
        assertEquals("仅退款", title(apply));
        assertEquals("退款原因", text(apply, R.id.tv_reason));
        // pick() returns false until the reasons dialog has its wheel, so waitFor keeps clicking
        // the reason row until the reasons have loaded.
        waitFor("the reasons", () -> pick(apply, "地址填错了"));
        // Not shipped yet: goods and freight come back.
        waitFor("the amount", () -> ("￥" + total).equals(price(apply)));
        ((EditText) apply.findViewById(R.id.et_remark)).setText("写错地址");
        submit(apply);
        waitFor("the submit", apply::isFinishing);
        assertEquals("提交成功", lastToast());
        // A successful refund request removes 1003 from the pending-shipment tab once the list
        // reloads.
        waitFor("the shipment list without 1003", () -> ids(a, 2).isEmpty());
    }

    @Test
    public void pendingReceiptConfirmsAndShowsLogistics() {
        OrderListActivity a = orders(3);
        click(a, 3, 1004, R.id.second_btn);
        H5Activity h5 = next(a, H5Activity.class);
        assertEquals("查看物流", title(h5));
        // The logistics page is served by the local server on whatever port it took, and carries
        // the order id and a non-empty token.
        assertTrue(url(h5).matches("http://127\\.0\\.0\\.1:\\d+/sc-web/#/logistics\\?order_supplier_id=1004&token=.+"));
        click(a, 3, 1004, R.id.first_btn);
        waitFor("the receipt list without 1004", () -> ids(a, 3).equals(Arrays.asList(1005)));
        // Once confirmed, 1004 moves to the review tab and is listed after 1006.
        waitFor("1004 pending review", () -> ids(a, 4).equals(Arrays.asList(1006, 1004)));
    }

    @Test
    public void receiptRefundGoesThroughRefundActivity() {
        OrderListActivity a = orders(3);
        click(a, 3, 1005, R.id.third_btn);
        RefundActivity refund = next(a, RefundActivity.class);
        // RefundActivity offers several kinds of request; open() picks the refund-only one and
        // returns the form it starts.
        RefundApplyActivity apply = open(refund, R.id.layout_refund);
        assertEquals("仅退款", title(apply));
        waitFor("the goods", () -> "￥88.0".equals(price(apply)));
        waitFor("the reasons", () -> pick(apply, "不想要了"));
        // Not the seller's fault: the goods without freight.
        waitFor("the amount", () -> "￥176.00".equals(price(apply)));
        ((EditText) apply.findViewById(R.id.et_remark)).setText("不需要了");
        submit(apply);
        // Submitting closes both the form and the RefundActivity that led to it.
        waitFor("the submit", () -> apply.isFinishing() && refund.isFinishing());
        assertEquals("提交成功", lastToast());
        waitFor("the receipt list without 1005", () -> ids(a, 3).equals(Arrays.asList(1004)));
    }

    @Test
    public void returnAndExchangeNeedAReason() {
        OrderListActivity a = orders(3);
        click(a, 3, 1005, R.id.third_btn);
        RefundActivity refund = next(a, RefundActivity.class);
        RefundApplyActivity back = open(refund, R.id.layout_return_goods);
        assertEquals("退货退款", title(back));
        assertEquals("退货原因", text(back, R.id.tv_reason));
        // Submitting before a reason is chosen is refused on the spot with a toast, and the form
        // stays open.
        submit(back);
        assertEquals("请选择原因", lastToast());
        assertFalse(back.isFinishing());
        waitFor("the reasons", () -> pick(back, "质量问题"));
        // The seller's fault: freight too.
        waitFor("the amount", () -> "￥184.00".equals(price(back)));
        submit(back);
        waitFor("the return", back::isFinishing);

        click(a, 3, 1004, R.id.third_btn);
        RefundApplyActivity exchange = open(next(a, RefundActivity.class), R.id.layout_exchange_goods);
        assertEquals("申请换货", title(exchange));
        // The exchange form hides the amount row altogether.
        assertEquals(View.GONE, exchange.findViewById(R.id.layout_price).getVisibility());
        waitFor("the reasons", () -> pick(exchange, "尺码不合适"));
        assertEquals("尺码不合适", text(exchange, R.id.tv_reason));
        submit(exchange);
        waitFor("the exchange", exchange::isFinishing);
        // After the return of 1005 and the exchange of 1004, no order is left on the
        // pending-receipt tab.
        waitFor("the receipt list emptied", () -> ids(a, 3).isEmpty());
    }

    @Test
    public void reviewAndTrackingNumberPages() {
        OrderListActivity a = orders(4);
        click(a, 4, 1006, R.id.first_btn);
        H5Activity review = next(a, H5Activity.class);
        assertEquals("评价", title(review));
        assertTrue(url(review).contains("sc-web/#/evaluate?order_supplier_id=1006&token="));
        ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(5).select();
        loaded(a, 5);
        click(a, 5, 502, R.id.first_btn);
        H5Activity tracking = next(a, H5Activity.class);
        assertEquals("填写单号", title(tracking));
        assertTrue(url(tracking).contains("sc-web/#/fillOrder?id=502&token="));
        String[] titles = {"全部评价", "详情"};
        // toH5Activity types 4 and 5 give the titles at index type - 4.
        for (int type = 4; type <= 5; type++) {
            H5Activity.toH5Activity(a, type, "http://127.0.0.1/x");
            assertEquals(titles[type - 4], title(next(a, H5Activity.class)));
        }
    }

    // ------------------------------------------------------------------ helpers

    private OrderListActivity orders(int tab) {
        // Logs in first, since the order lists are fetched for the logged-in user.
        logIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        // The "position" extra chooses the tab that is selected when the screen opens.
        OrderListActivity a = start(OrderListActivity.class, intent.putExtra("position", tab));
        loaded(a, tab);
        return a;
    }

    private static List<Integer> loaded(FragmentActivity a, int tab) {
        // Waits until the tab's fragment exists and its list has at least one order, so it only
        // suits tabs that are expected to hold orders.
        waitFor("tab " + tab, () -> fragment(a, tab) != null && !ids(a, tab).isEmpty());
        return ids(a, tab);
    }

    private static Fragment fragment(FragmentActivity a, int tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments are matched by their "position" argument; one without a view is skipped,
            // and the first match wins.
            if (f.getArguments() != null && f.getArguments().getInt("position") == tab && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static ExpandableListView list(FragmentActivity a, int tab) {
        return fragment(a, tab).getView().findViewById(R.id.elv_order);
    }

    private static List<Integer> ids(FragmentActivity a, int tab) {
        List<Integer> ids = new ArrayList<>();
        ExpandableListAdapter adapter = list(a, tab).getExpandableListAdapter();
        // Each group is one order, in the order the list shows them.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            ids.add(((OrderListBean.DataBean) adapter.getGroup(g)).id);
        }
        return ids;
    }

    private static OrderListBean.DataBean group(FragmentActivity a, int tab, int id) {
        // The group index for an order is its position in ids(), found again on every call.
        return (OrderListBean.DataBean) list(a, tab).getExpandableListAdapter().getGroup(ids(a, tab).indexOf(id));
    }

    /** The footer row of the order, bound by the adapter as the list shows it. */
    private static View footer(FragmentActivity a, int tab, int id) {
        ExpandableListView list = list(a, tab);
        int g = ids(a, tab).indexOf(id);
        // The footer with the action buttons is the group's last child row.
        int last = list.getExpandableListAdapter().getChildrenCount(g) - 1;
        // With a null convertView the adapter inflates and binds a new footer, so this reads the
        // buttons as bound for that order, whatever the screen has scrolled to.
        return list.getExpandableListAdapter().getChildView(g, last, true, null, list);
    }

    private static String buttons(FragmentActivity a, int tab, int id) {
        View row = footer(a, tab, id);
        StringBuilder out = new StringBuilder();
        // Buttons are taken in first, second, third order; only visible ones are kept, joined by
        // single spaces.
        for (int button : new int[]{R.id.first_btn, R.id.second_btn, R.id.third_btn}) {
            TextView view = row.findViewById(button);
            if (view.getVisibility() == View.VISIBLE) {
                out.append(out.length() > 0 ? " " : "").append(view.getText());
            }
        }
        return out.toString();
    }

    private static void click(FragmentActivity a, int tab, int id, int button) {
        footer(a, tab, id).findViewById(button).performClick();
        // Idling runs the click's queued work, so a screen started by it is already waiting for
        // next().
        ShadowLooper.idleMainLooper();
    }

    private RefundApplyActivity open(RefundActivity refund, int choice) {
        // Waits until the goods list has an adapter before clicking a choice.
        waitFor("the refund goods", () -> ((RecyclerView) refund.findViewById(R.id.rlv_goods)).getAdapter() != null);
        refund.findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
        return next(refund, RefundApplyActivity.class);
    }

    /** Opens the reasons picker and confirms the reason; false while the reasons are not there. */
    private static boolean pick(RefundApplyActivity apply, String reason) {
        // Each call clicks the reason row again, which is what lets waitFor retry until the
        // reasons are there.
        apply.findViewById(R.id.layout_reason).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        NumberPicker wheel = picker == null || !picker.isShowing() ? null
                : find(picker.getWindow().getDecorView(), NumberPicker.class, null);
        if (wheel == null) {
            return false;
        }
        // The wheel's value is the reason's index among its displayed values.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(reason));
        // The picker is confirmed through the button whose text is "确定".
        find(picker.getWindow().getDecorView(), Button.class, "确定").performClick();
        ShadowLooper.idleMainLooper();
        return true;
    }

    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first, returning the first match in pre-order; when text is given the view is read
        // as a TextView, so the type must be one.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void submit(RefundApplyActivity apply) {
        apply.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The amount row's price (the goods rows have their own tv_price). */
    private static String price(Activity a) {
        // Looking up tv_price inside layout_price picks the amount row's price, not a goods row's.
        return ((TextView) a.findViewById(R.id.layout_price).findViewById(R.id.tv_price)).getText().toString();
    }

    private static String title(Activity a) {
        return text(a, R.id.toolbar_title);
    }

    private static String url(H5Activity h5) {
        // The page's address is the last URL the shadow WebView was asked to load.
        return shadowOf((android.webkit.WebView) h5.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
