/*
 * Stand-in for AgentWeb (com.just.agentweb:agentweb 4.1.x, not served): a thin wrapper over android.webkit.WebView
 * that builds the web view into its parent, loads the URL, registers JavaScript interfaces and calls into the page.
 */
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

/** 自定义的 WebView 布局：整个布局和其中的 WebView */
public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
