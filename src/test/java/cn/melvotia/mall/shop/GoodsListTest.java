/*
 * Drives the two list screens through their pull-to-refresh layout and checks the adapter's row
 * count, the state view and the last toast. Each test starts a screen, waits for its first page,
 * then pulls up, refreshes or searches. The helper list puts a counting listener in front of the
 * screen's own, so a test can tell a load that was asked for but failed apart from one that never
 * fired. That count belongs to the test instance and is not reset between two screens started in
 * the same test.
 */
package cn.melvotia.mall.shop;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.ui.activity.GoodsDetailActivity;
import cn.melvotia.mall.ui.activity.GoodsListActivity;
import cn.melvotia.mall.ui.activity.SearchActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SearchActivity and GoodsListActivity: paging to the total, refresh, empty and retry states. */
public class GoodsListTest extends ShopTestBase {

    /**
     * Load-more calls that reached a screen since the test began; every screen that list wraps in
     * one test adds to it.
     */
    private int loads;

    /**
     * Waits for the first page before wrapping the listener, so the count holds only pull-ups made
     * by the test. The wrapper forwards both callbacks to the screen itself, which the type bound
     * makes a listener.
     */
    private <T extends Activity & OnRefreshLoadMoreListener> T list(Class<T> type, Intent intent, int rows) {
        T screen = start(type, intent);
        waitFor(rows + " rows", () -> count(screen) == rows);
        // the screen's own listener, counted on its way
        ((SmartRefreshLayout) screen.findViewById(R.id.srl_root)).setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loads++;
                screen.onLoadMore(layout);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                screen.onRefresh(layout);
            }
        });
        return screen;
    }

    private static int count(Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.rlv_root)).getAdapter().getItemCount();
    }

    private static Intent goodsList(String title, int id, boolean isBest) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class)
                .putExtra("title", title).putExtra("id", id).putExtra("isBest", isBest);
    }

    private static Intent search(String keyword) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("keyword", keyword);
    }

    /**
     * Returns the first visible child of the state view, or null when the state view or all its
     * children are hidden; the tests read null as the list itself showing.
     */
    private static View shownState(Activity screen) {
        ViewGroup state = screen.findViewById(R.id.state_view);
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.isShown() && state.getChildAt(i).isShown()) {
                return state.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void goodsListPagesUntilTheTotal() {
        GoodsListActivity teas = list(GoodsListActivity.class, goodsList("茶饮", 3, false), 10);
        assertTrue(screenText(teas).contains("茶饮"));
        pullUp(teas);
        waitFor("the second page", () -> count(teas) == 12);
        pullUp(teas);
        // 12 rows is taken as the total. The second pull-up must not reach the wrapped listener at
        // all, so loads stays at 1.
        assertEquals("no load past the total", 1, loads);
        ((SmartRefreshLayout) teas.findViewById(R.id.srl_root)).autoRefresh();
        // A refresh goes back to the first page: the 12 rows drop to 10.
        waitFor("the refresh", () -> count(teas) == 10);

        GoodsListActivity best = list(GoodsListActivity.class, goodsList("热销推荐", 1, true), 4);
        waitFor("the section's goods", () -> screenText(best).contains("纯棉短袖T恤"));
        pullUp(best);
        // Still 1 from the first screen: with only 4 rows, pulling up here fires no load.
        assertEquals(1, loads);
        ((RecyclerView) best.findViewById(R.id.rlv_root)).findViewHolderForAdapterPosition(3).itemView.performClick();
        // Position 3 is the last of the 4 rows; its click opens the detail with goods id 16,
        // passed as a string.
        assertEquals("16", next(best, GoodsDetailActivity.class).getIntent().getStringExtra("goodsId"));
    }

    @Test
    public void searchRunsTheSubmittedKeyword() {
        SearchActivity found = list(SearchActivity.class, search("茶"), 10);
        pullUp(found);
        waitFor("the second page", () -> count(found) == 12);

        EditText box = found.findViewById(R.id.et_search);
        box.setText("耳机");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new keyword replaces the 12 rows for 茶 with its single match rather than adding a
        // page.
        waitFor("the new search", () -> count(found) == 1 && screenText(found).contains("无线蓝牙耳机"));

        box.setText("没有这种商品");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the empty state", () -> shownState(found) != null && screenText(found).contains("暂无数据"));

        box.setText("");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty keyword is refused with a toast.
        assertEquals("请输入关键字", lastToast());
    }

    @Test
    public void failedLoadsOfferRetryAndAskForTheSamePageAgain() throws Exception {
        // One-slot array so the lambda given to serverDown can hand out the screen it starts.
        SearchActivity[] found = new SearchActivity[1];
        serverDown(() -> {
            found[0] = start(SearchActivity.class, search("茶"));
            waitFor("the retry state", () -> shownState(found[0]) != null && screenText(found[0]).contains("加载失败，点击重试"));
            assertEquals("连接服务器失败", lastToast());
        });
        SearchActivity screen = found[0];
        // Clicking the retry state asks for page one again, now with the server back.
        shownState(screen).performClick();
        waitFor("the retried list", () -> count(screen) == 10 && shownState(screen) == null);

        // Clears the earlier failure toast, which would otherwise satisfy the wait below at once.
        ShadowToast.reset();
        serverDown(() -> {
            pullUp(screen);
            waitFor("the failed page", () -> "连接服务器失败".equals(lastToast()));
        });
        // A failed later page keeps the 10 rows and shows no state view, only the toast.
        assertEquals(10, count(screen));
        assertEquals(null, shownState(screen));
        // The next pull-up asks for page two again rather than skipping it: 10 rows become 12.
        pullUp(screen);
        waitFor("page two again", () -> count(screen) == 12);
    }
}
