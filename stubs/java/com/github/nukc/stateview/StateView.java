// Stand-in for StateView (com.github.nukc.stateview): only the members this app calls.
package com.github.nukc.stateview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers the content it is laid over with a loading, empty or retry state; hidden while the
 * content shows. Put it after the content, in a parent that lets it overlay (e.g. FrameLayout,
 * match_parent).
 */
public class StateView extends FrameLayout {

    private View loadingView;
    private View emptyView;
    private View retryView;
    private OnRetryClickListener onRetryClickListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        // The library's StateView is a plain View that inflates its state layouts into its parent;
        // this stub holds them as its own children.
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        setVisibility(GONE);
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        onRetryClickListener = listener;
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = add(new ProgressBar(getContext()));
        }
        show(loadingView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            emptyView = add(text("暂无数据"));
        }
        show(emptyView);
    }

    public void showRetry() {
        if (retryView == null) {
            retryView = add(text("加载失败，点击重试"));
            retryView.setOnClickListener(v -> {
                if (onRetryClickListener != null) {
                    showLoading();
                    onRetryClickListener.onRetryClick();
                }
            });
        }
        show(retryView);
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.GRAY);
        view.setPadding(40, 40, 40, 40);
        return view;
    }

    private View add(View view) {
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return view;
    }

    private void show(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == state ? VISIBLE : GONE);
        }
        setVisibility(VISIBLE);
    }

    public interface OnRetryClickListener {
        void onRetryClick();
    }
}
