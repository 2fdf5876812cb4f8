/*
 * Adds helpers for the profile tests on top of ShopTestBase: a MainActivity controller switched to
 * the Mine tab, lookups of RecyclerView rows and texts, checks of started intents, and access to
 * the wheels and buttons of the latest dialog. mineTab stores its controller in a field that
 * closeMain tears down after each test. resumeMain is therefore valid only after mineTab in the
 * same test. The picker helpers search only views that are currently shown, so they see nothing
 * once the dialog has closed.
 */
package cn.melvotia.mall.profile;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.ShopTestBase;
import cn.melvotia.mall.ui.activity.ExchangeActivity;
import cn.melvotia.mall.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the profile tests: other seeded accounts, a Mine tab that can be resumed, pickers. */
abstract class ProfileTestBase extends ShopTestBase {

    /**
     * Set by mineTab; it stays null in tests that never open the Mine tab.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            // Lifecycle order: pause, then stop, then destroy, so the activity does not outlive
            // its test.
            main.pause().stop().destroy();
        }
        // Cleared so that a later test without mineTab does not tear down a controller twice.
        main = null;
    }

    MainActivity mineTab(String name) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        click(main.get(), R.id.rb_mine);
        // The tab fills in the user asynchronously, so this waits until the name field shows the
        // expected account.
        waitFor("the mine tab of " + name, () -> name.equals(text(main.get(), R.id.tv_name)));
        return main.get();
    }

    /** The user comes back to MainActivity from another screen. */
    void resumeMain() {
        // Pausing and then resuming runs onResume the way a return from another screen does; it
        // needs main to be set.
        main.pause().resume();
    }

    ExchangeActivity exchange(int goodsId) {
        return start(ExchangeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class)
                .putExtra("goodsId", goodsId));
    }

    /** The url Glide was asked to show in the view. */
    static String glideModel(View view) {
        // Reads the private model field of the view's tag. The cast to Object selects
        // String.valueOf(Object) instead of the char[] overload, and a null model gives the text
        // "null".
        return String.valueOf((Object) ReflectionHelpers.getField(view.getTag(), "model"));
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row has been laid out, hence the
        // wait before reading itemView.
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(RecyclerView list) {
        // The adapter count includes header and footer rows, not only data items.
        return list.getAdapter().getItemCount();
    }

    /** Clicks and returns the intent started, which must open the given screen. */
    static Intent opens(Activity from, View button, Class<?> type) {
        ShadowLooper.idleMainLooper();
        click(button);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started activity's component class must match the expected screen exactly.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The wheels of the latest picker dialog (none while it is closed). */
    static List<NumberPicker> wheels() {
        return shown(NumberPicker.class);
    }

    /** Turns a wheel as a finger would, so the picker hears of it. */
    static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        // setValue alone does not notify the listener, so the picker's stored listener is called
        // directly with the old and new value.
        ReflectionHelpers.<NumberPicker.OnValueChangeListener>getField(wheel, "mOnValueChangeListener")
                .onValueChange(wheel, old, value);
    }

    /** Presses the picker's 确定. */
    static void confirm() {
        // Every shown button with this label is clicked; normally the picker has just one.
        for (Button button : shown(Button.class)) {
            if (button.getText().toString().equals("确定")) {
                click(button);
            }
        }
    }

    private static <T extends View> List<T> shown(Class<T> type) {
        List<T> out = new ArrayList<>();
        // Searches the decor view of the latest dialog, so a dialog must have been shown earlier
        // in the test.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, out);
        return out;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        // isShown excludes hidden views and views in a closed window, so the result is empty once
        // the dialog has gone.
        if (type.isInstance(view) && view.isShown()) {
            out.add(type.cast(view));
        }
        // Depth-first recursion returns matches in layout order, which fixes the index of each
        // wheel.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, out);
        }
    }
}
