/*
 * Stand-in for AgentWeb (com.just.agentweb:agentweb 4.1.x, not served): a thin wrapper over android.webkit.WebView
 * that builds the web view into its parent, loads the URL, registers JavaScript interfaces and calls into the page.
 */
package com.just.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 包在调用方 WebViewClient 外面：主页面出错时显示错误页，页面要打开的非网页链接（其他 App）按设置询问后交给系统。
 */
public class DefaultWebClient extends WebViewClient {

    /** 打开其他 App 的方式 */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final Activity activity;
    private final WebViewClient delegate;
    private final OpenOtherPageWays openOtherPageWays;
    private final boolean interceptUnknownUrl;
    private final AgentWeb agentWeb;

    DefaultWebClient(Activity activity, WebViewClient delegate, OpenOtherPageWays openOtherPageWays,
                     boolean interceptUnknownUrl, AgentWeb agentWeb) {
        this.activity = activity;
        this.delegate = delegate == null ? new WebViewClient() : delegate;
        this.openOtherPageWays = openOtherPageWays;
        this.interceptUnknownUrl = interceptUnknownUrl;
        this.agentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (delegate.shouldOverrideUrlLoading(view, request)) return true;
        return handleOtherScheme(request.getUrl());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (delegate.shouldOverrideUrlLoading(view, url)) return true;
        return handleOtherScheme(Uri.parse(url));
    }

    /** http(s) 等网页链接交给 WebView，其余的按 OpenOtherPageWays 交给其他 App */
    private boolean handleOtherScheme(final Uri uri) {
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about")
                || scheme.equals("data") || scheme.equals("javascript")) {
            return false;
        }
        if (openOtherPageWays == OpenOtherPageWays.DISALLOW) return interceptUnknownUrl;
        if (openOtherPageWays == OpenOtherPageWays.ASK) {
            new AlertDialog.Builder(activity)
                    .setMessage("是否打开其他应用？")
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> openOther(uri))
                    .show();
            return true;
        }
        return openOther(uri) || interceptUnknownUrl;
    }

    private boolean openOther(Uri uri) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        delegate.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        delegate.onPageFinished(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        delegate.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return delegate.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        delegate.onReceivedError(view, request, error);
        if (request.isForMainFrame()) agentWeb.showErrorPage();
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        delegate.onReceivedHttpError(view, request, errorResponse);
    }
}
