/*
 * Tests the address list and the add/edit form against the server, through the ProfileTestBase
 * helpers for log-in, clicks, typing and picker wheels. Adding walks the form's checks in the
 * order it makes them, fills the regions from the server and saves a first address, which becomes
 * the default. Editing checks that ticking one row clears the other's default, that an edit and a
 * delete show in the list, and that a fresh list fetched from the server keeps both. pick() checks
 * that the list opened for selection hands the chosen address back to the exchange and pay
 * screens.
 */
package cn.melvotia.mall.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.NumberPicker;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ui.activity.AddressActivity;
import cn.melvotia.mall.ui.activity.EditAddressActivity;
import cn.melvotia.mall.ui.activity.ExchangeActivity;
import cn.melvotia.mall.ui.activity.PayActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AddressActivity and EditAddressActivity. */
public class AddressTest extends ProfileTestBase {

    private static String save(EditAddressActivity form) {
        // The form reports the first missing field as a toast on the spot, so the last toast right
        // after the click is its answer; the server's answers come later and are waited for.
        click(form, R.id.tv_save);
        return lastToast();
    }

    private static String line(RecyclerView rows, int position) {
        return text(row(rows, position), R.id.tv_address);
    }

    private static CheckBox isDefault(RecyclerView rows, int position) {
        return row(rows, position).findViewById(R.id.cb_default);
    }

    @Test
    public void addChecksEachFieldAndFillsRegionsFromServer() {
        // This user starts with no addresses, which is why the list first shows its empty-state
        // text.
        logIn("13800000003");
        AddressActivity list = start(AddressActivity.class);
        waitFor("the empty list", () -> screenText(list).contains("暂无数据"));
        click(list, R.id.tv_add_address);
        EditAddressActivity form = next(list, EditAddressActivity.class);
        assertEquals("添加收货地址", text(form, R.id.toolbar_title));
        // The form checks name, then phone, then region, then the detailed address; the short
        // phone number passes these local checks and is only refused by the server after saving.
        assertEquals("请输入收货人姓名", save(form));
        type(form, R.id.et_name, "小张");
        assertEquals("请输入收货人联系方式", save(form));
        type(form, R.id.et_phone, "1380000");
        assertEquals("请选择省市区", save(form));

        // The regions come from the server, so the city row is clicked again until the first wheel
        // shows all three provinces.
        waitFor("the regions", () -> {
            click(form, R.id.layout_city);
            return !wheels().isEmpty() && wheels().get(0).getDisplayedValues().length == 3;
        });
        // the city row hides the keyboard, also when it is hidden already
        InputMethodManager keyboard = (InputMethodManager) form.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding the keyboard first means the next click finds it already hidden, and the check
        // below covers that case.
        keyboard.hideSoftInputFromWindow(form.getWindow().getDecorView().getWindowToken(), 0);
        click(form, R.id.layout_city);
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        List<NumberPicker> region = wheels();
        assertEquals(Arrays.asList("广东省", "浙江省", "北京市"), Arrays.asList(region.get(0).getDisplayedValues()));
        // Turning the province wheel and then the city wheel to index 1 gives the region shown
        // below.
        turn(region.get(0), 1);
        turn(region.get(1), 1);
        confirm();
        assertEquals("浙江省-宁波市-海曙区", text(form, R.id.tv_city));
        assertEquals("请输入详细地址", save(form));
        type(form, R.id.et_address, "中山路1号");
        save(form);
        waitFor("the server's check", () -> "请输入正确的手机号".equals(lastToast()));
        type(form, R.id.et_phone, "13800000003");
        save(form);
        waitFor("the save", form::isFinishing);

        RecyclerView rows = list.findViewById(R.id.rlv_root);
        // The list shows the region with spaces and the street right after the district, where the
        // form used dashes.
        waitFor("the new address", () -> count(rows) == 1 && line(rows, 0).equals("浙江省 宁波市 海曙区中山路1号"));
        assertTrue("the first address is the default", isDefault(rows, 0).isChecked());
    }

    @Test
    public void editDeleteAndOneDefaultAlsoOnServer() {
        // The default user starts with two addresses.
        logIn();
        AddressActivity list = start(AddressActivity.class);
        RecyclerView rows = list.findViewById(R.id.rlv_root);
        waitFor("two addresses", () -> count(rows) == 2);
        click(isDefault(rows, 1));
        // Only one address is default at a time: ticking the second clears the first.
        waitFor("one default", () -> !isDefault(rows, 0).isChecked() && isDefault(rows, 1).isChecked());

        click(row(rows, 0).findViewById(R.id.tv_edit));
        EditAddressActivity form = next(list, EditAddressActivity.class);
        assertEquals("编辑收货地址", text(form, R.id.toolbar_title));
        assertEquals("广东省-深圳市-南山区", text(form, R.id.tv_city));
        type(form, R.id.et_address, "科技园科苑路9号");
        click(form, R.id.tv_save);
        waitFor("the edit", () -> line(rows, 0).equals("广东省 深圳市 南山区科技园科苑路9号"));

        click(row(rows, 0).findViewById(R.id.tv_edit));
        EditAddressActivity delete = next(list, EditAddressActivity.class);
        click(delete, R.id.btn_del);
        waitFor("the delete", () -> count(rows) == 1);

        // A new list fetches from the server, so what it shows is what the server kept after the
        // default change, the edit and the delete.
        AddressActivity again = start(AddressActivity.class);
        RecyclerView saved = again.findViewById(R.id.rlv_root);
        waitFor("the server's list", () -> count(saved) == 1);
        assertEquals("浙江省 杭州市 西湖区文三路100号", line(saved, 0));
        assertTrue(isDefault(saved, 0).isChecked());
    }

    /** Opens the address list from the screen, picks 文三路100号 and hands the result back. */
    private void pick(Activity from, int addressLayout) {
        click(from, addressLayout);
        AddressActivity list = next(from, AddressActivity.class);
        // The list must be opened in selection mode for a click on a row to hand the address back.
        assertTrue(list.getIntent().getBooleanExtra("isSelect", false));
        RecyclerView rows = list.findViewById(R.id.rlv_root);
        waitFor("the addresses", () -> count(rows) > 0);
        // The server does not fix the row order, so the row holding 文三路 is chosen, whichever of
        // the two it is.
        int wanted = line(rows, 0).contains("文三路") ? 0 : 1;
        click(row(rows, wanted));
        // Robolectric does not deliver results between activities, so the list's result code and
        // intent are passed back to the opening screen by hand.
        shadowOf(from).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals(View.VISIBLE, from.findViewById(R.id.layout_address_content).getVisibility());
        // The opening screen shows the region and the street all separated by spaces.
        assertEquals("浙江省 杭州市 西湖区 文三路100号", text(from, R.id.tv_address));
    }

    @Test
    public void pickOneForExchangeAndPay() {
        logIn();
        ExchangeActivity exchange = exchange(1);
        waitFor("the goods", () -> text(exchange, R.id.tv_title).equals("定制帆布袋"));
        pick(exchange, R.id.layout_address);

        // PayActivity is started as a direct purchase of goods 3, quantity 1, with no attributes.
        PayActivity pay = start(PayActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("type", "detail").putExtra("goodsId", "3").putExtra("attrsId", "").putExtra("num", 1));
        // Waits until the order preview has been laid out and already shows an address, so the
        // pick below replaces an existing one.
        waitFor("the order preview", () -> pay.findViewById(R.id.tv_address) != null
                && pay.findViewById(R.id.layout_address_content).getVisibility() == View.VISIBLE);
        pick(pay, R.id.layout_address);
    }
}
