/*
 * Loads the address passed in the "webUrl" extra into the layout's WebView and closes on the back
 * control.
 */
package cn.calnovo.zc.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.OnClick;

import cn.calnovo.zc.R;
import cn.calnovo.zc.support.BaseActivity;

/**
 * 网页：加载 "webUrl"
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // With a WebViewClient set, links followed in the page load inside this WebView and are
        // not handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("webUrl"));
    }

    @OnClick(R.id.tv_back)
    public void clickBack() {
        finish();
    }
}
