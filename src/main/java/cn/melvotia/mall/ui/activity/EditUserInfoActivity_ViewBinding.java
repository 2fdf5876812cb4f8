/*
 * Wires EditUserInfoActivity's five view fields and its onViewClicked handler to the inflated
 * layout. Construction finds each required view by id, assigns the fields, and sends clicks on the
 * avatar, nickname row, gender row and birthday row to onViewClicked through debouncing listeners.
 * It keeps those four clickable views so unbind can detach them. unbind clears the fields and the
 * listeners and may run only once.
 */
package cn.melvotia.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melvotia.mall.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    private EditUserInfoActivity target;

    /**
     * These four views are stored only so that unbind can remove their click listeners.
     */
    private View view2131361975;
    private View view2131361961;
    private View view2131361974;
    private View view2131361969;

    @UiThread
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
        // With no explicit root, views are searched from the window's decor view, so the
        // activity's layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
        this.target = target;

        // The avatar is both a field and a click source. It is found once as a View, cast for the
        // field, and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
        target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
                view2131361961 = view;
                // Debouncing ignores a click that follows another too closely, so a quick double
                // tap opens the popup or picker once.
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // The four labels are only looked up and cast. A missing id or a wrong view type makes the
        // required lookup fail.
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mTvNickname'", TextView.class);
        target.mTvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'mTvGender'", TextView.class);
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        // The nickname, gender and birthday rows have no fields and are bound only for clicks.
        view = Utils.findRequiredView(source, R.id.layout_nickname, "method 'onViewClicked'");
                view2131361975 = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = Utils.findRequiredView(source, R.id.layout_gender, "method 'onViewClicked'");
                view2131361974 = view;
                view.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = Utils.findRequiredView(source, R.id.layout_birthday, "method 'onViewClicked'");
                view2131361969 = view;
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
        EditUserInfoActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields stops the activity from holding the views after unbinding.
        target.mIvAvatar = null;
        target.mTvName = null;
        target.mTvNickname = null;
        target.mTvGender = null;
        target.mTvBirthday = null;

        // Removing each listener drops its reference back to the activity before the stored view
        // is cleared.
        view2131361961.setOnClickListener(null);
        view2131361961 = null;

        view2131361975.setOnClickListener(null);
        view2131361975 = null;

        view2131361974.setOnClickListener(null);
        view2131361974 = null;

        view2131361969.setOnClickListener(null);
        view2131361969 = null;
    }
}
