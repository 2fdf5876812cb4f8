/*
 * Template for screens: onCreate fixes the order of layout, view binding, toolbar, activity stack
 * and RxBus, then runs the subclass's init, title and initData, and onDestroy releases each of
 * these before calling super. Subclasses supply the layout and the two init steps. getPagerTitle
 * is read only after init, so a title taken from the intent in init is already set.
 * compositeDisposable and rxPermissions exist before the layout is set, so subclasses can use them
 * in init.
 */
package cn.melvotia.mall.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.melvotia.mall.R;
import cn.melvotia.mall.uitl.ActivityManager;

import com.hwangjr.rxbus.RxBus;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of the app's screens: inflates getLayoutResId(), binds views, registers on RxBus, sets up
 * the toolbar (when the layout has one) with an up arrow that goes back, then runs init and
 * initData. The title comes from getPagerTitle() after init, so init may decide it.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    Unbinder unbinder;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected CompositeDisposable compositeDisposable;
    protected RxPermissions rxPermissions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        rxPermissions = new RxPermissions(this);
        // The layout must be set before binding and before the toolbar lookups, which would
        // otherwise find nothing.
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        // Layouts without a view of id toolbar skip the action bar set-up; the title view is
        // looked up on its own.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ActivityManager.getInstance().push(this);
        // Registered before init, so subscriptions are live when the subclass starts its work.
        RxBus.get().register(this);
        init(savedInstanceState);
        // Screens that set their own title text return null here.
        if (toolbarTitle != null && getPagerTitle() != null) {
            toolbarTitle.setText(getPagerTitle());
        }
        initData();
    }

    protected abstract int getLayoutResId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initData();

    protected String getPagerTitle() {
        return null;
    }

    /**
     * The toolbar's up arrow acts as Back.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // clear disposes pending requests; RxBus and the stack entry are released before the
        // activity itself is torn down.
        compositeDisposable.clear();
        RxBus.get().unregister(this);
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
