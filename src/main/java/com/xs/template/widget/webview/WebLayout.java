/*
 * Supplies AgentWeb with a frame layout and the WebView found inside it, both created once in the
 * constructor and returned unchanged by the getters.
 */
package com.xs.template.widget.webview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.just.agentweb.IWebLayout;
import com.xs.template.R;

public class WebLayout implements IWebLayout<WebView, ViewGroup> {

    private final FrameLayout layout;

    private WebView mWebView = null;

    public WebLayout(Activity activity) {
        // Inflated without a parent, so the XML root's layout attributes are not turned into
        // layout params here.
        layout = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.webview_fragment_twk_web, null);
        mWebView = layout.findViewById(R.id.webView);
    }

    @Override
    public ViewGroup getLayout() {
        return layout;
    }

    @Override
    public WebView getWebView() {
        return mWebView;
    }

}
