/*
 * Covers the main screen: its three tab buttons swap the visible content, and taps on the home
 * page's banner, category grid, best-goods section and search box each start another screen with
 * the extras checked here. Most taps are read back as the next started intent after the main
 * looper runs, so those target screens never open; only the search results are started for real.
 * Two tests cover the version dialog, the second after raising the installed versionCode.
 */
package cn.melvotia.mall.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.ui.activity.GoodsDetailActivity;
import cn.melvotia.mall.ui.activity.GoodsListActivity;
import cn.melvotia.mall.ui.activity.H5Activity;
import cn.melvotia.mall.ui.activity.MainActivity;
import cn.melvotia.mall.ui.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MainActivity's tabs and the home page: banner, categories, best goods, search box, update check. */
public class HomeTest extends ShopTestBase {

    /**
     * Waits on both the banner's first page and the best-goods title, because the two are filled
     * separately.
     */
    private MainActivity home() {
        MainActivity main = start(MainActivity.class);
        // the shared HomeFragment keeps its lists from an earlier view; the banner is new with each view
        BGABanner banner = main.findViewById(R.id.banner);
        waitFor("the home page", () -> banner.getItemView(0) != null && screenText(main).contains("热销推荐"));
        return main;
    }

    private static Intent started(MainActivity main) {
        // Runs pending main-thread work first, so a start posted by a click is recorded; null
        // means nothing was started.
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void tabsShowHomeCartAndMine() {
        logIn();
        MainActivity main = home();
        assertTrue(screenText(main).contains("服饰"));
        main.findViewById(R.id.rb_cart).performClick();
        // The cart tab shows the logged-in user's 3 goods, and the home content is hidden
        // meanwhile.
        waitFor("the cart tab", () -> screenText(main).contains("总共宝贝3件"));
        assertFalse(screenText(main).contains("热销推荐"));
        main.findViewById(R.id.rb_mine).performClick();
        waitFor("the mine tab", () -> screenText(main).contains("演示用户"));
        main.findViewById(R.id.rb_home).performClick();
        waitFor("the home tab again", () -> screenText(main).contains("热销推荐"));
    }

    @Test
    public void bannerCategoriesAndBestGoodsOpenTheirScreens() {
        MainActivity main = home();
        BGABanner banner = main.findViewById(R.id.banner);
        banner.getItemView(banner.getCurrentItem()).performClick();
        Intent h5 = started(main);
        assertEquals(H5Activity.class.getName(), h5.getComponent().getClassName());
        assertEquals(5, h5.getIntExtra("type", 0));
        // The url doubles as the assert message, so a failure shows it.
        assertTrue(h5.getStringExtra("url"), h5.getStringExtra("url").endsWith("sc-web/#/activity?id=1"));

        GridView menu = main.findViewById(R.id.grid_menu);
        // Position 2 is the third category, and its item id is also given as 2. It opens the 茶饮
        // list with category id 3, not a best-goods list.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Intent list = started(main);
        assertEquals(GoodsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("茶饮", list.getStringExtra("title"));
        assertEquals(3, list.getIntExtra("id", 0));
        assertFalse(list.getBooleanExtra("isBest", true));

        RecyclerView root = main.findViewById(R.id.rlv_root);
        // Adapter position 1 holds the best-goods section. Its title opens the 热销推荐 list with id 1
        // and isBest true, and its grid opens single goods.
        View section = root.findViewHolderForAdapterPosition(1).itemView;
        section.findViewById(R.id.layout_title).performClick();
        Intent best = started(main);
        assertEquals(GoodsListActivity.class.getName(), best.getComponent().getClassName());
        assertEquals("热销推荐", best.getStringExtra("title"));
        assertEquals(1, best.getIntExtra("id", 0));
        assertTrue(best.getBooleanExtra("isBest", false));

        GridView goods = section.findViewById(R.id.grid_child);
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        Intent detail = started(main);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second goods in the section has id 2, passed as a string.
        assertEquals("2", detail.getStringExtra("goodsId"));
    }

    @Test
    public void searchBoxNeedsAKeyword() {
        MainActivity main = home();
        EditText search = main.findViewById(R.id.et_search);
        // The box is still empty here: a toast appears and no screen starts.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入关键字", lastToast());
        assertNull(started(main));

        search.setText("茶");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With a keyword, SearchActivity is started for real and shows the matches for 茶.
        SearchActivity found = next(main, SearchActivity.class);
        waitFor("the search results", () -> screenText(found).contains("西湖龙井茶"));
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() {
        // Starting the screen alone brings up the dialog; there is no home wait and no tap.
        MainActivity main = start(MainActivity.class);
        waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1. 新增积分兑换\n2. 修复已知问题", shadowOf(dialog).getMessage().toString());
        // The positive button opens the download link as a view intent, which the test reads back
        // rather than following.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent download = started(main);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString().endsWith("download/mall-1.1.apk"));
    }

    @Test
    public void sameVersionShowsNoDialog() throws Exception {
        PackageInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Set before the screen starts, so its version check sees 2. Going by the test's name,
        // that equals the version the check reports.
        app.versionCode = 2;
        home();
        // An absence cannot be waited for, so the main looper runs for 1.5 seconds in 20 ms steps
        // to give the check time to answer before the assert.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
