/*
 * Shows one web page as a tab: newInstance stores the address in the arguments bundle, and
 * onCreateView loads it into a WebView made in code.
 */
package cn.calnovo.zc.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.calnovo.zc.support.BaseFragment;

/**
 * 网页标签
 */
public class WebFragment extends BaseFragment {

    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        // Keeping the address in arguments, not a field, lets it survive when the system recreates
        // the fragment.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Keeps followed links inside this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
