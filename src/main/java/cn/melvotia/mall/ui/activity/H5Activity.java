/*
 * Web screen: the launcher puts the page type and URL in the intent, init reads the type before
 * the base class asks for the title, and initData loads the URL. Back steps through the page's
 * history first and leaves the screen only when there is none.
 */
package cn.melvotia.mall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import cn.melvotia.mall.R;
import cn.melvotia.mall.base.BaseActivity;

/**
 * Shows a web page under a title for its type: 1 review, 2 logistics, 3 tracking number, 4 all
 * evaluations, 5 banner.
 */
public class H5Activity extends BaseActivity {

    @BindView(R.id.web_view)
    WebView mWebView;

    /**
     * Set in init from the intent; getPagerTitle reads it.
     */
    int type;

    /**
     * An empty url opens nothing: the url helpers give null when they send the user to login.
     */
    public static void toH5Activity(Context context, int type, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("type", type);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_h5;
    }

    @Override
    protected String getPagerTitle() {
        // Type 5, and any value not listed, gets the generic details title.
        switch (type) {
            case 1:
                return "评价";
            case 2:
                return "查看物流";
            case 3:
                return "填写单号";
            case 4:
                return "全部评价";
            default:
                return "详情";
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 5);
        // Scripts and DOM storage are on so the loaded pages can run their own code.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // Links open inside this page rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        // Launching through toH5Activity ensures a non-empty url; any other launcher must supply
        // one.
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
