/*
 * Stand-in for AgentWeb (com.just.agentweb:agentweb 4.1.x, not served): a thin wrapper over android.webkit.WebView
 * that builds the web view into its parent, loads the URL, registers JavaScript interfaces and calls into the page.
 */
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
