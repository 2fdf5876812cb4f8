/*
 * Tests the Mine tab, the exchange it leads to, and profile edits, checking that each change
 * reaches every open screen and is kept by the server. openEditor() opens the Mine tab,
 * UserInfoActivity and EditUserInfoActivity in turn and keeps all three in fields, so one edit can
 * be checked on all of them. handedOn() reads the user info a screen would pass to the next one.
 * closeMain() followed by mineTab() then shows what the server returns for a freshly opened tab.
 * delivered() marshals an intent the way the system does, so a screen started with it gets its own
 * copy of the user info.
 */
package cn.melvotia.mall.profile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import cn.melvotia.mall.R;
import cn.melvotia.mall.data.entity.UserInfoBean;
import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.ui.activity.EditNicknameActivity;
import cn.melvotia.mall.ui.activity.EditUserInfoActivity;
import cn.melvotia.mall.ui.activity.ExchangeActivity;
import cn.melvotia.mall.ui.activity.MainActivity;
import cn.melvotia.mall.ui.activity.MyIntegralActivity;
import cn.melvotia.mall.ui.activity.OrderListActivity;
import cn.melvotia.mall.ui.activity.UserInfoActivity;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity's Mine tab (and the exchange it leads to), and
 * EditUserInfoActivity's edits, followed by UserInfoActivity and the Mine tab.
 */
public class MineTest extends ProfileTestBase {

    /**
     * Kept open across a test so the same screens can be checked after each edit; set by
     * openEditor(), or by mineTab() directly.
     */
    private MainActivity main;
    private UserInfoActivity info;
    private EditUserInfoActivity edit;

    /** Mine tab, then 个人信息, then 基本信息, as a seeded user (a woman with no birthday set). */
    private void openEditor(String phone, String name) {
        logIn(phone);
        main = mineTab(name);
        click(main, R.id.btn_user_info);
        info = next(main, UserInfoActivity.class);
        click(info, R.id.tv_user_info);
        edit = next(info, EditUserInfoActivity.class);
        // The seeded users used here start as women, so each editor opens with "女".
        assertEquals("女", text(edit, R.id.tv_gender));
    }

    /** The user info the screen hands on (Mine tab: 个人信息; UserInfoActivity: 基本信息). */
    private static UserInfoBean handedOn(Activity screen) {
        // The Mine tab hands the user info on through btn_user_info to UserInfoActivity;
        // UserInfoActivity hands it on through tv_user_info to the editor.
        boolean tab = screen instanceof MainActivity;
        return opens(screen, screen.findViewById(tab ? R.id.btn_user_info : R.id.tv_user_info),
                tab ? UserInfoActivity.class : EditUserInfoActivity.class).getParcelableExtra("userInfo");
    }

