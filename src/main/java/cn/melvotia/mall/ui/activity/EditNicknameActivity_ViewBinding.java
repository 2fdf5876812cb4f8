/*
 * Wires EditNicknameActivity's view fields and its onViewClicked handler to the inflated layout.
 * The one-argument constructor searches the window's decor view. The two-argument constructor
 * looks up each required view by id, assigns it to the matching activity field, and routes clicks
 * on the clear and save buttons to onViewClicked through debouncing listeners. unbind reverses all
 * of this and may run only once per binding.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class EditNicknameActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private EditNicknameActivity target;

    /**
     * The two clickable views are kept only so that unbind can remove their listeners.
     */
    private View view2131361849;
    private View view2131361862;

    @UiThread
    public EditNicknameActivity_ViewBinding(EditNicknameActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditNicknameActivity_ViewBinding(final EditNicknameActivity target, View source) {
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", android.support.v7.widget.Toolbar.class);
        target.mEtNickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickname'", EditText.class);
        // btn_clear is both a field and a click source. It is looked up once as a plain View, cast
        // for the field, and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.btn_clear, "field 'mBtnClear' and method 'onViewClicked'");
        target.mBtnClear = Utils.castView(view, R.id.btn_clear, "field 'mBtnClear'", ImageButton.class);
                view2131361849 = view;
                // ButterKnife's DebouncingOnClickListener ignores clicks that follow another too
                // closely, so a quick double tap on save sends one request.
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.mTvErrorMsg = Utils.findRequiredViewAsType(source, R.id.tv_error_msg, "field 'mTvErrorMsg'", TextView.class);
        // btn_save has no field and is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.btn_save, "method 'onViewClicked'");
                view2131361862 = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditNicknameActivity target = this.target;
        // Calling unbind a second time throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding the views after unbinding.
        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mEtNickname = null;
        target.mBtnClear = null;
        target.mTvErrorMsg = null;

        // Removing the listeners drops the anonymous listeners' references back to the activity.
        view2131361849.setOnClickListener(null);
        view2131361849 = null;

        view2131361862.setOnClickListener(null);
        view2131361862 = null;
    }
}
