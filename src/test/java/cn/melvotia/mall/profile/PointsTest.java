/*
 * Drives the points screen and the recommendation list against the seeded server through the
 * ProfileTestBase helpers. Each test logs in, starts a screen and waits for its RecyclerView
 * adapter to reach an expected item count. It then triggers load-more, refresh or the retry view,
 * and checks counts, texts, started intents and toasts. The retry test turns the server off around
 * a start or a load-more and logs in again once it is back.
 */
package cn.melvotia.mall.profile;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.ui.activity.ExchangeActivity;
import cn.melvotia.mall.ui.activity.MyIntegralActivity;
import cn.melvotia.mall.ui.activity.MyRecommendActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MyIntegralActivity and MyRecommendActivity. */
public class PointsTest extends ProfileTestBase {

    @Test
    public void headerGoodsPagesAndWithdrawal() {
        logIn();
        MyIntegralActivity points = start(MyIntegralActivity.class);
        RecyclerView goods = points.findViewById(R.id.rlv_goods);
        SmartRefreshLayout refresh = points.findViewById(R.id.srl_root);
        // header, the first page of ten goods, footer
        waitFor("the first page", () -> count(goods) == 12);
        View header = row(goods, 0); // the same view for the screen's life
        assertEquals("演示用户", text(header, R.id.tv_nickname));
        assertEquals("1500积分", text(header, R.id.tv_integral));
        RecyclerView recommended = header.findViewById(R.id.rlv_recommend);
        assertEquals("four of five", 4, count(recommended));
        assertEquals("小王", text(row(recommended, 0), R.id.tv_name));
        // opens idles the main looper before clicking, so the intent it reads is the one started
        // by this click.
        opens(points, header.findViewById(R.id.tv_more_recommend), MyRecommendActivity.class);

        points.onLoadMore(refresh);
        // Load-more appends a page: the count goes from 12 to 14, so the second page adds two
        // goods and the footer stays last.
        waitFor("the second page", () -> count(goods) == 14);
        // Scrolling makes the RecyclerView bind position 12, which row() waits for; with the
        // header at 0, that is the twelfth goods, whose intent carries goodsId 12.
        goods.scrollToPosition(12);
        assertEquals("金属钥匙扣", text(row(goods, 12), R.id.tv_title));
        assertEquals(12, opens(points, row(goods, 12).findViewById(R.id.btn_exchange), ExchangeActivity.class)
                .getIntExtra("goodsId", 0));

        click(header.findViewById(R.id.btn_withdraw));
        Dialog withdraw = ShadowDialog.getLatestDialog();
        click(withdraw.findViewById(R.id.btn_confirm));
        // An empty account is refused with a toast and the dialog stays open.
        assertEquals("请输入支付宝账号", lastToast());
        assertTrue(withdraw.isShowing());
        ((TextView) withdraw.findViewById(R.id.et_account)).setText("demo@alipay.com");
        click(withdraw.findViewById(R.id.btn_confirm));
        // The dialog closes only once the server has answered, so this waits instead of checking
        // at once.
        waitFor("the withdrawal", () -> !withdraw.isShowing());
        refresh.autoRefresh();
        // Refresh drops the second page (back to 12 items) and rebinds the same header view, which
        // now shows the score left after the withdrawal.
        waitFor("page one and the score after it", () -> count(goods) == 12
                && text(header, R.id.tv_integral).equals("0积分"));
    }

    @Test
    public void recommendationsPageOn() {
        logIn();
        MyRecommendActivity recommend = start(MyRecommendActivity.class);
        RecyclerView list = recommend.findViewById(R.id.rlv_root);
        waitFor("the first page", () -> count(list) == 5);
        assertEquals("推荐人：小王", text(row(list, 2), R.id.tv_recommend_name));
        // A one-element array lets the anonymous observer count answers from inside its callbacks.
        int[] answers = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { answers[0]++; }
            @Override public void onItemRangeInserted(int start, int count) { answers[0]++; }
        });
        // The server has no second page: the list keeps the first.
        recommend.onLoadMore(recommend.findViewById(R.id.srl_root));
        // Either a full change or an insert means the second load has come back, even with an
        // empty page.
        waitFor("the second page", () -> answers[0] > 0);
        assertEquals(5, count(list));
    }

    @Test
    public void recommendationsRetryFailedLoads() throws IOException {
        logIn();
        MyRecommendActivity[] started = new MyRecommendActivity[1];
        // The screen is started while the server is off; the array carries it out of the lambda.
        serverDown(() -> {
            started[0] = start(MyRecommendActivity.class);
            waitFor("the retry state", () -> screenText(started[0]).contains("加载失败，点击重试"));
        });
        MyRecommendActivity recommend = started[0];
        logInAgain();
        ViewGroup state = recommend.findViewById(R.id.state_view);
        // The retry view is the state view's last child.
        click(state.getChildAt(state.getChildCount() - 1));
        RecyclerView list = recommend.findViewById(R.id.rlv_root);
        // Both conditions are needed: the five items arrive, and the state view is hidden again.
        waitFor("the first page", () -> count(list) == 5 && !state.isShown());

        serverDown(() -> {
            // A failed load-more reports through a toast instead of the state view, so the first
            // page stays on screen.
            pullUp(recommend);
            waitFor("the failed second page", () -> "连接服务器失败".equals(lastToast()));
        });
        logInAgain();
        int[] answers = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onItemRangeInserted(int start, int count) { answers[0]++; }
        });
        pullUp(recommend);
        // The insert notification shows that the request was sent again; the count staying at 5
        // shows that nothing was added.
        waitFor("the second page asked for again", () -> answers[0] > 0);
        assertEquals(5, count(list));
    }

    /** The restarted server knows no login. */
    private void logInAgain() {
        // Clears the stored login so that logIn signs in anew instead of reusing the old session.
        UserManager.logout(RuntimeEnvironment.getApplication());
        logIn();
    }
}