    /** The intent as the system hands it on: marshalled, so the new screen has its own copy of the user info. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The position is reset to 0 after writing so the copy is read from the start.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Without this class loader the extras could not rebuild the UserInfoBean when
        // getParcelableExtra is called.
        copy.setExtrasClassLoader(UserInfoBean.class.getClassLoader());
        return copy;
    }

    private static List<Integer> sexAndBirthday(UserInfoBean bean) {
        // Same order as the expected list in the birthday test: sex, year, month, day.
        return Arrays.asList(bean.sex, bean.byear, bean.bmonth, bean.bday);
    }

    @Test
    public void mineTabShowsUserPointsGoodsAndShortcuts() {
        logIn();
        main = mineTab("演示用户");
        assertEquals("1500", text(main, R.id.tv_integral));
        // The avatar URL is built from the mall.base_url system property.
        assertEquals(System.getProperty("mall.base_url") + "img/avatar/1.png", glideModel(main.findViewById(R.id.iv_avatar)));
        RecyclerView goods = main.findViewById(R.id.rlv_integral_goods);
        waitFor("three points goods", () -> count(goods) == 3);
        assertTrue(screenText(main).contains("定制帆布袋\n￥19.00\n100积分"));

        int[] shortcuts = {R.id.tv_all_order, R.id.tv_pending_pay, R.id.tv_pending_send,
                R.id.tv_pending_receipt, R.id.tv_pending_comment, R.id.tv_return};
        for (int tab = 0; tab < shortcuts.length; tab++) {
            // Each shortcut starts OrderListActivity with its index as the position, 0 to 5.
            assertEquals(tab, opens(main, main.findViewById(shortcuts[tab]), OrderListActivity.class).getIntExtra("position", -1));
        }
        opens(main, main.findViewById(R.id.tv_more_integral), MyIntegralActivity.class);
        // The user info handed on belongs to the logged-in demo user.
        assertEquals(DEMO_PHONE, handedOn(main).mobile);

        // Exchanging the first goods costs 100 points on the server; back on the tab it shows.
        click(row(goods, 0));
        ExchangeActivity exchange = next(main, ExchangeActivity.class);
        waitFor("the goods", () -> text(exchange, R.id.tv_title).equals("定制帆布袋"));
        // The exchange screen starts with the user's default address already filled in.
        assertEquals("广东省 深圳市 南山区 科技园科苑路8号", text(exchange, R.id.tv_address));
        click(exchange, R.id.btn_confirm);
        waitFor("the exchange", exchange::isFinishing);
        // The tab refreshes its score on resume, which is how 1500 drops to 1400 after spending
        // 100 points.
        resumeMain();
        waitFor("the new score", () -> text(main, R.id.tv_integral).equals("1400"));
    }

    @Test
    public void exchangeNeedsAnAddressAndEnoughPoints() {
        logIn("13800000001");
        ExchangeActivity exchange = exchange(2);
        waitFor("the goods", () -> text(exchange, R.id.tv_price).equals("200积分"));
        click(exchange, R.id.btn_confirm);
        // A user without an address is stopped on the spot, before any request.
        assertEquals("请选择收货地址", lastToast());

        UserManager.logout(exchange);
        logIn();
        ExchangeActivity dear = exchange(12);
        // Goods 12 costs 5000 points, more than the demo user's 1500, so the server refuses it and
        // the screen stays open.
        waitFor("the goods", () -> text(dear, R.id.tv_price).equals("5000积分"));
        click(dear, R.id.btn_confirm);
        waitFor("the refusal", () -> "积分不足".equals(lastToast()));
        assertFalse(dear.isFinishing());
    }

    @Test
    public void nicknameRefusesEmptyClosesUnchangedAndIsFollowed() {
        openEditor("13800000002", "小李");
        click(edit, R.id.layout_nickname);
        EditNicknameActivity nickname = next(edit, EditNicknameActivity.class);
        assertEquals("小李", text(nickname, R.id.et_nickname));
        click(nickname, R.id.btn_clear);
        click(nickname, R.id.btn_save);
        assertEquals("请输入昵称", lastToast());
        assertFalse(nickname.isFinishing());
        type(nickname, R.id.et_nickname, "小李");
        // Clicked without idling, so the check below proves the unchanged nickname closes the
        // screen at once, before any queued work runs.
        nickname.findViewById(R.id.btn_save).performClick();
        assertTrue("closed at once, without a request", nickname.isFinishing());
        ShadowLooper.idleMainLooper();

        click(edit, R.id.layout_nickname);
        EditNicknameActivity renamed = next(edit, EditNicknameActivity.class);
        type(renamed, R.id.et_nickname, "李小姐");
        click(renamed, R.id.btn_save);
        waitFor("the rename", renamed::isFinishing);
        // The new nickname reaches the Mine tab, the editor and UserInfoActivity.
        waitFor("the followers", () -> text(main, R.id.tv_name).equals("李小姐"));
        assertEquals("李小姐", text(edit, R.id.tv_nickname));
        assertEquals("李小姐", text(info, R.id.tv_name));
        closeMain();
        mineTab("李小姐");
    }

    @Test
    public void genderAndBirthdayFromPickersDownTo1January1970() {
        openEditor("13800000004", "小赵");
        click(edit, R.id.layout_gender);
        NumberPicker gender = wheels().get(0);
        // The gender wheel starts at 0, the value for "女"; turning it to 1 gives "男".
        assertEquals(0, gender.getValue());
        turn(gender, 1);
        confirm();
        waitFor("the gender", () -> text(edit, R.id.tv_gender).equals("男"));

        click(edit, R.id.layout_birthday);
        List<NumberPicker> date = wheels();
        // The year wheel goes down to 1970, and in 1970 the month wheel still starts at 1.
        assertEquals(1970, date.get(0).getMinValue());
        turn(date.get(0), 1970);
        assertEquals("January 1970 can be chosen", 1, date.get(1).getMinValue());
        turn(date.get(1), 1);
        date.get(2).setValue(1);
        confirm();
        waitFor("the birthday", () -> text(edit, R.id.tv_birthday).equals("1970-1-1"));
        // a new editor starts from 1970-1-1; going to the 2nd and back to the 1st saves both
        EditUserInfoActivity again = start(EditUserInfoActivity.class,
                delivered(opens(info, info.findViewById(R.id.tv_user_info), EditUserInfoActivity.class)));
        // Choosing the 2nd and then the 1st checks that a save back to 1970-1-1 takes effect as
        // well as one away from it.
        for (int day : new int[] {2, 1}) {
            click(again, R.id.layout_birthday);
            List<NumberPicker> wheels = wheels();
            turn(wheels.get(0), 1970);
            turn(wheels.get(1), 1);
            wheels.get(2).setValue(day);
            confirm();
            waitFor("the birthday 1970-1-" + day, () -> text(again, R.id.tv_birthday).equals("1970-1-" + day));
        }

        // 1 is the sex just chosen, followed by the birthday 1970-1-1.
        List<Integer> chosen = Arrays.asList(1, 1970, 1, 1);
        assertEquals(chosen, sexAndBirthday(handedOn(info)));
        assertEquals(chosen, sexAndBirthday(handedOn(main)));
        closeMain();
        // A Mine tab opened after closing the old one reloads from the server and still hands on
        // the same sex and birthday.
        assertEquals("kept by the server", chosen, sexAndBirthday(handedOn(mineTab("小赵"))));
    }

    @Test
    public void avatarFromGalleryIsUploadedAndShownFromServerUrl() {
        openEditor("13800000005", "小陈");
        click(edit, R.id.iv_avatar);
        // The avatar click opens a popup with the photo source buttons; the latest popup is that
        // one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(R.id.btn_gallery));
        // The gallery button starts an ACTION_PICK activity for a result, taken here so a result
        // can be sent back to it.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // An image from the app's own resources stands in as the picked photo.
        Uri photo = Uri.fromFile(new File("src/main/res/drawable/ic_login_logo.png"));
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertFalse(popup.isShowing());
        // The avatar switches to a URL under /upload/avatar/ once the upload has finished.
        waitFor("the upload", () -> glideModel(edit.findViewById(R.id.iv_avatar)).contains("/upload/avatar/"));
        String url = glideModel(edit.findViewById(R.id.iv_avatar));
        // The Mine tab and UserInfoActivity show the same uploaded URL as the editor.
        assertEquals(url, glideModel(main.findViewById(R.id.iv_avatar)));
        assertEquals(url, glideModel(info.findViewById(R.id.iv_avatar)));
        closeMain();
        assertEquals("kept by the server", url, glideModel(mineTab("小陈").findViewById(R.id.iv_avatar)));
    }
}
