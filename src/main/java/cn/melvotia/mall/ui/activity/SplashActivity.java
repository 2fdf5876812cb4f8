/*
 * Launch screen that shows a full-screen portrait layout for two seconds, then opens the main
 * screen for a logged-in user or the login screen otherwise. onCreate runs its steps in a fixed
 * order: create the disposable holder, set the layout, bind views, register with ActivityManager,
 * then run init and initData. init prepares UserManager before the timer's login check reads it,
 * and onDestroy disposes the timer and unregisters the activity.
 */
package cn.melvotia.mall.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.melvotia.mall.MyApplication;
import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseFragment;
import cn.melvotia.mall.data.model.UserManager;
import cn.melvotia.mall.uitl.ActivityManager;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {
    protected String TAG = getClass().getSimpleName();
    Unbinder unbinder;
    long firstTime;
    protected Toolbar toolbar;
    protected TextView toolbarTitle;
    protected CompositeDisposable compositeDisposable;
    private BaseFragment baseFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        setContentView(getLayoutResId());
        unbinder = ButterKnife.bind(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ActivityManager.getInstance().push(this);
        init(savedInstanceState);
        initData();
    }

    /**
     * Besides returning the layout id, this switches the window to full screen; onCreate calls it
     * right before setContentView.
     */
    protected int getLayoutResId() {
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_splash;
    }

    protected void init(Bundle savedInstanceState) {
        // Resets the shared MyApplication.flag and sets up UserManager, which the timer later
        // queries through isLogin.
        MyApplication.flag = 0;
        UserManager.init(this);
    }

    protected void initData() {
        goMain();
    }

    private void goMain() {
        // The two-second timer delivers on the main thread, so navigation and finish run there,
        // and finishing means Back does not return to the splash.
        compositeDisposable.add(Flowable.timer(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (UserManager.isLogin()) {
                        MainActivity.toMainActivity(SplashActivity.this);
                    } else {
                        LoginActivity.toLoginActivity(SplashActivity.this);
                    }
                    SplashActivity.this.finish();
                }));

    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Clearing the disposables cancels a pending timer, so leaving the splash within two
        // seconds opens neither screen.
        compositeDisposable.clear();
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }
}
